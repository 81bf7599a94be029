package fentetia.bitstech.utility;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads four device identifiers into static fields and into a shared static list.
 */
public class DeviceIDsGenerator {

    public static String s_reg_imei_id,s_reg_imsi_id,s_reg_serial_id,s_reg_android_id;
    public static List<String> id_list = new ArrayList<String>();

    public static List<String> generateDeviceIDs(Context context){
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        s_reg_imei_id = tManager.getDeviceId();
        s_reg_imsi_id = tManager.getSubscriberId();


        // Serial number is read through the hidden SystemProperties API
        try {
            // The serial number is read by reflection, and any failure is ignored. If the call
            // fails, s_reg_serial_id keeps its earlier value, which is null on the first run.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            s_reg_serial_id = (String) get.invoke(c, "ro.serialno", "unknown");
        }catch (Exception ex){}
        s_reg_android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);


        // The positions are fixed: 0 IMEI, 1 IMSI, 2 serial, 3 Android ID. The list is emptied
        // first, so a later call replaces the four entries instead of adding four more.
        id_list.clear();
        id_list.add(0,s_reg_imei_id);
        id_list.add(1,s_reg_imsi_id);
        id_list.add(2,s_reg_serial_id);
        id_list.add(3,s_reg_android_id);

        return id_list;
    }
}
