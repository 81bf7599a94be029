/*
 * Plain holder for one app log entry: a numeric id, a time stored as a long, a type given both as
 * an int id and as a text name, and a description, each set and read through its own accessor.
 */
package fentetia.bitstech.model;

public class AppLog {
    String log_description;
    long log_id,log_time;
    /**
     * WarningFragment keeps only entries whose value here is 1.
     */
    int log_type_id;
    String log_type;
    public long getLog_id() {
        return log_id;
    }

    public int getLog_type_id() {
        return log_type_id;
    }

    public String getLog_type() {
        return log_type;
    }

    public String getLog_description() {
        return log_description;
    }

    public long getLog_time() {
        return log_time;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public void setLog_type_id(int log_type_id) {
        this.log_type_id = log_type_id;
    }

    public void setLog_time(long log_time) {
        this.log_time = log_time;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public void setLog_description(String log_description) {
        this.log_description = log_description;
    }

}
