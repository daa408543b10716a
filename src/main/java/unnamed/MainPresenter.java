/*
 * Turns a loaded navigation bitmap into a drawable for the listener. After register, EventBus
 * delivers bitmap events on the main thread. Only an event whose tag equals this presenter's
 * toString is used, so each instance ignores bitmaps tagged for others. The tab name is read from
 * arguments, so setArguments must be called before a matching event arrives.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPresenter {


    private Context context;
    private IconLoadCallbacks.IconLoadListener listener;
    private Bundle arguments;

    public MainPresenter(Context context, IconLoadCallbacks.IconLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }


    public void register() {
        EventBusUtil.register(this);
    }

    public void unregister() {
        EventBusUtil.unregister(this);
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventFlexNavResLoaded(EventMessage<Bitmap> eventMessage) {

        LogUtil2.info("MainPresenter", "[onFlexNavResLoaded] eventMessage.mTag=>" + eventMessage.tag + ", this.toString()=>" + this.toString());

        //与当前Tab一致的才处理此消息
        if (this.toString().equals(eventMessage.tag)) {
            Bitmap finalRes = eventMessage.data;

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            LogUtil2.info("MainPresenter", "[onFlexNavResLoaded]" + metrics.widthPixels + "X" + metrics.heightPixels + ", densityDpi is " + metrics.densityDpi);
            // With the bitmap's density set to the screen's, BitmapDrawable draws it at its pixel
            // size and does not scale it between densities.
            finalRes.setDensity(metrics.densityDpi);

            BitmapDrawable d = new BitmapDrawable(context.getResources(), finalRes);
            listener.onTabIconLoaded(d, arguments.getString("tabName"));
        }

    }


}
