/*
 * Holds the signed-in user's profile and betting limits: ids, user type, contact details, the
 * agent's contact details, two credit figures, body, gp and mpl discounts, the min and max bet
 * credit, max bet per match, and min and max mpl bet counts. Each field is read and written
 * through a getter and setter with no checks, so rules such as min not above max are left to
 * whoever fills the object. id has a setter but no getter.
 */
package fentetia.bitstech.model;

/**
 * The signed-in user as the server and the local users table describe it.
 */
public class User {
    /**
     * id and sid match the user table's autoincrement id column and its separate sid column. The
     * mpl bet counts have no column there.
     */
    int id,sid,user_type_id,min_mpl_bet_count,max_mpl_bet_count;
    /**
     * can_play is kept as a String, so its values are whatever the source sends. ads_message and
     * can_play have no column in the user table.
     */
    String user_name,login_name,email,phone,address,agent_name,agent_email,agent_phone,agent_address,ads_message,can_play;
    /**
     * credit_unit and main_Unit are two separate doubles while the user table has one credit
     * column, and mpl_discount has no column there.
     */
    double credit_unit,main_Unit,body_discount,gp_discount,mpl_discount,min_bet_credit,max_bet_credit,max_bet_per_match;
    /**
     * Stored as INTEGER in the user table.
     */
    boolean is_first_time_login;

    public void setId(int id) {
        this.id = id;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getUser_type_id() {
        return user_type_id;
    }

    public void setUser_type_id(int user_type_id) {
        this.user_type_id = user_type_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getCredit_unit() {
        return credit_unit;
    }

    public void setCredit_unit(double credit_unit) {
        this.credit_unit = credit_unit;
    }

    public double getMain_Unit() {
        return main_Unit;
    }

    public void setMain_Unit(double main_Unit) {
        this.main_Unit = main_Unit;
    }

    public double getBody_discount() {
        return body_discount;
    }

    public void setBody_discount(double body_discount) {
        this.body_discount = body_discount;
    }

    public double getGp_discount() {
        return gp_discount;
    }

    public void setGp_discount(double gp_discount) {
        this.gp_discount = gp_discount;
    }

    public double getMpl_discount() {
        return mpl_discount;
    }

    public void setMpl_discount(double mpl_discount) {
        this.mpl_discount = mpl_discount;
    }

    public double getMin_bet_credit() {
        return min_bet_credit;
    }

    public void setMin_bet_credit(double min_bet_credit) {
        this.min_bet_credit = min_bet_credit;
    }

    public double getMax_bet_credit() {
        return max_bet_credit;
    }

    public void setMax_bet_credit(double max_bet_credit) {
        this.max_bet_credit = max_bet_credit;
    }

    public double getMax_bet_per_match() {
        return max_bet_per_match;
    }

    public void setMax_bet_per_match(double max_bet_per_match) {
        this.max_bet_per_match = max_bet_per_match;
    }

    public int getMin_mpl_bet_count() {
        return min_mpl_bet_count;
    }

    public void setMin_mpl_bet_count(int min_mpl_bet_count) {
        this.min_mpl_bet_count = min_mpl_bet_count;
    }

    public int getMax_mpl_bet_count() {
        return max_mpl_bet_count;
    }

    public void setMax_mpl_bet_count(int max_mpl_bet_count) {
        this.max_mpl_bet_count = max_mpl_bet_count;
    }

    public String getAgent_name() {
        return agent_name;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public String getAgent_email() {
        return agent_email;
    }

    public void setAgent_email(String agent_email) {
        this.agent_email = agent_email;
    }

    public String getAgent_phone() {
        return agent_phone;
    }

    public void setAgent_phone(String agent_phone) {
        this.agent_phone = agent_phone;
    }

    public String getAgent_address() {
        return agent_address;
    }

    public void setAgent_address(String agent_address) {
        this.agent_address = agent_address;
    }

    public String getAds_message() {
        return ads_message;
    }

    public void setAds_message(String ads_message) {
        this.ads_message = ads_message;
    }

    public String getCan_play() {
        return can_play;
    }

    public void setCan_play(String can_play) {
        this.can_play = can_play;
    }

    /**
     * The getter keeps the field's name rather than an isX form.
     */
    public boolean is_first_time_login() {
        return is_first_time_login;
    }

    public void setIs_first_time_login(boolean is_first_time_login) {
        this.is_first_time_login = is_first_time_login;
    }
}
