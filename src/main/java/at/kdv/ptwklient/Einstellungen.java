/*
 * Lets the user edit the SQL Server connection settings (server, instance, database, user,
 * password) held in the shared myAktuelledaten object. onCreate fills the five text fields from
 * myAktuelledaten, the save button copies the edited text back into it and persists it to the
 * "PREFERENCE_FILE_KEY" preferences under the same keys MainActivity reads at start-up, and the
 * back button closes the screen without touching either.
 */
package at.kdv.ptwklient;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class Einstellungen extends AppCompatActivity {
    /**
     * Set to this activity in onCreate so the anonymous listeners can call finish on it; it is
     * null until then.
     */
    Activity myactivity;
    /**
     * Values go into myAktuelledaten first and are then read back from it for the editor, so the
     * in-memory settings and the stored ones match after a save; KEY_DBVERSION is not written
     * here, so a stored database version is left as it is.
     */
    private View.OnClickListener bteinstspeichlist = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Speichern der Einstellungen
            EditText mysqlserver = findViewById(R.id.etsqlserver);
            EditText myinstancename = findViewById(R.id.etinstancename);
            EditText mydatabasename = findViewById(R.id.etdatabasename);
            EditText myuser = findViewById(R.id.etuser);
            EditText mypassword = findViewById(R.id.etpassword);

            // Ermittle Shared Preferences
            SharedPreferences sharedPreferences = getBaseContext().getSharedPreferences("PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // übertrage Daten
            myAktuelledaten.setDatabaseName(mydatabasename.getText().toString());
            myAktuelledaten.setSqlserver(mysqlserver.getText().toString());
            myAktuelledaten.setInstanceName(myinstancename.getText().toString());
            myAktuelledaten.setUser(myuser.getText().toString());
            myAktuelledaten.setPassword(mypassword.getText().toString());

            // speichere Daten
            editor.putString("KEY_SQLSERVER", myAktuelledaten.getSqlserver());
            editor.putString("KEY_INSTANCENAME", myAktuelledaten.getInstanceName());
            editor.putString("KEY_DATABASENAME", myAktuelledaten.getDatabaseName());
            editor.putString("KEY_USER", myAktuelledaten.getUser());
            editor.putString("KEY_PASSWORD", myAktuelledaten.getPassword());
            // commit writes synchronously before the toast and finish, so the values are already
            // on disk when the screen closes.
            editor.commit();
            // Informiere User
            Toast.makeText(getBaseContext(), "Einstellungen wurden gespeichert", Toast.LENGTH_SHORT).show();
            finish();
        }
    };
    /**
     * Leaves without saving: edits in the fields are lost and myAktuelledaten keeps its previous
     * values.
     */
    private View.OnClickListener bteinstzurücklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            myactivity.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_einstellungen);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        myactivity = this;

        // Sonstigen Stuff Vorbereiten
        EditText tempetsqlserver = findViewById(R.id.etsqlserver);
        EditText tempetinstancename = findViewById(R.id.etinstancename);
        EditText tempetdatabasename = findViewById(R.id.etdatabasename);
        EditText tempetuser = findViewById(R.id.etuser);
        EditText tempetpassword = findViewById(R.id.etpassword);
        // Lade aktuelle Werte
        tempetsqlserver.setText(myAktuelledaten.getSqlserver());
        tempetinstancename.setText(myAktuelledaten.getInstanceName());
        tempetdatabasename.setText(myAktuelledaten.getDatabaseName());
        tempetuser.setText(myAktuelledaten.getUser());
        tempetpassword.setText(myAktuelledaten.getPassword());

        Button mysavebutton = findViewById(R.id.bteinsspeichern);
        mysavebutton.setOnClickListener(bteinstspeichlist);

        Button myeinstclose = findViewById(R.id.bteinstzurueck);
        myeinstclose.setOnClickListener(bteinstzurücklistener);
    }
}
