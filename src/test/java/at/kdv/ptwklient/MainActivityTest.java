/*
 * Checks the start of MainActivity. With preferences written beforehand, it loads the five
 * connection settings into myAktuelledaten and writes KEY_DBVERSION as 1. It creates the local
 * SQLite database myKLIENTDB with the tables myKlient and myTermin and asks for three permissions
 * in a single request. Its three buttons open Termin, Datentransfer and Einstellungen. A second
 * test checks that the back buttons of two screens and the end button each finish their activity.
 */
package at.kdv.ptwklient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startMachtTabellenUndLaedtEinstellungen() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("PREFERENCE_FILE_KEY", Context.MODE_PRIVATE).edit()
                .putString("KEY_SQLSERVER", "localhost").putString("KEY_INSTANCENAME", "SQLEXPRESS")
                .putString("KEY_DATABASENAME", "PTWKLIENT").putString("KEY_USER", "sa")
                .putString("KEY_PASSWORD", "geheim").commit();
        // The test asserts that the package declares a launch intent and starts MainActivity with
        // that intent.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launcher);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        assertEquals("localhost", myAktuelledaten.getSqlserver());
        assertEquals("SQLEXPRESS", myAktuelledaten.getInstanceName());
        assertEquals("PTWKLIENT", myAktuelledaten.getDatabaseName());
        assertEquals("sa", myAktuelledaten.getUser());
        assertEquals("geheim", myAktuelledaten.getPassword());
        // The database version key must hold "1" after the start.
        assertEquals("1", context.getSharedPreferences("PREFERENCE_FILE_KEY", Context.MODE_PRIVATE).getString("KEY_DBVERSION", ""));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("myKLIENTDB").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN ('myKlient','myTermin')", null);
        // A count of 2 means both tables exist after the start.
        assertEquals(2, cursor.getCount());
        cursor.close();
        db.close();

        // eine Anfrage mit allen Berechtigungen: eine zweite, solange die erste offen ist, verwirft Android
        Intent anfrage = shadowOf(main).getNextStartedActivity();
        // The list comparison checks the order as well, so all three permissions must sit in one
        // request in this order.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE),
                Arrays.asList(anfrage.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));

        int[] knoepfe = {R.id.bttermin, R.id.btdatentransfer, R.id.bteinstellungen};
        @SuppressWarnings("unchecked") Class<? extends android.app.Activity>[] ziele = new Class[]{Termin.class, Datentransfer.class, Einstellungen.class};
        for (int i = 0; i < knoepfe.length; i++) {
            // knoepfe and ziele pair up by index. Each opened screen must have a view with id
            // main, which shows that its layout was set.
            assertNotNull(App.tippen(main, knoepfe[i], ziele[i]).findViewById(R.id.main));
        }
    }

    @Test
    public void beendenUndZurueck() {
        MainActivity main = App.starten("localhost", "sa", "ptwklient");
        // Each pair holds the button in MainActivity that opens a screen and that screen's back
        // button.
        int[][] wege = {{R.id.bttermin, R.id.btzurückklient}, {R.id.btdatentransfer, R.id.btzurückdtvdt3}};
        @SuppressWarnings("unchecked") Class<? extends android.app.Activity>[] ziele = new Class[]{Termin.class, Datentransfer.class};
        for (int i = 0; i < wege.length; i++) {
            android.app.Activity bildschirm = App.tippen(main, wege[i][0], ziele[i]);
            bildschirm.findViewById(wege[i][1]).performClick();
            assertTrue(bildschirm.isFinishing());
        }
        main.findViewById(R.id.btprogende).performClick();
        assertTrue(main.isFinishing());
    }
}
