/*
 * Lets the user draw a handwritten note in three colours, with an eraser and optional ruled lines,
 * and store it as a JPEG in the app's private files directory. onCreate places a PaintView between
 * the red button and the save button, loads any saved picture for the current appointment and
 * sheet as the view's background bitmap, and wires the buttons. Load, save and delete build the
 * file name the same way from myAktuelledaten, so all three address one file. The colour buttons
 * and the eraser button cooperate through PaintView.radierer: erased areas remain pending white
 * strokes until a colour is chosen again.
 */
package at.kdv.ptwklient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Notiz extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous listeners can use it as the Context for dialogs and
     * toasts and can call finish on it.
     */
    Activity myactivity;
    ConstraintLayout constraintLayout;
    PaintView paintview;

    private final View.OnClickListener redbuttonstlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If the eraser was active, the whole view (background bitmap, ruled lines and every
            // stroke, including the white eraser strokes) is rendered into a new bitmap at the
            // view's current size, and that bitmap becomes the background. setcolor then clears
            // the stroke paths, so what was erased stays erased.
            if (paintview.radierer==1)
            {
                //Erstes speichern
                Bitmap bitmap = Bitmap. createBitmap(paintview.getWidth(), paintview.getHeight(), Bitmap. Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                paintview.draw(canvas);
                paintview.bitmapint=bitmap;
            }
            //Zweiter Radierschritt
            paintview.setcolor(Color.RED);
        }
    };
    private final View.OnClickListener blackbuttonstlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same flattening step as the red button, done before switching to black.
            if (paintview.radierer==1)
            {
                //Erstes speichern
                Bitmap bitmap = Bitmap. createBitmap(paintview.getWidth(), paintview.getHeight(), Bitmap. Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                paintview.draw(canvas);
                paintview.bitmapint=bitmap;
            }

            //Zweiter Radierschritt
            paintview.setcolor(Color.BLACK);
        }
    };
    private final View.OnClickListener blaubuttonstlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same flattening step as the red button, done before switching to blue.
            if (paintview.radierer==1)
            {
                //Erstes speichern
                Bitmap bitmap = Bitmap. createBitmap(paintview.getWidth(), paintview.getHeight(), Bitmap. Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                paintview.draw(canvas);
                paintview.bitmapint=bitmap;

            }
            //Zweiter Radierschritt
            paintview.setcolor(Color.BLUE);
        }
    };
    /**
     * Enters eraser mode. radierer = 1 tells the next colour button that it must flatten the view
     * first, and rewind routes new strokes to the white brush of width 20.
     */
    private final View.OnClickListener radierbuttonlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //set radierer aktive
            paintview.radierer=1;
            //Zeichenfarbe auf Weiß setzen
            paintview.rewind();
        }
    };
    private final View.OnClickListener zeilenbuttonstlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the flag between 0 and 1 before the call, because PaintView.zeilen() reads it
            // to decide whether to add the ruled lines or clear them.
            if (paintview.zeilen==0)paintview.zeilen=1;
            else paintview.zeilen=0;
            // Zeilen zeigen oder löschen
            paintview.zeilen();

        }
    };
    /**
     * Nothing is removed until the user confirms with "Ja". Confirming clears the strokes and
     * background bitmap in the view and deletes the stored JPEG for the current appointment and
     * sheet.
     */
    private final View.OnClickListener deletebuttonstlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //Abfrage ob wirklich löschen!
            AlertDialog.Builder builder = new AlertDialog.Builder(myactivity);
            builder.setTitle("Abfrage");
            builder.setMessage("Notiz wirklich löschen?");
            builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //Delte Paint Canvas
                    paintview.deltedrawing();
                    //set screen color white
                    Canvas canvas = new Canvas();
                    canvas.drawColor(Color.WHITE);
                    paintview.draw(canvas);
                    //datei löschen
                    String imgname=myAktuelledaten.getAktuellertermin().get_id()+ "_N" + myAktuelledaten.getAktuellesblatt() + ".jpg";
                    File file = new File(myactivity.getFilesDir() + File.separator  + imgname);
                    try
                    {
                        // File.delete reports failure by returning false rather than throwing, so
                        // a missing file passes silently. The catch only sees exceptions such as a
                        // SecurityException.
                        file.delete();
                    }
                    catch (Exception e) {Toast.makeText(myactivity, e.getMessage() , Toast.LENGTH_LONG).show();}

                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    };
    private final View.OnClickListener savebuttonstlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Captures exactly what is on screen (background, lines and strokes) at the view's
            // current size and overwrites the note file for the current appointment and sheet.
            Bitmap bitmap=viewToBitmap(paintview);
            try
            {
                savebitmap(bitmap);
                Toast.makeText(myactivity, "Notiz gespeichert!", Toast.LENGTH_SHORT).show();
            }
            catch (Exception e) {Toast.makeText(myactivity, e.getMessage() , Toast.LENGTH_LONG).show();}
        }
    };
    /**
     * Leaving requires confirmation. Strokes that were not saved with the save button are gone
     * once the activity finishes.
     */
    private  final View.OnClickListener btzurücktelistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //Abfrage vor Verlassen!
            AlertDialog.Builder builder = new AlertDialog.Builder(myactivity);
            builder.setTitle("Abfrage");
            builder.setMessage("Notiz verlassen?");
            builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    myactivity.finish();
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_notiz);
        // With edge-to-edge enabled, the root layout is padded by the system bar insets so the
        // buttons are not drawn under the status or navigation bar.
        ViewCompat. setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        myactivity = this;
        //Zeichenfläche erstellen
        paintview = new PaintView(this);

        //LayoutParams setzen
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,0);
        // Height 0 combined with a top and a bottom constraint stretches the drawing area between
        // the red button row and the save button, with a margin of 10 pixels at each end.
        params.topToBottom=R.id.btred;
        params.bottomToTop=R.id.btsave;
        params.topMargin = 10;
        params.bottomMargin=10;
        //starte layout
        constraintLayout = findViewById(R.id.main);
        //Diese view zum Layout hinzufügen
        constraintLayout.addView(paintview,params);

        //************************Setze alle Listener
        findViewById(R.id.btzurücknotiz).setOnClickListener(btzurücktelistener);
        // PaintView neu zeichnen
        paintview.invalidate();



        //Vorher getätigte Zeichnungen zeigen
        //Hole Dateiname
        String imgname=myAktuelledaten.getAktuellertermin().get_id()+ "_N" + myAktuelledaten.getAktuellesblatt() + ".jpg";
        File imgFile = new  File(myactivity.getFilesDir() + File.separator +imgname);
        // A previously saved note becomes the background bitmap. onDraw paints it unscaled from
        // the top-left corner.
        if(imgFile.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.toString());
            paintview.bitmapint=myBitmap;
            Canvas canvas = new Canvas();
            canvas.drawColor(Color.WHITE);
            paintview.draw(canvas);
        }
        findViewById(R.id.btred).setOnClickListener(redbuttonstlistener);
        findViewById(R.id.btblack).setOnClickListener(blackbuttonstlistener);
        findViewById(R.id.btblau).setOnClickListener(blaubuttonstlistener);
        findViewById(R.id.btradier).setOnClickListener(radierbuttonlistener);
        findViewById(R.id.btdelete).setOnClickListener(deletebuttonstlistener);
        findViewById(R.id.btsave).setOnClickListener(savebuttonstlistener);
        findViewById(R.id.btzeilen).setOnClickListener(zeilenbuttonstlistener);

    }

    //Für Save-Buttonlistener: View auf weißem Hintergrund in Bitmap zeichnen
    public Bitmap viewToBitmap(View view)
    {
        // Width and height come from the laid-out view, so this must run after layout; before
        // layout both are 0 and createBitmap throws. The white fill gives the JPEG an opaque
        // background.
        Bitmap bitmap = Bitmap. createBitmap(view.getWidth(), view.getHeight(), Bitmap. Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
    //Für Save-Buttonlistener: Bitmap als JPEG speichern
    public File savebitmap(Bitmap bitmap)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 95 out of 100. The JPEG is encoded fully in memory, so the file is opened only
        // after encoding has succeeded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, bytes);
        //hole Dateiname
        String imgname=myAktuelledaten.getAktuellertermin().get_id()+ "_N" + myAktuelledaten.getAktuellesblatt() + ".jpg";
        File file = new File(myactivity.getFilesDir() + File.separator  + imgname);
        try
        {
            // createNewFile does nothing when the file already exists. FileOutputStream then
            // truncates and overwrites it, and try-with-resources closes the stream even if the
            // write fails.
            file.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(file)) {
                fo.write(bytes.toByteArray());
            }
        }
        // The save listener shows the message instead of "Notiz gespeichert!".
        catch(IOException e)  { throw new RuntimeException(e.getMessage(), e); }
        return file;
    }
}
