// Stand-in für den jTDS-Treiber und den Microsoft SQL Server dahinter, der hier nicht laufen kann.
package net.sourceforge.jtds.jdbc;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Takes the place of the jTDS driver on the class path of the tests and of the start command:
 * stubs/ is compiled into target/test-classes, which comes before the dependencies. It accepts the
 * jdbc:jtds:sqlserver:// URLs that mySqlConnection builds and hands the SQL on to H2 in MSSQLServer
 * mode. The H2 file PTWKLIENT is the server's database; it lies in the folder that the system
 * property ptwklient.serverdir names (default target/sqlserver) and is made on first use with the
 * server's login SERVERUSER / SERVERPASSWORD and the schema ptwklient-server.sql.
 */
public class Driver implements java.sql.Driver {
    private static final String PRAEFIX = "jdbc:jtds:sqlserver://";
    /** Anmeldung am Server: die Einstellungen der App müssen sie nennen. */
    public static final String SERVERUSER = "sa";
    public static final String SERVERPASSWORD = "ptwklient";

    static {
        try {
            DriverManager.registerDriver(new Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PRAEFIX);
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // server[:port][/db];name=wert;...
        String[] teile = url.substring(PRAEFIX.length()).split(";");
        if (teile.length == 0 || teile[0].isEmpty()) {
            throw new SQLException("Kein Servername in der Verbindungs-URL");
        }
        Properties werte = new Properties();
        werte.putAll(info);
        for (int i = 1; i < teile.length; i++) {
            int gleich = teile[i].indexOf('=');
            if (gleich > 0) {
                werte.setProperty(teile[i].substring(0, gleich).toLowerCase(), teile[i].substring(gleich + 1));
            }
        }
        Connection h2 = datenbank(werte.getProperty("user", ""), werte.getProperty("password", ""));
        return (Connection) Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[]{Connection.class},
                (proxy, methode, args) -> {
                    Object ergebnis = aufrufen(h2, methode, args);
                    return methode.getName().equals("createStatement") ? anweisung((Statement) ergebnis) : ergebnis;
                });
    }

    /** Öffnet PTWKLIENT mit dieser Anmeldung; H2 prüft Benutzer und Passwort. */
    private static Connection datenbank(String user, String password) throws SQLException {
        File ordner = new File(System.getProperty("ptwklient.serverdir", "target/sqlserver"));
        String h2url = "jdbc:h2:file:" + new File(ordner, "PTWKLIENT").getAbsolutePath() + ";MODE=MSSQLServer";
        org.h2.Driver h2 = new org.h2.Driver();
        if (!new File(ordner, "PTWKLIENT.mv.db").exists()) {
            try (Connection neu = h2.connect(h2url, anmeldung(SERVERUSER, SERVERPASSWORD));
                 Statement schema = neu.createStatement()) {
                schema.execute("RUNSCRIPT FROM 'classpath:/ptwklient-server.sql'");
            }
        }
        return h2.connect(h2url + ";IFEXISTS=TRUE", anmeldung(user, password));
    }

    private static Properties anmeldung(String user, String password) {
        Properties anmeldung = new Properties();
        anmeldung.setProperty("user", user);
        anmeldung.setProperty("password", password);
        return anmeldung;
    }

    /** SET ANSI_WARNINGS kennt H2 nicht: der Server nimmt es an, es ändert hier nichts. */
    private static Statement anweisung(Statement h2) {
        return (Statement) Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[]{Statement.class},
                (proxy, methode, args) -> {
                    if (methode.getName().equals("execute") && args != null && args.length == 1
                            && args[0].toString().trim().toUpperCase().startsWith("SET ANSI_WARNINGS")) {
                        return false;
                    }
                    return aufrufen(h2, methode, args);
                });
    }

    private static Object aufrufen(Object ziel, Method methode, Object[] args) throws Throwable {
        try {
            return methode.invoke(ziel, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Für die README: führt jedes Argument als SQL auf dem Server aus und zeigt, was eine Abfrage
     * liefert, z.B. "INSERT INTO PTWKLIENT.dbo.KLIENTEN (SUCHBEGR, NAME1) VALUES ('MAYR', 'Mayr Anna')".
     */
    public static void main(String[] args) throws SQLException {
        try (Connection verbindung = new Driver().connect(PRAEFIX + "localhost;user=" + SERVERUSER + ";password=" + SERVERPASSWORD, new Properties());
             Statement anweisung = verbindung.createStatement()) {
            for (String sql : args) {
                if (anweisung.execute(sql)) {
                    ResultSet zeilen = anweisung.getResultSet();
                    int spalten = zeilen.getMetaData().getColumnCount();
                    while (zeilen.next()) {
                        StringBuilder zeile = new StringBuilder();
                        for (int i = 1; i <= spalten; i++) {
                            zeile.append(i > 1 ? " | " : "").append(zeilen.getString(i));
                        }
                        System.out.println(zeile);
                    }
                } else {
                    System.out.println(anweisung.getUpdateCount() + " Zeile(n)");
                }
            }
        }
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 3;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
