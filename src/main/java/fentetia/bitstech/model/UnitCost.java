package fentetia.bitstech.model;

/**
 * One withdrawal card: its amount, its code and its place in the list shown.
 */
public class UnitCost {
    int amount,lst_index;
    String code;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getLst_index() {
        return lst_index;
    }

    public void setLst_index(int lst_index) {
        this.lst_index = lst_index;
    }
}
