/*
 * Full-screen comment input over the player that loads the intent extras and any saved draft into
 * the edit box, then sends or closes. Sending, from the button or from the keyboard's send action,
 * posts a Danmaku through EventBus in two EventMessages and closes the screen. Every close path
 * goes through finish, which stores the trimmed text as the draft. Back, losing focus, a touch
 * outside the views and a "DISMISS" event therefore all keep what was typed. After a send the box
 * is cleared first, so the stored draft becomes empty.
 */
package com.selnofen.play.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventMessage;
import unnamed.EmojiUtil;
import unnamed.EventBusUtil;
import unnamed.LogUtil2;
import unnamed.PreferenceUtils;
import unnamed.EventTracker;
import unnamed.Danmaku;

public class CommentActivity extends Activity implements TextView.OnEditorActionListener {
    private TextView sendButton;
    private EditText commentEdit;
    private String draftText;
    private long videoType;
    private String videoId;
    private String videoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing 0 for both animations opens the screen with no transition; finish does the same
        // when it closes.
        this.overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_activity);
        setTranslucentFlags();

        initViews();
        // Paired with unregister in onDestroy. While registered, a "DISMISS" message closes this
        // screen.
        EventBusUtil.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    /**
     * The translucent status and navigation flags exist only from KitKat on, hence the version
     * check.
     */
    private void setTranslucentFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public void initViews() {
        sendButton = (TextView) findViewById(R.id.comment_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.comment_send:
                        sendComment();
                        break;
                }
            }
        });

        commentEdit = (EditText) findViewById(R.id.comment_edit);
        commentEdit.setOnEditorActionListener(this);
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus is handled as a back press, which tracks the back event and
                // finishes, so the draft is saved.
                if (!hasFocus) {
                    LogUtil2.info("CommentActivity", "HasFocus is false, call onKeyDown()");
                    onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
            }
        });

        handleIntent(getIntent());
    }

    public void handleIntent(Intent intent) {
        if (intent != null) {
            // The type is read as an int and widened into the long field. Missing extras give 0,
            // so a missing video_id becomes the string "0".
            videoType = intent.getIntExtra("type", 0);
            videoId = String.valueOf(intent.getIntExtra("video_id", 0));
            videoName = intent.getStringExtra("video_name");
        }

        // The draft is loaded even when there is no intent. Putting the cursor at its end lets
        // typing continue after the restored text.
        draftText = PreferenceUtils.getCommentDraftId(this);
        if (!TextUtils.isEmpty(draftText)) {
            commentEdit.setText(draftText);
            commentEdit.setSelection(draftText.length());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                EventTracker.trackEvent(this, "msgview_back", null);

                finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Saving before super.finish means every close path stores the current text, including a
        // send, which clears the box first.
        saveDraft();
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    public void saveDraft() {
        if (commentEdit != null) {
            // The text is trimmed before it is stored, so a box holding only spaces saves an empty
            // draft.
            PreferenceUtils.setCommentDraftId(this, commentEdit.getText().toString().trim());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                sendComment();
                break;

        }
        // Returns true for every action, so the editor treats all of them as handled, not only
        // send.
        return true;
    }

    public void sendComment() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("videotype", String.valueOf(videoType));
        map.put("videoid", videoId);
        map.put("videoname", videoName);
        map.put("orientation", "portrait");
        // Tracking happens before the empty check, so taps on an empty box are counted too.
        EventTracker.trackEvent(this, "click_send_comment", map);
        MobclickAgent.onEvent(this, "con_click_send_comment");
        // An empty or whitespace-only box shows a toast and sends nothing.
        if (TextUtils.isEmpty(commentEdit.getText().toString().trim()) || commentEdit.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }

        // The untrimmed text goes through EmojiUtil. postComment then drops the send if the
        // filtered result is empty, and the screen stays open.
        postComment(EmojiUtil.filterEmojiAndLength(commentEdit.getText().toString()));
    }

    private void postComment(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Danmaku comment = new Danmaku();
        comment.setText(content);
        comment.setColor("ffffff");
        // The same Danmaku object is posted under two message codes, so both subscribers receive
        // one shared instance.
        EventBus.getDefault().post(new EventMessage<Danmaku>(5242948, comment));
        EventBus.getDefault().post(new EventMessage<Danmaku>(5242936, comment));

        // The box is cleared before finish so that saveDraft stores an empty draft rather than the
        // sent text.
        commentEdit.setText("");
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so a press outside
        // the input widgets closes the screen.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil2.verbose("CommentActivity", "Touch to finish");
                finish();
                break;

            default:
                break;
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDismiss(EventMessage event) {
        // Any other EventMessage tag that reaches this subscriber is ignored.
        if ("DISMISS".equals(event.tag)) {
            finish();
        }
    }
}
