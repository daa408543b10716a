/*
 * Backs the credit center screen. refresh fills the check-in state, streak days, total credit,
 * five task-credit labels and three upcoming date labels from UserManager, and loadTasks fetches
 * task categories into an observable list. After register, a refresh event on the mine screen's
 * tag, as posted by CheckInConsumer after a check-in, re-runs refresh on the main thread;
 * unregister stops that.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.text.TextUtils;
import android.view.View;

import com.selnofen.mine.credit.CreditDetailActivity;
import com.selnofen.mine.credit.CreditRuleActivity;
import com.selnofen.service.response.RspCreditTaskList;

import valtalio.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CreditViewModel {
	public boolean firstLoad = true;
	private Activity activity;
	private PageViewModel toolbarViewModel;
	/**
	 * Bound to the check-in state; true when the stored last check-in date is today.
	 */
	private ObservableBoolean checkedInToday = new ObservableBoolean(false);
	private ObservableField<String> firstDateText = new ObservableField<>();
	private ObservableField<String> secondDateText = new ObservableField<>();
	private ObservableField<String> thirdDateText = new ObservableField<>();
	private ObservableField<String> taskCreditOne = new ObservableField<>();
	private ObservableField<String> taskCreditTwo = new ObservableField<>();
	private ObservableField<String> taskCreditThree = new ObservableField<>();
	private ObservableField<String> taskCreditFour = new ObservableField<>();
	private ObservableField<String> taskCreditFive = new ObservableField<>();
	private ObservableField<String> totalCreditText = new ObservableField<>();
	private ObservableField<String> daysText = new ObservableField<>();
	private ObservableList<RspCreditTaskList.DataBean> taskList = new ObservableArrayList<>();
	/**
	 * Starts true and is only ever cleared, by a non-empty task list.
	 */
	private ObservableBoolean emptyVisible = new ObservableBoolean(true);

	public CreditViewModel(Activity activity) {
		this.activity = activity;
		toolbarViewModel = new PageViewModel(activity);
		// The toolbar's right side shows the credit-rule text and opens the rule screen on click.
		toolbarViewModel.setBadgeCount(ResourceUtil.getColorById(R.color.credit_task_right_text));
		toolbarViewModel.setSubtitle(ResourceUtil.getStringById(R.string.credit_rule));
		toolbarViewModel.setClickListener(view -> CreditViewModel.this.onRuleClick(view));
	}

	private void onRuleClick(View view) {
		Intent intent = new Intent(activity, CreditRuleActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Re-reads everything from UserManager and runs again on each refresh event. With no user, all
	 * five task credits show "-". One and two come from the same getter.
	 */
	public void refresh() {
		if (UserManager.INSTANCE.getUser() != null) {
			taskCreditOne.set("+" + UserManager.INSTANCE.getUser().getVipLevel());
			taskCreditTwo.set("+" + UserManager.INSTANCE.getUser().getVipLevel());
			taskCreditThree.set("+" + UserManager.INSTANCE.getUser().getVipExpired());
			taskCreditFour.set("+" + UserManager.INSTANCE.getUser().getWeekCount());
			taskCreditFive.set("+" + UserManager.INSTANCE.getUser().getMonthCount());
		}
		else
		{
			taskCreditOne.set("-");
			taskCreditTwo.set("-");
			taskCreditThree.set("-");
			taskCreditFour.set("-");
			taskCreditFive.set("-");
		}

		// CheckInConsumer stores the check-in day count with setStatus and the credit with
		// setYearCount on the user it writes back, and those are the values read here.
		checkedInToday.set(isToday(UserManager.INSTANCE.getLastCheckinDate()));
		daysText.set(UserManager.INSTANCE.getStatus() + "天");
		totalCreditText.set("" + UserManager.INSTANCE.getYearCount());

		// The three labels are today plus 2, 3 and 4 days in MM-dd form. Calendar rolls over
		// months, so on the 30th of a 30-day month they read the 2nd, 3rd and 4th of the next
		// month.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 2);
		firstDateText.set(formatDate(calendar));
		calendar.add(Calendar.DATE, 1);
		secondDateText.set(formatDate(calendar));
		calendar.add(Calendar.DATE, 1);
		thirdDateText.set(formatDate(calendar));
	}

	public void loadTasks() {
		// Sent on the IO scheduler with results delivered on the main thread; no session id is
		// passed, unlike the record and share requests.
		ApiClient2.getRetrofit().create(CreditApi.class).getCreditTaskList(new RequestParams().toFlatMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(creditTaskList -> CreditViewModel.this.handleTaskList(creditTaskList), throwable -> handleError(throwable));
	}

	/**
	 * Categories are appended, so loading twice duplicates them; an empty or null response leaves
	 * both the list and the flag unchanged.
	 */
	private void handleTaskList(RspCreditTaskList creditTaskList) throws Exception {
		if (creditTaskList != null && !DeviceUtils.isCollectionEmpty(creditTaskList.getData())) {
			emptyVisible.set(false);
			taskList.addAll(creditTaskList.getData());
		}
	}

	/**
	 * Failures are ignored: the empty flag stays true and the list stays as it was.
	 */
	private static void handleError(Throwable throwable) throws Exception {

	}

	public PageViewModel getToolbarViewModel() {
		return toolbarViewModel;
	}

	/**
	 * Same-day test made by comparing formatted day strings; a null or unparseable date gives
	 * false.
	 */
	private boolean isToday(String lastCheckinDate) {
		Date date = TimeFormatUtils.parseDateTime(lastCheckinDate);
		if (date == null) {
			return false;
		} else {
			String checkinTime = TimeFormatUtils.formatDate(date);
			String now = TimeFormatUtils.formatDate(new Date());
			return TextUtils.equals(checkinTime, now);
		}
	}

	public ObservableBoolean getCheckedInToday() {
		return checkedInToday;
	}

	public ObservableField<String> getFirstDateText() {
		return firstDateText;
	}

	public ObservableField<String> getSecondDateText() {
		return secondDateText;
	}

	public ObservableField<String> getThirdDateText() {
		return thirdDateText;
	}

	public ObservableField<String> getTaskCreditOne() {
		return taskCreditOne;
	}

	public ObservableField<String> getTaskCreditTwo() {
		return taskCreditTwo;
	}

	public ObservableField<String> getTaskCreditThree() {
		return taskCreditThree;
	}

	public ObservableField<String> getTaskCreditFive() {
		return taskCreditFive;
	}

	public ObservableField<String> getTaskCreditFour() {
		return taskCreditFour;
	}

	public ObservableField<String> getTotalCreditText() {
		return totalCreditText;
	}

	public ObservableField<String> getDaysText() {
		return daysText;
	}

	private String formatDate(Calendar calendar) {
		// A fresh formatter is built on each call, in the default locale; the pattern has no year.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
		return format.format(calendar.getTime());
	}

	public void openCreditDetail() {
		Intent intent = new Intent(activity, CreditDetailActivity.class);
		activity.startActivity(intent);
	}

	public ObservableList<RspCreditTaskList.DataBean> getTaskList() {
		return taskList;
	}

	public ObservableBoolean getEmptyVisible() {
		return emptyVisible;
	}

	/**
	 * Delivered on the main thread once registered. Messages with an empty tag, and any tag other
	 * than the mine refresh tag, are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFromUser(EventMessage message) {
		if (TextUtils.isEmpty(message.tag)) {
			return;
		}

		if (MineFragment.Companion.getRefreshTag().equals(message.tag)) {
			refresh();
		}
	}

	/**
	 * Must be called before refresh events can arrive; each register should be paired with
	 * unregister.
	 */
	public void register() {
		EventBusUtil.register(this);
	}

	public void unregister() {
		EventBusUtil.unregister(this);
	}
}
