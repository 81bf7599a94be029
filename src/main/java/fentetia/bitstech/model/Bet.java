/*
 * Holds one user-report row as plain fields: a date string, a play type, and doubles for amount,
 * unit and balance. Each field has a getter and setter with no checks.
 */
package fentetia.bitstech.model;

/**
 * One row of the user report: the date it belongs to, the play type and its figures.
 */
public class Bet {
    /**
     * The strings stay null until they are set, and the doubles default to 0.0.
     */
    String dateTime,play_type;
    double amount,unit,balance;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getPlay_type() {
        return play_type;
    }

    public void setPlay_type(String play_type) {
        this.play_type = play_type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getUnit() {
        return unit;
    }

    public void setUnit(double unit) {
        this.unit = unit;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
