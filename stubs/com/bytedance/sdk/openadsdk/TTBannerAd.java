// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: one
// loaded banner. The stand-in never loads one; the type is here for the app's listeners.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTBannerAd {
    View getBannerView();

    void setBannerInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
