// Stand-in für das Gerät und seinen Benutzer: startet die App unter Robolectric und spielt Schritte von stdin.
package geraet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import at.kdv.ptwklient.PaintView;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * Boots the manifest's launcher activity, follows each started activity to the next screen and
 * returns to the one below when a screen finishes, as a device does. Steps come one a line from
 * stdin (see README); after each one it draws a frame and prints the screen. Run with
 * {@code mvn -q -Prun test}. Holds no app logic.
 */
@RunWith(RobolectricTestRunner.class)
public class Geraet {
    private static final int[] DIALOGKNOEPFE = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
    private final PrintStream aus = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
    private final Deque<ActivityController<? extends Activity>> stapel = new ArrayDeque<>();
    private Intent kamera;
    private int toasts;
    private AlertDialog dialog;
    private Bitmap bild;

    @Test
    public void starten() throws Exception {
        // Wie auf einem Gerät ohne StrictMode: keine Meldungen über nicht geschlossene Datenbanken
        CloseGuard.setEnabled(false);
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        stapel.push(aufbauen(start));
        nachSchritt();
        BufferedReader ein = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String zeile;
        while (!stapel.isEmpty() && (zeile = ein.readLine()) != null) {
            zeile = zeile.trim();
            if (zeile.isEmpty() || zeile.startsWith("#")) {
                continue;
            }
            aus.println("> " + zeile);
            if (zeile.equals("quit")) {
                return;
            }
            try {
                schritt(zeile.split(" ", 2)[0], zeile.contains(" ") ? zeile.substring(zeile.indexOf(' ') + 1) : "");
            } catch (Exception e) {
                aus.println("Fehler: " + e);
            }
            nachSchritt();
        }
    }

    private void schritt(String befehl, String rest) throws Exception {
        Activity activity = stapel.peek().get();
        String[] teile = rest.split(" ");
        switch (befehl) {
            case "tap":
                View knopf = ansicht(teile[0]);
                if (knopf != null && knopf.isShown()) {
                    knopf.performClick();
                } else if (knopf != null) {
                    aus.println(teile[0] + " ist nicht sichtbar");
                }
                break;
            case "type":
                EditText feld = (EditText) ansicht(teile[0]);
                if (feld != null) {
                    feld.setText(rest.contains(" ") ? rest.substring(rest.indexOf(' ') + 1) : "");
                }
                break;
            case "pick":
                NumberPicker picker = (NumberPicker) ansicht(teile[0]);
                if (picker != null) {
                    String[] werte = picker.getDisplayedValues();
                    int index = werte == null ? -1 : Arrays.asList(werte).indexOf(teile[1]);
                    picker.setValue(index >= 0 ? index : Integer.parseInt(teile[1]));
                }
                break;
            case "row":
                RecyclerView liste = (RecyclerView) ansicht(teile[0]);
                if (liste != null) {
                    RecyclerView.ViewHolder zeile = liste.findViewHolderForAdapterPosition(Integer.parseInt(teile[1]));
                    if (zeile == null) {
                        aus.println("keine Zeile " + teile[1]);
                    } else {
                        zeile.itemView.performClick();
                    }
                }
                break;
            case "dialog":
                if (dialog == null) {
                    aus.println("kein Dialog offen");
                    break;
                }
                for (int welcher : DIALOGKNOEPFE) {
                    Button antwort = dialog.getButton(welcher);
                    if (antwort != null && antwort.getText().toString().equals(rest)) {
                        antwort.performClick();
                        return;
                    }
                }
                aus.println("kein Knopf " + rest);
                break;
            case "draw":
                zeichnen(activity, teile);
                break;
            case "camera":
                if (kamera == null) {
                    aus.println("keine Kamera gestartet");
                } else {
                    Intent aufnahme = kamera;
                    kamera = null;
                    Kamera.antworten(activity, aufnahme, rest.equals("cancel") ? null : new File(rest));
                }
                break;
            case "shot":
                try (FileOutputStream png = new FileOutputStream(rest)) {
                    bild.compress(Bitmap.CompressFormat.PNG, 100, png);
                }
                aus.println("Bild: " + rest);
                break;
            case "show":
                break;
            default:
                aus.println("unbekannter Schritt: " + befehl);
        }
    }

    /** Ein Strich auf der PaintView des Bildschirms: down, moves, up (Koordinaten in der View). */
    private void zeichnen(Activity activity, String[] zahlen) {
        PaintView flaeche = finden(activity.getWindow().getDecorView(), PaintView.class);
        if (flaeche == null || zahlen.length < 4) {
            aus.println(flaeche == null ? "keine PaintView" : "draw braucht mindestens zwei Punkte");
            return;
        }
        long zeit = SystemClock.uptimeMillis();
        for (int i = 0; i + 1 < zahlen.length; i += 2) {
            int aktion = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent ereignis = MotionEvent.obtain(zeit, zeit + i, aktion, Float.parseFloat(zahlen[i]), Float.parseFloat(zahlen[i + 1]), 0);
            flaeche.dispatchTouchEvent(ereignis);
            ereignis.recycle();
        }
        MotionEvent oben = MotionEvent.obtain(zeit, zeit + zahlen.length, MotionEvent.ACTION_UP,
                Float.parseFloat(zahlen[zahlen.length - 2]), Float.parseFloat(zahlen[zahlen.length - 1]), 0);
        flaeche.dispatchTouchEvent(oben);
        oben.recycle();
    }

