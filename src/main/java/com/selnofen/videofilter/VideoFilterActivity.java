/*
 * Builds a filter screen by binding a layout and wiring a page model and a filter state into it,
 * then hands that same state to a presenter built on the bound root view. Launch extras set the
 * title, the recommend type, an optional tag and an optional category before the screen shows.
 * Finishing the activity releases the presenter.
 */
package com.selnofen.videofilter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selnofen.base.activity.StatusActivity;

import valtalio.mobile.R;

import unnamed.BindingInflater;
import unnamed.FilterDataSource;
import unnamed.FilterPresenter;
import unnamed.FilterState;
import unnamed.LogUtil2;
import unnamed.PageViewModel;
import unnamed.SwipeListBinding;

public class VideoFilterActivity extends StatusActivity {


    private PageViewModel tabController;
    private FilterState categoryPresenter;
    private FilterPresenter filterPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeListBinding binding = (SwipeListBinding) BindingInflater.bindActivity(this, R.layout.activity_video_filter);
        FilterDataSource filterDataSource = new FilterDataSource(this);
        tabController = new PageViewModel(this);
        // One filter state instance is shared: the binding renders it and the presenter drives it,
        // so both see the same data.
        categoryPresenter = new FilterState(filterDataSource);
        binding.setPageViewModel(tabController);
        binding.setFilterState(categoryPresenter);
        // Created after the binding so that it receives the already inflated root view.
        filterPresenter = new FilterPresenter(binding.getRoot());
        filterPresenter.setFilterState(categoryPresenter);

        Intent intent = getIntent();
        if (intent != null) {
            String tabName = intent.getStringExtra("tabName");
            tabController.setTitle(tabName);
            int recommendType = intent.getIntExtra("recommendType", 0);
            LogUtil2.info("VideoFilterActivity", "[onCreate] recommendType=>" + recommendType);
            filterPresenter.setRecommendType(recommendType);

            String tagId = intent.getStringExtra("tag_id");
            if (!TextUtils.isEmpty(tagId)) {
                filterPresenter.setTagId(tagId);
            }
            // -1 marks a missing extra; only a real id is pushed, and it goes to both the
            // presenter and the filter state so they stay in step.
            int categoryId = intent.getIntExtra("tabletCategoryId", -1);
            if (categoryId != -1) {
                filterPresenter.setCategoryId(categoryId);
                categoryPresenter.setCategoryId(categoryId);
            }
        }


    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() and releases the presenter as the screen closes.
        filterPresenter.release();
    }
}
