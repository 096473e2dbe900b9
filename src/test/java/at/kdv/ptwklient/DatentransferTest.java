/*
 * Tests the Datentransfer screen against a SQL Server reached through jTDS on localhost. It covers
 * fetching clients into the local store, sending unsent appointments together with their note
 * images, and a refused connection that leaves local data as it was. Each test starts the app
 * through App with connection settings written to the preferences, seeds local rows through the
 * adapter classes and taps buttons. It then checks toasts, text views and rows read straight from
 * the server. Before every test the server gets two client rows.
 */
package at.kdv.ptwklient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class DatentransferTest {
    @Rule
    public TemporaryFolder serverordner = new TemporaryFolder();

    /**
     * The system property is set to this test's own temporary folder before the first server
     * connection of the test is opened, and only then are the two KLIENTEN rows inserted.
     */
    @Before
    public void serverMitZweiKlienten() throws SQLException {
        System.setProperty("ptwklient.serverdir", serverordner.getRoot().getPath());
        server("INSERT INTO PTWKLIENT.dbo.KLIENTEN (SUCHBEGR, NAME1) VALUES ('MAYR', 'Mayr Anna'), ('BAUER', 'Bauer Karl')");
    }

    private static Connection verbindung() throws SQLException {
        // Creates the jTDS driver object and calls connect on it directly, so the test's own
        // connections do not go through DriverManager.
        return new net.sourceforge.jtds.jdbc.Driver().connect("jdbc:jtds:sqlserver://localhost;user=sa;password=ptwklient", new Properties());
    }

    private static ResultSet server(String sql) throws SQLException {
        Statement anweisung = verbindung().createStatement();
        // execute returns true only when the statement yields a result set, so a SELECT returns
        // its rows and an INSERT returns null.
        return anweisung.execute(sql) ? anweisung.getResultSet() : null;
    }

    /** Offene Verbindungen zum Server, ohne die eigene. */
    private static int sitzungen() throws SQLException {
        // The count subtracts one for the connection opened here, and try-with-resources closes it
        // so it does not count in the next call.
        try (Connection verbindung = verbindung();
             ResultSet anzahl = verbindung.createStatement().executeQuery("SELECT COUNT(*) - 1 FROM INFORMATION_SCHEMA.SESSIONS")) {
            anzahl.next();
            return anzahl.getInt(1);
        }
    }

    private static Datentransfer oeffnen(String sqlserver, String password) {
        return App.tippen(App.starten(sqlserver, "sa", password), R.id.btdatentransfer, Datentransfer.class);
    }

    @Test
    public void klientenHolen() {
        Datentransfer datentransfer = oeffnen("localhost", "ptwklient");
        // One empty local client is stored first so that the test can see whether fetching keeps
        // or replaces existing local rows.
        new myDbAdapterKlient(datentransfer).insertGesamt(new myKlient(), datentransfer);

        datentransfer.findViewById(R.id.btdatenholenvdt3).performClick();
        // The negative button cancels: the toast appears and the local store still holds only the
        // one row from above.
        App.dialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ShadowToast.showedToast("Abbruch!"));
        assertEquals(1, new myDbAdapterKlient(datentransfer).getData(datentransfer).size());

        datentransfer.findViewById(R.id.btdatenholenvdt3).performClick();
        App.dialog(AlertDialog.BUTTON_POSITIVE);
        // After confirming, the count text shows the two server rows.
        assertEquals("Geholt: 2", ((TextView) datentransfer.findViewById(R.id.tvanzahlvdt3)).getText().toString());
        assertTrue(ShadowToast.showedToast("Speichern Klienten erfolgreich"));
        ArrayList<myKlient> lokal = new myDbAdapterKlient(datentransfer).getData(datentransfer);
        // The size is 2, not 3, so fetching replaces the earlier local row.
        assertEquals(2, lokal.size());
        // BAUER comes back at index 0 although it was inserted second, so getData does not return
        // rows in insertion order.
        assertEquals("BAUER", lokal.get(0).getSuchbegr());
        assertEquals("Mayr Anna", lokal.get(1).getName1());
    }

    @Test
    public void termineSenden() throws Exception {
        Datentransfer datentransfer = oeffnen("localhost", "ptwklient");
        myDbAdapterTermin termine = new myDbAdapterTermin(datentransfer);
        for (String bemerk : new String[]{"Verband", "Einkauf"}) {
            myTermin termin = new myTermin();
            termin.setDatum(new Date());
            termin.setSuchbegr("MAYR");
            termin.setDauer(1.5f);
            termin.setStdtype("L2");
            termin.setBemerk(bemerk);
            termin.setGesendet("N");
            // The id returned by insertGesamt is set on the appointment. The first one inserted,
            // the one with remark Verband, is expected to own the note file 1_N1.jpg written
            // below.
            termin.set_id(String.valueOf(termine.insertGesamt(termin, datentransfer)));
        }
        byte[] notiz = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(new File(datentransfer.getFilesDir(), "1_N1.jpg").toPath(), notiz);

        // If the session count on the server is the same before and after sending, the send step
        // has closed the connection it opened.
        int sitzungen = sitzungen();
        datentransfer.findViewById(R.id.btdatensendenvdt3).performClick();
        assertEquals(sitzungen, sitzungen());
        assertEquals("Termine: 2 -OK / 0 -Fehler", ((TextView) datentransfer.findViewById(R.id.tvanzaufdtvdt3)).getText().toString());
        // Descending order by remark puts Verband first. Its notiz1 must equal the Base64 text of
        // the note file with DEFAULT flags, while the second row, which has no file, carries an
        // empty string.
        ResultSet gesendet = server("SELECT bemerk, dauer, stdtype, geholtp, notiz1 FROM PTWKLIENT.dbo.TERMINE ORDER BY bemerk DESC");
        assertTrue(gesendet.next());
        assertEquals("Verband", gesendet.getString(1));
        assertEquals(1.5, gesendet.getDouble(2), 0.001);
        assertEquals("L2", gesendet.getString(3));
        assertEquals("N", gesendet.getString(4));
        assertEquals(Base64.encodeToString(notiz, Base64.DEFAULT), gesendet.getString(5));
        assertTrue(gesendet.next());
        assertEquals("", gesendet.getString(5));
        assertFalse(gesendet.next());
        // Each local appointment of MAYR must now be marked J.
        for (myTermin termin : termine.getDataKlient(datentransfer, lokalerKlient())) {
            assertEquals("J", termin.getGesendet());
        }

        // A second send finds no row still marked N and only shows a toast.
        datentransfer.findViewById(R.id.btdatensendenvdt3).performClick();
        assertTrue(ShadowToast.showedToast("Keine Termine zum Senden vorhanden!"));
    }

    private static myKlient lokalerKlient() {
        myKlient klient = new myKlient();
        klient.setSuchbegr("MAYR");
        return klient;
    }

    @Test
    public void termineLoeschenBleibtUnsichtbar() {
        Datentransfer datentransfer = oeffnen("localhost", "ptwklient");
        myTermin termin = new myTermin();
        termin.setDatum(new Date());
        termin.setSuchbegr("MAYR");
        new myDbAdapterTermin(datentransfer).insertGesamt(termin, datentransfer);
        View loeschen = datentransfer.findViewById(R.id.btterminedelete);
        // The delete button is invisible, but performClick still runs its listener, and afterwards
        // no local appointment is left.
        assertEquals(View.INVISIBLE, loeschen.getVisibility());

        loeschen.performClick();
        assertTrue(new myDbAdapterTermin(datentransfer).getDataKlient(datentransfer, lokalerKlient()).isEmpty());
    }

    @Test
    public void verbindungAbgewiesen() {
        // An empty server name makes the connection fail on fetch: the count text stays empty and
        // the local client is kept.
        Datentransfer ohneServer = oeffnen("", "ptwklient");
        new myDbAdapterKlient(ohneServer).insertGesamt(lokalerKlient(), ohneServer);
        ohneServer.findViewById(R.id.btdatenholenvdt3).performClick();
        App.dialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast("Verbindung nicht möglich!"));
        assertEquals("", ((TextView) ohneServer.findViewById(R.id.tvanzahlvdt3)).getText().toString());
        assertEquals("MAYR", new myDbAdapterKlient(ohneServer).getData(ohneServer).get(0).getSuchbegr());

        // A wrong password makes sending fail with its own toast.
        Datentransfer falschesPasswort = oeffnen("localhost", "falsch");
        myTermin termin = new myTermin();
        termin.setDatum(new Date());
        termin.setGesendet("N");
        new myDbAdapterTermin(falschesPasswort).insertGesamt(termin, falschesPasswort);
        falschesPasswort.findViewById(R.id.btdatensendenvdt3).performClick();
        assertTrue(ShadowToast.showedToast("Verbindung Übergabe Termine nicht möglich!"));
    }
}
