/*
 * Guide page that sets guide3 again after the base does, so it shows the same background as
 * GuideFragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import valtalio.mobile.R;

public class GuideFragmentThree extends GuideFragment {
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guideImage.setBackgroundResource(R.drawable.guide3);
    }
}
