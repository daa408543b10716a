/*
 * Backs the credit detail screen: a toolbar titled with the credit-detail string, a balance text
 * taken from UserManager's year count, and a list of credit records fetched from the server with
 * the session id. The empty flag starts true and is recomputed from the list after each successful
 * load.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;

import com.selnofen.service.response.RspCreditRecord;

import valtalio.mobile.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CreditDetailViewModel {
	private ObservableList<RspCreditRecord.CreditRecord> creditRecords = new ObservableArrayList<>();
	private ObservableField<String> creditBalance = new ObservableField<>();
	private ObservableBoolean emptyVisible = new ObservableBoolean(true);
	private Activity activity;
	private PageViewModel toolbarViewModel;
	
	public CreditDetailViewModel(Activity activity) {
		this.activity = activity;
		toolbarViewModel = new PageViewModel(this.activity);
		toolbarViewModel.setTitle(ResourceUtil.getStringById(R.string.credit_detail));
	}
	
	public void refreshCredit() {
		creditBalance.set("" + UserManager.INSTANCE.getYearCount());
	}
	
	public ObservableField<String> getCreditBalance() {
		return creditBalance;
	}
	
	public ObservableList<RspCreditRecord.CreditRecord> getCreditRecords() {
		return creditRecords;
	}
	
	/**
	 * The request runs on the IO scheduler and both callbacks run on the main thread, so the
	 * observable list and the flag are touched only there.
	 */
	public void loadCreditRecords() {
		ApiClient2.getRetrofit().create(CreditApi.class).getCreditRecord(ApiClient2.getSessionId(), new RequestParams().toFlatMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(creditRecord -> CreditDetailViewModel.this.handleCreditRecords(creditRecord), throwable -> handleLoadError(throwable));
	}
	
	/**
	 * Records are appended, not replaced, so loading twice shows the same records twice. The empty
	 * flag follows the whole list, so an empty response after an earlier load keeps it false.
	 */
	private void handleCreditRecords(RspCreditRecord creditRecord) throws Exception {
		if (creditRecord != null && !DeviceUtils.isCollectionEmpty(creditRecord.getData())) {
			creditRecords.addAll(creditRecord.getData());
		}
		emptyVisible.set(creditRecords.isEmpty());
	}
	
	/**
	 * Failures are only logged; the list and the empty flag stay as they were.
	 */
	private static void handleLoadError(Throwable throwable) throws Exception {
		LogUtil2.debug("CreditDetailActivityViewModel", "get credit record error: " + throwable.getMessage());
	}
	
	public PageViewModel getToolbarViewModel() {
		return toolbarViewModel;
	}

	public ObservableBoolean getEmptyVisible() {
		return emptyVisible;
	}
}
