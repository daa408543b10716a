package com.selnofen.adkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import valtalio.mobile.R;

/**
 * The player's one overlay ad, shown in its own content view. Once its picture shows, an ad with a
 * duration counts down each second through onTick and then closes (CLOSE_AD).
 */
public class PreinsertAdController extends BaseAdController {

    private static PreinsertAdController instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;
    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            AdControllerListener current = listener;
            if (current == null) {
                return;
            }
            if (secondsLeft <= 0) {
                current.onFinish(AdFinishEvent.CLOSE_AD);
                return;
            }
            current.onTick(secondsLeft--);
            handler.postDelayed(this, 1000);
        }
    };

    private PreinsertAdController(Context context) {
        super(context);
        contentView = new DraweeContentView(context);
    }

    /**
     * One controller per screen: a call from another context starts a new one.
     */
    public static PreinsertAdController getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new PreinsertAdController(context);
        }
        return instance;
    }

    @Override
    protected void showMaterial() {
        super.showMaterial();
        handler.removeCallbacks(tickTask);
        if (adData != null && adData.getDuration() > 0) {
            secondsLeft = adData.getDuration();
            handler.post(tickTask);
        }
    }

    /**
     * Marks the picture as an ad of the exchange whose logo it carries.
     */
    public void addLogoImage() {
        ((DraweeContentView) contentView).addLogo(R.drawable.gdt_logo);
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(tickTask);
        adData = null;
        super.destroy();
    }
}
