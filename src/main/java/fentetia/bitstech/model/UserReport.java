/*
 * Carries one report summary: a date as text, three double totals and the list of Bet entries
 * behind it.
 */
package fentetia.bitstech.model;

import java.util.List;

public class UserReport {

    /**
     * The totals are stored as set and never computed from betList here, so whoever fills this
     * object has to keep them consistent with the list.
     */
    double total_amount,total_balance,total_unit;
    String repo_date;
    List<Bet> betList ;

    public double getTotal_unit() {
        return total_unit;
    }

    public void setTotal_unit(double total_unit) {
        this.total_unit = total_unit;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public double getTotal_balance() {
        return total_balance;
    }

    public void setTotal_balance(double total_balance) {
        this.total_balance = total_balance;
    }

    public String getRepo_date() {
        return repo_date;
    }

    public void setRepo_date(String repo_date) {
        this.repo_date = repo_date;
    }

    public List<Bet> getBetList() {
        return betList;
    }

    public void setBetList(List<Bet> betList) {
        this.betList = betList;
    }
}
