package com.selnofen.mine.credit;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.selnofen.base.activity.StatusActivity;
import com.selnofen.service.response.RspCreditRecord;

import valtalio.mobile.R;

import unnamed.BindingInflater;
import unnamed.CreditDetailViewModel;
import unnamed.CreditRecordAdapter;
import unnamed.ListHeaderBinding;
import unnamed.ObservableList;

public class CreditDetailActivity extends StatusActivity {
    private ListHeaderBinding binding;
    private CreditDetailViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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

        viewModel.getCreditRecords().addListener(
                new ObservableList.Listener<ObservableList<RspCreditRecord.CreditRecord>>() {
                    @Override
                    public void onStart(ObservableList<RspCreditRecord.CreditRecord> data) {
                    }

                    @Override
                    public void onRestart(ObservableList<RspCreditRecord.CreditRecord> data, int position, int delta, int min) {
                    }

                    @Override
                    public void onProgress(ObservableList<RspCreditRecord.CreditRecord> data, int position, int delta) {
                        adapter.setItems(data);
                    }

                    @Override
                    public void onPending(ObservableList<RspCreditRecord.CreditRecord> data, int position, int delta) {
                    }

                    @Override
                    public void onError(ObservableList<RspCreditRecord.CreditRecord> data, int position, int delta) {
                    }

                });

        viewModel.refreshCredit();
        viewModel.loadCreditRecords();
    }

}
