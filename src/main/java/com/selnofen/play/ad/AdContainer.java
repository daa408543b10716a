/*
 * Shows a single image ad supplied by ChildAdManager for a position, placed and animated according
 * to its configured gravity and style. loadIva must run first: it stores the ad data, sizes and
 * places the container and starts a Fresco image load, and showAd, hideAd and the reports all read
 * what it stored. When the final image arrives, showAd reports the impression and plays an entry
 * animation. A touch on the view hides the ad again, and a click on the container runs the ad's
 * jump action. The shown flag is shared by all of these paths: it gates touch and click handling,
 * makes show and hide idempotent, and lets the shared animation listener tell an entry from an
 * exit.
 */
package com.selnofen.play.ad;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.EventMessage;
import unnamed.UrlServiceHelper;
import unnamed.ScreenUtil;
import unnamed.ChildAdManager;

public class AdContainer extends RelativeLayout {
    /**
     * Kept for inflating the layout and loading animation resources.
     */
    private Context context;
    private View rootView;

    private View ivaContainer;
    private SimpleDraweeView ivaImage;

    /**
     * Set only by loadIva when a usable ad is found; handleClick and both report methods read it.
     */
    private RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.IvaBean ivaBean;
    /**
     * Placement code from the ad data: 1 left, 2 right, 3 top, 4 bottom, 5 center, 6 bottom left;
     * it also picks the slide animation.
     */
    private int gravity;
    /**
     * A style of 1 selects fade animations; any other value falls back to the gravity-based
     * slides.
     */
    private int style;
    private int containerWidth;
    /**
     * Only the center slide reads this, to work out its offset.
     */
    private int containerHeight;
    /**
     * True from the moment showAd starts until hideAd or a click clears it.
     */
    private boolean shown = false;

