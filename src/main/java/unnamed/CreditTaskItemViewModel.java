/*
 * Holds observable fields for one credit-task row; bind copies a task's completion state, mission
 * name and converted concern time into them for data binding.
 */
package unnamed;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.selnofen.service.response.RspCreditTaskList;

public class CreditTaskItemViewModel {

    private ObservableField<String> concernTime = new ObservableField<>();
    private ObservableField<String> title = new ObservableField<>();
    private ObservableBoolean completed = new ObservableBoolean(false);

    public void bind(RspCreditTaskList.DataBean.CreditTask creditTask) {
        // Any non-zero status counts as completed.
        completed.set(creditTask.getStatus() != 0);
        title.set(creditTask.getMission().getName());
        // concern_time arrives as ISO 8601 text and is converted before display.
        concernTime.set(TimeFormatUtils.convertIso8601ToDateTime(creditTask.getConcern_time()));
    }

    public ObservableField<String> getTitle() {
        return title;
    }

    public ObservableField<String> getConcernTime() {
        return concernTime;
    }

    public ObservableBoolean getCompleted() {
        return completed;
    }
}
