/*
 * A data holder for one klient row: the _id as text, the search term that links termine to the
 * klient, and Name1, all starting as null.
 */
package at.kdv.ptwklient;

public class myKlient {

    private String _id;
    private String suchbegr;
    private String name1;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSuchbegr() {
        return suchbegr;
    }

    public void setSuchbegr(String suchbegr) {
        this.suchbegr = suchbegr;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

}
