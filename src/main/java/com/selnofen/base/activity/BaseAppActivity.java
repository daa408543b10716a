/*
 * Base activity that runs a fixed setup order in onCreate: first the subclass hook before layout,
 * then inflating the layout id the subclass returns, then reading the display metrics into the
 * screen fields, then wrapping the optional title bar, and last initView followed by initData.
 * Every lifecycle and input callback it overrides, except finish, first runs the framework version
 * and then forwards the same event to the application object. Because that object is cast to
 * BaseApplication, the app's application class must be one. A destroyed flag set in onDestroy also
 * makes isFinishing report true.
 */
package com.selnofen.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.selnofen.BaseApplication;

import unnamed.ViewStateHolder;

public abstract class BaseAppActivity extends FragmentActivity {

    /**
     * 标题栏的Holder
     */
    private ViewStateHolder titleBar;
    /**
     * 整个页面的最顶下的View
     */
    private View contentView;
    /**
     * base app activity 的handler
     */
    public Handler handler = new Handler();

    /**
     * 屏幕的宽度
     */
    protected int screenWidth = 0;

    /**
     * 屏幕的高度
     */
    protected int screenHeight = 0;
    /**
     * 屏幕密度
     */
    protected float density = 0;

    private boolean resumed = false;
    private boolean started = false;
    /**
     * Only ever set to true, in onDestroy, and never reset.
     */
    private boolean destroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so findViewById and the screen fields are not usable here
        // yet.
        initBeforeLayout();
        // getLayoutId is called twice, here and for inflation, so it must return the same nonzero
        // id both times.
        if (getLayoutId() == 0){
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        // The inflated root is kept in contentView and handed to initData.
        contentView = View.inflate(this,getLayoutId(), null);
        setContentView(contentView);

        // Example: a display reporting 1080 by 1920 pixels at density 3.0 gives screenWidth 1080,
        // screenHeight 1920 and density 3.0.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.density = dm.density;
        this.screenHeight = dm.heightPixels;
        this.screenWidth = dm.widthPixels;

        // findViewById can succeed here because setContentView has already run. With an id of 0,
        // titleBar stays null.
        if (getTitleBarId() != 0) {
            titleBar = new ViewStateHolder(findViewById(getTitleBarId()));
        }

        // initView runs before initData so views are wired before data fills them. The application
        // is notified only after both, so its listeners see a fully set-up activity.
        initView();
        initData(contentView, savedInstanceState);

        ((BaseApplication) getApplication()).dispatchActivityCreated(this, savedInstanceState);

    }

    @Override
    public void finish() {
        super.finish();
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
     * Reads true from onDestroy onward.
     */
    public final boolean isDestroyedFlag() {
        return destroyed;
    }

    /**
     * Also reports true after onDestroy, even if the framework's finishing state was never set.
     * Callers that check isFinishing before touching views therefore skip destroyed activities.
     */
    @Override
    public boolean isFinishing() {
        return super.isFinishing() || isDestroyedFlag();
    }

    /************************************************************
     * 抽象方法
     ************************************************************/

    /**
     * 在layout之前的初始化动作
     */
    public abstract void initBeforeLayout();

    /**
     * 初始化页面布局
     */
    public abstract int getLayoutId();

    /**
     * 初始化标题栏
     */
    public abstract int getTitleBarId();

    /**
     * 初始化View，监听事件等
     */
    public abstract void initView();

    /**
     * 初始化页面数据
     */
    public abstract void initData(View contentView, Bundle savedInstanceState);
}
