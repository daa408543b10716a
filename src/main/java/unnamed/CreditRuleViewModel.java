/*
 * Shows the credit rule text. loadRule first shows the copy cached in preferences, then requests
 * the rule with option 1; on success it replaces the text with the raw response body and caches it
 * for the next visit.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableField;

import valtalio.mobile.R;

import okhttp3.ResponseBody;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CreditRuleViewModel {
	private PageViewModel toolbarViewModel;
	private ObservableField<String> ruleText = new ObservableField<>();

	public CreditRuleViewModel(Activity activity) {
		toolbarViewModel = new PageViewModel(activity);
		toolbarViewModel.setTitle(ResourceUtil.getStringById(R.string.credit_rule));
	}

	public PageViewModel getToolbarViewModel() {
		return toolbarViewModel;

	}

	public void loadRule() {
		ruleText.set(PreferenceUtils.getScoreRule());
		requestRule();
	}

	private void requestRule() {
		RequestParams requestParams = new RequestParams();
		requestParams.putInt("option", 1);

		ApiClient2.getRetrofit().create(CreditApi.class).getCreditConfig(requestParams.toFlatMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(responseBody -> CreditRuleViewModel.this.handleRuleBody(responseBody), throwable -> handleRuleError(throwable));
	}

	private void handleRuleBody(ResponseBody responseBody) throws Exception {
		// string() consumes the body, which can be read only once, so the cached copy is taken
		// from the field, not from the body.
		ruleText.set(responseBody.string());
		PreferenceUtils.setScoreRule(ruleText.get());
	}

	/**
	 * Failures are ignored and the cached text stays on screen.
	 */
	private static void handleRuleError(Throwable throwable) throws Exception {

	}

	public ObservableField<String> getRuleText() {
		return ruleText;
	}
}
