// Stand-in for the QR scanner activity (com.selnofen.zxing.activity), which needs a camera and is
// not served by any registry. A device is not rebuilt: with no camera nothing is scanned, so the
// activity finishes at once with RESULT_CANCELED. A test hands it what the code "scanned" with
// setNextScan; the activity then returns it as its result, resultCode 999 with the text in the
// "result" extra, as the callers' onActivityResult reads it.
package com.selnofen.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final int RESULT_SCANNED = 999;
    public static final String EXTRA_RESULT = "result";

    private static String nextScan;

    /** Test hook, called by tests only: the text the next scan reads. */
    public static void setNextScan(String text) {
        nextScan = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = nextScan;
        nextScan = null;
        if (text != null) {
            setResult(RESULT_SCANNED, new Intent().putExtra(EXTRA_RESULT, text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
