package fentetia.bitstech.model;

/**
 * A top-up as the server confirms it: amount, validity dates and the new balance.
 */
public class TopUp {
    double amount,unit;
    String start_date,expired_date;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getExpired_date() {
        return expired_date;
    }

    public void setExpired_date(String expired_date) {
        this.expired_date = expired_date;
    }

    public double getUnit() {
        return unit;
    }

    public void setUnit(double unit) {
        this.unit = unit;
    }
}
