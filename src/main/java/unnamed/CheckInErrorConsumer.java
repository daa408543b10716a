/*
 * Error handler for a check-in request: every failure, whatever its throwable, only shows the
 * check-in-failed toast and is neither logged nor inspected.
 */
package unnamed;

import valtalio.mobile.R;

import io.reactivex.functions.Consumer;

final class CheckInErrorConsumer<T> implements Consumer {
	public static final CheckInErrorConsumer INSTANCE = new CheckInErrorConsumer();

	@Override
	public void accept(Object error) {
		handleCheckInError((Throwable) error);
	}

	public final void handleCheckInError(Throwable throwable) {
			ToastUtils.showToastRes(R.string.check_in_failed);
	}
}
