/*
 * Tests the Termin client list and Terminedit for creating, browsing and saving appointments.
 * oeffnen stores the local clients MAYR and BAUER and opens Termin from MainActivity. The helper
 * termin stores an appointment for MAYR at 9:00 on a given day. The list shows BAUER at position 0
 * and MAYR at position 1, so tests pick position 1 for MAYR.
 */
package at.kdv.ptwklient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class TerminTest {

    /** Termin mit den lokalen Klienten MAYR und BAUER, wie Datentransfer sie speichert. */
    private static Termin oeffnen() {
        MainActivity main = App.starten("localhost", "sa", "ptwklient");
        myDbAdapterKlient klienten = new myDbAdapterKlient(main);
        for (String[] werte : new String[][]{{"MAYR", "Mayr Anna"}, {"BAUER", "Bauer Karl"}}) {
            myKlient klient = new myKlient();
            klient.setSuchbegr(werte[0]);
            klient.setName1(werte[1]);
            klienten.insertGesamt(klient, main);
        }
        return App.tippen(main, R.id.bttermin, Termin.class);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void termin(android.app.Activity activity, int tag, String bemerk, float dauer, String stdtype, String gesendet) {
        myTermin termin = new myTermin();
        // GregorianCalendar months count from zero, so 11 is the twelfth month, which matches the
        // -12- in the dd-MM-yyyy texts checked below.
        termin.setDatum(new GregorianCalendar(2026, 11, tag, 9, 0).getTime());
        termin.setSuchbegr("MAYR");
        termin.setBemerk(bemerk);
        termin.setDauer(dauer);
        termin.setStdtype(stdtype);
        termin.setGesendet(gesendet);
        new myDbAdapterTermin(activity).insertGesamt(termin, activity);
    }

    @Test
    public void klientenliste() {
        Termin termin = oeffnen();
        RecyclerView liste = termin.findViewById(R.id.rvklienten);
        assertEquals(2, liste.getAdapter().getItemCount());
        // BAUER is at position 0 although it was inserted second, so the list is not in insertion
        // order.
        assertEquals("BAUER", ((TextView) liste.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        // Tapping a row shows that client's name and makes it the current client in
        // myAktuelledaten.
        App.klientWaehlen(termin, 1);
        assertEquals("Mayr Anna", text(termin, R.id.tvklient));
        assertEquals("MAYR", myAktuelledaten.getAktuellerklient().getSuchbegr());
    }

    @Test
    public void keinKlientAusgewaehlt() {
        Termin termin = oeffnen();
        termin.findViewById(R.id.btterminklient).performClick();
        termin.findViewById(R.id.btakteklient).performClick();
        // Both buttons show the same toast when no client is chosen, which gives two toasts in
        // total, and neither starts a screen.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Kein Klient ausgewählt!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(termin).getNextStartedActivity());
    }

    @Test
    public void neuerTermin() {
        Termin termin = oeffnen();
        App.klientWaehlen(termin, 1);
        Terminedit edit = App.tippen(termin, R.id.btterminklient, Terminedit.class);
        // A new appointment starts with today's date, and the note buttons stay invisible until
        // the appointment is saved.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(edit, R.id.etteditdatum));
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.btteditn1).getVisibility());

        ((NumberPicker) edit.findViewById(R.id.npteditdauer)).setValue(3);
        ((NumberPicker) edit.findViewById(R.id.npteditstdtype)).setValue(3);
        ((EditText) edit.findViewById(R.id.etteditbemerk)).setText("Verband gewechselt");
        edit.findViewById(R.id.btspeicherntedit).performClick();

        assertEquals("Termin angelegt", ShadowToast.getTextOfLatestToast());
        ArrayList<myTermin> gespeichert = new myDbAdapterTermin(edit).getDataKlient(edit, myAktuelledaten.getAktuellerklient());
        assertEquals(1, gespeichert.size());
        // Picker value 3 is stored as duration 2.0 and type L3. The checks in
        // gespeicherteTermineBlaettern fit the duration rule (value + 1) / 2 as well: 4 gives 2.5
        // and 5 gives 3.0.
        assertEquals(2.0f, gespeichert.get(0).getDauer(), 0f);
        assertEquals("L3", gespeichert.get(0).getStdtype());
        assertEquals("Verband gewechselt", gespeichert.get(0).getBemerk());
        assertEquals("N", gespeichert.get(0).getGesendet());
        // After the first save the note and photo buttons appear.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btteditn1).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btteditf5).getVisibility());
    }

    @Test
    public void falschesDatumBehaeltDasDatum() {
        Termin termin = oeffnen();
        App.klientWaehlen(termin, 1);
        Terminedit edit = App.tippen(termin, R.id.btterminklient, Terminedit.class);
        // The date is captured before the bad input so it can be compared after the save.
        String vorher = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(myAktuelledaten.getAktuellertermin().getDatum());

        ((EditText) edit.findViewById(R.id.etteditdatum)).setText("abc");
        edit.findViewById(R.id.btspeicherntedit).performClick();

        // The toast shows the exception text of the failed parse.
        assertTrue(ShadowToast.showedToast("java.text.ParseException: Unparseable date: \"abc\""));
        myTermin gespeichert = new myDbAdapterTermin(edit).getDataKlient(edit, myAktuelledaten.getAktuellerklient()).get(0);
        // A row is still stored, and it keeps the date the appointment had before.
        assertEquals(vorher, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(gespeichert.getDatum()));
    }

    @Test
    public void gespeicherteTermineBlaettern() {
        Termin termin = oeffnen();
        // Appointments are inserted out of day order (3, 1, 2), and Terminedit opened with
        // btakteklient starts at the latest one.
        termin(termin, 3, "drei", 3.0f, "E1", "N");
        termin(termin, 1, "eins", 1.0f, "L1", "N");
        termin(termin, 2, "zwei", 2.5f, "L5", "N");
        App.klientWaehlen(termin, 1);
        Terminedit edit = App.tippen(termin, R.id.btakteklient, Terminedit.class);
        assertEquals("drei", text(edit, R.id.etteditbemerk));
        assertEquals("03-12-2026", text(edit, R.id.etteditdatum));
        assertEquals(5, ((NumberPicker) edit.findViewById(R.id.npteditdauer)).getValue());
        // Duration 3.0 shows as picker value 5, and type E1 shows as 0.
        assertEquals(0, ((NumberPicker) edit.findViewById(R.id.npteditstdtype)).getValue());

        edit.findViewById(R.id.btplustedit).performClick();
        // Plus at the latest appointment only shows a toast, while each minus steps one day back
        // until the earliest gives a toast.
        assertEquals("letzter Termin erreicht", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.btminustedit).performClick();
        assertEquals("zwei", text(edit, R.id.etteditbemerk));
        assertEquals(4, ((NumberPicker) edit.findViewById(R.id.npteditdauer)).getValue());
        assertEquals(5, ((NumberPicker) edit.findViewById(R.id.npteditstdtype)).getValue());
        edit.findViewById(R.id.btminustedit).performClick();
        assertEquals("01-12-2026", text(edit, R.id.etteditdatum));
        edit.findViewById(R.id.btminustedit).performClick();
        assertEquals("erster Termin erreicht", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.etteditbemerk)).setText("eins geändert");
        edit.findViewById(R.id.btspeicherntedit).performClick();
        assertEquals("Termin aktualsiert", ShadowToast.getTextOfLatestToast());
        ArrayList<myTermin> gespeichert = new myDbAdapterTermin(edit).getDataKlient(edit, myAktuelledaten.getAktuellerklient());
        // Saving the shown appointment updates it in place: there are still 3 rows, and
        // getDataKlient lists the day-one row first.
        assertEquals(3, gespeichert.size());
        assertEquals("eins geändert", gespeichert.get(0).getBemerk());

        edit.findViewById(R.id.btzurücktedit).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void bereitsUebergebenWirdNichtGespeichert() {
        Termin termin = oeffnen();
        termin(termin, 5, "gesendet", 1.0f, "L1", "J");
        App.klientWaehlen(termin, 1);
        Terminedit edit = App.tippen(termin, R.id.btakteklient, Terminedit.class);
        // An appointment marked J shows the already-sent notice, and a save is refused with a
        // toast, so the stored remark stays unchanged.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tvteditbereitsok).getVisibility());

        ((EditText) edit.findViewById(R.id.etteditbemerk)).setText("geändert");
        edit.findViewById(R.id.btspeicherntedit).performClick();
        assertEquals("Termin bereits übergeben!", ShadowToast.getTextOfLatestToast());
        assertEquals("gesendet", new myDbAdapterTermin(edit).getDataKlient(edit, myAktuelledaten.getAktuellerklient()).get(0).getBemerk());
    }

    @Test
    public void klientOhneTermine() {
        Termin termin = oeffnen();
        // Position 0 is BAUER, who has no appointments, so the button only shows a toast and
        // starts no screen.
        App.klientWaehlen(termin, 0);
        termin.findViewById(R.id.btakteklient).performClick();
        assertEquals("Keine Termine gespeichert!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(termin).getNextStartedActivity());
    }
}
