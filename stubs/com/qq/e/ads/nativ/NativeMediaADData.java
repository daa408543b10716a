// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: one loaded video ad. The
// stand-in never loads one; the type is here for the app's listeners.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeMediaADData {
    String getTitle();

    String getDesc();

    String getImgUrl();

    void onExposured(View view);

    void onClicked(View view);
}
