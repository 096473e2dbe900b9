/*
 * Tests note drawing on Notiz and photos on Foto for one saved appointment. gespeicherterTermin
 * creates that appointment with id 1 for MAYR through Termin and Terminedit, so the files are
 * named 1_N<n>.jpg and 1_F<n>.jpg in the app's files folder. farbe brings Terminedit back to the
 * front and reads a button's background. In these tests it is DUNKELBLAU after a file was kept and
 * HELLBLAU after nothing was kept or the file was deleted. Kamera.antworten answers the camera
 * intent with a JPEG file or with null.
 */
package at.kdv.ptwklient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import geraet.Kamera;

@RunWith(RobolectricTestRunner.class)
public class NotizFotoTest {
    /**
     * The two backgrounds the note and photo buttons in Terminedit show in these tests.
     */
    private static final int DUNKELBLAU = 0xFF57ABF8;
    private static final int HELLBLAU = 0xFF9FC5E8;

    @Rule
    public TemporaryFolder ordner = new TemporaryFolder();

    /** Terminedit mit einem neu angelegten Termin (id 1) des Klienten MAYR. */
    private static ActivityController<Terminedit> gespeicherterTermin() {
        MainActivity main = App.starten("localhost", "sa", "ptwklient");
        myKlient klient = new myKlient();
        klient.setSuchbegr("MAYR");
        klient.setName1("Mayr Anna");
        new myDbAdapterKlient(main).insertGesamt(klient, main);
        Termin termin = App.tippen(main, R.id.bttermin, Termin.class);
        App.klientWaehlen(termin, 0);
        ActivityController<Terminedit> edit = App.oeffnen(termin, R.id.btterminklient, Terminedit.class);
        edit.get().findViewById(R.id.btspeicherntedit).performClick();
        // Saving makes the new appointment the current one in myAktuelledaten, and as the first
        // row in the local table it gets id 1, which the expected file names rely on.
        assertEquals("1", myAktuelledaten.getAktuellertermin().get_id());
        return edit;
    }

    /** Zurück in Terminedit, wie das Gerät es nach einem geschlossenen Bildschirm tut. */
    private static int farbe(ActivityController<Terminedit> edit, int knopf) {
        // The colour is read only after this pause, stop, restart and resume pass, as when a
        // screen on top closes.
        edit.pause().stop().restart().resume();
        return ((ColorDrawable) edit.get().findViewById(knopf).getBackground()).getColor();
    }

