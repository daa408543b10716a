/*
 * Drives the profile screen from its activity's lifecycle: onCreate registers for EventBus, each
 * onResume reloads the stored user into the observable fields, and onDestroy unregisters. Gender
 * and birthday edits go to the server through saveField. The avatar passes through camera or
 * gallery, crop and upload, while bind, unbind and logout requests go through send. Most
 * successful changes end in loadUser, which refills every field from the stored user; the avatar
 * upload instead sets avatarUrl itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.selnofen.login.PhoneBindActivity;
import com.selnofen.login.PhoneLoginActivity;
import com.selnofen.mine.UserProfileActivity;
import com.selnofen.mine.editaddress.EditAddressActivity;
import com.selnofen.mine.editname.EditNickNameActivity;
import com.selnofen.service.response.ResponseListener;
import com.selnofen.service.response.RspUser;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import valtalio.mobile.R;

/**
 * Backs the profile screen (UserInfoBinding): avatar, nickname, birthday, gender and city, the
 * phone and the WeChat, QQ and Weibo accounts bound to the user, and logout. Values are read from
 * UserManager and saved to the server through LoginModel, whose replies update UserManager.
 */
public final class UserProfileViewModel {
    /** The providers of the three bind rows: WeChat, QQ and Weibo. */
    private static final int[] PROVIDERS = {2, 3, 4};

    /**
     * Reads the local user and sends profile updates and avatar uploads.
     */
    private final RxActivity activity;
    private final LoginModel accountApi;
    private final ThirdPartyLoginHelper thirdPartyHelper;
    private final PageViewModel titleBarModel;
    private final ObservableField<String> avatarUrl = new ObservableField<>();
    private final ObservableField<String> hintText = new ObservableField<>("点击更换头像");
    private final ObservableField<String> nameText = new ObservableField<>();
    private final ObservableField<String> subtitleText = new ObservableField<>();
    private final ObservableField<String> titleText = new ObservableField<>();
    private final ObservableField<Drawable> boundIcon = new ObservableField<>();
    private final ObservableBoolean progressVisible = new ObservableBoolean(false);
    /**
     * Recomputed on each showUser from whether a user is logged in.
     */
    private final ObservableBoolean optionalRowVisible = new ObservableBoolean(false);
    private final ObservableInt gender = new ObservableInt();
    private final ObservableField<String> birthday = new ObservableField<>();
    /**
     * The view observes these two flags; this class only ever sets them to true.
     */
    private final ObservableBoolean hideKeyboard = new ObservableBoolean(false);
    private final ObservableBoolean showDatePicker = new ObservableBoolean(false);
    /** Per bind row: 0 not bound, 3 bound, 1 bound as the only way to log in (can't be unbound). */
    private final ObservableInt[] bindStates = {new ObservableInt(), new ObservableInt(), new ObservableInt()};
    /**
     * Button text per bind row, index-aligned with PROVIDERS and bindStates.
     */
    private final ObservableField<String>[] bindTexts = newTexts();
    /**
     * Holds the photo file between onLl1LayoutClick and onCaptureResult, which needs it to have
     * been set first.
     */
    private File captureFile;

    /**
     * The activity also supplies the lifecycle that send binds its requests to.
     */
    public UserProfileViewModel(RxActivity activity) {
        this.activity = activity;
        this.accountApi = new LoginModel(activity);
        this.thirdPartyHelper = new ThirdPartyLoginHelper(activity);
        this.titleBarModel = new PageViewModel(activity);
    }

    /**
     * A generic array can't be created directly, so a raw ObservableField array is built and cast
     * unchecked.
     */
    @SuppressWarnings("unchecked")
    private static ObservableField<String>[] newTexts() {
        return new ObservableField[]{new ObservableField<String>(), new ObservableField<String>(), new ObservableField<String>()};
    }

