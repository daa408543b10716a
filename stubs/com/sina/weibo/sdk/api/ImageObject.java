// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: an image to
// share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public byte[] imageData;
    private Bitmap image;

    public Bitmap getImageObject() {
        return image;
    }

    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
        imageData = toJpeg(bitmap);
    }
}
