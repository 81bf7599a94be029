package fentetia.bitstech.utility;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import fentetia.bitstech.R;

/**
 * Message dialogs shared by the screens: each shows the given text with an OK button that closes it.
 */
public class ViewUtility {

    public static void showAlertDialog(Context context, String message) {
        showAlertDialogWithTitle(context, null, message);
    }

    public static void showAlertDialogWithTitle(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), null)
                .show();
    }
}
