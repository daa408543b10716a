// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: the view of one express ad.
// The stand-in never loads one; the type is here for the app's listeners and bindings.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
