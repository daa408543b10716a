/*
 * Shows a list of credit records under a data-bound header. onCreate inflates the layout, binds a
 * CreditDetailViewModel and then wires the list. The RecyclerView adapter gets data only from
 * insertions into the view model's observable record list. The refresh and load calls come after
 * that callback is attached, so records inserted by them reach the adapter.
 */
package com.selnofen.mine.credit;

import android.databinding.ObservableList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.selnofen.base.activity.StatusActivity;
import com.selnofen.service.response.RspCreditRecord;

import valtalio.mobile.R;

import unnamed.BindingInflater;
import unnamed.CreditDetailViewModel;
import unnamed.CreditRecordAdapter;
import unnamed.ListHeaderBinding;

public class CreditDetailActivity extends StatusActivity {
    private ListHeaderBinding binding;
    private CreditDetailViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding has to exist before setupList, which reads binding.recyclerView.
        binding = BindingInflater.inflate(getLayoutInflater(), R.layout.activity_credit_detail, null, false);
        viewModel = new CreditDetailViewModel(this);
        binding.setViewModel(viewModel);
        setContentView(binding.getRoot());

        setupList();
    }

    private CreditRecordAdapter adapter;

    private void setupList() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CreditRecordAdapter(this);
        binding.recyclerView.setAdapter(adapter);

        // Each insertion hands the whole list to the adapter. Changes, moves and removals don't
        // call the adapter, so only growth of the list reaches the screen.
        viewModel.getCreditRecords().addOnListChangedCallback(
                new ObservableList.OnListChangedCallback<ObservableList<RspCreditRecord.CreditRecord>>() {
                    @Override
                    public void onChanged(ObservableList<RspCreditRecord.CreditRecord> data) {
                    }

                    @Override
                    public void onItemRangeMoved(ObservableList<RspCreditRecord.CreditRecord> data, int position, int delta, int min) {
                    }

                    @Override
                    public void onItemRangeInserted(ObservableList<RspCreditRecord.CreditRecord> data, int position, int delta) {
                        adapter.setItems(data);
                    }

                    @Override
                    public void onItemRangeChanged(ObservableList<RspCreditRecord.CreditRecord> data, int position, int delta) {
                    }

                    @Override
                    public void onItemRangeRemoved(ObservableList<RspCreditRecord.CreditRecord> data, int position, int delta) {
                    }

                });

        // These calls come after the callback is registered, so no insertion they cause is missed.
        viewModel.refreshCredit();
        viewModel.loadCreditRecords();
    }

}
