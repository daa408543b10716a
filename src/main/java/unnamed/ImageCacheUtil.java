/*
 * Copies images fetched through Fresco into the app's private files directory and reads them back
 * as drawables. saveImageToLocal asks the pipeline for a decoded bitmap and writes it on the given
 * executor to a file named after the URL with every slash removed. loadLocalImage derives the name
 * the same way to find and decode that file. Both methods must keep the same naming rule, or saved
 * files are never found.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.igexin.sdk.GTServiceManager;
import com.selnofen.SelnoFenTvApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * fresco图片缓存到本地
 */

public class ImageCacheUtil {
    /**
     * Returns at once; the write happens later in the subscriber, and a file already on disk is
     * never overwritten.
     */
    public static void saveImageToLocal(final String url) {
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true).build();
        final ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, GTServiceManager.context);

        // Both callbacks, and so the disk write, run on the executor from
        // ImageExecutor.getExecutor().
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(final Bitmap bitmap) {
                if (bitmap == null) {
                    LogUtil2.debug("fresco_local_util", "无法图片失败");
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    LogUtil2.debug("fresco_local_util", "文件名不能为空");
                    return;
                }

                final File parent = SelnoFenTvApplication.getInstance().getApplicationContext().getFilesDir();
                final String fileName = url.replace("/", "");
                final File file = new File(parent, fileName);
                // An existing file counts as cached, so a changed image at the same URL is not
                // refreshed.
                if (file.exists()) {
                    return;
                }
                OutputStream outputStream = null;
                try {
                    file.createNewFile();
                    outputStream = new FileOutputStream(file);
                    assert bitmap != null;
                    // Quality 100 is ignored for PNG and gives maximum quality for JPEG; the
                    // format follows the file name's ending.
                    if (!bitmap.compress(getCompressFormat(fileName), 100, outputStream)) {
                        throw new IOException("compress failed");
                    }
                    outputStream.flush();
                    outputStream.close();
                    LogUtil2.debug("fresco_local_util", "保存图片到本地成功");
                } catch (IOException e) {
                    // Deleting on failure keeps a partial or empty file from passing the exists
                    // checks here and in loadLocalImage.
                    file.delete();
                    e.printStackTrace();
                    LogUtil2.debug("fresco_local_util", "图片保存到本地失败" + e.getLocalizedMessage());
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

            }

            @Override
            public void onFailureImpl(final DataSource dataSource) {
                LogUtil2.debug("fresco_local_util", "保存图片失败啦,网络异常");
            }
        }, ImageExecutor.getExecutor());
    }

    /**
     * 获取本地图片
     *
     * @param imgUrl  图片的url
     */
    public static Drawable loadLocalImage(final Context context, final String imgUrl) {
        // A null or empty URL, a missing file or an undecodable file all return null, so callers
        // must handle null.
        if (TextUtils.isEmpty(imgUrl)) {
            LogUtil2.debug("fresco_local_util", "获取本地图片失败：文件名不能为空");
            return null;
        }
        final String fileName = imgUrl.replace("/", "");
        final File parent = SelnoFenTvApplication.getInstance().getApplicationContext().getFilesDir();
        final File file = new File(parent, fileName);
        if (!file.exists()) {
            LogUtil2.debug("fresco_local_util", "获取本地图片失败：文件不存在");
            return null;
        }
        final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            LogUtil2.debug("fresco_local_util", "获取本地图片成功");
            return new BitmapDrawable(context.getResources(), bitmap);
        } else {
            return null;
        }
    }

    /**
     * Only the ".png", ".jpg" and ".jpeg" endings are checked, case-sensitively; any other ending,
     * such as ".webp" or ".PNG", falls back to PNG.
     */
    private static Bitmap.CompressFormat getCompressFormat(final String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith(".png")) {
                return Bitmap.CompressFormat.PNG;
            } else if (url.endsWith(".jpg") || url.endsWith(".jpeg")) {
                return Bitmap.CompressFormat.JPEG;
            }
        }
        return Bitmap.CompressFormat.PNG;
    }
}
