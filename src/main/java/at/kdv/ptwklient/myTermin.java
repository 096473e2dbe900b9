/*
 * A data holder for one termin: text _id, date, sent flag, klient search term, duration, remark
 * and hour type. The constructor gives every field except datum a default, so datum stays null
 * until setDatum is called, and myDbAdapterTermin needs it set because it formats the date on
 * insert and update.
 */
package at.kdv.ptwklient;

import java.util.Date;

public class myTermin {
    private String _id;
    private Date datum;
    private String gesendet;
    private String suchbegr;
    /**
     * A boxed Float, so setDauer accepts null; the adapter reads Dauer from the cursor as a
     * primitive float.
     */
    private Float dauer;
    private String bemerk;
    private String stdtype;

    public myTermin() {
        // "_ID" never equals a numeric row id, so adapter updates change nothing until set_id
        // stores a real id.
        this._id = "_ID";
        this.gesendet = "";
        this.suchbegr = "";
        this.dauer = 0f;
        this.bemerk = "";
        this.stdtype = "";
    }


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Date getDatum() {
        return datum;
    }

    public void setDatum(Date datum) {
        this.datum = datum;
    }

    public String getGesendet() {
        return gesendet;
    }

    public void setGesendet(String gesendet) {
        this.gesendet = gesendet;
    }

    public String getSuchbegr() {
        return suchbegr;
    }

    public void setSuchbegr(String suchbegr) {
        this.suchbegr = suchbegr;
    }

    public Float getDauer() {
        return dauer;
    }

    public void setDauer(Float dauer) {
        this.dauer = dauer;
    }

    public String getBemerk() {
        return bemerk;
    }

    public void setBemerk(String bemerk) {
        this.bemerk = bemerk;
    }

    public String getStdtype() {
        return stdtype;
    }

    public void setStdtype(String stdtype) {
        this.stdtype = stdtype;
    }
}
