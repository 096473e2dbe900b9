/*
 * Tests that Einstellungen stores the five connection fields and that the screen shows them again
 * when opened after a new start. It also checks that the back button closes the screen without
 * storing an edited field. The screen is always reached from a freshly built MainActivity, which
 * is where the stored values come back from the preferences.
 */
package at.kdv.ptwklient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EinstellungenTest {
    /**
     * FELDER and WERTE pair up by index, so both arrays must keep the same length and order.
     */
    private static final int[] FELDER = {R.id.etsqlserver, R.id.etinstancename, R.id.etdatabasename, R.id.etuser, R.id.etpassword};
    private static final String[] WERTE = {"sqlhost", "SQLEXPRESS", "PTWKLIENT", "pflege", "geheim"};

    private static Einstellungen oeffnen() {
        return App.tippen(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.bteinstellungen, Einstellungen.class);
    }

    @Test
    public void speichernUndBeimNaechstenStartLaden() {
        Einstellungen einstellungen = oeffnen();
        for (int i = 0; i < FELDER.length; i++) {
            ((EditText) einstellungen.findViewById(FELDER[i])).setText(WERTE[i]);
        }
        // Saving shows the toast and closes the screen.
        einstellungen.findViewById(R.id.bteinsspeichern).performClick();
        assertEquals("Einstellungen wurden gespeichert", ShadowToast.getTextOfLatestToast());
        assertTrue(einstellungen.isFinishing());

        // nächster Start: die Felder zeigen, was MainActivity aus den Preferences geladen hat
        new myAktuelledaten();
        Einstellungen wieder = oeffnen();
        for (int i = 0; i < FELDER.length; i++) {
            // Each field shows exactly the value typed before the save.
            assertEquals(WERTE[i], ((EditText) wieder.findViewById(FELDER[i])).getText().toString());
        }

        ((EditText) wieder.findViewById(R.id.etsqlserver)).setText("anderer");
        // Back closes the screen without saving: the next opening still shows sqlhost and not the
        // changed value.
        wieder.findViewById(R.id.bteinstzurueck).performClick();
        assertTrue(wieder.isFinishing());
        new myAktuelledaten();
        assertEquals("sqlhost", ((EditText) oeffnen().findViewById(R.id.etsqlserver)).getText().toString());
    }
}
