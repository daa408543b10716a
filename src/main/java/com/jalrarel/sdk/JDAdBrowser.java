/*
 * Activity that either shows a URL in an in-app WebView with back, forward, refresh and close
 * controls, or in mode 1 shows a loading screen while turning the URL into an app deep link.
 * startDefault passes the URL and mode as extras. onCreate reads them and picks the content view,
 * and resigerListener then wires the views, installs BrowserWebViewClient and WebChromeClientImpl,
 * and decides whether to load or hand off. BrowserWebViewClient calls back into loadCheck,
 * loadWebView, updatePreviousNextState and EnableUpdateWebView, which all use the view fields set
 * here.
 */
package com.jalrarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarel.sdk.a.AppLauncher;
import com.jalrarel.sdk.a.Logger;
import com.jalrarel.sdk.ui.BrowserView;
import com.jalrarel.sdk.ui.LoadingView;

import org.json.JSONObject;

public class JDAdBrowser extends Activity{

    private static final String URL_EXTRA = "URL_EXTRA";
    private static final String URL_TITLE = "URL_TITLE";
    private static final String PROPERTY = "property";
    
	private String mUrl;
	private String mTitle;
	/**
	 * Launch mode: 1 means the loading screen with deep-link handoff; 4 (the default) and any
	 * other value mean the plain in-app browser.
	 */
	int mProperty = 4;
	
	private ImageView _previousBtn;
    private ImageView _previousBtnInactive;
    private ImageView _nextBtn;
    private ImageView _nextBtnInactive;
    private ImageView _updateBtn;
    private ImageView _updateBtnInactive;
    private Button mCloseBt;
    
    private Button mReloadBt;
    private LoadingView mLoadingView;
    private BrowserView mBroswerView;
    WebView _webView;
    TextView _titleView;
    
    private LinearLayout mLoadingLayout;
    private LinearLayout mLoadedFailedLayout;

	public static void startDefault(Context context, String url,int property) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent();
		// A non-Activity context has no task to start into, so Android requires
		// FLAG_ACTIVITY_NEW_TASK there.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra(URL_EXTRA, url);
		intent.putExtra(PROPERTY, property);
		intent.setClass(context, JDAdBrowser.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mUrl = intent.getStringExtra(URL_EXTRA);
		mTitle = intent.getStringExtra(URL_TITLE);
		// A missing extra falls back to 4, the plain browser mode.
		mProperty = intent.getIntExtra(PROPERTY, 4);
		if (TextUtils.isEmpty(mUrl)) {
			// finish() only schedules the close; the setup below still runs.
			finish();
		}
		// Both views are built whatever the mode, because resigerListener reads controls from each
		// of them.
		mBroswerView = new BrowserView(this);
		mLoadingView = new LoadingView(this);
		if (mProperty == 1) {
			setContentView(mLoadingView);
		}else{
			setContentView(mBroswerView);
		}
		resigerListener();
	}

	/**
	 * true shows LoadingView's spinner layout; false hides it and shows the failed layout with its
	 * reload button.
	 */
	final void loadCheck(boolean isLoadedSuccess){
		if (isLoadedSuccess) {
			mLoadingLayout.setVisibility(View.VISIBLE);
			mLoadedFailedLayout.setVisibility(View.INVISIBLE);
		}else{
			mLoadingLayout.setVisibility(View.INVISIBLE);
			mLoadedFailedLayout.setVisibility(View.VISIBLE);
		}
	}
	
    private void resigerListener(){
    	// 接受Cookie
    	CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        
        // These lookups must come before the WebView client is set, since the client's callbacks
        // use these fields.
        _webView = mBroswerView.getWebView();
        mCloseBt = mLoadingView.getCloseButton();
        mLoadingLayout = mLoadingView.getLoadingLayout();
        mLoadedFailedLayout = mLoadingView.getLoadFailedLayout();
        mReloadBt = mLoadingView.getReloadButton();
        mCloseBt.setOnClickListener(new CloseClickListener(this));
        mReloadBt.setOnClickListener(new ReloadClickListener(this));
        
        _titleView = mBroswerView.getTitleView();
        if(!TextUtils.isEmpty(mTitle)){
        	_titleView.setText(mTitle);
        }
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.setWebChromeClient(new WebChromeClientImpl(this));
        _webView.setWebViewClient(new BrowserWebViewClient(this, manager));
        
        // 上一页
        _previousBtn = mBroswerView.getPreviousButton();
        _previousBtnInactive = mBroswerView.getPreviousButtonInactive();
        _previousBtn.setOnClickListener(new PreviousClickListener(this));

        // 下一页
        _nextBtn = mBroswerView.getNextButton();
		_nextBtnInactive = mBroswerView.getNextButtonInactive();
		_nextBtn.setOnClickListener(new NextClickListener(this));

		// 刷新
        _updateBtn = mBroswerView.getUpdateButton();
        _updateBtnInactive = mBroswerView.getUpdateButtonInactive();
        _updateBtn.setOnClickListener(new UpdateClickListener(this));
        mBroswerView.getCloseButton().setOnClickListener(new BrowserClickListener(this));
        
        // In mode 1 a landing link still loads in the WebView. Any other mode 1 URL is converted
        // by buildAppLink and launched outside, with a runnable queued one second later.
        if (mProperty == 1) {
        	// Landing links are shown in the built-in browser, everything else is handed to the JD app
        	if (TextUtils.isEmpty(mUrl) || mUrl.contains("ccc.x.jd.com")
        			||mUrl.contains("ccc-x.jd.com")
        			||mUrl.contains("union.click.jd.com")
        			||mUrl.contains("union-click.jd.com")
        			||mUrl.contains("x.jd.com/sia")) {
        		mBroswerView.getContentLayout().setVisibility(View.VISIBLE);
        		loadWebView(mUrl);
                updatePreviousNextState();
        	}else{
        		String url = buildAppLink(mUrl, manager);
        		Handler handler = new Handler();
        		handler.postDelayed(new DelayedLoadRunnable(this), 1000);
        		AppLauncher.openBrowserUri(this, url);
    		}
		}else{
			loadWebView(mUrl);
            updatePreviousNextState();
		}
    }
    
