/*
 * An Android screen for editing one appointment record taken from the shared myAktuelledaten
 * state. It copies the record's search term, remark, date, duration and type code into widgets,
 * and on save writes the widget values back and stores them through myDbAdapterTermin. It inserts
 * when the id is the literal "_ID" and updates otherwise. The minus and plus buttons move a stored
 * position through myAktuelledaten's record list, make that record current and refill the widgets.
 * Ten buttons open the note or photo screen after writing a slot number 1 to 5 into shared state,
 * and ansichtaktualsieren colours each button by whether its JPEG exists in the app's files
 * directory.
 */
package at.kdv.ptwklient;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Terminedit extends AppCompatActivity {

    /**
     * Database adapter used only by the save listener, for insertGesamt on unsaved records and
     * updateGesamt on existing ones.
     */
    myDbAdapterTermin sqlitehelpertermin;

    /**
     * Record currently shown; first taken from myAktuelledaten.getAktuellertermin() and replaced
     * by the minus and plus listeners, which also make it the shared current record.
     */
    myTermin edittermin;
    /**
     * Labels of the type picker, in index order; save turns the picker index back into a code with
     * liststdtype.get, so the order here and the switch mappings must agree.
     */
    List<String> liststdtype;
    /**
     * Labels of the duration picker, in index order; save parses listdauer.get(index) as the float
     * duration.
     */
    List<String> listdauer;

    EditText etteditdatum;
    EditText etteditbemerk;
    Activity myactivity;

    /**
     * One pattern is used both to show the date and to parse it back on save, so what the field
     * shows can always be read back in the same form.
     */
    SimpleDateFormat format;

    TextView tvteditsuchbegr;

    private Uri myimageUri;

    NumberPicker npteditdauer;
    NumberPicker npteditstdtype;

    /**
     * Note buttons for slots 1 to 5; their files are named with the record id plus "_N1" to "_N5".
     */
    Button btteditn1, btteditn2, btteditn3, btteditn4, btteditn5;
    /**
     * Photo buttons for slots 1 to 5; their files are named with the record id plus "_F1" to
     * "_F5".
     */
    Button btteditf1, btteditf2, btteditf3, btteditf4, btteditf5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_terminedit);
        // Pads the root view by the system-bar insets, because EdgeToEdge lets the layout draw
        // behind the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Kept so the anonymous listeners can use the activity for Toasts and finish() without
        // writing Terminedit.this.
        myactivity=this;
        sqlitehelpertermin = new myDbAdapterTermin(this);
        format = new SimpleDateFormat("dd-MM-yyyy");

        // The record must be fetched before the setText calls below, which read from it.
        edittermin=myAktuelledaten.getAktuellertermin();
        tvteditsuchbegr=findViewById(R.id.tvteditsuchbegr);
        etteditdatum=findViewById(R.id.etteditdatum);
        etteditbemerk=findViewById(R.id.etteditbemerk);
        npteditdauer=findViewById(R.id.npteditdauer);
        npteditstdtype=findViewById(R.id.npteditstdtype);
        tvteditsuchbegr.setText(edittermin.getSuchbegr());
        etteditbemerk.setText(edittermin.getBemerk());
        etteditdatum.setText(format.format(edittermin.getDatum()));

        btteditn1=findViewById(R.id.btteditn1);
        btteditn2=findViewById(R.id.btteditn2);
        btteditn3=findViewById(R.id.btteditn3);
        btteditn4=findViewById(R.id.btteditn4);
        btteditn5=findViewById(R.id.btteditn5);

        btteditn1.setOnClickListener(btnotiz1listener);
        btteditn2.setOnClickListener(btnotiz2listener);
        btteditn3.setOnClickListener(btnotiz3listener);
        btteditn4.setOnClickListener(btnotiz4listener);
        btteditn5.setOnClickListener(btnotiz5listener);

        btteditf1=findViewById(R.id.btteditf1);
        btteditf2=findViewById(R.id.btteditf2);
        btteditf3=findViewById(R.id.btteditf3);
        btteditf4=findViewById(R.id.btteditf4);
        btteditf5=findViewById(R.id.btteditf5);

        btteditf1.setOnClickListener(btfoto1listener);
        btteditf2.setOnClickListener(btfoto2listener);
        btteditf3.setOnClickListener(btfoto3listener);
        btteditf4.setOnClickListener(btfoto4listener);
        btteditf5.setOnClickListener(btfoto5listener);

        // Indices 0 to 7 match the eight labels, so index i stands for (i + 1) * 0.5 hours.
        npteditdauer.setMaxValue(7);
        npteditdauer.setMinValue(0);
        listdauer=new ArrayList<>();
        listdauer.add("0.5");
        listdauer.add("1.0");
        listdauer.add("1.5");
        listdauer.add("2.0");
        listdauer.add("2.5");
        listdauer.add("3.0");
        listdauer.add("3.5");
        listdauer.add("4.0");
        String [] daten=listdauer.toArray(new String[listdauer.size()]);
        npteditdauer.setDisplayedValues(daten);
        // A stored duration of 0 is shown as index 1, which is "1.0", so a new record starts at
        // one hour.
        if (edittermin.getDauer() == 0) {
            npteditdauer.setValue(1);
        } else {
            // picker index: 0.5 steps starting at 0.5
            int aktdauer = (int)(edittermin.getDauer() / 0.5);
            // Example: 2.5 / 0.5 = 5, so index 4 shows "2.5". The cast truncates, so 1.7 gives 3
            // and shows "1.5".
            npteditdauer.setValue(aktdauer - 1);
        }

        // Indices 0 to 5 match the six type labels below.
        npteditstdtype.setMaxValue(5);
        npteditstdtype.setMinValue(0);
        liststdtype=new ArrayList<>();
        liststdtype.add("E1");
        liststdtype.add("L1");
        liststdtype.add("L2");
        liststdtype.add("L3");
        liststdtype.add("L4");
        liststdtype.add("L5");
        String[] daten2=liststdtype.toArray(new String[liststdtype.size()]);
        npteditstdtype.setDisplayedValues(daten2);
        // An empty type code selects index 1, "L1". A code that matches no case sets nothing, and
        // the picker keeps whatever value it already had.
        if (edittermin.getStdtype().isEmpty()) {
            npteditstdtype.setValue(1);
        } else
        switch (edittermin.getStdtype()) {
            case "E1":
                npteditstdtype.setValue(0);
                break;
            case "L1":
                npteditstdtype.setValue(1);
                break;
            case "L2":
                npteditstdtype.setValue(2);
                break;
            case "L3":
                npteditstdtype.setValue(3);
                break;
            case "L4":
                npteditstdtype.setValue(4);
                break;
            case "L5":
                npteditstdtype.setValue(5);
                break;
        }

        Button btzurücktedit= findViewById(R.id.btzurücktedit);
        btzurücktedit.setOnClickListener(btzurücktelistener);

        Button btspeicherntedit= findViewById(R.id.btspeicherntedit);
        btspeicherntedit.setOnClickListener(btspeichernteditlistener);

        Button btminustedit=findViewById(R.id.btminustedit);
        // The step buttons are hidden when the shared list is empty, so their listeners are
        // attached only when there is a list to move through.
        if (myAktuelledaten.getTermine().size() == 0)
        {
            btminustedit.setVisibility(View.GONE);
        } else {
            btminustedit.setOnClickListener(btminusteditlistener);
        }
        Button btplustedit=findViewById(R.id.btplustedit);
        if (myAktuelledaten.getTermine().size() == 0)
        {
            btplustedit.setVisibility(View.GONE);
        } else {
            btplustedit.setOnClickListener(btplusteditlistener);
        }
        // Type "T" hides both step buttons even when the list has entries.
        if (myAktuelledaten.getTermintype().equals("T"))
        {
            btminustedit.setVisibility(View.GONE);
            btplustedit.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every start, including a return from the Notiz or Foto screen, so files created
        // there change the button colours.
        ansichtaktualsieren();
    }

    /**
     * Sets the sent label and the visibility and colour of the ten note and photo buttons from the
     * shared current record and the files on disk.
     */
    private void ansichtaktualsieren() {
        TextView tvteditbereitsok=findViewById(R.id.tvteditbereitsok);
        // "J" marks the record as already handed over. INVISIBLE, unlike GONE, keeps the label's
        // space in the layout.
        if (myAktuelledaten.getAktuellertermin().getGesendet().equals("J")) {
            tvteditbereitsok.setVisibility(View.VISIBLE);
        } else {
            tvteditbereitsok.setVisibility(View.INVISIBLE);
        }

        // Id "_ID" means the record has not been saved yet. Note and photo files are named after
        // the id, so the buttons stay hidden until save replaces it with a database id.
        if (myAktuelledaten.getAktuellertermin().get_id().equals("_ID"))
            {
                btteditn1.setVisibility(View.INVISIBLE);
                btteditn2.setVisibility(View.INVISIBLE);
                btteditn3.setVisibility(View.INVISIBLE);
                btteditn4.setVisibility(View.INVISIBLE);
                btteditn5.setVisibility(View.INVISIBLE);
                btteditf1.setVisibility(View.INVISIBLE);
                btteditf2.setVisibility(View.INVISIBLE);
                btteditf3.setVisibility(View.INVISIBLE);
                btteditf4.setVisibility(View.INVISIBLE);
                btteditf5.setVisibility(View.INVISIBLE);
            } else {
                btteditn1.setVisibility(View.VISIBLE);
                btteditn2.setVisibility(View.VISIBLE);
                btteditn3.setVisibility(View.VISIBLE);
                btteditn4.setVisibility(View.VISIBLE);
                btteditn5.setVisibility(View.VISIBLE);

                btteditf1.setVisibility(View.VISIBLE);
                btteditf2.setVisibility(View.VISIBLE);
                btteditf3.setVisibility(View.VISIBLE);
                btteditf4.setVisibility(View.VISIBLE);
                btteditf5.setVisibility(View.VISIBLE);
            }

        // Example: for id "42" the first note button checks getFilesDir()/42_N1.jpg. It turns
        // darker blue (0xFF57ABF8) if the file exists and light blue (0xFF9FC5E8) if not.
        String filout=myAktuelledaten.getAktuellertermin().get_id() + "_N1.jpg";
        File file = new File(getFilesDir() + File.separator + filout);
        if (file.exists())
        {
            btteditn1.setBackgroundColor(0xFF57ABF8);
        } else {
            btteditn1.setBackgroundColor(0xFF9FC5E8);
        }

        filout=myAktuelledaten.getAktuellertermin().get_id() + "_N2.jpg";
        file = new File(getFilesDir() + File.separator + filout);
        if (file.exists())
        {
            btteditn2.setBackgroundColor(0xFF57ABF8);
        } else {
            btteditn2.setBackgroundColor(0xFF9FC5E8);
        }

        filout=myAktuelledaten.getAktuellertermin().get_id() + "_N3.jpg";
        file = new File(getFilesDir() + File.separator + filout);
        if (file.exists())
        {
            btteditn3.setBackgroundColor(0xFF57ABF8);
        } else {
            btteditn3.setBackgroundColor(0xFF9FC5E8);
        }

        filout=myAktuelledaten.getAktuellertermin().get_id() + "_N4.jpg";
        file = new File(getFilesDir() + File.separator + filout);
        if (file.exists())
        {
            btteditn4.setBackgroundColor(0xFF57ABF8);
        } else {
            btteditn4.setBackgroundColor(0xFF9FC5E8);
        }

        filout=myAktuelledaten.getAktuellertermin().get_id() + "_N5.jpg";
        file = new File(getFilesDir() + File.separator + filout);
        if (file.exists())
        {
            btteditn5.setBackgroundColor(0xFF57ABF8);
        } else {
            btteditn5.setBackgroundColor(0xFF9FC5E8);
        }

        // Photo slots use the same naming and colours with "_F" in place of "_N".
        filout=myAktuelledaten.getAktuellertermin().get_id() + "_F1.jpg";
        file = new File(getFilesDir() + File.separator + filout);
        if (file.exists())
        {
            btteditf1.setBackgroundColor(0xFF57ABF8);
        } else {
            btteditf1.setBackgroundColor(0xFF9FC5E8);
        }

        filout=myAktuelledaten.getAktuellertermin().get_id() + "_F2.jpg";
        file = new File(getFilesDir() + File.separator + filout);
        if (file.exists())
        {
            btteditf2.setBackgroundColor(0xFF57ABF8);
        } else {
            btteditf2.setBackgroundColor(0xFF9FC5E8);
        }

        filout=myAktuelledaten.getAktuellertermin().get_id() + "_F3.jpg";
        file = new File(getFilesDir() + File.separator + filout);
        if (file.exists())
        {
            btteditf3.setBackgroundColor(0xFF57ABF8);
        } else {
            btteditf3.setBackgroundColor(0xFF9FC5E8);
        }

        filout=myAktuelledaten.getAktuellertermin().get_id() + "_F4.jpg";
        file = new File(getFilesDir() + File.separator + filout);
        if (file.exists())
        {
            btteditf4.setBackgroundColor(0xFF57ABF8);
        } else {
            btteditf4.setBackgroundColor(0xFF9FC5E8);
        }

        filout=myAktuelledaten.getAktuellertermin().get_id() + "_F5.jpg";
        file = new File(getFilesDir() + File.separator + filout);
        if (file.exists())
        {
            btteditf5.setBackgroundColor(0xFF57ABF8);
        } else {
            btteditf5.setBackgroundColor(0xFF9FC5E8);
        }
}

    /**
     * Copies the widgets into edittermin and stores it, unless it has already been handed over.
     */
    private View.OnClickListener btspeichernteditlistener=new View.OnClickListener() {
        public void onClick(View v) {
            // A record marked "J" is never changed or stored here; only a Toast is shown.
            if (edittermin.getGesendet().equals("J"))
            {
                Toast.makeText(myactivity, "Termin bereits übergeben!", Toast.LENGTH_SHORT).show();
            } else {
                edittermin.setBemerk(etteditbemerk.getText().toString());
                String dateString = etteditdatum.getText().toString();
                Date parsed = null;
                // An empty date field skips parsing, so the record keeps its old date.
                // SimpleDateFormat is lenient by default, so a day past the month's end rolls into
                // the next month instead of failing.
                if (dateString != null && dateString.length() != 0 ) {
                    try {
                        parsed = format.parse(dateString);
                        edittermin.setDatum(parsed);
                    } catch (ParseException e) {
                        // After a parse failure the exception text is shown, but the rest of the
                        // save still runs with the previous date.
                        Toast.makeText(myactivity, e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
                // Example: picker index 3 reads "2.0" from listdauer and is stored as 2.0f.
                float aktdauer= Float.valueOf(listdauer.get(npteditdauer.getValue()));
                edittermin.setDauer(aktdauer);
                edittermin.setStdtype(liststdtype.get(npteditstdtype.getValue()));
                // Every save resets the sent flag to "N", so an edited record counts as not yet
                // handed over.
                edittermin.setGesendet("N");
                long dbid = 0;
                if (edittermin.get_id().equals("_ID"))
                {
                    // The long returned by insertGesamt becomes the record's id string. The
                    // refresh right after it shows the note and photo buttons, because the id is
                    // no longer "_ID".
                    dbid = sqlitehelpertermin.insertGesamt(edittermin, myactivity);
                    edittermin.set_id(dbid+"");
                    ansichtaktualsieren();
                    Toast.makeText(myactivity, "Termin angelegt", Toast.LENGTH_SHORT).show();
                } else {
                    sqlitehelpertermin.updateGesamt(edittermin,myactivity);
                    Toast.makeText(myactivity, "Termin aktualsiert", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private View.OnClickListener btzurücktelistener=new View.OnClickListener() {
        public void onClick(View v) {
            // Closes this screen without saving; unsaved widget changes are lost.
            myactivity.finish();
        }
    };

    /**
     * Moves to the previous record in myAktuelledaten's list and refills every widget from it.
     * Values in the widgets that were not saved are overwritten.
     */
    private View.OnClickListener btminusteditlistener=new View.OnClickListener() {
        public void onClick(View v) {
            // Position 0 is the lower bound, so the index never goes below the list start.
            if (myAktuelledaten.getTerminpos()==0)
            {
                Toast.makeText(myactivity, "erster Termin erreicht", Toast.LENGTH_SHORT).show();
            } else {
                myAktuelledaten.setTerminpos(myAktuelledaten.getTerminpos()-1);
                edittermin = myAktuelledaten.getTermine().get(myAktuelledaten.getTerminpos());
                // The stepped-to record becomes the shared current record, which
                // ansichtaktualsieren and the note and photo screens read through myAktuelledaten.
                myAktuelledaten.setAktuellertermin(edittermin);
                tvteditsuchbegr.setText(edittermin.getSuchbegr());
                etteditbemerk.setText(edittermin.getBemerk());
                etteditdatum.setText(format.format(edittermin.getDatum()));
                // Same code-to-index mapping as in onCreate; both copies must change together with
                // liststdtype.
                if (edittermin.getStdtype().isEmpty()) {
                    npteditstdtype.setValue(1);
                } else
                switch (edittermin.getStdtype()) {
                    case "E1":
                        npteditstdtype.setValue(0);
                        break;
                    case "L1":
                        npteditstdtype.setValue(1);
                        break;
                    case "L2":
                        npteditstdtype.setValue(2);
                        break;
                    case "L3":
                        npteditstdtype.setValue(3);
                        break;
                    case "L4":
                        npteditstdtype.setValue(4);
                        break;
                    case "L5":
                        npteditstdtype.setValue(5);
                        break;
                }
                // Same duration-to-index conversion as in onCreate, for example 3.0 gives 6 - 1 =
                // index 5.
                if (edittermin.getDauer() == 0) {
                    npteditdauer.setValue(1);
                } else {
                    int aktdauer = (int)(edittermin.getDauer() / 0.5);
                    npteditdauer.setValue(aktdauer - 1);
                }
                // Refreshes the sent label and the file colours for the new record's id.
                ansichtaktualsieren();
            }
        }
    };

    /**
     * Moves to the next record, mirroring the minus listener.
     */
    private View.OnClickListener btplusteditlistener=new View.OnClickListener() {
        public void onClick(View v) {
            // The last valid position is size - 1, so the index never passes the list end.
            if (myAktuelledaten.getTerminpos()==myAktuelledaten.getTermine().size()-1)
            {
                Toast.makeText(myactivity, "letzter Termin erreicht", Toast.LENGTH_SHORT).show();
            } else {
                myAktuelledaten.setTerminpos(myAktuelledaten.getTerminpos()+1);
                edittermin = myAktuelledaten.getTermine().get(myAktuelledaten.getTerminpos());
                myAktuelledaten.setAktuellertermin(edittermin);
                tvteditsuchbegr.setText(edittermin.getSuchbegr());
                etteditbemerk.setText(edittermin.getBemerk());
                etteditdatum.setText(format.format(edittermin.getDatum()));
                // Must stay in step with the type mapping in onCreate and in the minus listener.
                if (edittermin.getStdtype().isEmpty()) {
                    npteditstdtype.setValue(1);
                } else
                switch (edittermin.getStdtype()) {
                    case "E1":
                        npteditstdtype.setValue(0);
                        break;
                    case "L1":
                        npteditstdtype.setValue(1);
                        break;
                    case "L2":
                        npteditstdtype.setValue(2);
                        break;
                    case "L3":
                        npteditstdtype.setValue(3);
                        break;
                    case "L4":
                        npteditstdtype.setValue(4);
                        break;
                    case "L5":
                        npteditstdtype.setValue(5);
                        break;
                }
                // Must stay in step with the duration conversion in onCreate and in the minus
                // listener.
                if (edittermin.getDauer() == 0) {
                    npteditdauer.setValue(1);
                } else {
                    int aktdauer = (int)(edittermin.getDauer() / 0.5);
                    npteditdauer.setValue(aktdauer - 1);
                }
                ansichtaktualsieren();
            }
        }
    };

    /**
     * Writes note slot 1 into shared state and then starts Notiz. The Intent carries no extras, so
     * the slot travels only through myAktuelledaten.
     */
    private View.OnClickListener btnotiz1listener=new View.OnClickListener() {
        public void onClick(View v) {
            myAktuelledaten.setAktuellesblatt(1);
            Intent oNote = new Intent(Terminedit.this.getBaseContext(), Notiz.class);
            startActivity(oNote);
        }
    };

    /**
     * Same as note slot 1, with slot number 2.
     */
    private View.OnClickListener btnotiz2listener=new View.OnClickListener() {
        public void onClick(View v) {
            myAktuelledaten.setAktuellesblatt(2);
            Intent oNote = new Intent(Terminedit.this.getBaseContext(), Notiz.class);
            startActivity(oNote);
        }
    };

    /**
     * Same as note slot 1, with slot number 3.
     */
    private View.OnClickListener btnotiz3listener=new View.OnClickListener() {
        public void onClick(View v) {
            myAktuelledaten.setAktuellesblatt(3);
            Intent oNote = new Intent(Terminedit.this.getBaseContext(), Notiz.class);
            startActivity(oNote);
        }
    };

    /**
     * Same as note slot 1, with slot number 4.
     */
    private View.OnClickListener btnotiz4listener=new View.OnClickListener() {
        public void onClick(View v) {
            myAktuelledaten.setAktuellesblatt(4);
            Intent oNote = new Intent(Terminedit.this.getBaseContext(), Notiz.class);
            startActivity(oNote);
        }
    };

    /**
     * Same as note slot 1, with slot number 5.
     */
    private View.OnClickListener btnotiz5listener=new View.OnClickListener() {
        public void onClick(View v) {
            myAktuelledaten.setAktuellesblatt(5);
            Intent oNote = new Intent(Terminedit.this.getBaseContext(), Notiz.class);
            startActivity(oNote);
        }
    };

    /**
     * Writes photo slot 1 into shared state and then starts Foto. As with the note buttons, the
     * slot travels only through myAktuelledaten.
     */
    private View.OnClickListener btfoto1listener=new View.OnClickListener() {
        public void onClick(View v) {
            myAktuelledaten.setAktuellesfoto(1);
            Intent oFoto = new Intent(Terminedit.this.getBaseContext(), Foto.class);
            startActivity(oFoto);
        }
    };

    /**
     * Same as photo slot 1, with slot number 2.
     */
    private View.OnClickListener btfoto2listener=new View.OnClickListener() {
        public void onClick(View v) {
            myAktuelledaten.setAktuellesfoto(2);
            Intent oFoto = new Intent(Terminedit.this.getBaseContext(), Foto.class);
            startActivity(oFoto);
        }
    };

    /**
     * Same as photo slot 1, with slot number 3.
     */
    private View.OnClickListener btfoto3listener=new View.OnClickListener() {
        public void onClick(View v) {
            myAktuelledaten.setAktuellesfoto(3);
            Intent oFoto = new Intent(Terminedit.this.getBaseContext(), Foto.class);
            startActivity(oFoto);
        }
    };

    /**
     * Same as photo slot 1, with slot number 4.
     */
    private View.OnClickListener btfoto4listener=new View.OnClickListener() {
        public void onClick(View v) {
            myAktuelledaten.setAktuellesfoto(4);
            Intent oFoto = new Intent(Terminedit.this.getBaseContext(), Foto.class);
            startActivity(oFoto);
        }
    };

    /**
     * Same as photo slot 1, with slot number 5.
     */
    private View.OnClickListener btfoto5listener=new View.OnClickListener() {
        public void onClick(View v) {
            myAktuelledaten.setAktuellesfoto(5);
            Intent oFoto = new Intent(Terminedit.this.getBaseContext(), Foto.class);
            startActivity(oFoto);
        }
    };

    /**
     * Looks up an image in the external MediaStore by its display name and returns its content
     * URI, or null when no row matches.
     */
    public Uri getFileUri(Context context, String fileName) {
        Uri retval = null;

        ContentResolver contentResolver = context.getContentResolver();

        // The file name is passed as a bound selection argument rather than written into the
        // selection text.
        String selection = "_display_name=?";
        String[] selectionArgs = { fileName};

        Cursor cursor =contentResolver.query(MediaStore.Images.Media.getContentUri("external"),
                null, selection, selectionArgs, null);

        int count = cursor.getCount();
        if(count > 0)
        {
            // Every matching row is visited and each one overwrites retval, so with duplicate
            // names the last row returned wins.
            while (cursor.moveToNext())
            {
                int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                // getColumnIndex returns -1 when the column is absent; such a row is skipped and
                // leaves retval unchanged.
                if(columnIndex >= 0)
                {
                    long item_Id = cursor.getLong(columnIndex);
                    // The content URI is the images collection URI with the row's _ID appended.
                    retval = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), item_Id);
                }
            }
        }
        // The cursor is closed whether or not a match was found.
        cursor.close();

        return retval;
    }


}
