/*
 * Stores termine (date, sent flag, klient search term, duration, remark and hour type) in a SQLite
 * table and reads them back as myTermin lists. Dates are written and parsed as text in the pattern
 * yyyy-MM-dd HH:mm:ss.SSS, so ordering by the Datum column is chronological. The table lives in
 * the same database file as the klient table and is linked to klienten only by an equal Suchbegr
 * value. Rows are inserted with the sent flag the termin carries, later marked through
 * updateGesendet, and getDataSenden returns those whose flag is exactly "N".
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class myDbAdapterTermin {
    myDbHelper myhelper;
    SimpleDateFormat dateFormat;

    public myDbAdapterTermin(Context mycontext) {
        myhelper = new myDbHelper(mycontext);
        SQLiteDatabase mydb = myhelper.getWritableDatabase();
        myhelper.Tabellepruefen(mydb);
    }

    /**
     * Writes the same preference key, KEY_DBVERSION, as the klient adapter, so whichever adapter
     * saves "1" first changes the value both would read back; a null or non-numeric dbversion ends
     * in the toast.
     */
    public myDbAdapterTermin(Context mycontext, String dbversion) {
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
                myedit.putString("KEY_DBVERSION", String.valueOf(1));
                myedit.commit();
            }
        } catch (Exception ec) {
            Toast.makeText(mycontext, " " + ec, Toast.LENGTH_LONG).show();
        }
    }

    // Termin gesamt einfügen
    public long insertGesamt(myTermin myj, Activity act) {
        // SSS stands for milliseconds; every write and parse here uses this one pattern, so a time
        // of 9 seconds and 42 ms is always stored as "...:09.042" and sorts correctly as text.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SQLiteDatabase db = myhelper.getWritableDatabase();
        ContentValues mycv = new ContentValues();
        // format throws on a null date, and myTermin's constructor leaves datum null, so setDatum
        // must be called before inserting.
        mycv.put(myDbHelper.DATUM, dateFormat.format(myj.getDatum()));
        mycv.put(myDbHelper.GESENDET, myj.getGesendet());
        mycv.put(myDbHelper.SUCHBEGR, myj.getSuchbegr());
        mycv.put(myDbHelper.DAUER, myj.getDauer());
        mycv.put(myDbHelper.BEMERK, myj.getBemerk());
        mycv.put(myDbHelper.STDTYPE, myj.getStdtype());
        // Bankomat is not set, so new rows get its default 0; the result is the new _id, or -1 if
        // the insert fails.
        return db.insert(myDbHelper.TABLE_NAME, null, mycv);
    }

    //Gesendetflag Termin updaten
    public int updateGesendet(String uid, String gesendet, Activity act) {
        // Sets only Gesendet on the row whose _id equals uid; returns the number of rows changed,
        // which is 0 if no row has that id.
        SQLiteDatabase db = myhelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(myDbHelper.GESENDET, gesendet);
        String thekriterium = myDbHelper.UID + " = ?";
        String[] critetwert = {uid};
        return db.update(myDbHelper.TABLE_NAME, cv, thekriterium, critetwert);
    }

    //alle Daten updaten
    public int updateGesamt(myTermin myj, Activity act) {
        // Overwrites every column except _id and Bankomat on the row matching myj's _id. A termin
        // built by the no-arg constructor has the _id "_ID", which matches no row, so the call
        // returns 0. datum must be non-null, or format throws.
        SQLiteDatabase db = myhelper.getWritableDatabase();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        ContentValues cv = new ContentValues();
        cv.put(myDbHelper.SUCHBEGR, myj.getSuchbegr());
        cv.put(myDbHelper.DATUM, dateFormat.format(myj.getDatum()));
        cv.put(myDbHelper.DAUER, myj.getDauer());
        cv.put(myDbHelper.STDTYPE, myj.getStdtype());
        cv.put(myDbHelper.BEMERK, myj.getBemerk());
        cv.put(myDbHelper.GESENDET, myj.getGesendet());
        String thekriterium = myDbHelper.UID + " = ?";
        String[] critetwert = {myj.get_id()};
        return db.update(myDbHelper.TABLE_NAME, cv, thekriterium, critetwert);
    }

    //rückbringen der noch nicht gesendeten Termine
    public ArrayList<myTermin> getDataSenden(Context mycontext) {
        ArrayList<myTermin> thelist = new ArrayList<>();
        SQLiteDatabase db = myhelper.getWritableDatabase();
        // Returns the unsent rows ordered by the Datum text, which with this date pattern is
        // chronological order.
        String[] columns = {myDbHelper.UID, myDbHelper.SUCHBEGR, myDbHelper.DATUM, myDbHelper.DAUER, myDbHelper.STDTYPE, myDbHelper.BEMERK, myDbHelper.GESENDET};
        String where = myDbHelper.GESENDET + " = ?";
        // Only the exact value "N" counts as unsent; the no-arg myTermin sets Gesendet to "", so
        // such a row appears here only after its flag is set to "N".
        String[] whereArgs = {"N"};
        String myorder = myDbHelper.DATUM;
        Cursor cursor = db.query(myDbHelper.TABLE_NAME, columns, where, whereArgs, null, null, myorder);
        // A new formatter on each call is never shared between threads, since SimpleDateFormat is
        // not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        if (cursor.getColumnCount() == 0) {
            //nix gefunden
            thelist.add(new myTermin());
            cursor.close();
            return thelist;
        }
        //sonst weiter
        while (cursor.moveToNext()) {
            int theposid = cursor.getColumnIndex(myDbHelper.UID);
            String uid = cursor.getString(theposid);
            String suchbegr = cursor.getString(cursor.getColumnIndex(myDbHelper.SUCHBEGR));
            // getFloat reads the DECIMAL column as a float, so a stored 1.10 comes back as the
            // nearest float value.
            float dauer = cursor.getFloat(cursor.getColumnIndex(myDbHelper.DAUER));
            String datum = cursor.getString(cursor.getColumnIndex(myDbHelper.DATUM));
            String stdtype = cursor.getString(cursor.getColumnIndex(myDbHelper.STDTYPE));
            String bemerk = cursor.getString(cursor.getColumnIndex(myDbHelper.BEMERK));
            String gesendet = cursor.getString(cursor.getColumnIndex(myDbHelper.GESENDET));
            myTermin myv1 = new myTermin();
            // A null or empty Datum leaves the termin's date null; text that does not parse shows
            // a toast, and the row is still added with a null date.
            if (datum != null) {
                if (datum.length() != 0) {
                    try {
                        Date mydat = dateFormat.parse(datum);
                        myv1.setDatum(mydat);
                    } catch (ParseException ecp) {
                        Toast.makeText(mycontext, ecp.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }
            // _id is kept as text, and the updates pass it back as the bound value for the _id = ?
            // match.
            myv1.set_id(uid);
            myv1.setSuchbegr(suchbegr);
            myv1.setDauer(dauer);
            myv1.setStdtype(stdtype);
            myv1.setBemerk(bemerk);
            myv1.setGesendet(gesendet);
            thelist.add(myv1);
        }
        cursor.close();
        return thelist;
    }

    //rückbringen der Daten mit Suchbegrif al
    public ArrayList<myTermin> getDataKlient(Context mycontext, myKlient myk) {
        // Returns the termine whose Suchbegr equals the klient's search term, in date order; myk
        // must be non-null. Since the link is by value, changing a klient's search term without
        // updating its termine leaves them unmatched.
        ArrayList<myTermin> thelist = new ArrayList<>();
        SQLiteDatabase db = myhelper.getWritableDatabase();
        String[] columns = {myDbHelper.UID, myDbHelper.SUCHBEGR, myDbHelper.DATUM, myDbHelper.DAUER, myDbHelper.STDTYPE, myDbHelper.BEMERK, myDbHelper.GESENDET};
        String where = myDbHelper.SUCHBEGR + " = ?";
        String[] whereArgs = {myk.getSuchbegr()};
        String myorder = myDbHelper.DATUM;
        Cursor cursor = db.query(myDbHelper.TABLE_NAME, columns, where, whereArgs, null, null, myorder);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        if (cursor.getColumnCount() == 0) {
            //nix gefunden
            thelist.add(new myTermin());
            cursor.close();
            return thelist;
        }
        //sonst weiter
        while (cursor.moveToNext()) {
            int theposid = cursor.getColumnIndex(myDbHelper.UID);
            String uid = cursor.getString(theposid);
            String suchbegr = cursor.getString(cursor.getColumnIndex(myDbHelper.SUCHBEGR));
            float dauer = cursor.getFloat(cursor.getColumnIndex(myDbHelper.DAUER));
            String datum = cursor.getString(cursor.getColumnIndex(myDbHelper.DATUM));
            String stdtype = cursor.getString(cursor.getColumnIndex(myDbHelper.STDTYPE));
            String bemerk = cursor.getString(cursor.getColumnIndex(myDbHelper.BEMERK));
            String gesendet = cursor.getString(cursor.getColumnIndex(myDbHelper.GESENDET));
            myTermin myv1 = new myTermin();
            if (datum != null) {
                if (datum.length() != 0) {
                    try {
                        Date mydat = dateFormat.parse(datum);
                        myv1.setDatum(mydat);
                    } catch (ParseException ecp) {
                        Toast.makeText(mycontext, ecp.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }
            myv1.set_id(uid);
            myv1.setSuchbegr(suchbegr);
            myv1.setDauer(dauer);
            myv1.setStdtype(stdtype);
            myv1.setBemerk(bemerk);
            myv1.setGesendet(gesendet);
            thelist.add(myv1);
        }
        cursor.close();
        return thelist;
    }

    //alle löschen
    public int deleteall() {
        // Deletes every termin, sent or not, and returns the count.
        SQLiteDatabase db = myhelper.getWritableDatabase();
        return db.delete(myDbHelper.TABLE_NAME, null, null);
    }

    /**
     * Opens the database writable and runs no statement on it.
     */
    public void Dbaktualisieren(Context mycontext) {
        SQLiteDatabase db = myhelper.getWritableDatabase();
    }

    /**
     * Opens the same myKLIENTDB file at version 1 as the klient helper, so the onCreate below runs
     * only if this helper opens the file first.
     */
    static class myDbHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "myKLIENTDB";
        private static final String TABLE_NAME = "myTermin";
        private static final int DATABASE_Version = 1;
        private static final String UID = "_id";
        private static final String DATUM = "Datum";
        private static final String GESENDET = "Gesendet";
        private static final String SUCHBEGR = "Suchbegr";
        private static final String DAUER = "Dauer";
        private static final String BEMERK = "Bemerk";
        private static final String BANKOMAT = "Bankomat";
        private static final String STDTYPE = "Stdtype";
        /**
         * Datum is TEXT, so the formatted string is stored exactly as written; in SQLite,
         * DECIMAL(10,2) only gives NUMERIC affinity and does not fix two decimals.
         */
        private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + UID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DATUM + " TEXT ," + GESENDET + " VARCHAR(1) ," + SUCHBEGR + " VARCHAR(25) ," + DAUER + " DECIMAL(10,2) ,"
                + BEMERK + " VARCHAR(70) ," + BANKOMAT + " INTEGER DEFAULT 0 ," + STDTYPE + " VARCHAR(2));";
        /**
         * The same schema with IF NOT EXISTS, so it can run on every construction without failing
         * on an existing table.
         */
        private static final String CREATE_TABLE2 = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + UID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DATUM + " TEXT ," + GESENDET + " VARCHAR(1) ," + SUCHBEGR + " VARCHAR(25) ," + DAUER + " DECIMAL(10,2) ,"
                + BEMERK + " VARCHAR(70) ," + BANKOMAT + " INTEGER DEFAULT 0 ," + STDTYPE + " VARCHAR(2));";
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
                db.execSQL(CREATE_TABLE);
            } catch (Exception ec) {
                Toast.makeText(context, " " + ec, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Both constructors call this after opening; it is what creates myTermin when the klient
         * helper created the file.
         */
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
