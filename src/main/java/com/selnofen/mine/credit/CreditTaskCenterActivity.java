/*
 * Shows credit tasks grouped by category. The CreditViewModel is registered in onCreate and
 * unregistered in onDestroy, so the two calls pair up over the activity's life. Each insertion
 * into its observable category list updates a CreditTaskCategoryAdapter. setupList attaches that
 * callback and calls refresh, and loadData then calls loadTasks.
 */
package com.selnofen.mine.credit;

import android.databinding.ObservableList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.selnofen.base.activity.StatusActivity;
import com.selnofen.service.response.RspCreditTaskList;

import valtalio.mobile.R;

import unnamed.BindingInflater;
import unnamed.CreditTaskCategoryAdapter;
import unnamed.CreditViewModel;
import unnamed.FragmentCreditBinding;

public class CreditTaskCenterActivity extends StatusActivity {

    private CreditViewModel viewModel;

    private FragmentCreditBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BindingInflater.inflate(getLayoutInflater(),
                R.layout.activity_credit_task_center, null, false);

        viewModel = new CreditViewModel(this);
        // Registered before binding; the matching unregister is in onDestroy.
        viewModel.register();
        binding.setViewModel(viewModel);
        setContentView(binding.getRoot());

        setupList();
        loadData();
    }

    private CreditTaskCategoryAdapter adapter;

    private void  setupList() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CreditTaskCategoryAdapter(this);
        binding.recyclerView.setAdapter(adapter);
        // Each insertion passes the full category list to the adapter; the other callbacks do
        // nothing.
        viewModel.getTaskList().
                addOnListChangedCallback(new ObservableList
                        .OnListChangedCallback<ObservableList<RspCreditTaskList.DataBean>>() {
                    @Override
                    public void onChanged(ObservableList<RspCreditTaskList.DataBean> data) {

                    }

                    @Override
                    public void onItemRangeMoved(ObservableList<RspCreditTaskList.DataBean> data, int position, int delta, int minWeight) {

                    }

                    @Override
                    public void onItemRangeInserted(ObservableList<RspCreditTaskList.DataBean> data, int position, int weight) {
                        adapter.setItems(data);
                    }

                    @Override
                    public void onItemRangeChanged(ObservableList<RspCreditTaskList.DataBean> data, int position, int weight) {

                    }

                    @Override
                    public void onItemRangeRemoved(ObservableList<RspCreditTaskList.DataBean> data, int position, int weight) {

                    }
                });
        // refresh runs only after the callback is attached, and then onCreate's loadData calls
        // loadTasks.
        viewModel.refresh();
    }

    private void loadData() {
        viewModel.loadTasks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the register call in onCreate.
        viewModel.unregister();
    }
}
