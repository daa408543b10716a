/*
 * Builds a popup for writing and sending danmaku over a video, with voice input and a color
 * picker. initView inflates the layout, wires the buttons, prepares the permission dialog and
 * restores the saved color; initPopup then wraps the view in a PopupWindow that showAt displays.
 * Most clicks go through sendClickListener, which forwards them to the current clickListener, by
 * default menuClickListener, whose switch sends text, toggles the color panel, picks colors behind
 * a VIP check or hides the popup. The chosen color lives in selectedColor, is saved through
 * PreferenceUtils and is attached to each Danmaku that sendDanmaku posts on EventBus. Recognized
 * speech comes back through onTextRecognized and is inserted at the cursor.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送弹幕菜单
 */
public class SendDanmakuMenu extends BaseOverlayView implements SpeechResultCallback {

    /**
     * Read only in the send branch to fill tracking parameters, so it must be non-null before the
     * send button is pressed.
     */
    private ShowChannelInfo videoInfo;
    private int state = 0;
    private int themeMode = 0;
    /**
     * The target that sendClickListener forwards to; initView sets it to menuClickListener, and
     * setClickListener can replace it.
     */
    private View.OnClickListener clickListener;
    private View sendButton;
    private EditText inputEdit;
    private SpeechInputHelper speechRecognizer;
    /**
     * Set when a long press starts recognition, so the touch listener knows to stop recognition
     * when the finger lifts.
     */
    private boolean speaking;
    private Vibrator vibrator;
    private View bottomLayout;
    private Dialog permissionDialog;
    private PopupWindow popupWindow;
    private View colorContainer;
    private View colorSelector;
    private View whiteButton;
    private View redButton;
    private View orangeButton;
    private View yellowButton;
    private View greenButton;
    private View skyButton;
    private View blueButton;
    private View pinkButton;
    private View purpleButton;
    /**
     * Tracks the requested panel state, not the animation: it flips at the start of each fade, so
     * the end callback of a fade-out can tell whether the panel was reopened meanwhile.
     */
    private boolean colorPanelOpen = false;
    /**
     * 默认选中颜色  ffffff
     */
    private String selectedColor = "ffffff";

    /**
     * videoInfo is stored before initView runs, although initView itself does not read it.
     */
    public SendDanmakuMenu(Context context, ShowChannelInfo videoInfo) {
        super(context);
        this.videoInfo = videoInfo;
        initView();
    }

    //判断有无录音权限
    public boolean hasRecordPermission() {
        // Probes the microphone instead of checking a permission flag: it opens a 44,100 Hz stereo
        // 16-bit AudioRecord with the minimum buffer size and tries to start it.
        int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try{
            // A refused start may throw IllegalStateException; the exception is swallowed and the
            // state check below decides the result.
            mRecord.startRecording();
        }catch (IllegalStateException ed){
            ed.printStackTrace();
        }
        // Any state other than RECORDSTATE_RECORDING counts as no permission; the recorder is
        // released on both paths, so the probe does not keep the microphone.
        if (mRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            mRecord.release();
            return false;
        }
        mRecord.release();
        return true;
    }

