/*
 * Guide page that keeps the base layout and, after the base sets guide3, replaces the background
 * with guide1.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import valtalio.mobile.R;

public class GuideFragmentOne extends GuideFragment {
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guideImage.setBackgroundResource(R.drawable.guide1);
    }
}
