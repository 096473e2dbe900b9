package at.kdv.ptwklient;

import android.content.Context;
import android.os.StrictMode;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens a connection to the Microsoft SQL Server through the jTDS driver, with the server,
 * instance, database, user and password from myAktuelledaten.
 */
public class mySqlConnection {

    /**
     * Returns the connection, or null when none can be made; the reason is shown as a toast.
     */
    public Connection CONN(Context mycontext) {
        // Datentransfer ruft im UI-Thread auf, daher dort Netzwerk erlauben
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection myconnection = null;
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            // z.B. jdbc:jtds:sqlserver://server;instance=SQLEXPRESS;databaseName=PTWKLIENT;user=sa;password=xyz;
            String connurl = "jdbc:jtds:sqlserver://" + myAktuelledaten.getSqlserver() + ";";
            if (!myAktuelledaten.getInstanceName().isEmpty()) {
                connurl = connurl + "instance=" + myAktuelledaten.getInstanceName() + ";";
            }
            connurl = connurl + "databaseName=" + myAktuelledaten.getDatabaseName() + ";user=" + myAktuelledaten.getUser()
                    + ";password=" + myAktuelledaten.getPassword() + ";";
            myconnection = DriverManager.getConnection(connurl);
        } catch (Exception e) {
            Toast.makeText(mycontext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return myconnection;
    }
}
