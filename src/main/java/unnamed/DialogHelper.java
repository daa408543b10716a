/*
 * Holds static app-wide state: one loading dialog that dismissDialog closes and forgets, and the
 * details of a pending share, which resetShareInfo clears.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

public class DialogHelper {

    private static Dialog loadingDialog;

    public static final void dismissDialog() {
        if (DialogHelper.loadingDialog != null) {
            DialogHelper.loadingDialog.dismiss();
            // Setting the field to null makes repeated calls do nothing.
            DialogHelper.loadingDialog = null;
        }

    }

    public static void resetShareInfo(){
        lastUrl=null;
        lastTitle=null;
        lastContent=null;
        lastTag=null;
        isPending=false;
    }

    private static String hexDigits = "0123456789ABCDEF";
    public static String lastUrl;

    public static String lastTitle;

    public static String lastContent;

    public static String lastTag;

    public static boolean isPending = false;

    public static void onActivityDestroy(Activity activity) {
        // The activity argument is not used; destroying any activity clears the share fields.
        resetShareInfo();
    }
}
