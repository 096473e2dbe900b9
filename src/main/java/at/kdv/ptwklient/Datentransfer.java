/*
 * Syncs a local SQLite store with a remote SQL Server database over JDBC, in both directions.
 * Fetching asks for confirmation, then replaces the local client table with the rows of the
 * server's KLIENTEN table. Sending reads the local termine, attaches up to ten photo files per
 * termin as Base64 text and inserts each termin as one row into the server's TERMINE table. Both
 * paths open a new connection through mySqlConnection, report progress and errors with toasts, and
 * write their counts into the two TextViews. A termin is marked as sent locally only after the
 * server reports an inserted row for it.
 */
package at.kdv.ptwklient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Datentransfer extends AppCompatActivity {

    /**
     * Two local SQLite adapters: the client adapter is filled by klientenholen, and the termin
     * adapter is read for sending, marked as sent, or emptied by the delete handler.
     */
    myDbAdapterKlient sqlitehelperklient;
    myDbAdapterTermin sqlitehelpertermin;
    /**
     * Holds this activity so the anonymous listeners can pass it as context to dialogs, toasts and
     * the adapters, because inside a listener "this" means the listener.
     */
    Activity myactivity;

    TextView tvanzahlv;
    TextView tvanzaufdtv;

    /**
     * Set to the number of termine picked for the most recent send.
     */
    int mygefunden=0;


    /**
     * Rows read from the server's KLIENTEN table; each fetch replaces it with a new list.
     */
    ArrayList<myKlient> KlientenArray  = new ArrayList<>() ;
    /**
     * Termine read from SQLite for the current send; the insert loop walks it by index.
     */
    ArrayList<myTermin> TermineArray  = new ArrayList<>() ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        setContentView(R.layout.activity_datentransfer);
        // Once edge-to-edge drawing is on, this pads the root view by the system bar insets, so
        // the buttons and texts stay clear of the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        myactivity=this;

        sqlitehelperklient=new myDbAdapterKlient(this);
        sqlitehelpertermin=new myDbAdapterTermin(this);

        // The listener fields are set by field initializers when the object is created, which is
        // before onCreate runs, so they are already non-null when they are attached here.
        Button btdatenholen = findViewById(R.id.btdatenholenvdt3);
        btdatenholen.setOnClickListener(btdatenholenlistener);

        Button btdatensenden = findViewById(R.id.btdatensendenvdt3);
        btdatensenden.setOnClickListener(btdatensendenlistener);

        Button btdelete = findViewById(R.id.btterminedelete);
        btdelete.setOnClickListener(btterminedeletelistener);
        // An invisible view takes no clicks, so the delete handler can only run if this button is
        // made visible again.
        btdelete.setVisibility(View.INVISIBLE);

        Button btzurück = findViewById(R.id.btzurückdtvdt3);
        btzurück.setOnClickListener(btzurückdtlistener);

        tvanzahlv=findViewById(R.id.tvanzahlvdt3) ;
        tvanzaufdtv=findViewById(R.id.tvanzaufdtvdt3) ;

    }

    /**
     * Reads every KLIENTEN row into KlientenArray, empties the local client table once the read
     * loop ends, then inserts each client read. A failed connection changes nothing locally. A
     * failed query clears the list, so no insert runs.
     */
    private void klientenholen(int option) {
        KlientenArray  = new ArrayList<>() ;
        Connection myverbindung = null;

        mySqlConnection verbindungsherstellen = new mySqlConnection();

        Toast.makeText(getBaseContext(),"Verbindung wird aufgebaut ...",Toast.LENGTH_SHORT).show();
        // CONN returns null when no connection can be made; in that case only a toast is shown,
        // and both the local table and the count text stay as they were.
        myverbindung=verbindungsherstellen.CONN(getBaseContext());
        if (myverbindung==null) {
           Toast.makeText(getBaseContext(),"Verbindung nicht möglich!",Toast.LENGTH_SHORT).show();
           }
           else {
               int gefunden=0;
               try {
                    Toast.makeText(getBaseContext(),"Abfrage läuft ...",Toast.LENGTH_SHORT).show();
                    Statement stmt=myverbindung.createStatement();

                    // Only the SUCHBEGR and NAME1 columns are copied into each myKlient; other
                    // columns of the result are not read.
                    String sqlString = "SELECT * FROM PTWKLIENT.dbo.KLIENTEN";
                    ResultSet rs = stmt.executeQuery(sqlString);
                    String suchbegr;
                    String name1;

                    // gefundene Klienten
                    while (rs.next()) {


                        suchbegr = rs.getString("SUCHBEGR");
                        name1 = rs.getString("NAME1");


                        myKlient mykl = new myKlient();

                        mykl.setSuchbegr(suchbegr);
                        mykl.setName1(name1);

                        KlientenArray.add(mykl);
                        gefunden = gefunden + 1;



                        }
                    // delete all to fill database in sqlite again, once the query has run through
                    try {
                        // This runs even when the server returned zero rows, so an empty KLIENTEN
                        // table also leaves the local client table empty. If the delete throws,
                        // the error is only shown as a toast, and the inserts below still run
                        // against the rows already there.
                        sqlitehelperklient.deleteall();
                        Toast.makeText(getBaseContext(), "Löschung erfolgreich!", Toast.LENGTH_SHORT).show();
                    }catch (Exception e) {
                        String fehler = e.toString();
                        Toast.makeText(getBaseContext(),fehler,Toast.LENGTH_SHORT).show();

                    }
                    } catch(SQLException e){
                        // A failed query keeps the local clients: nothing read is stored.
                        KlientenArray.clear();
                        String fehlertext = e.toString();
                        Toast.makeText(getBaseContext(),fehlertext,Toast.LENGTH_SHORT).show();

                    }
                    try {
                        // The connection is closed on both the success path and the query-failure
                        // path before any local insert, so the storing step below no longer uses
                        // the server.
                        myverbindung.close();
                    }catch (SQLException e) {
                        String fehlertext = e.toString();
                        Toast.makeText(getBaseContext(),fehlertext,Toast.LENGTH_SHORT).show();


                }

            // Shows the number of rows read, even when the query failed part way; in that case a
            // non-zero count can appear while nothing is stored.
            tvanzahlv.setText("Geholt: "+String.valueOf(gefunden));

                  // The list is empty after zero rows or after a failed query; then only a toast
                  // is shown.
                  if (KlientenArray.isEmpty()) {
                      Toast.makeText(getBaseContext(), "keine Daten vorhanden", Toast.LENGTH_SHORT).show();
                  }
                  else {
                      myKlient mykldb;
                      // Stays "Ja" only while every insertGesamt call returns a positive value.
                      // One result of zero or less turns it to "Nein", but the loop still tries
                      // the remaining clients: for example, 10 clients with one failed insert
                      // store 9 and report failure.
                      String insert="Ja";
                      for (int i=0;i<KlientenArray.size();i++) {
                          mykldb = KlientenArray.get(i);
                          if (sqlitehelperklient.insertGesamt(mykldb,myactivity)<=0) {
                              insert="Nein";
                          }

                      }
                      if (insert=="Ja") {
                          Toast.makeText(getBaseContext(),"Speichern Klienten erfolgreich",Toast.LENGTH_SHORT).show();
                      }
                      else {
                          Toast.makeText(getBaseContext(),"Speichern Klienten fehlgeschlagen",Toast.LENGTH_SHORT).show();
                      }
                    }

           }
    }

    /**
     * Asks for confirmation first, because a fetch replaces the local client table.
     */
    private View.OnClickListener btdatenholenlistener = new View.OnClickListener() {
        public void onClick(View v) {

            // Built with the activity rather than the base context, because a dialog has to be
            // attached to a window.
            final AlertDialog.Builder alert = new AlertDialog.Builder(myactivity);

            alert.setTitle("Abfrage");
            alert.setMessage("Klienten neu holen?");
            alert.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // klientenholen empties the local table only once the server's clients are read,
                    // so the local table never mixes old and new clients.
                    klientenholen(0);
                    dialog.dismiss();
                }
            });
            alert.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    Toast.makeText(getBaseContext(), "Abbruch!", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });

            alert.create().show();

        }
    };


    /**
     * Sends the local termine to the server with one INSERT per termin; successes are counted in
     * exist and failures in error.
     */
    private View.OnClickListener btdatensendenlistener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                Toast.makeText(myactivity, "Termine werden übergeben ... ", Toast.LENGTH_SHORT).show();
                Connection con = null;
                int gefunden=0;
                // getDataSenden decides which local termine are sent. When it returns none, no
                // connection is opened.
                TermineArray = sqlitehelpertermin.getDataSenden(getApplicationContext());
                gefunden = TermineArray.size();
                mygefunden=gefunden;
                if (TermineArray.isEmpty()) {
                    Toast.makeText(myactivity,"Keine Termine zum Senden vorhanden!",Toast.LENGTH_SHORT).show();
                }
                else {
                    mySqlConnection verbindungsherstellen = new mySqlConnection();

                    // As in klientenholen, null means no connection; then nothing is sent and the
                    // counts text is not updated.
                    con = verbindungsherstellen.CONN(getBaseContext());
                    if (con == null) {
                        Toast.makeText(myactivity, "Verbindung Übergabe Termine nicht möglich!", Toast.LENGTH_SHORT).show();
                    }
                    else {

                        // dieser Befehl bringt den Fehler "Data Truncation" nicht mehr
                        Statement stmt2=con.createStatement();
                        // ANSI_WARNINGS applies to the session of this connection, so it has to
                        // run on con before the inserts. With it off, SQL Server cuts values that
                        // are longer than their column instead of rejecting the row.
                        String sqlString="SET ANSI_WARNINGS OFF";


                        stmt2.execute(sqlString);
                        stmt2.close();


                        // exist counts rows the server reports as inserted; error counts inserts
                        // that affected zero rows and any exception inside an iteration.
                        Integer exist=0;
                        Integer error=0;
                        //Klientendaten übernommen in den Termin
                        String suchbegr;
                        String dauer;
                        String stdtype;
                        String bemerk;

                        byte[] file;
                        File myfile;

                        String savefile;

                        String gesendetp;
                        String insertquery;

                        // The pattern puts the day before the month. The resulting string is bound
                        // unchanged as the datum parameter, so changing the field order changes
                        // the date text the server receives.
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-dd-MM HH:mm:ss.SSS");
                        String output;

                        // Every photo text is reassigned on each iteration, so no photo carries
                        // over from the previous termin.
                        String bild_k1="";
                        String bild_k2="";
                        String bild_k3="";
                        String bild_k4="";
                        String bild_k5="";
                        String bild_f1="";
                        String bild_f2="";
                        String bild_f3="";
                        String bild_f4="";
                        String bild_f5="";



                        // Each iteration has its own try, so a failing termin is counted as an
                        // error and the loop goes on with the next one.
                        for (int i = 0; i < gefunden; i++) {
                            try {
                                myTermin mytermin = TermineArray.get(i);

                                output = dateFormat.format(mytermin.getDatum());

                                suchbegr = mytermin.getSuchbegr();
                                dauer = String.valueOf(mytermin.getDauer());
                                stdtype = mytermin.getStdtype();


                                bemerk = mytermin.getBemerk();
                                gesendetp = "N";
                                bemerk.replace("'","");

                                // Fotos

                                // Bild 1 file
                                savefile = mytermin.get_id() + "_N1.jpg";
                                // Photos are looked up in the app's internal files directory by
                                // the termin id plus the suffixes _N1 to _N5 and _F1 to _F5; for
                                // termin id 7 the first file is 7_N1.jpg. A missing or unreadable
                                // file becomes an empty string, so the insert still runs.
                                myfile = new File(getFilesDir() + File.separator + savefile);

                                if (myfile.exists()) {
                                    try {
                                        file = Files.readAllBytes(myfile.toPath());
                                        // The whole file is read into memory, then encoded.
                                        // Base64.DEFAULT adds line breaks to longer output, so the
                                        // stored text contains newlines.
                                        bild_k1 = Base64.encodeToString(file, Base64.DEFAULT);
                                    } catch (Exception e) {
                                        bild_k1 = "";
                                    }
                                } else {
                                    bild_k1 = "";
                                }

                                // Bild 2 file
                                savefile = mytermin.get_id() + "_N2.jpg";
                                myfile = new File(getFilesDir() + File.separator + savefile);
                                if (myfile.exists()) {
                                    try {
                                        file = Files.readAllBytes(myfile.toPath());
                                        bild_k2 =Base64.encodeToString(file, Base64.DEFAULT);
                                    } catch (Exception e) {
                                        bild_k2 = "";
                                    }
                                } else {
                                    bild_k2 = "";
                                }


                                // Bild 3 file
                                savefile = mytermin.get_id() + "_N3.jpg";
                                myfile = new File(getFilesDir() + File.separator + savefile);
                                if (myfile.exists()) {
                                    try {
                                        file = Files.readAllBytes(myfile.toPath());
                                        bild_k3 = Base64.encodeToString(file, Base64.DEFAULT);
                                    } catch (Exception e) {
                                        bild_k3 = "";
                                    }
                                } else {
                                    bild_k3 = "";
                                }

                                // Bild 4 file
                                savefile = mytermin.get_id() + "_N4.jpg";
                                myfile = new File(getFilesDir() + File.separator + savefile);
                                if (myfile.exists()) {
                                    try {
                                        file = Files.readAllBytes(myfile.toPath());
                                        bild_k4 = Base64.encodeToString(file, Base64.DEFAULT);
                                    } catch (Exception e) {
                                        bild_k4 = "";
                                    }
                                } else {
                                    bild_k4 = "";
                                }

                                // Bild 5 file
                                savefile = mytermin.get_id() + "_N5.jpg";
                                myfile = new File(getFilesDir() + File.separator + savefile);
                                if (myfile.exists()) {
                                    try {
                                        file = Files.readAllBytes(myfile.toPath());
                                        bild_k5 = Base64.encodeToString(file, Base64.DEFAULT);
                                    } catch (Exception e) {
                                        bild_k5 = "";
                                    }
                                } else {
                                    bild_k5 = "";
                                }

                                // Bild Fehler file 1
                                savefile = mytermin.get_id() + "_F1.jpg";
                                myfile = new File(getFilesDir() + File.separator + savefile);

                                if (myfile.exists()) {
                                    try {
                                        file = Files.readAllBytes(myfile.toPath());
                                        bild_f1 = Base64.encodeToString(file, Base64.DEFAULT);
                                    } catch (Exception e) {
                                        bild_f1 = "";
                                    }
                                } else {
                                    bild_f1 = "";
                                }

                                // Bild Fehler file 2
                                savefile = mytermin.get_id() + "_F2.jpg";
                                myfile = new File(getFilesDir() + File.separator + savefile);
                                if (myfile.exists()) {
                                    try {
                                        file = Files.readAllBytes(myfile.toPath());
                                        bild_f2 =Base64.encodeToString(file, Base64.DEFAULT);
                                    } catch (Exception e) {
                                        bild_f2 = "";
                                    }
                                } else {
                                    bild_f2 = "";
                                }

                                // Bild Fehler file 3
                                savefile = mytermin.get_id() + "_F3.jpg";
                                myfile = new File(getFilesDir() + File.separator + savefile);
                                if (myfile.exists()) {
                                    try {
                                        file = Files.readAllBytes(myfile.toPath());
                                        bild_f3 = Base64.encodeToString(file, Base64.DEFAULT);
                                    } catch (Exception e) {
                                        bild_f3 = "";
                                    }
                                } else {
                                    bild_f3 = "";
                                }

                                // Bild Fehler file 4
                                savefile = mytermin.get_id() + "_F4.jpg";
                                myfile = new File(getFilesDir() + File.separator + savefile);
                                if (myfile.exists()) {
                                    try {
                                        file = Files.readAllBytes(myfile.toPath());
                                        bild_f4 = Base64.encodeToString(file, Base64.DEFAULT);
                                    } catch (Exception e) {
                                        bild_f4 = "";
                                    }
                                } else {
                                    bild_f4 = "";
                                }

                                // Bild Fehler file 5
                                savefile = mytermin.get_id() + "_F5.jpg";
                                myfile = new File(getFilesDir() + File.separator + savefile);
                                if (myfile.exists()) {
                                    try {
                                        file = Files.readAllBytes(myfile.toPath());
                                        bild_f5 = Base64.encodeToString(file, Base64.DEFAULT);

                                    } catch (Exception e) {
                                        bild_f5 = "";
                                    }
                                } else {
                                    bild_f5 = "";
                                }
                                //----------------------------------------------------------------------------------------------------------------------------------------------
                                // Statement für insert mit Image data
                                //----------------------------------------------------------------------------------------------------------------------------------------------

                                insertquery = "INSERT INTO PTWKLIENT.dbo.TERMINE (datum,suchbegr,dauer,stdtype,bemerk," +
                                        "geholtp,notiz1,notiz2,notiz3,notiz4,notiz5,foto1,foto2,foto3,foto4,foto5) VALUES " +
                                        "(?,?,?,?,?,?," +
                                        "Cast(? As varchar(max)),Cast(? As varchar(max)),Cast(? As varchar(max)),Cast(? As varchar(max)),Cast(? As varchar(max))," +
                                        "Cast(? As varchar(max)),Cast(? As varchar(max)),Cast(? As varchar(max)),Cast(? As varchar(max)),Cast(? As varchar(max)))";

                                        // The N photos go into notiz1 to notiz5 and the F photos
                                        // into foto1 to foto5, and geholtp receives "N". Each
                                        // photo placeholder is cast to varchar(max), a server type
                                        // with no fixed length limit.
                                        PreparedStatement dbt = con.prepareStatement(insertquery);

                                // Werte als Parameter, damit Hochkommas das SQL nicht umwerfen
                                String[] werte = {output, String.valueOf(suchbegr), dauer, String.valueOf(stdtype),
                                        bemerk, gesendetp, bild_k1, bild_k2, bild_k3, bild_k4, bild_k5,
                                        bild_f1, bild_f2, bild_f3, bild_f4, bild_f5};
                                // JDBC parameter indexes start at 1, so werte[0] binds the first
                                // placeholder. The order of the array must match the column list
                                // in insertquery, 16 values in all.
                                for (int p = 0; p < werte.length; p++) {
                                    dbt.setString(p + 1, werte[p]);
                                }

                                dbt.execute();

                                // getUpdateCount returns the number of rows the INSERT affected.
                                // Only a positive count marks the termin as sent ("J") in SQLite,
                                // so a termin that was not inserted stays unmarked.
                                int ac = dbt.getUpdateCount();
                                dbt.close();
                                // For 3 termine where one insert throws, the counts end as exist 2
                                // and error 1, shown as "2 -OK / 1 -Fehler".
                                if (ac>0) {
                                        exist=exist+1;
                                        sqlitehelpertermin.updateGesendet(mytermin.get_id(), "J",myactivity);
                                    }
                                else {
                                        error=error+1;
                                    }
                                //------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------







                            }catch (Exception e) {
                                // Shows the reason for this termin's failure; the loop then
                                // continues with the next termin.
                                Toast.makeText(myactivity,e.getMessage().toString(),Toast.LENGTH_LONG).show();
                                error=error+1;
                                }



                            }
                        // all done
                        if (error==0) {
                            // Success is reported only when no termin failed; otherwise the toast
                            // shows both counts.
                            Toast.makeText(myactivity,"Terminübergabe erfolgreich! "+exist.toString()+" -OK",Toast.LENGTH_SHORT).show();

                        }
                        else
                        {
                            Toast.makeText(myactivity,"Terminübergabe fehlgeschlagen! "+exist.toString()+" -OK"+" / "+error.toString()+" -Fehler",Toast.LENGTH_SHORT).show();

                        }
                        // The same counts stay on screen after the toasts have faded.
                        tvanzaufdtv.setText("Termine: " + exist.toString() +" -OK"+" / "+error.toString()+" -Fehler");
                        con.close();

                   }
                }
            }  catch (Exception e) {
                // Catches failures outside the per-termin loop, such as reading the local termine,
                // opening the connection, running the SET statement or closing, and shows their
                // message.
                Toast.makeText(getApplicationContext(),e.getMessage().toString(),Toast.LENGTH_SHORT).show();

            }


        }
    };

    /**
     * Empties the local termine table without asking for confirmation.
     */
    private View.OnClickListener btterminedeletelistener = new View.OnClickListener() {
        public void onClick(View v) {

            sqlitehelpertermin.deleteall();
            Toast.makeText(myactivity,"Termine wurden gelöscht ... ",Toast.LENGTH_SHORT).show();


        }
    };



    private View.OnClickListener btzurückdtlistener = new View.OnClickListener() {
        public void onClick(View v) {

            // Finishing the activity returns to the previous screen on the back stack.
            myactivity.finish();

        }
    };
}
