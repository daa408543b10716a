/*
 * Compresses a Bitmap to JPEG bytes at a fixed quality of 75 into an in-memory stream, returning
 * null when the bitmap is null or the stream throws an IOException.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapCompressor {

    /**
     * 压缩质量 百分比
     */
    private static final int COMPRESS_QUALITY = 75;

    /**
     * 压缩Bitmap为JPEG格式的byte[]
     */

    public static byte[] compressToJpeg(Bitmap bitmap) {
            if (bitmap != null) {
                // Sizes the stream's starting buffer at four bytes per pixel. The JPEG output is
                // usually far smaller, so the buffer rarely has to grow.
                int size = bitmap.getWidth() * bitmap.getHeight() * 4;
                ByteArrayOutputStream bos = new ByteArrayOutputStream(size);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, bos);
                    bos.flush();
                    bos.close();
                    return bos.toByteArray();
                } catch (IOException e) {
                    return null;
                }
            } else {
                return null;
            }
        }
    }
