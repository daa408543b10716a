package com.selnofen;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs the tests on this, the app's Application with Fresco's native loader in its
 * test mode: the JVM has no Android native library folder for it to list.
 */
public class TestSelnoFenTvApplication extends SelnoFenTvApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
