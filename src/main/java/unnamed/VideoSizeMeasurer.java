/*
 * Computes the size a video view should take from the parent's measure specs, the video size, its
 * sample aspect ratio, its rotation and the chosen aspect mode. Callers set those values, call
 * measure with the specs, and then read the result from the two getters. When both specs are
 * AT_MOST, the mode picks a fit, fill, fixed-ratio or natural-size rule. Other spec combinations
 * scale the video to the exact sides, and an unknown video size falls back to the specs.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class VideoSizeMeasurer {

    /**
     * A WeakReference, so this helper does not keep the view alive.
     */
    private WeakReference<View> viewRef;
    private int videoWidth;
    private int videoHeight;
    /**
     * Sample aspect ratio numerator and denominator, applied only when both are positive.
     */
    private int sarNum;
    private int sarDen;
    // 0/4/5: fit inside the view, 1: fill the view, 3: keep the measure specs, 4: 16:9, 5: 4:3, others: at most the video size
    private int aspectMode = 0;
    private int rotation;
    private int measuredWidth;
    private int measuredHeight;

    public VideoSizeMeasurer(View view) {
        viewRef = new WeakReference<View>(view);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setSampleAspectRatio(int sarNum, int sarDen) {
        this.sarNum = sarNum;
        this.sarDen = sarDen;
    }

    public void setRotation(int degree) {
        this.rotation = degree;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;
        // 旋转视频时，切换宽高
        if (rotation == 90 || rotation == 270 ) {
            // Only 90 and 270 swap the specs; other values such as 180 leave them as they are.
            int tmp = width;
            width = height;
            height = tmp;
        }
        // getDefaultSize gives the video size for an UNSPECIFIED spec and the spec size otherwise.
        // These values are used only when the video size is unknown.
        int widthSpecSize = View.getDefaultSize(videoWidth, width);
        int heightSpecSize = View.getDefaultSize(videoHeight, height);

        // 模式 3：直接使用传入的 measure spec
        if (aspectMode != 3) {
            if (videoWidth > 0 && videoHeight > 0) {
                int widthMode = View.MeasureSpec.getMode(width);
                width = View.MeasureSpec.getSize(width);
                int heightMode = View.MeasureSpec.getMode(height);
                height = View.MeasureSpec.getSize(height);
                // 若width & height各自显示尺寸未填满，则调整尺寸
                if (widthMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.AT_MOST) {
                    // Ratio of the allowed space; for example, AT_MOST 1080 by 1920 gives 0.5625.
                    float specAspectRatio = (float) width / (float) height;
                    float displayAspectRatio = 0;
                    // 当前选中的视频比例
                    switch (aspectMode) {
                        case 4:
                            displayAspectRatio = 16.0f / 9.0f;
                            if (rotation == 90 || rotation == 270) {
                                displayAspectRatio = 1.0f / displayAspectRatio;
                            }
                            break;
                        case 5:
                            displayAspectRatio = 4.0f / 3.0f;
                            if (rotation == 90 || rotation == 270) {
                                displayAspectRatio = 1.0f / displayAspectRatio;
                            }
                            break;
                        default:
                            displayAspectRatio = (float) videoWidth / (float) videoHeight;
                            // The SAR stretches the pixel ratio: 720x576 with SAR 16:15 gives 1.25
                            // * 16 / 15, about 1.333.
                            if (sarNum > 0 && sarDen > 0) {
                                displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                            }
                            break;
                    }
                    boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                    switch (aspectMode) {
                        case 0:
                        case 4:
                        case 5:
                            // Fit example: ratio 1.778 in 1080 by 1920 is wider, so height becomes
                            // 1080 / 1.778 = 607 and width stays 1080.
                            if (shouldBeWider) { // too wide, fix height
                                height = (int) (width / displayAspectRatio);
                            } else { // too high, fix width
                                width = (int) (height * displayAspectRatio);
                            }
                            break;
                        case 1:
                            // Fill does the reverse: the same case gives width 1920 * 1.778 = 3413
                            // and height 1920, which is larger than the allowed width.
                            if (shouldBeWider) { // too wide, fix width
                                width = (int) (height * displayAspectRatio);
                            } else { // too high, fix height
                                height = (int) (width / displayAspectRatio);
                            }
                            break;
                        default:
                            if (shouldBeWider) { // too wide, fix width
                                // Capped at the video's own size: an 800x400 video in 1080 by 1920
                                // gets width 800 and height 800 / 2.0 = 400.
                                width = Math.min(videoWidth, width);
                                height = (int) (width / displayAspectRatio);
                            } else { // too high, fix height
                                height = Math.min(videoHeight, height);
                                width = (int) (height * displayAspectRatio);
                            }
                            break;
                    }
                // 若width & height各自显示尺寸已填满，
                // 则在视频比例变化的情况下调整尺寸，匹配视频比例(向下匹配)
                } else if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                    // screen ratio bigger than video, screen will optionally become x black
                    if (videoWidth * height < width * videoHeight) {
                        // Cross-multiplied integers compare the ratios without division. For
                        // 1280x720 in an exact 1000 by 1000, 1280000 > 720000, so height becomes
                        // 720 * 1000 / 1280 = 562. Equal ratios keep both sizes.
                        width = videoWidth * height / videoHeight;
                    // screen ratio smaller than video, screen will optionally become y black
                    } else if (videoWidth * height > width * videoHeight) {
                        height = videoHeight * width / videoWidth;
                    }
                } else if (widthMode == View.MeasureSpec.EXACTLY) {
                    // only exactly fit width; an AT_MOST height is not exceeded
                    int scaledHeight = videoHeight * width / videoWidth;
                    // For example, 1280x720 at an exact width of 1080 gives 607; an AT_MOST height
                    // below that keeps its own limit instead.
                    if (heightMode != View.MeasureSpec.AT_MOST || scaledHeight <= height) {
                        height = scaledHeight;
                    }
                } else if (heightMode == View.MeasureSpec.EXACTLY) {
                    // only exactly fit height; an AT_MOST width is not exceeded
                    int scaledWidth = videoWidth * height / videoHeight;
                    if (widthMode != View.MeasureSpec.AT_MOST || scaledWidth <= width) {
                        width = scaledWidth;
                    }
                } else {
                    // neither width nor height in EXACTLY: start from the video size and shrink to the AT_MOST limits
                    int scaledWidth = videoWidth;
                    if (heightMode == View.MeasureSpec.AT_MOST && videoHeight > height) {
                        scaledWidth = videoWidth * height / videoHeight;
                    } else {
                        height = videoHeight;
                    }
                    if (widthMode == View.MeasureSpec.AT_MOST && scaledWidth > width) {
                        height = videoHeight * width / videoWidth;
                    } else {
                        width = scaledWidth;
                    }
                }
            } else {
                // Without a positive video size, the view takes the getDefaultSize values.
                width = widthSpecSize;
                height = heightSpecSize;
            }
        }
        // In mode 3 no scaling runs, so the stored values are the raw spec ints, mode bits
        // included, swapped if rotated.
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    /**
     * Takes effect on the next measure call; the stored size is not recomputed here.
     */
    public void setAspectMode(int aspectMode) {
        this.aspectMode = aspectMode;
    }
}
