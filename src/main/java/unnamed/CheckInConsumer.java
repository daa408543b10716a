/*
 * Success handler for a check-in request. A response with data shows an already-checked-in or
 * success toast, copies the returned counters onto the stored user and writes that user back, then
 * posts the refresh event keyed by the mine screen's tag. A null response or null data only shows
 * the failure toast.
 */
package unnamed;

import com.selnofen.service.response.RspCheckIn;

import valtalio.mobile.R;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

final class CheckInConsumer<T> implements Consumer {
	public static final CheckInConsumer INSTANCE = new CheckInConsumer();

	@Override
	public void accept(Object response) {
		handleCheckInResponse((RspCheckIn) response);
	}

	public final void handleCheckInResponse(RspCheckIn rspCheckIn) {
		if(rspCheckIn != null && rspCheckIn.getData() != null) {
			ToastUtils.showToastRes(rspCheckIn.getData().isAlready_checkin()
									? R.string.check_in_already : R.string.check_in_succeed);
			// With no stored user the counters are dropped, but the toast and the refresh event
			// still happen.
			UserInfo2 loginUser = UserManager.INSTANCE.getUser();
			if(loginUser != null) {
				RspCheckIn.DataBean data = rspCheckIn.getData();
				loginUser.setStatus(data.getCheckin_days());
				data = rspCheckIn.getData();
				loginUser.setLastCheckinDate(data.getLast_checkin());
				data = rspCheckIn.getData();
				loginUser.setLastCheckin(data.getToday_credit());
				data = rspCheckIn.getData();
				loginUser.setVipStatus(data.getTomorrow_credit());
				data = rspCheckIn.getData();
				loginUser.setCredit(data.getCredit());
				data = rspCheckIn.getData();
				loginUser.setYearCount(data.getCredit());
				UserManager.INSTANCE.setUser(loginUser);
			}

			EventBus.getDefault()
					.post(new EventMessage(MineFragment.Companion.getRefreshTag()));
		} else {
			ToastUtils.showToastRes(R.string.check_in_failed);
		}

	}
}
