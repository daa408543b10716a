/*
 * Hosts a channel search view model bound to the layout. When launched with a menu extra, it also
 * embeds a second-level tab fragment for that menu id. The title extra starts the view model's
 * load. The menu id is parsed to an int and wrapped in a page item for TabFragmentFactory.
 */
package com.selnofen.home;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.selnofen.service.response.RspConfig;

import valtalio.mobile.R;

import unnamed.ChannelSearchPresenter;
import unnamed.LogUtil2;
import unnamed.MultiModuleBinding;
import unnamed.PageItem;
import unnamed.TabFragmentFactory;

public class MultiModuleActivity extends FragmentActivity {

    private MultiModuleBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_mutimodule);
        ChannelSearchPresenter viewModel = new ChannelSearchPresenter(this);
        mBinding.setViewModel(viewModel);

        String menuId = getIntent().getStringExtra("menu");
        viewModel.startLoad(getIntent().getStringExtra("title"));
        if (!TextUtils.isEmpty(menuId))
            showSecondLevelPage(menuId);
    }

    /**
     * A menu id that is not a number, or that parses to 0, leaves the fragment area empty. For
     * example, "12" embeds page 12, while "abc" logs the parse error and returns.
     */
    private void showSecondLevelPage(String menuId) {
        RspConfig.DataBean.PagesBean pagesBean = new RspConfig.DataBean.PagesBean();
        int id = 0;
        try {
            id = Integer.parseInt(menuId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.info("MultiModuleActivity", "parse menuid error " + e.getMessage());
        }
        if (id == 0)
            return;
        pagesBean.setId(id);
        PageItem pageItem = new PageItem(pagesBean);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment f = TabFragmentFactory.newTabFragment(0, pageItem, "second_level_page");
        transaction.replace(R.id.muti_module_fragment_layout, f);
        transaction.commit();
        // commit runs later, so the visibility hint is set on the fragment before it is attached.
        f.setUserVisibleHint(true);
    }
}
