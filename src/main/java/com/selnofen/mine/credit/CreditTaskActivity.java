/*
 * Lists credit tasks. onCreate binds a CreditTaskDetailViewModel, attaches a RecyclerView adapter
 * that follows the view model's observable task list, and then asks the view model to load tasks.
 * setupList and loadTasks read the view model back through binding.getViewModel, so setViewModel
 * must run before them.
 */
package com.selnofen.mine.credit;

import android.databinding.ObservableList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.selnofen.base.activity.StatusActivity;
import com.selnofen.service.response.RspCreditTaskList;

import valtalio.mobile.R;

import unnamed.BindingInflater;
import unnamed.CreditListBinding;
import unnamed.CreditTaskAdapter;
import unnamed.CreditTaskDetailViewModel;

public class CreditTaskActivity extends StatusActivity {
    private CreditListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = BindingInflater.inflate(getLayoutInflater(), R.layout.activity_credit_task, null, false);
        CreditTaskDetailViewModel viewModel = new CreditTaskDetailViewModel(this);
        binding.setViewModel(viewModel);
        setContentView(binding.getRoot());

        // setupList runs before loadTasks, so the list callback is in place when tasks are
        // inserted.
        setupList();
        loadTasks();
    }

    private CreditTaskAdapter adapter;

    private void setupList() {
        binding.creditList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CreditTaskAdapter(this);
        binding.creditList.setAdapter(adapter);

        // Each insertion passes the full task list to the adapter. Moves, changes and removals
        // don't call the adapter.
        binding.getViewModel().getTasks().addOnListChangedCallback(
                new ObservableList.OnListChangedCallback<ObservableList<RspCreditTaskList.DataBean.CreditTask>>() {
                    @Override
                    public void onChanged(ObservableList<RspCreditTaskList.DataBean.CreditTask> data) {
                    }

                    @Override
                    public void onItemRangeMoved(ObservableList<RspCreditTaskList.DataBean.CreditTask> data, int position, int delta, int min) {
                    }

                    @Override
                    public void onItemRangeInserted(ObservableList<RspCreditTaskList.DataBean.CreditTask> data, int position, int delta) {
                        adapter.setItems(data);
                    }

                    @Override
                    public void onItemRangeChanged(ObservableList<RspCreditTaskList.DataBean.CreditTask> data, int position, int delta) {
                    }

                    @Override
                    public void onItemRangeRemoved(ObservableList<RspCreditTaskList.DataBean.CreditTask> data, int position, int delta) {
                    }
                });
    }

    private void loadTasks() {
        // Goes through the binding rather than a field, so it relies on the view model set in
        // onCreate.
        binding.getViewModel().loadTaskData();
    }
}