    public void initView() {
        view = View.inflate(context, R.layout.menu_send_danmaku, null);
        bottomLayout = view.findViewById(R.id.layout_bottom);
        sendButton = view.findViewById(R.id.btn_msgview_send);
        // Must run before the listeners below that read clickListener directly; menuClickListener
        // is a field initializer, so it is already set when the constructor calls initView.
        setClickListener(menuClickListener);
        // sendClickListener looks up clickListener at click time, so a later setClickListener call
        // changes what these buttons do.
        sendButton.setOnClickListener(sendClickListener);
        bottomLayout.setOnClickListener(sendClickListener);

        view.findViewById(R.id.btn_msgview_back).setOnClickListener(sendClickListener);

        inputEdit = (EditText) view.findViewById(R.id.chat_input);
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEdit.requestFocus();
                showKeyboard();
            }
        });

        // 语音识别初始化
        speechRecognizer = new SpeechInputHelper(context);
        speechRecognizer.setResultCallback(this);

        ImageView speechButton = (ImageView) view.findViewById(R.id.speech);
        vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        // Built once and reused: the confirm button opens this app's system settings page, and
        // both buttons dismiss the dialog.
        permissionDialog = DialogFactory.createMessageDialog(context,
                false,
                false, "还未获取录音权限,请在手机的[设置]-[应用管理]中,找到[手机电视]程序下的[权限管理],手动选择[录音]为\"\"允许\"\"或者\"\"打开\"\"",
                "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppSettings();
                        permissionDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionDialog.dismiss();
                    }
                });

        speechButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MobclickAgent.onEvent(context, "long_click_speech");
                vibrator.vibrate(100);
                // Each long press probes the microphone again, so a permission granted in settings
                // takes effect without recreating the menu.
                boolean hasPerm = hasRecordPermission();
                if (!hasPerm) {
                    permissionDialog.show();
                } else {
                    speaking = true;
                    speechRecognizer.start();
                }
                // Returning true consumes the long press, so the hint toast in the click listener
                // does not also fire.
                return true;
            }
        });
        speechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, R.string.longclick_identify_speech, Toast.LENGTH_SHORT).show();
            }
        });
        speechButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger lift stops recognition only after a long press has started it;
                // returning false leaves click and long-click detection to the view's normal
                // handling.
                if (speaking && event.getAction() == MotionEvent.ACTION_UP) {
                    speechRecognizer.stop();
                }
                return false;
            }
        });

        if (themeMode == 1) {
            bottomLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.chatroom_send_msg));
        }
        colorContainer = view.findViewById(R.id.color_container);
        colorSelector = view.findViewById(R.id.color_selector);
        whiteButton = view.findViewById(R.id.danmaku_white);
        redButton = view.findViewById(R.id.danmaku_red);
        orangeButton = view.findViewById(R.id.danmaku_orange);
        yellowButton = view.findViewById(R.id.danmaku_yellow);
        greenButton = view.findViewById(R.id.danmaku_green);
        skyButton = view.findViewById(R.id.danmaku_sky);
        blueButton = view.findViewById(R.id.danmaku_blue);
        pinkButton = view.findViewById(R.id.danmaku_pink);
        purpleButton = view.findViewById(R.id.danmaku_purple);
        // The color selector gets menuClickListener directly, so unlike the other buttons it
        // ignores later setClickListener calls.
        colorSelector.setOnClickListener(clickListener);
        whiteButton.setOnClickListener(sendClickListener);
        redButton.setOnClickListener(sendClickListener);
        orangeButton.setOnClickListener(sendClickListener);
        yellowButton.setOnClickListener(sendClickListener);
        greenButton.setOnClickListener(sendClickListener);
        skyButton.setOnClickListener(sendClickListener);
        blueButton.setOnClickListener(sendClickListener);
        pinkButton.setOnClickListener(sendClickListener);
        purpleButton.setOnClickListener(sendClickListener);

        // Runs only after all nine color buttons have been found, because it marks one of them
        // selected.
        restoreColorSelection();
        // The popup wraps the fully wired view, so this step comes last.
        initPopup();
    }


    private void openAppSettings() {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Opens this app's details page by package name; FLAG_ACTIVITY_NEW_TASK allows the
            // start from a non-Activity context, and any failure is only logged.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.error("SendDanmakuMenu", e.getMessage());
        }
    }

    private void restoreColorSelection() {
        // Users who are not VIP are reset to white and the preference is overwritten, so a color
        // saved while VIP is lost once the user is no longer VIP.
        if(!UserManager.INSTANCE.isVipLoggedIn()){
            selectedColor = "ffffff";
            whiteButton.setSelected(true);
            inputEdit.setTextColor(context.getResources().getColor(R.color.black));
            PreferenceUtils.setDanmakuColor(context,selectedColor);
        }else {
            String color = PreferenceUtils.getDanmakuColor(context);
            // Maps the saved hex string to its button and to the input text color; an unknown
            // value falls back to white, as the non-VIP branch does, but without saving it.
            switch (color) {
                case "ffffff":
                    whiteButton.setSelected(true);
                    selectedColor = "ffffff";
                    inputEdit.setTextColor(context.getResources().getColor(R.color.black));
                    break;
                case "fd5d5c":
                    redButton.setSelected(true);
                    selectedColor = "fd5d5c";
                    inputEdit.setTextColor(context.getResources().getColor(R.color.danmaku_orange));
                    break;
                case "fba726":
                    orangeButton.setSelected(true);
                    selectedColor = "fba726";
                    inputEdit.setTextColor(context.getResources().getColor(R.color.danmaku_gold));
                    break;
                case "f0e754":
                    yellowButton.setSelected(true);
                    selectedColor = "f0e754";
                    inputEdit.setTextColor(context.getResources().getColor(R.color.danmaku_yellow));
                    break;
                case "5bef64":
                    greenButton.setSelected(true);
                    selectedColor = "5bef64";
                    inputEdit.setTextColor(context.getResources().getColor(R.color.danmaku_green));
                    break;
                case "60edef":
                    skyButton.setSelected(true);
                    selectedColor = "60edef";
                    inputEdit.setTextColor(context.getResources().getColor(R.color.danmaku_sky));
                    break;
                case "2da6f6":
                    blueButton.setSelected(true);
                    selectedColor = "2da6f6";
                    inputEdit.setTextColor(context.getResources().getColor(R.color.danmaku_blue));
                    break;
                case "f26fee":
                    pinkButton.setSelected(true);
                    selectedColor = "f26fee";
                    inputEdit.setTextColor(context.getResources().getColor(R.color.danmaku_pink));
                    break;
                case "a449fb":
                    purpleButton.setSelected(true);
                    selectedColor = "a449fb";
                    inputEdit.setTextColor(context.getResources().getColor(R.color.danmaku_purple));
                    break;
                default:
                    whiteButton.setSelected(true);
                    selectedColor = "ffffff";
                    inputEdit.setTextColor(context.getResources().getColor(R.color.black));
                    break;
            }
        }

    }

    /**
     * Replaces the base hide without calling super.hide(): it closes the keyboard and dismisses
     * the popup before hiding the view.
     */
    @Override
    public void hide() {
        hideKeyboard();
        if(popupWindow != null) {
            popupWindow.dismiss();
        }
        view.setVisibility(View.GONE);
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(inputEdit, 0);
    }

    private void hideKeyboard() {
        // Precondition: context must be an Activity, because the token of its window is used to
        // close the keyboard; any other context throws ClassCastException.
        Activity activity = (Activity) context;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public String getInputText() {
        return inputEdit.getText().toString();
    }

    public void setInputText(String text) {
        inputEdit.setText(text);
        // Moves the cursor to the end of non-empty text; empty or null text skips setSelection.
        if (text != null && text.length() != 0) {
            inputEdit.setSelection(text.length());
        }
    }

    private void sendDanmaku(String message) {
        // Empty input is dropped silently, so if emoji filtering in the send branch leaves an
        // empty string, nothing is posted.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The field is cleared before posting, and the same Danmaku object is then posted under
        // two event codes.
        setInputText("");
        Danmaku danmaku = new Danmaku();
        danmaku.setText(message);
        danmaku.setColor(selectedColor);
        EventBus.getDefault().post(new EventMessage<>(5242936, danmaku));
        EventBus.getDefault().post(new EventMessage<>(5242948, danmaku));
    }

    private void selectColor(int colorId) {
        // All nine buttons are cleared first so that only one stays selected; an id outside the
        // nine cases leaves none selected and saves the unchanged selectedColor.
        clearColorSelection();
        switch (colorId) {
            case R.id.danmaku_blue:
                blueButton.setSelected(true);
                selectedColor = "2da6f6";
                inputEdit.setTextColor(context.getResources().getColor(R.color.danmaku_blue));
                break;
            case R.id.danmaku_green:
                greenButton.setSelected(true);
                selectedColor = "5bef64";
                inputEdit.setTextColor(context.getResources().getColor(R.color.danmaku_green));
                break;
            case R.id.danmaku_orange:
                orangeButton.setSelected(true);
                selectedColor = "fba726";
                inputEdit.setTextColor(context.getResources().getColor(R.color.danmaku_gold));
                break;
            case R.id.danmaku_pink:
                pinkButton.setSelected(true);
                selectedColor = "f26fee";
                inputEdit.setTextColor(context.getResources().getColor(R.color.danmaku_pink));
                break;
            case R.id.danmaku_purple:
                purpleButton.setSelected(true);
                selectedColor = "a449fb";
                inputEdit.setTextColor(context.getResources().getColor(R.color.danmaku_purple));
                break;
            case R.id.danmaku_red:
                redButton.setSelected(true);
                selectedColor = "fd5d5c";
                inputEdit.setTextColor(context.getResources().getColor(R.color.danmaku_orange));
                break;
            case R.id.danmaku_sky:
                skyButton.setSelected(true);
                selectedColor = "60edef";
                inputEdit.setTextColor(context.getResources().getColor(R.color.danmaku_sky));
                break;
            case R.id.danmaku_white:
                whiteButton.setSelected(true);
                selectedColor = "ffffff";
                inputEdit.setTextColor(context.getResources().getColor(R.color.black));
                break;
            case R.id.danmaku_yellow:
                yellowButton.setSelected(true);
                selectedColor = "f0e754";
                inputEdit.setTextColor(context.getResources().getColor(R.color.danmaku_yellow));
                break;
        }
        // Saved on every pick, so restoreColorSelection can apply it again later for VIP users.
        PreferenceUtils.setDanmakuColor(context, selectedColor);
    }

    private void clearColorSelection() {
        whiteButton.setSelected(false);
        redButton.setSelected(false);
        orangeButton.setSelected(false);
        yellowButton.setSelected(false);
        greenButton.setSelected(false);
        skyButton.setSelected(false);
        blueButton.setSelected(false);
        pinkButton.setSelected(false);
        purpleButton.setSelected(false);
    }

    private void showColorPanel(final View panel) {
        MobclickAgent.onEvent(context, "show_danmaku_color");
        panel.setVisibility(View.VISIBLE);
        // The panel is made visible, then fades from alpha 0 to 1 over 500 ms; colorPanelOpen
        // flips at once, not when the fade ends.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(panel, "alpha", 0, 1);
        alpha.setDuration(500);
        alpha.start();
        colorPanelOpen = true;
    }

    private void hideColorPanel(final View panel) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(panel, "alpha", 1, 0);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel is hidden only if it was not reopened during the 500 ms fade;
                // otherwise the fade-in from showColorPanel keeps it visible.
                if (!colorPanelOpen) {
                    panel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alpha.setDuration(500);
        alpha.start();
        colorPanelOpen = false;
    }

    /**
     * Reads clickListener on each click, so clicks do nothing while clickListener is null.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_msgview_send:
                    // Tracking parameters are built on every press of send, whether the text is
                    // empty or not.
                    HashMap<String, String> eventParams = new HashMap<>();
                    eventParams.put("videotype", String.valueOf(videoInfo.playType));
                    eventParams.put("videoid", String.valueOf(videoInfo.videoId));
                    eventParams.put("videoname", videoInfo.videoName);
                    eventParams.put("orientation", "landscape");
                    EventTracker.trackEvent(context, "click_write_comment", eventParams);
                    MobclickAgent.onEvent(context, "con_click_send_comment");

                    if (!TextUtils.isEmpty(getInputText())) {
                        // The raw text is checked for emptiness, and the filtered text is what
                        // gets sent.
                        sendDanmaku(EmojiUtil.filterEmojiAndLength(getInputText()));
                    }else{
                        Toast.makeText(context,"输入内容不能为空哦", Toast.LENGTH_LONG).show();
                    }
                    // The popup closes after every press of send, including the empty-text case
                    // that only shows a toast.
                    hide();
                    break;
                case R.id.layout_bottom:
                    hide();
                    break;
                case R.id.color_selector:
                    if (colorPanelOpen) {
                        hideColorPanel(colorContainer);
                    } else {
                        showColorPanel(colorContainer);
                    }
                    break;
                case R.id.danmaku_orange:
                case R.id.danmaku_yellow:
                case R.id.danmaku_green:
                case R.id.danmaku_sky:
                case R.id.danmaku_blue:
                case R.id.danmaku_pink:
                case R.id.danmaku_purple:
                    // For users who are not VIP, the paid colors return early and leave the
                    // selection and panel unchanged; VIP users fall through to the shared branch
                    // below.
                    if(!UserManager.INSTANCE.isVipLoggedIn()){
                        Toast.makeText(context,"只有会员才能发彩色弹幕哦", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 白色和红色无需会员
                case R.id.danmaku_red:
                case R.id.danmaku_white:
                    // Records the pick, saves it and fades the panel out.
                    MobclickAgent.onEvent(context, "click_danmaku_color");
                    selectColor(v.getId());
                    hideColorPanel(colorContainer);
                    break;
                case R.id.btn_msgview_back:
                    hide();
                    break;
            }
        }
    };

    @Override
    public void onTextRecognized(String text) {
        if (!TextUtils.isEmpty(text)) {
            MobclickAgent.onEvent(context, "voice_conversion_success");
            int selectStart = inputEdit.getSelectionStart();
            Editable editable = inputEdit.getEditableText();
            // Inserts at the cursor when it lies inside the text; a cursor at the end (equal to
            // length) or no cursor (-1) appends instead. For example, text "ab" with the cursor at
            // 1 and "x" recognized gives "axb".
            if (selectStart >= 0 && selectStart < editable.length()) {
                editable.insert(selectStart, text);
            } else {
                editable.append(text);
            }
        }
    }

    /**
     * The popup fills the width, is 350 dp high and is focusable so the EditText can take keyboard
     * input; ADJUST_RESIZE lets the keyboard resize the window.
     */
    private void initPopup() {
        //创建PopupWindow对象
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(350f), true);
        popupWindow.setAnimationStyle(R.style.PopupWindowTopFade);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAt(View parent) {
        inputEdit.setVisibility(View.VISIBLE);
        // The focus calls run 100 ms later, which is after showAtLocation below has put the view
        // in the popup window.
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                inputEdit.requestFocusFromTouch();
            }
        },100);
        // hide sets the view to GONE, so it has to be made visible again before each show.
        view.setVisibility(View.VISIBLE);
        popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
    }
}
