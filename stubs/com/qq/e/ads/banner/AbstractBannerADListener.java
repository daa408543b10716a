// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: the banner listener.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public void onADExposure() {
    }

    public void onADClicked() {
    }

    public void onADClosed() {
    }
}