    /** Die Ansicht mit dieser id auf dem Bildschirm. */
    private View ansicht(String name) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        View gefunden = id == 0 ? null : stapel.peek().get().findViewById(id);
        if (gefunden == null) {
            aus.println("unbekannte id: " + name);
        }
        return gefunden;
    }

    /** Startet die Activity, die der Intent nennt, bis sie sichtbar ist. */
    private static ActivityController<? extends Activity> aufbauen(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** Wie ein Gerät: neue Activities starten, beendete schließen, einen Frame zeichnen, anzeigen. */
    private void nachSchritt() throws ClassNotFoundException {
        shadowMainLooper().idle();
        boolean geaendert = true;
        while (geaendert && !stapel.isEmpty()) {
            geaendert = false;
            ActivityController<? extends Activity> oben = stapel.peek();
            Intent neu = shadowOf(oben.get()).getNextStartedActivity();
            // Unlike on a device, where this intent opens the camera app, an image-capture intent
            // does not start a screen here. It is kept in kamera until a camera step answers it,
            // and the current activity stays on top.
            if (neu != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(neu.getAction())) {
                kamera = neu;
                aus.println("Kamera wartet: camera <jpeg-Datei> oder camera cancel");
            } else if (neu != null && neu.getComponent() != null) {
                oben.pause();
                stapel.push(aufbauen(neu));
                oben.stop();
                geaendert = true;
            } else if (neu != null) {
                aus.println("nicht gestartet: " + neu);
            } else if (oben.get().isFinishing()) {
                oben.pause();
                stapel.pop();
                if (!stapel.isEmpty()) {
                    stapel.peek().restart().resume();
                }
                oben.stop().destroy();
                geaendert = true;
            }
            shadowMainLooper().idle();
        }
        if (stapel.isEmpty()) {
            aus.println("App beendet");
            return;
        }
        AlertDialog letzter = ShadowAlertDialog.getLatestAlertDialog();
        dialog = letzter != null && letzter.isShowing() ? letzter : null;
        // Ein Gerät zeichnet nach jeder Eingabe einen Frame
        View fenster = stapel.peek().get().getWindow().getDecorView();
        // A device draws frames continuously; here one frame of the top window is drawn only after
        // each step, into bild, which the shot step writes out as PNG.
        bild = Bitmap.createBitmap(fenster.getWidth(), fenster.getHeight(), Bitmap.Config.ARGB_8888);
        fenster.draw(new Canvas(bild));
        anzeigen();
    }

    private void anzeigen() {
        Activity activity = stapel.peek().get();
        aus.println("== " + activity.getClass().getSimpleName());
        texte(activity.getWindow().getDecorView());
        List<Toast> gezeigt = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < gezeigt.size(); toasts++) {
            aus.println("Toast: " + ReflectionHelpers.getField(Shadow.extract(gezeigt.get(toasts)), "text"));
        }
        if (dialog != null) {
            aus.print("Dialog: " + shadowOf(dialog).getMessage());
            for (int welcher : DIALOGKNOEPFE) {
                Button knopf = dialog.getButton(welcher);
                if (knopf != null && knopf.getVisibility() == View.VISIBLE) {
                    aus.print(" [" + knopf.getText() + "]");
                }
            }
            aus.println();
        }
        File[] dateien = activity.getFilesDir().listFiles();
        if (dateien != null && dateien.length > 0) {
            Arrays.sort(dateien);
            StringBuilder liste = new StringBuilder("Dateien:");
            for (File datei : dateien) {
                liste.append(' ').append(datei.getName()).append(" (").append(datei.length()).append(" Bytes)");
            }
            aus.println(liste);
        }
    }

    /** Jede TextView, EditText, Button und NumberPicker mit id, samt Text; GONE und INVISIBLE markiert. */
    private void texte(View ansicht) {
        String sichtbar = ansicht.getVisibility() == View.GONE ? " (GONE)" : ansicht.getVisibility() == View.INVISIBLE ? " (INVISIBLE)" : "";
        String name = ansicht.getId() != View.NO_ID && (ansicht.getId() >>> 24) == 0x7f
                ? ansicht.getResources().getResourceEntryName(ansicht.getId()) : null;
        if (name != null && ansicht instanceof NumberPicker) {
            NumberPicker picker = (NumberPicker) ansicht;
            String[] werte = picker.getDisplayedValues();
            aus.println("  " + name + sichtbar + ": " + (werte == null ? picker.getValue() : werte[picker.getValue() - picker.getMinValue()]));
            return;
        }
        if (name != null && ansicht instanceof TextView) {
            aus.println("  " + name + sichtbar + ": " + ((TextView) ansicht).getText());
        }
        if (ansicht instanceof ViewGroup) {
            ViewGroup gruppe = (ViewGroup) ansicht;
            for (int i = 0; i < gruppe.getChildCount(); i++) {
                texte(gruppe.getChildAt(i));
            }
        }
    }

    private static <T> T finden(View ansicht, Class<T> art) {
        if (art.isInstance(ansicht)) {
            return art.cast(ansicht);
        }
        if (ansicht instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) ansicht).getChildCount(); i++) {
                T gefunden = finden(((ViewGroup) ansicht).getChildAt(i), art);
                if (gefunden != null) {
                    return gefunden;
                }
            }
        }
        return null;
    }
}
