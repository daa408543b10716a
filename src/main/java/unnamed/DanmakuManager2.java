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

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 弹幕控制器
 */
public class DanmakuManager2 {
    /**
     * 10000 ms is 10 seconds.
     */
    public static final int DANMAKU_UPDATE_INTERVAL = 10000;  //弹幕updata时间间隔 ms
    /**
     * 180000 ms is 3 minutes.
     */
    public static final int DANMAKU_UPDATE_INACCURACY = 180000;  //弹幕updata时间误差
    /**
     * Texts longer than this are cut to their first 50 characters and "..." is added, so a
     * 60-character comment shows as 53 characters.
     */
    public static final int DANMAKU_LENGTH = 50;

    private View rootView;
    private DanmakuView danmakuView;
    private bpa danmakuParser;
    private bon danmakuContext;

    private boolean initialized = false;
    private boolean paused = false;

    /**
     * The layout is inflated with no parent, so the caller must add getRootView() to a container
     * before anything shows.
     */
    public DanmakuManager2(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.danmaku_layout, null, false);
        initDanmaku();
    }

    private void initDanmaku() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 4);

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuView = (DanmakuView) rootView.findViewById(R.id.danmaku_view);
        danmakuContext = bon.a();
        // danmakuListener is a field initializer, so it is assigned before the constructor calls
        // initDanmaku() and is non-null here.
        danmakuContext.a(2, new float[]{3f}).a(false).b(1.8f)
                .a(1.2f).a(new bou(), danmakuListener)
                .a(maxLinesPair)
                .b(overlappingEnablePair);

        // Without a danmaku_view in the layout, danmakuView stays null and the methods that check
        // it do nothing.
        if (danmakuView != null) {
            danmakuView.setCallback(new bnn.a() {
                @Override
                public void a() {

                }

                @Override
                public void b() {

                }

                @Override
                public void a(bnz timer) {

                }

                @Override
                public void a(bnx danmaku) {

                }
            });

            danmakuView.b(false);
            danmakuView.c(true);
            // Returning false leaves the touch unconsumed, so the view's own touch handling still
            // runs.
            danmakuView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            danmakuParser = new bpa() {
                @Override
                protected bof a() {
                    return new bop();
                }
            };
            // Parser and context must both be configured before this call.
            danmakuView.a(danmakuParser, danmakuContext);
        }
    }

    private bom.a danmakuListener = new bom.a() {
        @Override
        public void a(bnx danmaku, boolean fromWorkerThread) {
            // Setting l to 0 means the item no longer matches Color.GREEN, so a later callback for
            // the same item skips this branch.
            if (danmaku.I != -1 && danmaku.l == Color.GREEN) {
                danmaku.l = 0;
                String orginString = (String) danmaku.b;
                danmaku.b = orginString.substring(0, orginString.length());
                danmakuView.a(danmaku, false);
            }
        }

        @Override
        public void a(bnx danmaku) {

        }
    };

    public View getRootView() {
        return rootView;
    }

    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    public void pause(boolean isStop) {
        if (danmakuView != null && danmakuView.g()) {
            danmakuView.h();
            if (!isStop) {
                danmakuView.o();
            }
        }
    }

    public void resume() {
        if (danmakuView != null && danmakuView.g() && danmakuView.j()) {
            danmakuView.i();
        }
    }

    public void seekTo(long currentTime) {
        if (danmakuView != null && danmakuView.g()) {
            danmakuView.a(Long.valueOf(currentTime));
        }
    }

    public void restart() {
        if (danmakuView != null && danmakuView.g()) {
            danmakuView.a(true);
            danmakuView.h();
        }
    }

    public void setDanmakuShown(boolean shown) {
        if (danmakuView != null) {
            if (shown) {
                danmakuView.m();
            } else {
                danmakuView.n();
            }
        }
    }

    /**
     * After release, pause, resume, seekTo, setDanmakuShown and addComment all do nothing, because
     * each one checks danmakuView first.
     */
    public void release() {
        if (danmakuView != null) {
            danmakuView.e();
            danmakuView = null;
        }
    }

    /**
     * A null comment is replaced by a new Danmaku so its getters can still be called. A local
     * comment appears at the current time plus its delay. A remote one appears 1000 ms after the
     * current time, so 5000 becomes 6000.
     */
    public void addComment(Danmaku comment, boolean isLocal) {
        bnx danmaku = danmakuContext.u.a(1);
        if (comment == null) {
            comment = new Danmaku();
        }
        String text = EmojiUtil.decodeUnicodeEscapes(comment.getContent());
        if (danmaku == null || danmakuView == null) {
            return;
        }
        // Null or empty text is passed on unchanged.
        if (!TextUtils.isEmpty(text) && text.length() > DANMAKU_LENGTH) {
            text = text.substring(0, DANMAKU_LENGTH) + "...";
        }
        danmaku.m = 5;
        if (isLocal) {
            danmaku.n = 0;
            danmaku.d(danmakuView.getCurrentTime() + comment.getDelay());
            bph.a(danmaku, text);

        } else {
            danmaku.n = 1;
            danmaku.d(danmakuView.getCurrentTime() + 1000L);
            danmaku.l = ResourceUtil.getColorById(R.color.theme_color);
            bph.a(danmaku, text);
        }

        danmaku.x = false;
        // For example, if g() returns 1.0, the size is 18 × 0.4 = 7.2.
        danmaku.k = 18 * (danmakuParser.c().g() - 0.6f);
        danmaku.f = parseColor(comment.getColor());
        danmaku.i = Color.BLACK;
        danmakuView.a(danmaku);

    }

    /**
     * Call this only while danmakuView is set. An empty list adds nothing. Each play_position is
     * scaled by 1000, so 12 becomes 12000. r keeps the item's index in the list.
     */
    public void addComments(ArrayList<RspComments.DataBean> commentsList) {
        for (int i = 0; i < commentsList.size(); i++) {
            long playPosition = 1000L * commentsList.get(i).getPlay_position();
            bnx danmaku = danmakuContext.u.a(1, danmakuContext);
            if (danmaku != null) {
                danmaku.d(playPosition);
                danmaku.k = 18 * (danmakuParser.c().g() - 0.6f);
                danmaku.f = parseColor(commentsList.get(i).getColor());
                danmaku.i = Color.BLACK;
                String text = EmojiUtil.decodeUnicodeEscapes(commentsList.get(i).getContent());
                if (!TextUtils.isEmpty(text) && text.length() > DANMAKU_LENGTH) {
                    text = text.substring(0, DANMAKU_LENGTH) + "...";
                }
                bph.a(danmaku, text);
                danmaku.r = i;
                danmakuView.a(danmaku);
            }
        }
    }

    /**
     * Matching is exact on six lowercase hex digits with no '#'. "FFFFFF" or "#ffffff" therefore
     * falls to the white default. str must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public int parseColor(String str) {
        Context context = SelnoFenTvApplication.getInstance();
        switch (str) {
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

    public void setVisible(boolean flag) {
        if (flag) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

}