    public PageViewModel getTitleBarModel() { return titleBarModel; }
    public ObservableField<String> getAvatarUrl() { return avatarUrl; }
    public ObservableField<String> getHintText() { return hintText; }
    public ObservableField<String> getNameText() { return nameText; }
    public ObservableField<String> getSubtitleText() { return subtitleText; }
    public ObservableField<String> getTitleText() { return titleText; }
    public ObservableField<Drawable> getBoundIcon() { return boundIcon; }
    public ObservableBoolean getProgressVisible() { return progressVisible; }
    public ObservableBoolean getOptionalRowVisible() { return optionalRowVisible; }
    public ObservableField<String> getFirstBindText() { return bindTexts[0]; }
    public ObservableField<String> getSecondBindText() { return bindTexts[1]; }
    public ObservableField<String> getThirdBindText() { return bindTexts[2]; }
    public ObservableInt getFirstBindState() { return bindStates[0]; }
    public ObservableInt getSecondBindState() { return bindStates[1]; }
    public ObservableInt getThirdBindState() { return bindStates[2]; }
    public ObservableInt genderField() { return gender; }
    public ObservableField<String> birthdayField() { return birthday; }
    public ObservableBoolean hideKeyboardFlag() { return hideKeyboard; }
    public ObservableBoolean showDatePickerFlag() { return showDatePicker; }

    /**
     * Registration here and removal in onDestroy limit onEventBind to the screen's lifetime.
     */
    public void onCreate() {
        titleBarModel.setTitle("个人资料");
        EventBusUtil.register(this);
    }

    /**
     * Reloading on every resume picks up changes made in the screens opened from here.
     */
    public void onResume() {
        loadUser();
    }

    public void onDestroy() {
        EventBusUtil.unregister(this);
    }

    /**
     * A failure is ignored and leaves the fields as they were.
     */
    private void loadUser() {
        accountApi.getLocalUser(new ResponseListener<UserInfo2>() {
            @Override
            public void onSuccess(UserInfo2 user) {
                showUser(user);
            }

            @Override
            public void onFail(Throwable throwable) {
            }
        });
    }

    private void showUser(UserInfo2 user) {
        avatarUrl.set(user.getAvatar());
        nameText.set(user.getNickname());
        birthday.set(user.getBirthday());
        // An empty birthday or city shows a fixed placeholder after the label instead.
        subtitleText.set("生日  " + (TextUtils.isEmpty(user.getBirthday()) ? "未设置" : user.getBirthday()));
        titleText.set("地区  " + (TextUtils.isEmpty(user.getCity()) ? "未设置" : user.getCity()));
        gender.set(user.getGender());
        optionalRowVisible.set(UserManager.INSTANCE.isLoggedIn());
        // Example: auths with providers 2 and 3 give row 0 state 3, row 1 state 3 and row 2 state
        // 0. A single auth with provider 3 gives row 1 state 1, because unbinding it would leave
        // no way to log in.
        for (int i = 0; i < PROVIDERS.length; i++) {
            boolean bound = false;
            for (UserInfo2.AuthInfo2 auth : user.getAuths()) {
                bound |= auth.getProvider() == PROVIDERS[i];
            }
            bindStates[i].set(!bound ? 0 : user.getAuths().size() > 1 ? 3 : 1);
            bindTexts[i].set(bound ? "解绑" : "绑定");
        }
    }

    /**
     * radiobutton01 maps to 1 and any other checked id to 2. An unchanged value sends nothing.
     */
    public void onGenderCheckedChanged(RadioGroup group, int checkedId) {
        int value = checkedId == R.id.radiobutton01 ? 1 : 2;
        if (value != gender.get()) {
            gender.set(value);
            saveField("gender", value);
        }
    }

    /**
     * The birthday field itself is not set here; it changes once saveField's reply triggers
     * loadUser.
     */
    public void setBirthday(String date) {
        saveField("birthday", date);
    }

