/*
 * Stores klient rows, each a search term and a name, in a local SQLite table and reads them back
 * as myKlient lists ordered by name. The adapter owns a nested SQLiteOpenHelper, and both
 * constructors open the database writable and then run an IF NOT EXISTS create, so the table
 * exists even when another helper with the same file name created the file first. The
 * version-aware constructor also parses a version string; below 1 it calls the update hook and
 * records version 1 in shared preferences. Inserts return SQLite's row id and deletes return a row
 * count.
 */
package at.kdv.ptwklient;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class myDbAdapterKlient {
    myDbHelper myhelper;
    SimpleDateFormat dateFormat;

    /**
     * Opening writable triggers onCreate for a new file; Tabellepruefen then covers a file that
     * already exists without this table.
     */
    public myDbAdapterKlient(Context mycontext) {
        myhelper = new myDbHelper(mycontext);
        SQLiteDatabase mydb = myhelper.getWritableDatabase();
        myhelper.Tabellepruefen(mydb);
    }

    /**
     * If dbversion is null or not numeric, Integer.valueOf throws and the catch shows a toast
     * instead of failing construction. If the caller passes "0", Dbaktualisieren runs and "1" is
     * saved, so a later call given "1" skips the block.
     */
    public myDbAdapterKlient(Context mycontext, String dbversion) {
        myhelper = new myDbHelper(mycontext);
        SQLiteDatabase mydb = myhelper.getWritableDatabase();
        myhelper.Tabellepruefen(mydb);
        //hier ist nachzuschauen ob updaten gebraucht wird
        try {
            int versionent = Integer.valueOf(dbversion).intValue();
            if (versionent < 1) {
                Dbaktualisieren(mycontext);
                SharedPreferences sp = mycontext.getSharedPreferences("PREFERENCE_FILE_KEY", Activity.MODE_PRIVATE);
                SharedPreferences.Editor myedit = sp.edit();
                // commit writes synchronously, and the version is stored as the string "1", which
                // fits the String parameter parsed above.
                myedit.putString("KEY_DBVERSION", String.valueOf(1));
                myedit.commit();
            }
        } catch (Exception ec) {
            Toast.makeText(mycontext, " " + ec, Toast.LENGTH_LONG).show();
        }
    }

    // Klient gesamt einfügen
    public long insertGesamt(myKlient myj, Activity act) {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");
        SQLiteDatabase db = myhelper.getWritableDatabase();
        ContentValues mycv = new ContentValues();
        // Only the search term and the name are written; _id comes from AUTOINCREMENT.
        mycv.put(myDbHelper.SUCHBEGR, myj.getSuchbegr());
        mycv.put(myDbHelper.NAME1, myj.getName1());
        // Returns the new row id, or -1 if SQLite's insert fails.
        return db.insert(myDbHelper.TABLE_NAME, null, mycv);
    }

    //alle löschen
    public int deleteall() {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        // A null where clause deletes every row; the result is the number of rows removed.
        return db.delete(myDbHelper.TABLE_NAME, null, null);
    }

    //rückbringen der Daten mit Uid
    public ArrayList<myKlient> getData(Context mycontext) {
        ArrayList<myKlient> thelist = new ArrayList<>();
        SQLiteDatabase db = myhelper.getWritableDatabase();
        String[] columns = {myDbHelper.UID, myDbHelper.SUCHBEGR, myDbHelper.NAME1};
        // The result is ordered by Name1, and _id is read back as a string although it is stored
        // as INTEGER.
        Cursor cursor = db.query(myDbHelper.TABLE_NAME, columns, null, null, null, null, myDbHelper.NAME1);
        if (cursor.getColumnCount() == 0) {
            //nix gefunden
            thelist.add(new myKlient());
            cursor.close();
            return thelist;
        }
        //sonst weiter
        while (cursor.moveToNext()) {
            myKlient myv = new myKlient();
            // Indexes are looked up by column name, so the order of the columns array does not
            // matter when reading.
            int theposid = cursor.getColumnIndex(myDbHelper.UID);
            String uid = cursor.getString(theposid);
            String suchbegr = cursor.getString(cursor.getColumnIndex(myDbHelper.SUCHBEGR));
            String name1 = cursor.getString(cursor.getColumnIndex(myDbHelper.NAME1));
            myv.set_id(uid);
            myv.setSuchbegr(suchbegr);
            myv.setName1(name1);
            thelist.add(myv);
        }
        cursor.close();
        return thelist;
    }

    //rückbringen der Daten mit Suchbegrif al
    public ArrayList<myKlient> getDataSuchbegr(String suchbegr, Context mycontext) {
        ArrayList<myKlient> thelist = new ArrayList<>();
        SQLiteDatabase db = myhelper.getWritableDatabase();
        String[] columns = {myDbHelper.UID, myDbHelper.SUCHBEGR, myDbHelper.NAME1};

        // The search term is an exact match through a bound ? argument, so it is never spliced
        // into the SQL text.
        String where = myDbHelper.SUCHBEGR + " = ?";
        String[] whereArgs = {suchbegr};
        String myorder = myDbHelper.NAME1;
        Cursor cursor = db.query(myDbHelper.TABLE_NAME, columns, where, whereArgs, null, null, myorder);
        if (cursor.getColumnCount() == 0) {
            //nix gefunden
            thelist.add(new myKlient());
            cursor.close();
            return thelist;
        }
        //sonst weiter
        while (cursor.moveToNext()) {
            myKlient myv = new myKlient();
            int theposid = cursor.getColumnIndex(myDbHelper.UID);
            String uid = cursor.getString(theposid);
            String klientbegr = cursor.getString(cursor.getColumnIndex(myDbHelper.SUCHBEGR));
            String name1 = cursor.getString(cursor.getColumnIndex(myDbHelper.NAME1));
            myv.set_id(uid);
            myv.setSuchbegr(klientbegr);
            myv.setName1(name1);
            thelist.add(myv);
        }
        cursor.close();
        return thelist;
    }

    /**
     * Opens the database writable and runs no statement on it.
     */
    public void Dbaktualisieren(Context mycontext) {
        SQLiteDatabase db = myhelper.getWritableDatabase();
    }

    /**
     * Uses the same file name, myKLIENTDB, and version 1 as the termin adapter's helper, so
     * SQLiteOpenHelper runs onCreate only for whichever helper opens the file first; the other
     * table then comes from Tabellepruefen.
     */
    static class myDbHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "myKLIENTDB";
        private static final String TABLE_NAME = "myKlient";
        /**
         * onUpgrade is empty, so raising this number would run no migration.
         */
        private static final int DATABASE_Version = 1;
        private static final String UID = "_id";
        private static final String SUCHBEGR = "Suchbegr";
        private static final String NAME1 = "Name1";
        /**
         * Suchbegr is declared with 25 characters and Name1 with 50, but SQLite does not enforce
         * VARCHAR lengths.
         */
        private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + UID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + SUCHBEGR + " VARCHAR(25) ," + NAME1 + " VARCHAR(50));";
        /**
         * The same schema with IF NOT EXISTS, so it can run on every construction without failing
         * on an existing table.
         */
        private static final String CREATE_TABLE2 = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + UID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + SUCHBEGR + " VARCHAR(25) ," + NAME1 + " VARCHAR(50));";
        private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
        private Context context;

        public myDbHelper(Context mycontext) {
            super(mycontext, DATABASE_NAME, null, DATABASE_Version);
            context = mycontext;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            //neue Tabelle anlegen öffnen
            try {
                // A failure here is shown as a toast with the exception text and is not rethrown,
                // so opening the database continues.
                db.execSQL(CREATE_TABLE);
            } catch (Exception ec) {
                Toast.makeText(context, " " + ec, Toast.LENGTH_LONG).show();;
            }
        }

        public void Tabellepruefen(SQLiteDatabase db) {
            try {
                db.execSQL(CREATE_TABLE2);
            } catch (Exception ec) {
                Toast.makeText(context, " " + ec, Toast.LENGTH_LONG).show();
                ;
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
