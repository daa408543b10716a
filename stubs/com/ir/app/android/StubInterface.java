// Stand-in for the app shell's stub class (com.ir.app.android), which no registry serves: it gives
// the running application's context.
package com.ir.app.android;

import android.app.ActivityThread;
import android.content.Context;

public class StubInterface {
    private StubInterface() {
    }

    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