    /**
     * Sends a single key. If the server accepts (error code 0), rejects (its message is toasted),
     * or the request fails, loadUser still runs. The fields then match the stored user again,
     * which also reverts gender's locally set value when the change did not take.
     */
    private void saveField(String key, Object value) {
        RequestParams params = new RequestParams();
        params.putObject(key, value);
        progressVisible.set(true);
        accountApi.updateUser(params, new ResponseListener<RspUser>() {
            @Override
            public void onSuccess(RspUser response) {
                progressVisible.set(false);
                if (response.getErr_code() != 0) {
                    ToastUtils.showToast(response.getErr_msg());
                }
                loadUser();
            }

            @Override
            public void onFail(Throwable throwable) {
                progressVisible.set(false);
                ToastUtils.showToast("修改失败");
                loadUser();
            }
        });
    }

    public void onAvatarClick() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, UserProfileActivity.Companion.getPickImageRequestCode());
    }

    /** The avatar card around the picture takes a new photo with the camera. */
    public void onLl1LayoutClick() {
        // The file name is fixed, so each capture overwrites the previous one.
        captureFile = new File(activity.getExternalCacheDir(), "avatar_capture.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera and the crop screen reach the picture through the app's file provider: a
        // file:// URI may not leave the app.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getContentUri(activity, captureFile));
        // Write permission on the content URI lets the camera app store the photo in the app's
        // cache file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, UserProfileActivity.Companion.getCaptureRequestCode());
    }

    public void onCaptureResult() {
        // The captured photo is cropped to 220 x 220.
        cropImage(FileUtils.getContentUri(activity, captureFile), 220);
    }

    /** Asks the system's crop screen for a square picture of size x size, returned as data. */
    public void cropImage(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Read permission lets the crop screen open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // return-data asks for the cropped bitmap in the result Intent's data extra, which
        // onCropResult reads.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, UserProfileActivity.Companion.getCropRequestCode());
    }

    public void onCropResult(Intent data) {
        Bitmap bitmap = data.getParcelableExtra("data");
        // With no bitmap in the result, nothing is uploaded.
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is uploaded as JPEG at quality 90.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        progressVisible.set(true);
        accountApi.uploadAvatar(out.toByteArray(), new ResponseListener<UserInfo2>() {
            @Override
            public void onSuccess(UserInfo2 user) {
                progressVisible.set(false);
                // Error code 0 means success. Only then are the stored avatar and the shown one
                // updated, so a later loadUser also shows the new picture.
                if (user.getErrorCode() == 0) {
                    UserManager.INSTANCE.setAvatar(user.getAvatar());
                    avatarUrl.set(user.getAvatar());
                }
                ToastUtils.showToast(user.getErrorCode() == 0 ? "头像上传成功" : "头像上传失败");
            }

            @Override
            public void onFail(Throwable throwable) {
                progressVisible.set(false);
                ToastUtils.showToast("头像上传失败");
            }
        });
    }

    public void onNameRowClick() {
        Intent intent = new Intent(activity, EditNickNameActivity.class);
        // The current nickname is passed under the key nike_name.
        intent.putExtra("nike_name", UserManager.INSTANCE.getNickname());
        activity.startActivityForResult(intent, UserProfileActivity.Companion.getEditNicknameRequestCode());
    }

    public void onSubtitleRowClick() {
        showDatePicker.set(true);
    }

    public void onTitleRowClick() {
        Intent intent = new Intent(activity, EditAddressActivity.class);
        intent.putExtra("address", UserManager.INSTANCE.getCity());
        activity.startActivityForResult(intent, UserProfileActivity.Companion.getEditAddressRequestCode());
    }

    public void onOptionalRowClick() {
        Intent intent = new Intent(activity, PhoneBindActivity.class);
        intent.putExtra("title", "手机绑定");
        intent.putExtra("phone", UserManager.INSTANCE.getCountry());
        activity.startActivityForResult(intent, UserProfileActivity.Companion.getBindPhoneRequestCode());
    }

    public void onLoginClick() {
        PhoneLoginActivity.Companion.start(activity, 0);
    }

    public void onMiddleLinkClick() {
        hideKeyboard.set(true);
    }

    public void onLowerLinkClick() {
        hideKeyboard.set(true);
    }

    /** Logs out: the QQ and Weibo tokens go too, and the Mine tab hears of it from UserManager. */
    public void onBottomButtonClick() {
        // Provider -1 makes send show no progress and ignore the reply. The request is built
        // before the local logout, so it still carries the user's token.
        send(ApiClient2.getRetrofit().create(UserApi.class).logout(UserManager.INSTANCE.getUserToken(), new RequestParams().toFlatMap()), -1);
        thirdPartyHelper.unbindProvider(0);
        UserManager.INSTANCE.logout();
        activity.finish();
    }

    public void onFirstBindClick() {
        onBindClick(0);
    }

    public void onSecondBindClick() {
        onBindClick(1);
    }

    public void onThirdBindClick() {
        onBindClick(2);
    }

    /**
     * A row in state 0 starts authorization through the provider's helper method. Any other state
     * sends an unbind request for that provider.
     */
    private void onBindClick(int row) {
        int provider = PROVIDERS[row];
        if (bindStates[row].get() == 0) {
            if (provider == 2) {
                thirdPartyHelper.bindWeixin();
            } else if (provider == 3) {
                thirdPartyHelper.bindQq();
            } else {
                thirdPartyHelper.bindSina();
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.putInt("provider", provider);
        send(ApiClient2.getRetrofit().create(UserApi.class).unbindUser(UserManager.INSTANCE.getUserToken(), params.toRequestBody()), provider);
    }

    /** An authorized WeChat, QQ or Weibo account is bound to the user on the server. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBind(EventMessage<?> message) {
        // Every EventMessage on the bus reaches this method, so events with another tag or without
        // a Map payload are dropped.
        if (!ThirdPartyLoginHelper.keys.getBindSuccessEvent().equals(message.tag) || !(message.data instanceof Map)) {
            return;
        }
        Map<?, ?> auth = (Map<?, ?>) message.data;
        RequestParams params = new RequestParams();
        params.putObject("provider", auth.get("provider"));
        params.putObject("open_id", auth.get("open_id"));
        params.putObject("access_token", auth.get("access_token"));
        // The country code is fixed rather than taken from the user.
        params.putString("country_code", "+86");
        // Provider 0 lets send show progress and update the user without dropping any stored
        // token.
        send(ApiClient2.getRetrofit().create(UserApi.class).bindUser(UserManager.INSTANCE.getUserToken(), params.toRequestBody()), 0);
    }

    /** Sends a bind or unbind (provider > 0: the unbound one's token is dropped) and shows the user it answers. */
    @SuppressWarnings("unchecked")
    private void send(Observable<RspUser> call, final int provider) {
        // Progress shows for provider 0 and above; the -1 used by logout shows none.
        progressVisible.set(provider >= 0);
        // bindUntilEvent disposes the request when the activity is destroyed, so no callback
        // reaches a finished screen.
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<RspUser>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(response -> {
                    progressVisible.set(false);
                    if (provider < 0) {
                        return;
                    }
                    // A server error is toasted and nothing else changes, so the stored token and
                    // user stay as they were.
                    if (response.getErr_code() != 0) {
                        ToastUtils.showToast(response.getErr_msg());
                        return;
                    }
                    // Example: unbinding QQ passes provider 3, so the local QQ token is dropped
                    // only after the server has confirmed.
                    if (provider > 0) {
                        thirdPartyHelper.unbindProvider(provider);
                    }
                    // The reply replaces the stored user, and loadUser then redraws the rows from
                    // it.
                    UserManager.INSTANCE.setUser(UserInfo2.factory.fromRspUser(response));
                    loadUser();
                }, error -> progressVisible.set(false));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        thirdPartyHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestCode9Result() {
        loadUser();
    }

    /**
     * The Intent is not read; the screen redraws from the stored user.
     */
    public void onNicknameEdited(Intent data) {
        loadUser();
    }

    public void onAddressEdited(Intent data) {
        loadUser();
    }

    public void onPhoneBound(Intent data) {
        loadUser();
    }
}
