/*
 * Drives the check-in button through data-bound fields. bindCheckInInfo stores a slot config whose
 * title holds the last check-in time, then sets the button text, enabled state and credit tip by
 * whether that time falls on today. checkIn either posts a login-tag event or, for a logged-in
 * user, opens the credit task center and fires the check-in request. The result of that request
 * goes to CheckInConsumer and CheckInErrorConsumer.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.mine.credit.CreditTaskCenterActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

public final class CheckInViewModel {
	private final RxFragment                  fragment;
	private final Activity                      activity;
	private final ObservableField<String>       checkInButtonText = new ObservableField(ResourceUtil.getStringById(R.string.checkin_button));
	private final ObservableBoolean             checkInEnabled    = new ObservableBoolean(false);
	private final ObservableField<String>       tomorrowTipText   = new ObservableField();
	private final ObservableField<String>       creditText        = new ObservableField();
	private final CheckInRequest                checkInRepository;
	/**
	 * Null until bindCheckInInfo runs; while null, isCheckedInToday reports false.
	 */
	private       AdSlotConfig                  checkInInfo;
	public static final String checkInLoginTag = "check_in_login";
	public static final  CheckInViewModel.Companion Companion   = new CheckInViewModel.Companion();

	public final ObservableField<String> getCheckInButtonText() {
		return this.checkInButtonText;
	}

	public final ObservableBoolean getCheckInEnabled() {
		return this.checkInEnabled;
	}

	public final ObservableField<String> getTomorrowTipText() {
		return this.tomorrowTipText;
	}

	public final ObservableField<String> getCreditText() {
		return this.creditText;
	}

	/**
	 * Compares calendar days as formatted strings, so any time earlier today counts; a title that
	 * does not parse gives false.
	 */
	private final boolean isCheckedInToday() {
		if(this.checkInInfo == null) {
			return false;
		} else {
			AdSlotConfig info = this.checkInInfo;

			String checkInTimeText = info.getTitle();
			Date   checkInTime = TimeFormatUtils.parseDateTime(checkInTimeText);
			if(checkInTime != null) {
				String d = TimeFormatUtils.formatDate(checkInTime);
				String today = TimeFormatUtils.formatDate(new Date());
				return TextUtils.equals(d, today);
			} else {
				return false;
			}
		}
	}

	public final void checkIn() {
		if(UserManager.INSTANCE.isLoggedIn()) {
			this.doCheckIn();
		} else {
			// Logged-out users get no request; only this login-tag event is posted.
			EventBus.getDefault()
					.post(new EventMessage(CheckInViewModel.Companion.getCheckInLoginTag()));
		}

	}

	/**
	 * Already checked in today makes this a no-op: no screen, no analytics event, no request.
	 * Otherwise the task center is opened and the analytics event logged before the request is
	 * subscribed.
	 */
	public final void doCheckIn() {
		if(!this.isCheckedInToday()) {
			this.openCreditTaskCenter();
			MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "cool_tv_mobile_check_in");
			// Both handlers are shared singletons with no per-view state, so the response never
			// reaches this view model and checkInInfo and the bound fields are not updated by it.
			this.checkInRepository.requestCheckIn().subscribe((Consumer)CheckInConsumer.INSTANCE, (Consumer)CheckInErrorConsumer.INSTANCE);
		}

	}

	/**
	 * The argument must not be null, because the not-checked-in branch calls getCount on it. When
	 * checked in, the credit tip uses getIndex and the button is disabled; otherwise it uses
	 * getCount, e.g. count 5 shows "+5积分" with the button enabled.
	 */
	public final void bindCheckInInfo(AdSlotConfig checkInInfo) {
		this.checkInInfo = checkInInfo;
		if(this.isCheckedInToday()) {
			this.checkInEnabled.set(false);
			this.tomorrowTipText.set(ResourceUtil.getStringById(R.string.tomorrow_check_in_earn_credit));
			this.creditText.set("+" + checkInInfo.getIndex() + "积分");
			this.checkInButtonText.set(ResourceUtil.getStringById(R.string.check_in_already));
		} else {
			this.checkInEnabled.set(true);
			this.tomorrowTipText.set(ResourceUtil.getStringById(R.string.toady_check_in_earn_credit));
			this.creditText.set("+" + checkInInfo.getCount() + "积分");
			this.checkInButtonText.set(ResourceUtil.getStringById(R.string.checkin_button));
		}

	}

	public final void openCreditTaskCenter() {
		Intent intent = new Intent(this.activity, CreditTaskCenterActivity.class);
		this.activity.startActivity(intent);
	}

	/**
	 * The request object is built on the fragment passed here.
	 */
	public CheckInViewModel(RxFragment mFragment, Activity mActivity) {
		this.fragment = mFragment;
		this.activity = mActivity;
		this.checkInRepository = new CheckInRequest(this.fragment);
	}

	public static final class Companion {
		public final String getCheckInLoginTag() {
			return CheckInViewModel.checkInLoginTag;
		}

		private Companion() {
		}
	}
}
