/*
 * Draws a drawable resource as a watermark on a copy of a bitmap, placed near the top-right
 * corner. The source bitmap and the decoded watermark are both recycled afterwards.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * 根据传入内容绘制水印效果
 */

public final class WatermarkDrawer {

    public static final WatermarkDrawer INSTANCE = new WatermarkDrawer();

    private WatermarkDrawer() {

    }

    /**
     * 将传入的图片绘制成水印背景
     */
    public final Bitmap drawWatermark(Bitmap backBitmap, Context context, int drawableId, float rightMarginDp, float topMarginPx) {
        //获取bitmap
        Bitmap bitmapToDraw = BitmapFactory.decodeResource(context.getResources(), drawableId);

        // If the resource cannot be decoded, the input bitmap is returned unchanged and is not
        // recycled.
        if (bitmapToDraw == null) {
            return backBitmap;
        }
        // The watermark's left edge is width minus the right margin in pixels minus its own width.
        // For example, 1080 − 30 − 200 = 850, which leaves it 30 px from the right edge.
        int width = backBitmap.getWidth();
        int height = backBitmap.getHeight();
        //创建画布
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        //绘制底图
        canvas.drawBitmap(backBitmap, 0, 0, null);

        //绘制水印
        canvas.drawBitmap(bitmapToDraw, width - ScreenUtil.dpToPx(rightMarginDp) - bitmapToDraw.getWidth(), topMarginPx, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // The caller's bitmap is recycled here, so the caller must use only the returned bitmap.
        backBitmap.recycle();
        bitmapToDraw.recycle();
        return bitmap;
    }

}
