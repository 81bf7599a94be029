/*
 * Holds one mix parlay slip: its ids, a match count, the amount and accumulated amount, the slip
 * text, the play type and the detail rows for its matches. Three fields, sid, user_id and
 * play_type, have setters but no getters here. The accessors do no checking.
 */
package fentetia.bitstech.model;

import java.util.List;

/**
 * One mix parlay slip in the bet statement, with the match bets it holds.
 */
public class Bet_History {
    /**
     * match_count is set on its own and is not derived from the size of the detail list.
     */
    int sid,user_id,match_count;
    double amount,accumulatedAmount;
    String slip,play_type;
    /**
     * Null until setBetHistoryDetailList is called. The caller's list is stored as is, not copied,
     * so the caller's later changes show here.
     */
    List<Bet_History_Detail> betHistoryDetailList;

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getMatch_count() {
        return match_count;
    }

    public void setMatch_count(int match_count) {
        this.match_count = match_count;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getSlip() {
        return slip;
    }

    public void setSlip(String slip) {
        this.slip = slip;
    }

    public void setPlay_type(String play_type) {
        this.play_type = play_type;
    }

    public double getAccumulatedAmount() {
        return accumulatedAmount;
    }

    public void setAccumulatedAmount(double accumulatedAmount) {
        this.accumulatedAmount = accumulatedAmount;
    }

    public List<Bet_History_Detail> getBetHistoryDetailList() {
        return betHistoryDetailList;
    }

    public void setBetHistoryDetailList(List<Bet_History_Detail> betHistoryDetailList) {
        this.betHistoryDetailList = betHistoryDetailList;
    }
}
