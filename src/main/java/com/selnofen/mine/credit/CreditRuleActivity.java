/*
 * Shows the credit rule text as HTML in a transparent WebView. It watches the view model's rule
 * text and loads each non-empty value into the WebView. loadRule is called only after the watcher
 * is registered. onDestroy detaches and destroys the WebView before the activity finishes.
 */
package com.selnofen.mine.credit;

import android.databinding.Observable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.selnofen.base.activity.StatusActivity;

import valtalio.mobile.R;

import unnamed.BindingInflater;
import unnamed.CreditRuleViewModel;
import unnamed.WebViewBinding;

public class CreditRuleActivity extends StatusActivity {
    private WebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = BindingInflater.inflate(getLayoutInflater(), R.layout.activity_credit_rule, null, false);
        CreditRuleViewModel viewModel = new CreditRuleViewModel(this);
        binding.setViewModel(viewModel);
        setContentView(binding.getRoot());

        // Color 0 is fully transparent, so the layout behind the WebView shows through.
        binding.webView.setBackgroundColor(0);
        binding.webView.getSettings().setDefaultTextEncodingName("utf-8");

        viewModel.getRuleText().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                // Empty or null text is skipped, so clearing the value doesn't blank the page. A
                // null base URL with utf-8 loads the string as an HTML document.
                if (!TextUtils.isEmpty(viewModel.getRuleText().get())) {
                    binding.webView.loadDataWithBaseURL(null, viewModel.getRuleText().get(), "text/html", "utf-8", null);
                }
            }
        });
        viewModel.loadRule();
    }

    @Override
    protected void onDestroy() {
        // The WebView is taken out of its parent before destroy, so the view tree doesn't keep a
        // destroyed WebView.
        if (binding.webView != null) {
            ViewParent parent = binding.webView.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(binding.webView);
            }
            binding.webView.removeAllViews();
            binding.webView.destroy();
        }
        super.onDestroy();
    }
}
