/*
 * Holds process-wide current state in static fields: database connection settings, a stored
 * database version, a termin type, the loaded termin list with a selected termin and its position,
 * the selected klient, and two integer counters. Every accessor is static, so all callers read and
 * write one shared copy, with no synchronization. Creating an instance resets only the connection
 * settings, the version and the termin type to fixed defaults; the list, the selections and the
 * counters keep their values.
 */
package at.kdv.ptwklient;

import java.util.ArrayList;

public class myAktuelledaten {

    /**
     * These are static fields, so they stay null until the constructor or a setter assigns them.
     */
    private static String sqlserver, instanceName, databaseName, user, password, aktuelledbversion ;
    private static String termintype;
    /**
     * Null until setTermine is called; the setter keeps the caller's list reference, so later
     * changes to that list show through getTermine.
     */
    private static ArrayList<myTermin> termine;
    private static myTermin aktuellertermin;
    /**
     * The int fields start at 0 by language default; nothing here checks terminpos against the
     * size of termine.
     */
    private static int terminpos;
    private static myKlient aktuellerklient;
    private static int aktuellesblatt;
    private static int aktuellesfoto;

    /**
     * Although this is an instance constructor, it writes static fields, so every new instance
     * overwrites values set earlier through the setters; for example, a server stored with
     * setSqlserver goes back to "SQL-Server".
     */
    public myAktuelledaten() {
        sqlserver = "SQL-Server";
        instanceName = "Instance";
        databaseName = "Database";
        user = "User";
        password = "Password";
        // The version is kept as text, so any reader that needs a number must parse it.
        aktuelledbversion = "0";
        termintype = "T";
    }

    public static String getSqlserver() {
        return sqlserver;
    }

    public static void setSqlserver(String sqlserver) {
        myAktuelledaten.sqlserver = sqlserver;
    }

    public static String getInstanceName() {
        return instanceName;
    }

    public static void setInstanceName(String instanceName) {
        myAktuelledaten.instanceName = instanceName;
    }

    public static String getDatabaseName() {
        return databaseName;
    }

    public static void setDatabaseName(String databaseName) {
        myAktuelledaten.databaseName = databaseName;
    }

    public static String getUser() {
        return user;
    }

    public static void setUser(String user) {
        myAktuelledaten.user = user;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String password) {
        myAktuelledaten.password = password;
    }

    public static String getAktuelledbversion() {
        return aktuelledbversion;
    }

    public static void setAktuelledbversion(String aktuelledbversion) {
        myAktuelledaten.aktuelledbversion = aktuelledbversion;
    }

    public static String getTermintype() {
        return termintype;
    }

    public static void setTermintype(String termintype) {
        myAktuelledaten.termintype = termintype;
    }

    public static ArrayList<myTermin> getTermine() {
        return termine;
    }

    public static void setTermine(ArrayList<myTermin> termine) {
        myAktuelledaten.termine = termine;
    }

    public static myTermin getAktuellertermin() {
        return aktuellertermin;
    }

    public static void setAktuellertermin(myTermin aktuellertermin) {
        myAktuelledaten.aktuellertermin = aktuellertermin;
    }

    public static int getTerminpos() {
        return terminpos;
    }

    public static void setTerminpos(int terminpos) {
        myAktuelledaten.terminpos = terminpos;
    }

    public static myKlient getAktuellerklient() {
        return aktuellerklient;
    }

    public static void setAktuellerklient(myKlient aktuellerklient) {
        myAktuelledaten.aktuellerklient = aktuellerklient;
    }

    public static int getAktuellesblatt() {
        return aktuellesblatt;
    }

    public static void setAktuellesblatt(int aktuellesblatt) {
        myAktuelledaten.aktuellesblatt = aktuellesblatt;
    }

    public static int getAktuellesfoto() {
        return aktuellesfoto;
    }

    public static void setAktuellesfoto(int aktuellesfoto) {
        myAktuelledaten.aktuellesfoto = aktuellesfoto;
    }
}
