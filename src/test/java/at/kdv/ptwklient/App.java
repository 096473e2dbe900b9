package at.kdv.ptwklient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Startet die App wie das Gerät und folgt ihren Bildschirmen. */
class App {

    /** MainActivity mit diesen Verbindungseinstellungen in den Preferences. */
    static MainActivity starten(String sqlserver, String user, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE_FILE_KEY", Context.MODE_PRIVATE).edit()
                .putString("KEY_SQLSERVER", sqlserver).putString("KEY_DATABASENAME", "PTWKLIENT")
                .putString("KEY_USER", user).putString("KEY_PASSWORD", password).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // die Abfrage der Berechtigungen bleibt unbeantwortet, wie MainActivity es zulässt
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Tippt auf den Knopf und öffnet den Bildschirm, den die Activity daraufhin startet. */
    static <T extends Activity> T tippen(Activity activity, int knopf, Class<T> ziel) {
        return oeffnen(activity, knopf, ziel).get();
    }

    static <T extends Activity> ActivityController<T> oeffnen(Activity activity, int knopf, Class<T> ziel) {
        activity.findViewById(knopf).performClick();
        Intent gestartet = shadowOf(activity).getNextStartedActivity();
        assertEquals(ziel.getName(), gestartet.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(ziel, gestartet).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Tippt auf diese Zeile der Klientenliste in Termin. */
    static void klientWaehlen(Termin termin, int position) {
        ((RecyclerView) termin.findViewById(R.id.rvklienten)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Beantwortet den offenen Dialog mit diesem Knopf. */
    static void dialog(int knopf) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(knopf).performClick();
        ShadowLooper.idleMainLooper();
    }
}
