package com.selnofen;

import android.graphics.BitmapFactory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs the tests on this, the app's Application with Fresco's native loader in its
 * test mode: the JVM has no Android native library folder for it to list, nor Fresco's native
 * memory, so Fresco keeps its pictures in Java buffers here and decodes them into new bitmaps
 * (Robolectric's decoder does not reuse Fresco's pooled ones).
 */
public class TestSelnoFenTvApplication extends SelnoFenTvApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageDecoder((image, length, quality, options) -> new CloseableStaticBitmap(
                        BitmapFactory.decodeStream(image.getInputStream()), SimpleBitmapReleaser.getInstance(), quality, image.getRotationAngle()))
                .build());
    }
}
