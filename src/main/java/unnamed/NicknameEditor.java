/*
 * Backs a nickname edit screen through data binding: nickname starts as the current name, and
 * loading marks a save in flight. submit validates the entered text and, when it passes, sends it
 * with LoginModel.updateUser. handleResponse then stores the name in UserManager, refreshes user
 * info and finishes the activity. The constructor also sets the dialog title through
 * PageViewModel.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.selnofen.service.response.ResponseListener;
import com.selnofen.service.response.RspUser;
import com.trello.rxlifecycle2.components.RxActivity;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class NicknameEditor {

    private final RxActivity activity;
    private ObservableField<String> nickname;
    private ObservableBoolean loading;
    private final PageViewModel dialogHelper;
    private LoginModel userApi;
    private final String initialName;

    public final ObservableField<String> getNickname() {
        return this.nickname;
    }

    public final ObservableBoolean getLoading() {
        return this.loading;
    }

    public final PageViewModel getDialogHelper() {
        return this.dialogHelper;
    }

    private final void init() {
        this.showTitle();
    }

    private final void showTitle() {
        this.dialogHelper.setTitle("修改昵称");
    }

    /**
     * Checks run in this order: whitespace-only, empty, unchanged (finish without a request), over
     * 16 characters, then the pattern. A null field does nothing, not even tracking, while every
     * non-null submit logs the sure event whatever its result.
     */
    public final void submit() {
        String newName = this.nickname.get();
        if (newName != null) {
            CharSequence nameText = newName;
            if (nameText.length() > 0
                    && TextUtils.isEmpty(new Regex("\\s*").replace(nameText, ""))) {
                // only whitespace was entered
                this.showToast("昵称只能由小写英文字母、中文、数字组成");
            } else if (!TextUtils.isEmpty(nameText)) {
                if (Intrinsics.areEqual(newName, this.initialName)) {
                    this.activity.finish();
                } else if (newName.length() > 16) {
                    this.showToast("昵称不可超过16个字符");
                } else if (!this.isValidNickname(newName)) {
                    this.showToast("昵称只能由小写英文字母、中文、数字组成");
                } else {
                    // loading is set back to false in onFail and in handleResponse for a non-null
                    // response.
                    this.loading.set(true);
                    this.saveNickname(newName);
                }
            } else {
                this.showToast("昵称为空哦！");
            }

            EventTracker.trackEvent((Context) this.activity, "EditNikeNameActivity.sure", (Map) null);
        }
    }

    private final boolean isValidNickname(String nickname) {
        // The union class accepts a-z, 0-9 and any character other than A-Z, a-z, 0-9, underscore,
        // newline and tab. So ab12 matches, while Ab and a_b do not.
        Pattern pattern = Pattern.compile("[a-z0-9[^A-Za-z0-9_\n\t]]*");
        Matcher matcher = pattern.matcher(nickname);
        return matcher.matches();
    }

    private final void saveNickname(String name) {
        RequestParams params = new RequestParams();
        params.putString("nickname", name);
        this.userApi.updateUser(params, new ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                // The success payload is cast to RspUser before handling.
                onResponse((RspUser) o);
            }

            public void onResponse(RspUser item) {
                NicknameEditor.this.handleResponse(item);
            }

            @Override
            public void onFail(Throwable t) {
                NicknameEditor.this.getLoading().set(false);
                NicknameEditor.this.showToast("修改失败");
            }
        });
    }

    public final void clearNickname() {
        this.nickname.set("");
        EventTracker.trackEvent((Context) this.activity, "EditNikeNameActivity.clear", (Map) null);
    }

    public final void handleResponse(RspUser user) {
        // An err_code of 0 means success; either outcome shows a toast and closes the activity.
        if (user != null) {
            if (user.getErr_code() == 0) {
                this.showToast("修改成功");
                UserManager userManager = UserManager.INSTANCE;
                // The stored name is read back from the field, falling back to an empty string
                // when it is null.
                String s = this.nickname.get();
                if (s == null) {
                    s = "";
                }

                userManager.setNickname(s);
                this.refreshUserInfo();
                this.loading.set(false);
                this.activity.finish();
            } else {
                this.loading.set(false);
                String errMsg = user.getErr_msg();
                this.showToast(errMsg);
                this.activity.finish();
            }

        }
    }

    private final void refreshUserInfo() {
        this.userApi.refreshUserInfo();
    }

    private final void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * init runs last because it needs dialogHelper.
     */
    public NicknameEditor(String mName, RxActivity mActivity) {
        this.initialName = mName;
        this.activity = mActivity;
        this.nickname = new ObservableField<>();
        this.loading = new ObservableBoolean(false);
        this.nickname.set(this.initialName);
        this.dialogHelper = new PageViewModel((Activity) this.activity);
        this.userApi = new LoginModel(this.activity);
        this.init();
    }
}
