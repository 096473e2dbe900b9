/*
 * Lists all clients from the database in a RecyclerView and lets the user pick one, then open
 * either a new appointment or the last stored one in Terminedit. The choice lives in two places:
 * tvklient's text, which both buttons check to require a selection, and myAktuelledaten's current
 * client, which they read. Before starting Terminedit, each button fills myAktuelledaten with the
 * appointment list, the current appointment, its position and a type flag: "T" from the
 * new-appointment button, "A" from the file button.
 */
package at.kdv.ptwklient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

public class Termin extends AppCompatActivity {

    /**
     * Holds this activity as the Context for toasts and the database adapter, and for finish.
     */
    Activity myactivity;
    TextView tvklient;
    myDbAdapterKlient sqlitehelperklienten;
    myDbAdapterTermin sqlitehelpertermin;

    RecyclerView rvKlient;
    ArrayList<myKlient> klientens;
    myKlientAdapter adapter;
    /**
     * Builds a one-element list holding a fresh appointment with the selected client's search term
     * and the current date and time, so the stored position is 0.
     */
    private final View.OnClickListener btneuerterminlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tvklient.getText().isEmpty()) { Toast.makeText(myactivity, "Kein Klient ausgewählt!" , Toast.LENGTH_LONG).show(); return; }
            ArrayList<myTermin> termine = new ArrayList<>();
            myTermin termin = new myTermin();
            termin.setSuchbegr(myAktuelledaten.getAktuellerklient().getSuchbegr());
            Calendar time = Calendar.getInstance();
            time.add(Calendar.DATE, 0);
            termin.setDatum(time.getTime());
            termine.add(termin);
            myAktuelledaten.setTermintype("T");
            myAktuelledaten.setTermine(termine);
            myAktuelledaten.setAktuellertermin(termin);
            myAktuelledaten.setTerminpos(termine.size() - 1);
            //Terminedit starten
            Intent intent = new Intent(Termin.this.getBaseContext(), Terminedit.class);
            startActivity(intent);
        }
    };
    private final View.OnClickListener btakteklientlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tvklient.getText().isEmpty()) { Toast.makeText(myactivity, "Kein Klient ausgewählt!" , Toast.LENGTH_LONG).show(); return; }

            //Neues Termin Objekt sowie Listenobjekt erstellen
            ArrayList<myTermin> termine = new ArrayList<>();
            myTermin termin = new myTermin();

            //Hole Termine zu Klient
            sqlitehelpertermin = new myDbAdapterTermin(myactivity);
            // Replaces the empty list created above with the client's stored appointments.
            termine =sqlitehelpertermin.getDataKlient(myactivity,myAktuelledaten.getAktuellerklient());
            // Without stored appointments there is nothing to open, so Terminedit is not started.
            if (termine.size()==0)
            {
                Toast.makeText(myactivity, "Keine Termine gespeichert!" , Toast.LENGTH_LONG).show();
                return;
            }
            // The last entry in the order getDataKlient returns becomes the current appointment,
            // and its index is stored as the position.
            termin = termine.get(termine.size() - 1);

            //Setze aktuellen termin auf letzten Termin aus List
            myAktuelledaten.setTermintype("A");
            myAktuelledaten.setTermine(termine);
            myAktuelledaten.setAktuellertermin(termin);
            myAktuelledaten.setTerminpos(termine.size() - 1);
            //Terminedit starten
            Intent intent = new Intent(Termin.this.getBaseContext(), Terminedit.class);
            startActivity(intent);
        }
    };
    private final View.OnClickListener btzurückvklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                Termin.this.myactivity.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_termin);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        myactivity = this;


        //Tvklient holen
        tvklient=findViewById(R.id.tvklient);
        sqlitehelperklienten = new myDbAdapterKlient(this);
        //assign event handler
        findViewById(R.id.btzurückklient).setOnClickListener(btzurückvklistener);
        findViewById(R.id.btterminklient).setOnClickListener(btneuerterminlistener);
        findViewById(R.id.btakteklient).setOnClickListener(btakteklientlistener);

        //binde Recycleview
        rvKlient = findViewById(R.id.rvklienten);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvKlient.addItemDecoration(itemDecoration);
        //Klick auf Eintrag wählt den Klienten aus
        ItemClickSupport.addTo(rvKlient).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // position indexes klientens, the same list handed to the adapter. onCreate fills
                // it after registering this listener, but clicks only arrive once onCreate has
                // returned.
                myKlient klient = klientens.get(position);
                tvklient.setText(klient.getName1());
                myAktuelledaten.setAktuellerklient(klient);
            }
        });


        //Hole Klienten
        klientens =sqlitehelperklienten.getData(this);

        adapter = new myKlientAdapter(klientens, myactivity);
        rvKlient.setAdapter(adapter);

    }
}
