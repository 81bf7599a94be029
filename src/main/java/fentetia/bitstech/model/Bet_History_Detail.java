/*
 * Plain data holder for one row of bet history, joining the bet itself (type, chosen team, amount,
 * odds, slip, customer) with its match (teams in two name sets, goals, match time) and its outcome
 * (win/lose text, percent, status, result, balance). It does no computation: each setter stores
 * its argument unchanged and each getter returns it, so fields read before being set are 0, 0.0 or
 * null.
 */
package fentetia.bitstech.model;

public class Bet_History_Detail {
   /**
    * All of these are ints, so odds, taxes, discounts and the win/lose percent hold whole numbers
    * only; a value with a fraction has to be rounded or scaled before it is set.
    */
   int id,match_id,bet_team_id,odd,odd_unit,is_home_up,hometeam_id,awayteam_id,homegoal,awaygoal
            ,hdp_tax,mpl_tax,body_discount,gp_discount,win_lose_percent,bet_id,lst_index;
    /**
     * Team names come in two sets, hometeam/awaytam here and hometeam_myan/awayteam_myan below,
     * each with its own accessors; setting one set does not fill the other.
     */
    String bet_type,match_time,hometeam,awaytam,betteam,win_lose,status,customer,slip;
    String hometeam_myan,awayteam_myan,betResult;
    /**
     * The two money values are doubles, unlike the int rates above, so amounts with fractions keep
     * them.
     */
    double amount,balance;

    public String getBetResult() {
        return betResult;
    }

    public void setBetResult(String betResult) {
        this.betResult = betResult;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getSlip() {
        return slip;
    }

    public void setSlip(String slip) {
        this.slip = slip;
    }

    /**
     * lst_index is stored as given; nothing in this class ties it to a position in any list.
     */
    public int getLst_index() {
        return lst_index;
    }

    public void setLst_index(int lst_index) {
        this.lst_index = lst_index;
    }

    public String getAwayteam_myan() {
        return awayteam_myan;
    }

    public void setAwayteam_myan(String awayteam_myan) {
        this.awayteam_myan = awayteam_myan;
    }

    public String getHometeam_myan() {
        return hometeam_myan;
    }

    public void setHometeam_myan(String hometeam_myan) {
        this.hometeam_myan = hometeam_myan;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMatch_id() {
        return match_id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public int getBet_team_id() {
        return bet_team_id;
    }

    public void setBet_team_id(int bet_team_id) {
        this.bet_team_id = bet_team_id;
    }

    public String getBet_type() {
        return bet_type;
    }

    public void setBet_type(String bet_type) {
        this.bet_type = bet_type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getOdd() {
        return odd;
    }

    public void setOdd(int odd) {
        this.odd = odd;
    }

    public int getOdd_unit() {
        return odd_unit;
    }

    public void setOdd_unit(int odd_unit) {
        this.odd_unit = odd_unit;
    }

    /**
     * Kept as an int, while the Match built in MatchUtil turns the same is_home_up value into a
     * boolean through Utility.changeIntToBoolean, so copying between the two needs that
     * conversion.
     */
    public int getIs_home_up() {
        return is_home_up;
    }

    public void setIs_home_up(int is_home_up) {
        this.is_home_up = is_home_up;
    }

    public String getMatch_time() {
        return match_time;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
    }

    public int getHometeam_id() {
        return hometeam_id;
    }

    public void setHometeam_id(int hometeam_id) {
        this.hometeam_id = hometeam_id;
    }

    public int getAwayteam_id() {
        return awayteam_id;
    }

    public void setAwayteam_id(int awayteam_id) {
        this.awayteam_id = awayteam_id;
    }

    public String getHometeam() {
        return hometeam;
    }

    public void setHometeam(String hometeam) {
        this.hometeam = hometeam;
    }

    /**
     * The accessor names follow the field awaytam as written, so code reading the away team must
     * call getAwaytam.
     */
    public String getAwaytam() {
        return awaytam;
    }

    public void setAwaytam(String awaytam) {
        this.awaytam = awaytam;
    }

    public String getBetteam() {
        return betteam;
    }

    public void setBetteam(String betteam) {
        this.betteam = betteam;
    }

    /**
     * win_lose is free text and independent of win_lose_percent and betResult; the class does not
     * derive one from another.
     */
    public String getWin_lose() {
        return win_lose;
    }

    public void setWin_lose(String win_lose) {
        this.win_lose = win_lose;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getBet_id() {
        return bet_id;
    }

    public void setBet_id(int bet_id) {
        this.bet_id = bet_id;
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

    public int getHdp_tax() {
        return hdp_tax;
    }

    public void setHdp_tax(int hdp_tax) {
        this.hdp_tax = hdp_tax;
    }

    public int getMpl_tax() {
        return mpl_tax;
    }

    public void setMpl_tax(int mpl_tax) {
        this.mpl_tax = mpl_tax;
    }

    public int getBody_discount() {
        return body_discount;
    }

    public void setBody_discount(int body_discount) {
        this.body_discount = body_discount;
    }

    public int getGp_discount() {
        return gp_discount;
    }

    public void setGp_discount(int gp_discount) {
        this.gp_discount = gp_discount;
    }

    public int getWin_lose_percent() {
        return win_lose_percent;
    }

    public void setWin_lose_percent(int win_lose_percent) {
        this.win_lose_percent = win_lose_percent;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }
}
