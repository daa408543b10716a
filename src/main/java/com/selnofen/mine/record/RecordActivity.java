/*
 * Shows the watch-history list as a two-column grid of RecordListAdapter rows fed by a
 * HistoryViewModel. initViews registers the adapter, shares the view model's manage-mode flag with
 * it and forwards the model's item list to it. onDestroy stops the view model and unregisters the
 * adapter.
 */
package com.selnofen.mine.record;

import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.selnofen.base.activity.StatusActivity;

import valtalio.mobile.R;

import unnamed.HistoryListBinding;
import unnamed.HistoryViewModel;
import unnamed.ContentItem;
import unnamed.RecordListAdapter;
import unnamed.ResourceUtil;
import unnamed.SpaceItemDecoration;

/**
 * 观看历史控制器
 */
public class RecordActivity extends StatusActivity {
    public static final int RECORD_MAX_NUM = 20;

    private HistoryViewModel viewModel;
    private RecordListAdapter adapter;
    private HistoryListBinding binding;

    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (HistoryListBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_play_history, null, false);
        viewModel = new HistoryViewModel(this);
        // The model is started before it is bound and before initViews subscribes the adapter to
        // its flag and list.
        viewModel.onStart();
        binding.setViewModel(viewModel);
        setContentView(binding.getRoot());
        initViews();
    }

    private void initViews() {
        progressBar = binding.loadingBar;
        progressBar.setIndeterminateDrawable(ResourceUtil.getDrawableById(R.drawable.progress));
        adapter = new RecordListAdapter(this, "观看历史");
        // Registered here and unregistered in onDestroy, so the registration lasts the whole life
        // of the activity.
        adapter.register();
        adapter.setManageMode(viewModel.getManageMode());
        recyclerView = binding.historyList;

        // A plain two-column GridLayoutManager, so the cells of a row stay aligned.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(ResourceUtil.getDimensionById(R.dimen.padding_list)));
        recyclerView.setAdapter(adapter);

        viewModel.getManageMode().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable o, int field) {
                ObservableBoolean manageMode = (ObservableBoolean) o;
                if (!manageMode.get()) {
                    // Turning manage mode off drops every selected item, so earlier picks do not
                    // carry into the next session; refreshItems then redraws the rows for either
                    // new value.
                    adapter.selectedItems.clear();
                }

                adapter.refreshItems();
            }
        });

        // Only onItemRangeInserted hands the whole list to the adapter; the other change callbacks
        // do nothing.
        viewModel.getItems().addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<ContentItem>>() {

            @Override
            public void onItemRangeInserted(ObservableList<ContentItem> sender, int positionStart, int itemCount) {
                ObservableList<ContentItem> records = sender;
                // sender is the model's whole list, so the adapter gets the full contents even
                // when only a few rows were appended.
                adapter.setRecords(records);
            }

            @Override
            public void onChanged(ObservableList<ContentItem> sender) {

            }

            @Override
            public void onItemRangeChanged(ObservableList<ContentItem> sender, int positionStart, int itemCount) {

            }

            @Override
            public void onItemRangeMoved(ObservableList<ContentItem> sender, int fromPosition, int toPosition, int itemCount) {

            }

            @Override
            public void onItemRangeRemoved(ObservableList<ContentItem> sender, int positionStart, int itemCount) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, after super.onResume; onStart ran only once, in
        // onCreate.
        viewModel.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the model started in onCreate and releases the adapter registration made in
        // initViews.
        viewModel.onStop();
        adapter.unregister();
    }
}
