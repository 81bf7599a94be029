/*
 * Holds one bet entry made of a match id, the id of the team backed, a bet type given as text and
 * a double amount, each read and written through plain accessors that perform no checks.
 */
package fentetia.bitstech.model;

public class HandiBet {
     int match_id,bet_team_id;
    String handibet_type;
    double amount;

    public int getMatch_id() {
        return match_id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public String getHandibet_type() {
        return handibet_type;
    }

    public void setHandibet_type(String handibet_type) {
        this.handibet_type = handibet_type;
    }

    public int getBet_team_id() {
        return bet_team_id;
    }

    public void setBet_team_id(int bet_team_id) {
        this.bet_team_id = bet_team_id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
