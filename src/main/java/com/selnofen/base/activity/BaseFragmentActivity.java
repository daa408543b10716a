/*
 * Fragment-activity base built on RxFragmentActivity. For each overridden lifecycle and input
 * callback it runs the framework version first, then forwards the event to the application cast to
 * BaseApplication. It keeps resumed and destroyed flags updated by those callbacks. isResumedFlag
 * tells whether the activity sits between onResume and the next onPause or onStop, and
 * isDestroyedFlag feeds isFinishing. Unlike BaseAppActivity it sets no layout, so subclasses do
 * that themselves after super.onCreate.
 */
package com.selnofen.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.selnofen.BaseApplication;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

public class BaseFragmentActivity extends RxFragmentActivity {

    /**
     * resumed turns true in onResume and false in onPause or onStop. destroyed only ever turns
     * true.
     */
    private boolean resumed = false;
    private boolean started = false;
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass chain runs before the dispatch, so the application hears about creation
        // after the base class has handled it.
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).dispatchActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        ((BaseApplication) getApplication()).dispatchActivityResumed(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        ((BaseApplication) getApplication()).dispatchActivityStarted(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        ((BaseApplication) getApplication()).dispatchActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
        started = false;
        ((BaseApplication) getApplication()).dispatchActivityStopped(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        ((BaseApplication) getApplication()).dispatchActivityDestroyed(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((BaseApplication) getApplication()).dispatchActivitySaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((BaseApplication) getApplication()).dispatchActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        ((BaseApplication) getApplication()).dispatchUserInteraction(this);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        ((BaseApplication) getApplication()).dispatchUserLeaveHint(this);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ((BaseApplication) getApplication()).dispatchContentChanged(this);
    }

    /**
     * Example: after onResume the flag reads true, and after a following onPause it reads false.
     */
    public final boolean isResumedFlag() {
        return resumed;
    }

    public final boolean isDestroyedFlag() {
        return destroyed;
    }

    /**
     * Also true once onDestroy has run, even if the framework's finishing state was never set.
     */
    @Override
    public boolean isFinishing() {
        return super.isFinishing() || isDestroyedFlag();
    }
}
