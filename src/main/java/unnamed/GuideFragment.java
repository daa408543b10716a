/*
 * Shows one onboarding page by inflating guide_second and setting the guide3 drawable as the
 * image's background. Subclasses call this onViewCreated first and then replace the background, so
 * guideImage is found before they use it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import valtalio.mobile.R;

public class GuideFragment extends Fragment {
    protected ImageView guideImage;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.guide_second, null);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guideImage = (ImageView) view.findViewById(R.id.guide_sec_img);
        guideImage.setBackgroundResource(R.drawable.guide3);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the image drawable unless DeviceUtils.isNull reports the view as null.
        if (!DeviceUtils.isNull(guideImage)) {
            guideImage.setImageDrawable(null);
        }
    }
}