    /**
     * One horizontal stroke from x 20 to x 200 at height y, sent as down, move and up with rising
     * event times.
     */
    private static void strich(PaintView flaeche, float y) {
        flaeche.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        flaeche.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 200, y, 0));
        flaeche.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 200, y, 0));
    }

    @Test
    public void notizZeichnenSpeichernUndWiederOeffnen() {
        ActivityController<Terminedit> edit = gespeicherterTermin();
        Notiz notiz = App.tippen(edit.get(), R.id.btteditn2, Notiz.class);
        PaintView flaeche = notiz.paintview;
        // The drawing area lies 10 pixels below the red button and 10 pixels above the save
        // button.
        assertEquals(notiz.findViewById(R.id.btred).getBottom() + 10, flaeche.getTop());
        assertEquals(notiz.findViewById(R.id.btsave).getTop() - 10, flaeche.getBottom());

        strich(flaeche, 20);
        notiz.findViewById(R.id.btblau).performClick();
        strich(flaeche, 60);
        notiz.findViewById(R.id.btsave).performClick();
        assertEquals("Notiz gespeichert!", ShadowToast.getTextOfLatestToast());

        Bitmap gespeichert = BitmapFactory.decodeFile(new File(notiz.getFilesDir(), "1_N2.jpg").getPath());
        // The stored image has exactly the size of the drawing area.
        assertEquals(flaeche.getWidth(), gespeichert.getWidth());
        assertEquals(flaeche.getHeight(), gespeichert.getHeight());
        // x 100 lies on both strokes, at y 20 in the first colour and at y 60 in blue, while y 40
        // lies between them on the background. The limits are loose because JPEG is lossy and
        // shifts colours.
        int schwarz = gespeichert.getPixel(100, 20);
        int blau = gespeichert.getPixel(100, 60);
        int weiss = gespeichert.getPixel(100, 40);
        assertTrue(Color.red(schwarz) < 160 && Color.blue(schwarz) < 160);
        assertTrue(Color.blue(blau) > Color.red(blau) + 60 && Color.blue(blau) > Color.green(blau) + 60);
        assertTrue(Color.red(weiss) > 230 && Color.green(weiss) > 230);

        notiz.findViewById(R.id.btzurücknotiz).performClick();
        // Back asks with a dialog; the positive button closes Notiz.
        App.dialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(notiz.isFinishing());
        assertEquals(DUNKELBLAU, farbe(edit, R.id.btteditn2));
        // Only the button of the saved note, N2, turns dark, and N1 stays light.
        assertEquals(HELLBLAU, farbe(edit, R.id.btteditn1));

        Notiz wieder = App.tippen(edit.get(), R.id.btteditn2, Notiz.class);
        // Opening the note again loads the stored image into bitmapint at the same width.
        assertEquals(flaeche.getWidth(), wieder.paintview.bitmapint.getWidth());
    }

    @Test
    public void notizLoeschen() {
        ActivityController<Terminedit> edit = gespeicherterTermin();
        Notiz notiz = App.tippen(edit.get(), R.id.btteditn1, Notiz.class);
        strich(notiz.paintview, 20);
        notiz.findViewById(R.id.btsave).performClick();
        File datei = new File(notiz.getFilesDir(), "1_N1.jpg");
        assertTrue(datei.exists());
        // ein Frame, wie ihn das Gerät nach jeder Eingabe zeichnet
        View fenster = notiz.getWindow().getDecorView();
        fenster.draw(new Canvas(Bitmap.createBitmap(fenster.getWidth(), fenster.getHeight(), Bitmap.Config.ARGB_8888)));

        notiz.findViewById(R.id.btdelete).performClick();
        // The negative answer keeps the file; the positive one removes it and clears bitmapint,
        // and the N1 button turns light again.
        App.dialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(datei.exists());
        notiz.findViewById(R.id.btdelete).performClick();
        App.dialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(datei.exists());
        assertNull(notiz.paintview.bitmapint);
        assertEquals(HELLBLAU, farbe(edit, R.id.btteditn1));
    }

    /**
     * Taps the photo button and returns the image capture intent that Foto started.
     */
    private Intent fotoAufnehmen(Foto foto) {
        foto.findViewById(R.id.btfoto).performClick();
        Intent aufnahme = shadowOf(foto).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, aufnahme.getAction());
        return aufnahme;
    }

    @Test
    public void fotoAufEinDrittelVerkleinert() throws Exception {
        ActivityController<Terminedit> edit = gespeicherterTermin();
        Foto foto = App.tippen(edit.get(), R.id.btteditf3, Foto.class);
        File jpeg = ordner.newFile("kamera.jpg");
        // The camera result is 300 by 150 pixels. Foto keeps it at 100 by 50, one third on each
        // side, both in 1_F3.jpg and in the large preview.
        Bitmap aufgenommen = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        aufgenommen.eraseColor(Color.rgb(255, 160, 0));
        try (FileOutputStream aus = new FileOutputStream(jpeg)) {
            aufgenommen.compress(Bitmap.CompressFormat.JPEG, 95, aus);
        }

        Kamera.antworten(foto, fotoAufnehmen(foto), jpeg);
        // Runs the work posted to the main looper by the camera answer before the file is read.
        ShadowLooper.idleMainLooper();

        Bitmap behalten = BitmapFactory.decodeFile(new File(foto.getFilesDir(), "1_F3.jpg").getPath());
        assertEquals(100, behalten.getWidth());
        assertEquals(50, behalten.getHeight());
        assertEquals(100, ((BitmapDrawable) ((ImageView) foto.findViewById(R.id.ivfotomaxanzeige)).getDrawable()).getBitmap().getWidth());
        foto.findViewById(R.id.btzurückfoto).performClick();
        assertTrue(foto.isFinishing());
        assertEquals(DUNKELBLAU, farbe(edit, R.id.btteditf3));

        Foto wieder = App.tippen(edit.get(), R.id.btteditf3, Foto.class);
        // Opening Foto again shows the stored photo at its height of 50.
        assertEquals(50, ((BitmapDrawable) ((ImageView) wieder.findViewById(R.id.ivfotomaxanzeige)).getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void fotoAbgebrochen() throws Exception {
        ActivityController<Terminedit> edit = gespeicherterTermin();
        ActivityController<Foto> fotobildschirm = App.oeffnen(edit.get(), R.id.btteditf1, Foto.class);
        Intent aufnahme = fotoAufnehmen(fotobildschirm.get());
        // Foto hands the camera an output Uri, which the test keeps in order to check it after the
        // cancel.
        Uri eintrag = aufnahme.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        assertNotNull(eintrag);
        // das Gerät baut Foto neu auf, während die Kamera-App vorne ist
        Foto foto = fotobildschirm.recreate().get();

        Kamera.antworten(foto, aufnahme, null);
        ShadowLooper.idleMainLooper();

        try (Cursor cursor = foto.getContentResolver().query(eintrag, null, null, null, null)) {
            // After the cancel the output entry is gone (null cursor or no rows), no 1_F1.jpg
            // exists and the F1 button stays light.
            assertTrue(cursor == null || cursor.getCount() == 0);
        }
        assertFalse(new File(foto.getFilesDir(), "1_F1.jpg").exists());
        assertEquals(HELLBLAU, farbe(edit, R.id.btteditf1));
    }
}
