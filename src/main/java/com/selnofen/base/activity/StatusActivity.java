/*
 * Activity base built on RxActivity. Like the other bases, it forwards each overridden lifecycle
 * and input callback to BaseApplication after the framework version has run. When created, it also
 * styles the status bar through StatusBarUtils. The value returned by setLightStatusBar decides
 * which of two toolbar colors the status bar gets. A destroyed flag set in onDestroy makes
 * isFinishing report true from then on.
 */
package com.selnofen.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.selnofen.BaseApplication;
import com.trello.rxlifecycle2.components.RxActivity;

import valtalio.mobile.R;

import unnamed.StatusBarUtils;

public class StatusActivity extends RxActivity {

    /**
     * Updated by the lifecycle callbacks below. Only destroyed is read, through isDestroyedFlag.
     */
    private boolean resumed = false;
    private boolean started = false;
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) this.getApplication()).dispatchActivityCreated(this, savedInstanceState);

        // Status bar styling happens after the application has been notified of creation. A return
        // of 0 selects bg_home_top_toolbar_dark, and any other value selects bg_home_top_toolbar.
        if (StatusBarUtils.setLightStatusBar(this) == 0) {
            StatusBarUtils.setStatusBarColor(this, R.color.bg_home_top_toolbar_dark);
        } else {
            StatusBarUtils.setStatusBarColor(this, R.color.bg_home_top_toolbar);
        }

        StatusBarUtils.setLightStatusBar(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        ((BaseApplication) this.getApplication()).dispatchActivityResumed(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        ((BaseApplication) this.getApplication()).dispatchActivityStarted(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        ((BaseApplication) this.getApplication()).dispatchActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
        started = false;
        ((BaseApplication) this.getApplication()).dispatchActivityStopped(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set once and never cleared, so isFinishing stays true after destruction.
        destroyed = true;
        ((BaseApplication) this.getApplication()).dispatchActivityDestroyed(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((BaseApplication) this.getApplication()).dispatchActivitySaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((BaseApplication) this.getApplication()).dispatchActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        ((BaseApplication) this.getApplication()).dispatchUserInteraction(this);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        ((BaseApplication) this.getApplication()).dispatchUserLeaveHint(this);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ((BaseApplication) this.getApplication()).dispatchContentChanged(this);
    }

    public final boolean isDestroyedFlag() {
        return destroyed;
    }

    /**
     * Combines the framework's finishing state with the destroyed flag. Callers checking it before
     * UI work skip destroyed activities too.
     */
    @Override
    public boolean isFinishing() {
        return super.isFinishing() || isDestroyedFlag();
    }
}
