/*
 * Holds one match as read from the server or from the local match table: its ids, start times,
 * league and team names in English and Myanmar, goals and odds with their units. The same object
 * also carries the user's pick on it (a chosen flag, bet team id and name, bet type and amount),
 * so one object holds both the match and any bet placed on it. Every accessor reads or writes its
 * field directly, with no checks.
 */
package fentetia.bitstech.model;

import java.util.List;

/**
 * One match with its odds and goals, and, once picked, the bet placed on it.
 */
public class Match {
    /**
     * Ints default to 0 until set, so a bet_team_id of 0 can't be told apart from one never set.
     * is_finish is kept as an int, while is_home_up and is_only_paid_user are booleans.
     */
    int id,sid,term_id,league_id,hometeam_id,awayteam_id,homegoal,awaygoal,body_odd,body_odd_unit,gp_odd,gp_odd_unit,is_finish,bet_team_id;
    /**
     * Every string stays null until set. match_time has a getter but no setter in this class.
     */
    String st_match_time,match_time,league_eng_name,league_myan_name,hometeam_eng_name,hometeam_myan_name,awayteam_eng_name,awayteam_myan_name,betteam,betType;
    /**
     * choose starts false and marks the match as picked.
     */
    boolean is_home_up,is_only_paid_user,choose;
    /**
     * The bet amount for this match, 0.0 until setAmount is called.
     */
    double amount;
    /**
     * Nested matches, set through setMatchList but never read back in this class. The caller's
     * list is stored, not copied.
     */
    List<Match> matchList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getTerm_id() {
        return term_id;
    }

    public void setTerm_id(int term_id) {
        this.term_id = term_id;
    }

    public int getLeague_id() {
        return league_id;
    }

    public void setLeague_id(int league_id) {
        this.league_id = league_id;
    }

    public String getSt_match_time() {
        return st_match_time;
    }

    public void setSt_match_time(String st_match_time) {
        this.st_match_time = st_match_time;
    }

    public String getMatch_time() {
        return match_time;
    }

    public String getLeague_eng_name() {
        return league_eng_name;
    }

    public void setLeague_eng_name(String league_eng_name) {
        this.league_eng_name = league_eng_name;
    }

    public String getLeague_myan_name() {
        return league_myan_name;
    }

    public void setLeague_myan_name(String league_myan_name) {
        this.league_myan_name = league_myan_name;
    }

    public int getHometeam_id() {
        return hometeam_id;
    }

    public void setHometeam_id(int hometeam_id) {
        this.hometeam_id = hometeam_id;
    }

    public String getHometeam_eng_name() {
        return hometeam_eng_name;
    }

    public void setHometeam_eng_name(String hometeam_eng_name) {
        this.hometeam_eng_name = hometeam_eng_name;
    }

    public String getHometeam_myan_name() {
        return hometeam_myan_name;
    }

    public void setHometeam_myan_name(String hometeam_myan_name) {
        this.hometeam_myan_name = hometeam_myan_name;
    }

    public int getAwayteam_id() {
        return awayteam_id;
    }

    public void setAwayteam_id(int awayteam_id) {
        this.awayteam_id = awayteam_id;
    }

    public String getAwayteam_eng_name() {
        return awayteam_eng_name;
    }

    public void setAwayteam_eng_name(String awayteam_eng_name) {
        this.awayteam_eng_name = awayteam_eng_name;
    }

    public String getAwayteam_myan_name() {
        return awayteam_myan_name;
    }

    public void setAwayteam_myan_name(String awayteam_myan_name) {
        this.awayteam_myan_name = awayteam_myan_name;
    }

    public int getHomegoal() {
        return homegoal;
    }

    public void setHomegoal(int homegoal) {
        this.homegoal = homegoal;
    }

    public int getAwaygoal() {
        return awaygoal;
    }

    public void setAwaygoal(int awaygoal) {
        this.awaygoal = awaygoal;
    }

    public int getBody_odd() {
        return body_odd;
    }

    public void setBody_odd(int body_odd) {
        this.body_odd = body_odd;
    }

    public int getBody_odd_unit() {
        return body_odd_unit;
    }

    public void setBody_odd_unit(int body_odd_unit) {
        this.body_odd_unit = body_odd_unit;
    }

    public int getGp_odd() {
        return gp_odd;
    }

    public void setGp_odd(int gp_odd) {
        this.gp_odd = gp_odd;
    }

    public int getGp_odd_unit() {
        return gp_odd_unit;
    }

    public void setGp_odd_unit(int gp_odd_unit) {
        this.gp_odd_unit = gp_odd_unit;
    }

    /**
     * The boolean getters keep the field names as they stand, with no get or is prefix added.
     */
    public boolean is_home_up() {
        return is_home_up;
    }

    public void setIs_home_up(boolean is_home_up) {
        this.is_home_up = is_home_up;
    }

    public boolean is_only_paid_user() {
        return is_only_paid_user;
    }

    public void setIs_only_paid_user(boolean is_only_paid_user) {
        this.is_only_paid_user = is_only_paid_user;
    }

    /**
     * Returns the stored int as is, so callers compare it against whatever values the source uses.
     */
    public int is_finish() {
        return is_finish;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    /**
     * The team id the bet is on, 0 until setBet_team_id is called.
     */
    public int getBet_team_id() {
        return bet_team_id;
    }

    public void setBet_team_id(int bet_team_id) {
        this.bet_team_id = bet_team_id;
    }

    /**
     * The bet team name is set separately from bet_team_id, and nothing here keeps the two
     * consistent.
     */
    public String getBetteam() {
        return betteam;
    }

    public void setBetteam(String betteam) {
        this.betteam = betteam;
    }

    public String getBetType() {
        return betType;
    }

    public void setBetType(String betType) {
        this.betType = betType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * choose and the bet fields are independent, so bet team, type and amount keep their values
     * when choose is set back to false.
     */
    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setMatchList(List<Match> matchList) {
        this.matchList = matchList;
    }
}
