/*
 * Shows a three-column grid of the tabs handed in by the caller and returns the index of the one
 * tapped. initViews reads the "tab" title list from the launching intent's extras and pairs each
 * title with the nested Bundle stored under that same title. It passes the pairs, with the screen
 * density, to TabManagerAdapter. A tap sets RESULT_OK with the position and finishes. The back
 * button and the hardware back key finish with no result set. Every exit plays the same
 * right-in/right-out transition right after finish.
 */
package com.selnofen.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnofen.base.activity.StatusActivity;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnimatedHeaderFooterAdapter;
import unnamed.HomeFragment;
import unnamed.LogUtil2;
import unnamed.TabManagerAdapter;
import unnamed.TabOutline;

public class TabManagerActivity extends StatusActivity {

    private TextView titleView;
    private RelativeLayout backButton;
    private RecyclerView recyclerView;
    private ArrayList<String> tabTitles;
    private TabManagerAdapter tabAdapter;

    /**
     * Defined as a field initializer, so it exists before onCreate runs and can be attached inside
     * initViews.
     */
    private AnimatedHeaderFooterAdapter.OnItemClickListener itemClickListener = new AnimatedHeaderFooterAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            LogUtil2.info("TabManagerActivity", "[onItemClick] position:" + position);
            // This intent is never started; it only carries the "position" extra back to the
            // caller through setResult. The position matches the order of the "tab" list the
            // caller sent.
            Intent intent = new Intent(TabManagerActivity.this, HomeFragment.class);
            intent.putExtra("position", position);
            // setResult has to run before finish, otherwise the caller never receives the result.
            TabManagerActivity.this.setResult(RESULT_OK, intent);
            TabManagerActivity.this.finish();
            // Called right after finish so these animations replace the default exit transition.
            TabManagerActivity.this.overridePendingTransition(R.anim.anim_tabmanager_right_in, R.anim.anim_tabmanager_right_out);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tab_manager);
        initViews();
    }

    private void initViews() {
        // The launching intent must carry extras holding a "tab" string list. Each title can also
        // key a nested Bundle, and getBundle yields null for a title that has none.
        Bundle bundle = getIntent().getExtras();
        int density;

        List<TabOutline> tabs = new ArrayList<TabOutline>();
        tabTitles = bundle.getStringArrayList("tab");
        for (int i = 0; i < tabTitles.size(); i++) {
            TabOutline tabOutline = new TabOutline();
            tabOutline.tabName = tabTitles.get(i);
            // The title itself is the key of the image bundle, so two tabs with the same title get
            // the same bundle.
            tabOutline.tabletImage = bundle.getBundle(tabTitles.get(i));
            tabs.add(tabOutline);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // densityDpi is the raw dots-per-inch bucket, for example 480, and it goes to the adapter
        // unchanged.
        density = dm.densityDpi;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_tab_manager);
        tabAdapter = new TabManagerAdapter(R.layout.item_tabmanager, tabs, density);
        tabAdapter.setOnItemClickListener(itemClickListener);
        // Three spans, filled top to bottom. For example, seven tabs lay out as rows of 3, 3 and
        // 1.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(tabAdapter);

        backButton = (RelativeLayout) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        // backClickListener is declared further down, but field initializers run before onCreate,
        // so it is already non-null here.
        backButton.setOnClickListener(backClickListener);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.category);
        titleView.setTextSize(14);
    }

    /**
     * Switches on the view id, so only btn_back finishes; any other view that shares this listener
     * hits default and nothing happens.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    TabManagerActivity.this.finish();
                    TabManagerActivity.this.overridePendingTransition(R.anim.anim_tabmanager_right_in, R.anim.anim_tabmanager_right_out);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true to consume the back key, so the default handling does not also finish the
        // activity with its own animation.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            overridePendingTransition(R.anim.anim_tabmanager_right_in, R.anim.anim_tabmanager_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
