/*
 * Finishes UserManager.refreshUser: on success it replaces the cached user with the fetched one
 * and recomputes the logged-in flag from the stored token; on failure the cached state is left as
 * it was.
 */
package unnamed;

import android.text.TextUtils;

public final class UserRefreshCallback implements DbOperationCallback<UserInfo2> {
    UserRefreshCallback() {
    }

    @Override
    public void onSuccess(UserInfo2 response, DbOperationEvent bizResult) {
        UserManager.assignUser(UserManager.INSTANCE, response);
        UserManager.assignLoggedIn(UserManager.INSTANCE, !TextUtils.isEmpty(UserManager.INSTANCE.getUserToken()));
    }

    @Override
    public void onFailure(String errorMsg, DbOperationEvent bizResult) {
    }
}
