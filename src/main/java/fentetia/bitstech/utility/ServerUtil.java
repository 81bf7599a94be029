/*
 * Shared JSON key names, so every lookup of success, error, error_message and message uses one
 * spelling.
 */
package fentetia.bitstech.utility;

public class ServerUtil {
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_ERR = "error";
    public static final String KEY_ERR_MESSAGE = "error_message";
    public static final String KEY_MESSAGE="message";
}
