/*
 * Shows the tasks of one credit category, handed over by the launching screen as a serializable
 * intent extra; the points text starts at "0" and is not changed here.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;

import com.selnofen.service.response.RspCreditTaskList;

public class CreditTaskDetailViewModel {
	private ObservableField<String> pointsText = new ObservableField<>("0");
	private PageViewModel toolbarViewModel;
	private ObservableList<RspCreditTaskList.DataBean.CreditTask> tasks = new ObservableArrayList<>();
	private Activity activity;

	public CreditTaskDetailViewModel(Activity activity) {
		toolbarViewModel = new PageViewModel(activity);
		this.activity = activity;
	}

	public PageViewModel getToolbarViewModel() {
		return toolbarViewModel;
	}

	public ObservableField<String> getPointsText() {
		return pointsText;
	}

	public ObservableList<RspCreditTaskList.DataBean.CreditTask> getTasks() {
		return tasks;
	}

	public void loadTaskData(){
		// With no "credit_task_data" extra the title stays unset and the list stays empty. Tasks
		// are appended, so a second call lists them twice.
		RspCreditTaskList.DataBean dataBean = (RspCreditTaskList.DataBean) activity.getIntent().getSerializableExtra("credit_task_data");
		if(dataBean != null)
		{
			toolbarViewModel.setTitle(dataBean.getName());
			tasks.addAll(dataBean.getCredit_task());
		}
	}
}
