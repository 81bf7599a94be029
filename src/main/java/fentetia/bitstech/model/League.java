package fentetia.bitstech.model;

/**
 * A league as shown in a match list header: its names in English and Myanmar and its position.
 */
public class League {
    String eng_name,myan_name;
    int league_position_id;

    public String getEng_name() {
        return eng_name;
    }

    public void setEng_name(String eng_name) {
        this.eng_name = eng_name;
    }

    public String getMyan_name() {
        return myan_name;
    }

    public void setMyan_name(String myan_name) {
        this.myan_name = myan_name;
    }

    public int getLeague_position_id() {
        return league_position_id;
    }

    public void setLeague_position_id(int league_position_id) {
        this.league_position_id = league_position_id;
    }
}
