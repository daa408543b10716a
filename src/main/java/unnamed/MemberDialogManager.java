/*
 * Lazily created singleton that shows a member dialog only when the user has a non-empty token,
 * and logs login failures without using their arguments.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class MemberDialogManager {

    private static MemberDialogManager instance;

    public static MemberDialogManager getInstance() {
        if (instance == null) {
            instance = new MemberDialogManager();
        }
        return instance;
    }

    public void showMemberDialog(Context context) {
        String userToken = UserManager.INSTANCE.getUserToken();
        // Without a stored token nothing is logged and showDialog is not reached.
        if (TextUtils.isEmpty(userToken)) {
            return;
        }
        LogUtil2.error("dialog", "会员弹框展示中...");
        showDialog(context);
    }

    public void showDialog(Context context) {
    }

    public void onLoginFailed(int state, String failedJson, String params) {
        LogUtil2.error("login", "[login2]");
    }

}
