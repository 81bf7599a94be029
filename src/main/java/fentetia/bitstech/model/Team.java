package fentetia.bitstech.model;

/**
 * A team with its server id and its names in English and Myanmar.
 */
public class Team {
    int sid;
    String eng_name,myan_name;

    public int getSid() {
        return sid;
    }

    public String getEng_name() {
        return eng_name;
    }

    public String getMyan_name() {
        return myan_name;
    }
}