    /**
     * Each arrow has an active and an inactive image. Exactly one of each pair is visible, chosen
     * from the WebView's history, and the active one is enabled only when the move is possible.
     */
    final void updatePreviousNextState(){
    	_nextBtn.setVisibility(_webView.canGoForward()?View.VISIBLE:View.INVISIBLE);
		_nextBtn.setEnabled(_webView.canGoForward());
		_nextBtnInactive.setVisibility(_webView.canGoForward() ? View.INVISIBLE
				: View.VISIBLE);
		_previousBtn.setVisibility(_webView.canGoBack()?View.VISIBLE:View.INVISIBLE);
		_previousBtn.setEnabled(_webView.canGoBack());
		_previousBtnInactive.setVisibility(!_webView.canGoBack() ? View.VISIBLE
				: View.INVISIBLE);
    }
    
    /**
     * Same paired-image scheme for refresh: loadWebView passes false while a page loads, and
     * onPageFinished passes true.
     */
    final void EnableUpdateWebView(boolean isEnable){
    	_updateBtn.setVisibility(isEnable?View.VISIBLE:View.INVISIBLE);
		_updateBtn.setEnabled(isEnable);
		_updateBtnInactive.setVisibility(!isEnable ? View.VISIBLE
				: View.INVISIBLE);
    }
    
    final void loadWebView(String url){
    	_webView.loadUrl(url);
    	EnableUpdateWebView(false);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same keys that are used for the intent extras.
        outState.putString(URL_EXTRA, mUrl);
        outState.putString(URL_TITLE, mTitle);
    }
    
	
	/**
	 * Builds the deep link. It copies selected cookies into an m_param JSON object, appends source
	 * parameters to the URL, and wraps everything in a jump/getCoupon JSON string. That string is
	 * then URL-encoded into the params query of the openapp scheme.
	 */
	final String buildAppLink(String url,
			CookieManager manager) {
		// 获取Cookie，添加jda、jdv、mt_xid、unpl、SE字段
		String cookie = manager.getCookie("jd.com");
		JSONObject obj = new JSONObject();
		String seParam = null;
		if (!TextUtils.isEmpty(cookie)) {
			try {
				// A cookie header reads "name=value; name=value". Each pair is split on '=' and
				// its name is matched by substring, so " CCC_Q=abc" stores "abc" under jdv.
				// Because jda is tested first, a name containing jda wins over the later checks.
				String[] cookies = cookie.split(";");
				if (cookies != null && cookies.length > 0) {
					for (String item : cookies) {
						String[] values = item.split("=");
						if (values != null && item.length() > 1) {
							if (values[0].contains("jda")) {
								obj.put("jda", values[1]);
							} else if (values[0].contains("CCC_Q")) {
								obj.put("jdv", values[1]);
							} else if (values[0].contains("mt_xid")) {
								obj.put("mt_xid", values[1]);
							} else if (values[0].contains("unpl")) {
								obj.put("unpl", values[1]);
							}else if (values[0].contains("CCC_SE")) {
								// The decoded SE value also goes into a separate "SE":"..."
								// fragment, so it appears both inside m_param and at the top level
								// of the payload.
								values[1] = AppLauncher.decodeUrl(values[1]);
								obj.put("SE", values[1]);
								seParam = "\"SE\":\""+values[1]+"\"";
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception, such as a pair with no '=' where values[1] is out of range, is
				// printed, and the fields collected up to that point are still used.
				e.printStackTrace();
			}
		}
		
		// 添加ksource、kvalue字段
		url = url + "&ksource=keplerhuqi&kvalue="+ApiManager.getInstance().getJDAppid();

		// Starts with a comma because it is concatenated directly after m_param or the SE fragment
		// inside the JSON text.
		String jsonObject2= ",\"sourcetype\":\"keplerhuqi\",\"sourcevalue\":\""+ApiManager.getInstance().getJDAppid()+"\"," +
				"\"packagename\":\""+getPackageName()+"\",\"keplerID\":\""+ApiManager.getInstance().getJDAppid()+"\",\"keplerFrom\":\"1\"";
		String encodeUrl;
		// The separate SE field, with its own leading comma, is added only when an SE cookie was
		// found.
		if (!TextUtils.isEmpty(seParam)) {
			encodeUrl = "{\"category\":\"jump\",\"des\":\"getCoupon\",\"action\":\"to\",\"url\":\""
					+ url + "\",\"m_param\":" + obj.toString()+","+ seParam+ jsonObject2+"}";
		}else{
			encodeUrl = "{\"category\":\"jump\",\"des\":\"getCoupon\",\"action\":\"to\",\"url\":\""
					+ url + "\",\"m_param\":" + obj.toString()+ jsonObject2+"}";
		}
		Logger.log(this,"myTag   encodeUrl : " + encodeUrl);
		// The whole JSON text is URL-encoded once, so it travels as a single query value.
		encodeUrl = "openapp.jdmobile://virtual?params="
				+ AppLauncher.encodeUrl(encodeUrl);
		return encodeUrl;
	}
}