    /**
     * Serves both the entry and exit animations. Start makes the container visible, because showAd
     * leaves it INVISIBLE. End hides it only when shown is already false, which is after a hide,
     * so an entry animation leaves the ad on screen.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (ivaContainer != null) {
                ivaContainer.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (ivaContainer != null && !shown) {
                ivaContainer.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public AdContainer(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public AdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        // With a non-null root, View.inflate attaches the layout and returns that root, so
        // rootView is this view and the touch listener below covers all of it.
        rootView = View.inflate(context, R.layout.ad_view, this);
        ivaContainer = rootView.findViewById(R.id.iva_container);
        ivaContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that arrive while the image is still loading, or after a hide, are
                // ignored.
                if (shown) {
                    handleClick();
                }
            }
        });
        ivaImage = (SimpleDraweeView) rootView.findViewById(R.id.iva_img);
        rootView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // While the ad shows, any touch hides it and consumes the event; otherwise false
                // lets the touch pass through.
                if (shown) {
                    hideAd();
                    return true;
                }
                return false;
            }
        });
        ivaContainer.setVisibility(View.GONE);
    }

    /**
     * Returns with no change if there is no ad for pos or its gravity is 0. Configured sizes are
     * divided by 3 and then converted from dp. For example, width 300 and padding 30 give a 100dp
     * image and a 10dp padding.
     */
    public void loadIva(int pos) {
        RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.IvaBean bean = ChildAdManager.getInstance().getIvaAd(pos);
        if (bean == null || bean.getGravity() == 0) {
            return;
        }
        this.ivaBean = bean;
        this.gravity = this.ivaBean.getGravity();
        this.style = this.ivaBean.getStyle();
        int imageWidth = ScreenUtil.dpToPx(ivaBean.getWidth() / 3);
        int imageHeight = ScreenUtil.dpToPx(ivaBean.getHeight() / 3);
        int padding = ScreenUtil.dpToPx(ivaBean.getPadding() / 3);
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        ivaImage.setLayoutParams(imgLayoutParams);
        // Padding is reserved on both sides of each axis, but the switch below pads only the edge
        // the container is aligned to; case 5 adds none.
        this.containerWidth = imageWidth + padding * 2;
        this.containerHeight = imageHeight + padding * 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
        // gravity: 1 left, 2 right, 3 top, 4 bottom, 5 center, 6 bottom left
        switch (this.gravity) {
            case 1:
                layoutParams.addRule(ALIGN_PARENT_LEFT);
                layoutParams.addRule(CENTER_VERTICAL);
                ivaContainer.setPadding(padding, 0, 0, 0);
                break;
            case 2:
                layoutParams.addRule(ALIGN_PARENT_RIGHT);
                layoutParams.addRule(CENTER_VERTICAL);
                ivaContainer.setPadding(0, 0, padding, 0);
                break;
            case 3:
                layoutParams.addRule(ALIGN_PARENT_TOP);
                layoutParams.addRule(CENTER_HORIZONTAL);
                ivaContainer.setPadding(0, padding, 0, 0);
                break;
            case 4:
                layoutParams.addRule(ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(CENTER_HORIZONTAL);
                ivaContainer.setPadding(0, 0, 0, padding);
                break;
            case 5:
                layoutParams.addRule(CENTER_IN_PARENT);
                break;
            case 6:
                layoutParams.addRule(ALIGN_PARENT_LEFT);
                layoutParams.addRule(ALIGN_PARENT_BOTTOM);
                // Bottom-left ads also get a 6dp margin above the parent's bottom edge, in
                // addition to their padding.
                layoutParams.bottomMargin = ScreenUtil.dpToPx(6.0F);
                ivaContainer.setPadding(padding, 0, 0, padding);
                break;
        }
        // Only a final image with non-null info reaches showAd. Intermediate images are ignored,
        // and a failure is only logged, so the ad then never shows.
        BaseControllerListener listener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String s, Object imageInfo, Animatable animatable) {
                handleFinalImage(s, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String s, Object imageInfo) {
                handleIntermediateImage(s, (ImageInfo) imageInfo);
            }

            public void handleFinalImage(String id, ImageInfo imageInfo, Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                showAd();
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                Log.d("IVAAdManager", "onFailure: " + throwable);
            }

            public void handleIntermediateImage(String id, ImageInfo imageInfo) {
            }

        };
        ivaContainer.setLayoutParams(layoutParams);
        ivaContainer.requestLayout();
        Uri uri = Uri.parse(ivaBean.getImage_url());
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true).setControllerListener(listener)
                .setUri(uri).build();
        // Visible during the load; showAd switches it to INVISIBLE until the animation starts.
        ivaContainer.setVisibility(VISIBLE);
        ivaImage.setController(controller);
    }

    /**
     * Returns early if the ad is already showing, so the show is reported once per appearance.
     * reportShow runs before shown is set, and it needs ivaBean from loadIva.
     */
    private void showAd() {
        if (shown) {
            return;
        }
        reportShow();
        shown = true;
        Log.d("IVAAdManager", "showAd");
        // Hidden but still laid out until the listener's onAnimationStart makes it visible.
        ivaContainer.setVisibility(INVISIBLE);
        Animation animation = null;
        if (style == 1) {
            animation = AnimationUtils
                    .loadAnimation(context, R.anim.ad_alpha_in);
        } else {
            // Gravity 6 has no case here, so the animation stays null and the container simply
            // becomes visible.
            switch (gravity) {
                case 1:
                    animation = AnimationUtils
                            .loadAnimation(context, R.anim.ad_left_in);
                    break;
                case 2:
                    animation = AnimationUtils
                            .loadAnimation(context, R.anim.ad_right_in);
                    break;
                case 3:
                    animation = AnimationUtils
                            .loadAnimation(context, R.anim.ad_top_in);
                    break;
                case 4:
                    animation = AnimationUtils
                            .loadAnimation(context, R.anim.ad_bottom_in);
                    break;
                case 5:
                    // Starts below by half the parent height plus half the container height. For a
                    // parent of 1000px and a container of 200px, the offset is 600px; the centered
                    // top sits at 400, so it starts exactly at the parent's bottom edge.
                    float toY = (getHeight() + containerHeight) / 2;
                    animation = new TranslateAnimation(0, 0, toY,
                            0);
                    animation.setDuration(800L);
                    break;
            }
        }
        if (animation != null) {
            animation.setAnimationListener(animationListener);
            ivaContainer.startAnimation(animation);
        } else {
            ivaContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * The flag is cleared before the animation runs so that the listener's onAnimationEnd hides
     * the container. With no animation, it is hidden at once.
     */
    public void hideAd() {
        if (!shown) {
            return;
        }
        shown = false;
        Log.d("IVAAdManager", "hideAd");
        Animation animation = null;
        if (style == 1) {
            animation = AnimationUtils
                    .loadAnimation(context, R.anim.ad_alpha_out);
        } else {
            switch (gravity) {
                case 1:
                    animation = AnimationUtils
                            .loadAnimation(context, R.anim.ad_left_out);
                    break;
                case 2:
                    animation = AnimationUtils
                            .loadAnimation(context, R.anim.ad_right_out);
                    break;
                case 3:
                    animation = AnimationUtils
                            .loadAnimation(context, R.anim.ad_top_out);
                    break;
                case 4:
                    animation = AnimationUtils
                            .loadAnimation(context, R.anim.ad_bottom_out);
                    break;
                case 5:
                    // The reverse of the center entry: it slides from its resting place down to
                    // the same offset.
                    float toY = (getHeight() + containerHeight) / 2;
                    animation = new TranslateAnimation(0, 0, 0,
                            toY);
                    animation.setDuration(800L);
                    break;
            }
        }
        if (animation != null) {
            animation.setAnimationListener(animationListener);
            ivaContainer.startAnimation(animation);
        } else {
            ivaContainer.setVisibility(GONE);
        }
    }


    /**
     * Jump type 1 posts an EventBus message carrying the jump URL, and type 2 asks the application
     * to download an APK from it. Any other type only reports. The ad is then removed without
     * animation and shown is cleared, so a later hideAd does nothing.
     */
    private void handleClick() {
        if (ivaBean == null) {
            return;
        }
        reportClick();
        if (ivaBean.getJump_type() == 1) {
            EventBus.getDefault().post(
                    new EventMessage<>(5242976, ivaBean.getJump_url()));
        } else if (ivaBean.getJump_type() == 2) {
            SelnoFenTvApplication.getInstance().downloadApk(ivaBean.getJump_url(), null);
        }
        ivaContainer.setVisibility(GONE);
        shown = false;
    }

    /**
     * Calls the click tracking URL, logs an analytics event and reports to ChildAdManager with
     * code 3; reportShow uses code 2.
     */
    private void reportClick() {
        UrlServiceHelper.fetchUrl(ivaBean.getClick_url());
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "iva_ad_click");
        ChildAdManager.getInstance().reportIva(ivaBean.getId(), 3);
    }

    private void reportShow() {
        UrlServiceHelper.fetchUrl(ivaBean.getShow_url());
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "iva_ad_show");
        ChildAdManager.getInstance().reportIva(ivaBean.getId(), 2);
    }

    public boolean isAdShown() {
        return shown;
    }

}
