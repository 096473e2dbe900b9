/*
 * Serves as the start screen: it loads the connection settings and database version into the
 * shared myAktuelledaten object, asks for missing runtime permissions and routes four buttons to
 * the appointment list, data transfer, settings and closing the app. onCreate first writes fixed
 * defaults, then overwrites them with values from the "PREFERENCE_FILE_KEY" preferences that
 * Einstellungen saves. After the layout is set up it constructs the client and appointment
 * database adapters with the loaded version string and then reads the stored version once more.
 */
package at.kdv.ptwklient;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate so the end listener can reach this activity.
     */
    Activity myactivity;

    private View.OnClickListener btterminlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // zurücksetzen des aktuellen Klientendaten
            myAktuelledaten.setAktuellerklient(new myKlient());
            // Terminliste anzeigen
            Intent myintent = new Intent(getBaseContext(), Termin.class);
            startActivity(myintent);
        }
    };
    private View.OnClickListener btdatentransferlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // Datentransfer Aktivity starten
            Intent myintent = new Intent(getBaseContext(), Datentransfer.class);
            startActivity(myintent);
        }
    };

    private View.OnClickListener bteinstlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Einstellungen Activity starten
            Intent myintent = new Intent(getBaseContext(), Einstellungen.class);
            startActivity(myintent);
        }
    };
    private View.OnClickListener btendelistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // finishAndRemoveTask closes this activity and also removes its task from the
            // recent-apps list.
            myactivity.finishAndRemoveTask();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setze default Wert für SQL-Verbindung
        myAktuelledaten.setSqlserver("");
        myAktuelledaten.setDatabaseName("");
        myAktuelledaten.setInstanceName("");
        myAktuelledaten.setUser("");
        myAktuelledaten.setPassword("");
        myAktuelledaten.setAktuelledbversion("0");
        myAktuelledaten.setTermintype("T");

        // überschreibe mit persönlichen Daten wenn vorhanden
        // Lade das Share Preferences Object Einstellungen
        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
        // Lade Daten aus ShearedPreferences
        if (sharedPreferences != null) {
            // Missing keys fall back to the same defaults set above, so a first start with no
            // saved settings leaves empty connection values and version "0".
            myAktuelledaten.setDatabaseName(sharedPreferences.getString("KEY_DATABASENAME", ""));
            myAktuelledaten.setSqlserver(sharedPreferences.getString("KEY_SQLSERVER", ""));
            myAktuelledaten.setInstanceName(sharedPreferences.getString("KEY_INSTANCENAME", ""));
            myAktuelledaten.setUser(sharedPreferences.getString("KEY_USER", ""));
            myAktuelledaten.setPassword(sharedPreferences.getString("KEY_PASSWORD", ""));
            myAktuelledaten.setAktuelledbversion(sharedPreferences.getString("KEY_DBVERSION", "0"));
        }
        else {
            // initialisiere Preference
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("KEY_SQLSERVER", myAktuelledaten.getSqlserver());
            editor.putString("KEY_INSTANCENAME", myAktuelledaten.getInstanceName());
            editor.putString("KEY_DATABASENAME", myAktuelledaten.getDatabaseName());
            editor.putString("KEY_USER", myAktuelledaten.getUser());
            editor.putString("KEY_PASSWORD", myAktuelledaten.getPassword());
            editor.putString("KEY_DBVERSION", myAktuelledaten.getAktuelledbversion());
            editor.commit();
        }
        // The layout is set only after the settings are loaded, and myactivity is assigned before
        // any button gets the listener that uses it.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        myactivity = this;

        // Prüfe Permissions für externes Storage
        ArrayList<String> myrechte = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request permission
            myrechte.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The missing permissions are asked for together with request code 1, because a second
        // request while one is open is dropped. onCreate does not wait for the answer and carries
        // on while the dialog is open.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            myrechte.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            myrechte.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (!myrechte.isEmpty()) {
            ActivityCompat.requestPermissions(this, myrechte.toArray(new String[0]), 1);
        }
        // Button Einstellungen - Klick
        Button bteinstellungen = findViewById(R.id.bteinstellungen);
        bteinstellungen.setOnClickListener(bteinstlistener);

        // Button Beenden
        Button btend = findViewById(R.id.btprogende);
        btend.setOnClickListener(btendelistener);

        Button bttermin = findViewById(R.id.bttermin);
        bttermin.setOnClickListener(btterminlistener);

        Button btdatentransfer = findViewById(R.id.btdatentransfer);
        btdatentransfer.setOnClickListener(btdatentransferlistener);

        // Lege Tabellen für
        // Klientenstamm und
        // Terminliste im Bedarfsfall an
        myDbAdapterKlient dbAdapterKlient = new myDbAdapterKlient(this, myAktuelledaten.getAktuelledbversion());
        myDbAdapterTermin dbAdapterTermin = new myDbAdapterTermin(this, myAktuelledaten.getAktuelledbversion());
        // lade DBVersion
        if (sharedPreferences != null) {
            // Reading KEY_DBVERSION again after the adapters were built picks up a version stored
            // while they were constructed; otherwise the value stays as loaded above.
            myAktuelledaten.setAktuelledbversion(sharedPreferences.getString("KEY_DBVERSION", "0"));
        }
    }
}
