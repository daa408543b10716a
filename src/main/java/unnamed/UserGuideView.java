/*
 * Shows a two-step full-screen guide overlay. The next-step control swaps the screenshot tip for
 * the GIF tip, and a click on the overlay root hides the guide and clears the full-screen guide
 * preference.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import valtalio.mobile.R;

public final class UserGuideView extends BaseOverlayView implements View.OnClickListener {
    public UserGuideView(Context context) {
        super(context);
        initView();
    }

    private View screenShotTip;
    private ImageView screenShotButton;
    private View gifTipContainer;
    private ImageView gifButton;

    public void initView() {
        view = View.inflate(context, R.layout.view_user_guide, null);
        screenShotTip = view.findViewById(R.id.screen_shot_tip_container);
        screenShotButton = (ImageView) view.findViewById(R.id.btn_screen_shot);
        gifTipContainer = view.findViewById(R.id.gif_tip_container);
        gifButton = (ImageView) view.findViewById(R.id.btn_gif);
        View nextStep = view.findViewById(R.id.user_guide_next_step);
        nextStep.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    @Override
    public void hide() {
        super.hide();
        // The preference is cleared on every hide, not only when a click handled here triggers it.
        PreferenceUtils.setFullScreenUserGuide(false);
    }

    @Override
    public void onClick(View v) {
        // Each view is null-checked because findViewById returns null when the layout lacks that
        // id.
        if (v != null) {
            switch (v.getId()) {
                case R.id.user_guide_next_step:
                    // Step two shows the GIF tip, hides the screenshot tip and swaps the images of
                    // both buttons.
                    if (gifTipContainer != null) {
                        gifTipContainer.setVisibility(View.VISIBLE);
                    }
                    if (screenShotTip != null) {
                        screenShotTip.setVisibility(View.GONE);
                    }
                    if (gifButton != null) {
                        gifButton.setImageResource(R.drawable.icn_gif);
                    }
                    if (screenShotButton != null) {
                        screenShotButton.setImageResource(R.drawable.icn_screen_shot_dim);
                    }
                    break;
                // The root view registered in initView lands in this case only if its id is
                // user_guide; clicks from any other id fall to default and do nothing.
                case R.id.user_guide:
                    this.hide();
                    break;
                default:
                    break;
            }
        }
    }
}
