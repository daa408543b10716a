/*
 * Keeps the credit task shown in a view, exposes its name as an observable field, and starts
 * CreditTaskActivity with that task as an extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;

import com.selnofen.mine.credit.CreditTaskActivity;
import com.selnofen.service.response.RspCreditTaskList;

public class CreditTaskLauncher {

    private RspCreditTaskList.DataBean task;
    private ObservableField<String> nameState = new ObservableField<>();

    private Context context;

    public CreditTaskLauncher(Context context) {
        this.context = context;
    }

    public ObservableField<String> getNameState() {
        return nameState;
    }

    public void openTaskActivity() {
        Intent intent = new Intent(context, CreditTaskActivity.class);
        // setTask must run first or the extra is null; the task is passed under the
        // credit_task_data key.
        intent.putExtra("credit_task_data", task);
        context.startActivity(intent);
    }

    public void setTask(RspCreditTaskList.DataBean task) {
        this.task = task;
        nameState.set(task.getName());
    }
}
