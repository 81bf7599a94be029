/*
 * Holds a device registration record: a numeric id, a key, and four device identifiers.
 */
package fentetia.bitstech.model;

public class Register {
    int id;
    /**
     * The four id fields line up with the list DeviceIDsGenerator.generateDeviceIDs returns, whose
     * entries sit at fixed positions 0 IMEI, 1 IMSI, 2 serial and 3 Android ID, so filling this
     * object from that list has to follow the same index order.
     */
    String reg_imei_id,reg_imsi_id,reg_serial_id,reg_android_id,reg_key;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReg_imei_id() {
        return reg_imei_id;
    }

    public void setReg_imei_id(String reg_imei_id) {
        this.reg_imei_id = reg_imei_id;
    }

    public String getReg_imsi_id() {
        return reg_imsi_id;
    }

    public void setReg_imsi_id(String reg_imsi_id) {
        this.reg_imsi_id = reg_imsi_id;
    }

    public String getReg_serial_id() {
        return reg_serial_id;
    }

    public void setReg_serial_id(String reg_serial_id) {
        this.reg_serial_id = reg_serial_id;
    }

    public String getReg_android_id() {
        return reg_android_id;
    }

    public void setReg_android_id(String reg_android_id) {
        this.reg_android_id = reg_android_id;
    }

    public String getReg_key() {
        return reg_key;
    }

    public void setReg_key(String reg_key) {
        this.reg_key = reg_key;
    }
}
