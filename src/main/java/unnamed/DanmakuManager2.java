/*
 * Manages a scrolling comment overlay built on the DanmakuFlameMaster view. The constructor
 * inflates danmaku_layout, configures a DanmakuContext and prepares the view with a parser that
 * yields no items, so every comment comes from addComment or addComments. pause, resume, seekTo
 * and restart act only on a view that exists and is prepared. release drops the view so later
 * null-checked calls do nothing. parseColor maps a comment's color code to a color resource for
 * both add methods.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.service.response.RspComments;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 弹幕控制器
 */
public class DanmakuManager2 {
    public static final int DANMAKU_UPDATE_INTERVAL = 10000;  //弹幕updata时间间隔 ms
    public static final int DANMAKU_UPDATE_INACCURACY = 180000;  //弹幕updata时间误差
    /**
     * Longer comment texts are cut to this many characters plus "...", so a 60-character text
     * becomes 53 characters.
     */
    public static final int DANMAKU_LENGTH = 50;

    private View rootView;
    private DanmakuView danmakuView;
    private BaseDanmakuParser danmakuParser;
    private DanmakuContext danmakuContext;

    private boolean initialized = false;
    private boolean paused = false;

    public DanmakuManager2(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.danmaku_layout, null, false);
        initDanmaku();
    }

    private void initDanmaku() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Danmaku type 1, the type both add methods create, may occupy at most 4 lines.
        maxLinesPair.put(1, 4);

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // Overlap prevention is turned on for types 1 and 5.
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuView = (DanmakuView) rootView.findViewById(R.id.danmaku_view);
        danmakuContext = DanmakuContext.create();
        // The context must be fully configured before prepare below. The cache stuffer's proxy is
        // the danmakuListener field, which is already set because field initializers run before
        // the constructor body.
        danmakuContext.setDanmakuStyle(2, new float[]{3f}).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.8f)
                .setScaleTextSize(1.2f).setCacheStuffer(new SpannedCacheStuffer(), danmakuListener)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        // If the layout has no danmaku_view, nothing is prepared and danmakuParser stays null.
        if (danmakuView != null) {
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }
            });

            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(true);
            danmakuView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false does not consume the touch, so the view's normal touch
                    // handling still runs.
                    return false;
                }
            });
            danmakuParser = new BaseDanmakuParser() {
                @Override
                protected IDanmakus parse() {
                    // An empty result means the view starts with no comments.
                    return new Danmakus();
                }
            };
            danmakuView.prepare(danmakuParser, danmakuContext);
        }
    }

    private BaseCacheStuffer.Proxy danmakuListener = new BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
            // Setting borderColor to 0 means the item no longer matches Color.GREEN, so a later
            // callback for the same item skips this branch.
            if (danmaku.userId != -1 && danmaku.borderColor == Color.GREEN) {
                danmaku.borderColor = 0;
                String orginString = (String) danmaku.text;
                danmaku.text = orginString.substring(0, orginString.length());
                // Asks the view to redraw this item with its cleared border.
                danmakuView.invalidateDanmaku(danmaku, false);
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {

        }
    };

    public View getRootView() {
        return rootView;
    }

    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    /**
     * With isStop true the comments stay on screen while paused; with false the ones currently
     * shown are also cleared.
     */
    public void pause(boolean isStop) {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
            if (!isStop) {
                danmakuView.clearDanmakusOnScreen();
            }
        }
    }

    public void resume() {
        // Resumes only a paused view, so calling it during playback does nothing.
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    public void seekTo(long currentTime) {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.seekTo(Long.valueOf(currentTime));
        }
    }

    public void restart() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            // Removes every comment and leaves the view paused, so resume is needed afterwards.
            danmakuView.removeAllDanmakus(true);
            danmakuView.pause();
        }
    }

    /**
     * Shows or hides the comment layer on the view itself, unlike setVisible, which changes the
     * inflated root.
     */
    public void setDanmakuShown(boolean shown) {
        if (danmakuView != null) {
            if (shown) {
                danmakuView.show();
            } else {
                danmakuView.hide();
            }
        }
    }

    /**
     * With danmakuView set to null, the null-checked methods and addComment skip their work
     * afterwards; this object cannot prepare a new view.
     */
    public void release() {
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    public void addComment(Danmaku comment, boolean isLocal) {
        // The item is created before the checks and is simply dropped if the method returns early.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (comment == null) {
            // A null comment is replaced by an empty one so the reads below still work.
            comment = new Danmaku();
        }
        String text = EmojiUtil.decodeUnicodeEscapes(comment.getText());
        if (danmaku == null || danmakuView == null) {
            return;
        }
        if (!TextUtils.isEmpty(text) && text.length() > DANMAKU_LENGTH) {
            text = text.substring(0, DANMAKU_LENGTH) + "...";
        }
        danmaku.padding = 5;
        if (isLocal) {
            danmaku.priority = 0;
            // Local comments are offset by their send time: at current time 5000 with send time
            // 200, the item is timed at 5200.
            danmaku.setTime(danmakuView.getCurrentTime() + comment.getSendTime());
            DanmakuUtils.fillText(danmaku, text);

        } else {
            // Other comments get priority 1, are timed 1000 ms after the current time and get a
            // theme-colored border.
            danmaku.priority = 1;
            danmaku.setTime(danmakuView.getCurrentTime() + 1000L);
            danmaku.borderColor = ResourceUtil.getColorById(R.color.theme_color);
            DanmakuUtils.fillText(danmaku, text);
        }

        danmaku.isLive = false;
        // For example, if the density is 1.0, the size is 18 × 0.4 = 7.2.
        danmaku.textSize = 18 * (danmakuParser.getDisplayer().getDensity() - 0.6f);
        // Colors come from parseColor, so unknown codes draw white.
        danmaku.textColor = parseColor(comment.getColor());
        danmaku.textShadowColor = Color.BLACK;
        danmakuView.addDanmaku(danmaku);

    }

    /**
     * Call this only while danmakuView is set. An empty list adds nothing. Each play_position is
     * scaled by 1000, so 12 becomes 12000. index keeps the item's index in the list.
     */
    public void addComments(ArrayList<RspComments.DataBean> commentsList) {
        for (int i = 0; i < commentsList.size(); i++) {
            long playPosition = 1000L * commentsList.get(i).getPlay_position();
            // This overload passes the context to the factory, unlike addComment.
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1, danmakuContext);
            if (danmaku != null) {
                danmaku.setTime(playPosition);
                danmaku.textSize = 18 * (danmakuParser.getDisplayer().getDensity() - 0.6f);
                danmaku.textColor = parseColor(commentsList.get(i).getColor());
                danmaku.textShadowColor = Color.BLACK;
                String text = EmojiUtil.decodeUnicodeEscapes(commentsList.get(i).getContent());
                if (!TextUtils.isEmpty(text) && text.length() > DANMAKU_LENGTH) {
                    text = text.substring(0, DANMAKU_LENGTH) + "...";
                }
                DanmakuUtils.fillText(danmaku, text);
                danmaku.index = i;
                danmakuView.addDanmaku(danmaku);
            }
        }
    }

    /**
     * Matching is exact on six lowercase hex digits with no '#'. "FFFFFF" or "#ffffff" therefore
     * falls to the white default, and so does a null str.
     */
    public int parseColor(String str) {
        // Colors are read from the application's resources on every call.
        Context context = SelnoFenTvApplication.getInstance();
        switch (str == null ? "" : str) {
            case "ffffff":
                return context.getResources().getColor(R.color.danmaku_white);
            case "fd5d5c":
                return context.getResources().getColor(R.color.danmaku_orange);
            case "fba726":
                return context.getResources().getColor(R.color.danmaku_gold);
            case "f0e754":
                return context.getResources().getColor(R.color.danmaku_yellow);
            case "5bef64":
                return context.getResources().getColor(R.color.danmaku_green);
            case "60edef":
                return context.getResources().getColor(R.color.danmaku_sky);
            case "2da6f6":
                return context.getResources().getColor(R.color.danmaku_blue);
            case "f26fee":
                return context.getResources().getColor(R.color.danmaku_pink);
            case "a449fb":
                return context.getResources().getColor(R.color.danmaku_purple);
            default:
                return context.getResources().getColor(R.color.danmaku_white);
        }
    }

    /**
     * Uses GONE, not INVISIBLE, so the hidden overlay takes no layout space.
     */
    public void setVisible(boolean flag) {
        if (flag) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

}
