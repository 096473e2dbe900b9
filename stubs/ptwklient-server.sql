-- Stand-in des SQL Servers: Schema der Datenbank PTWKLIENT (H2 im MSSQLServer-Modus).
-- Der Stand-in legt es an, wenn er die Datenbank neu macht.
CREATE SCHEMA dbo;
CREATE TABLE dbo.KLIENTEN (SUCHBEGR VARCHAR(25), NAME1 VARCHAR(50));
-- datum ist Text: Datentransfer schickt das Datum als Text (yyyy-dd-MM HH:mm:ss.sss)
CREATE TABLE dbo.TERMINE (datum VARCHAR(30), suchbegr VARCHAR(25), dauer DECIMAL(10,2), stdtype VARCHAR(2),
    bemerk VARCHAR(255), geholtp VARCHAR(1),
    notiz1 CLOB, notiz2 CLOB, notiz3 CLOB, notiz4 CLOB, notiz5 CLOB,
    foto1 CLOB, foto2 CLOB, foto3 CLOB, foto4 CLOB, foto5 CLOB);
