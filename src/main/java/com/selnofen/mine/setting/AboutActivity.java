/*
 * Shows the about screen through a data-bound view model and lets the user switch the backend
 * server from a popup menu. onCreate inflates the layout, attaches an AboutViewModel and asks it
 * to load. showPopupMenu lists each ServerConfig.ServerInfo constant, and a tap hands the picked
 * constant to applyAndRestart, which stores its name and relaunches MainActivity in a fresh task.
 */
package com.selnofen.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.selnofen.base.activity.StatusActivity;
import com.selnofen.main.MainActivity;

import valtalio.mobile.R;

import unnamed.AboutViewModel;
import unnamed.DetailHeaderBinding;
import unnamed.LogUtil2;
import unnamed.PreferenceUtils;
import unnamed.ServerConfig;

public final class AboutActivity extends StatusActivity {

    private DetailHeaderBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (DetailHeaderBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_about, null, false);
        setContentView(binding.getRoot());

        AboutViewModel model = new AboutViewModel(this);
        binding.setViewModel(model);
        model.load();
    }

    public final void showPopupMenu() {
        Context context = this;
        View anchorView = binding.getRoot().findViewById(R.id.text_right);
        PopupMenu menu = new PopupMenu(context, anchorView);
        ServerConfig.ServerInfo[] infos = ServerConfig.ServerInfo.values();
        Menu subMenu = menu.getMenu();
        int i = 0;
        for (ServerConfig.ServerInfo info : infos) {
            // Item id is the index plus one, but order is the plain index, so item.getOrder() in
            // the click listener maps straight back into infos; e.g. the third constant gets id 3
            // and order 2.
            subMenu.add(0, i + 1, i, info.name() + ":" + info.getValue());
            i++;
        }
        menu.setOnMenuItemClickListener(item -> {
            ServerConfig.ServerInfo vl = infos[item.getOrder()];
            applyAndRestart(vl);
            return false;
        });
        menu.setOnDismissListener(menu1 -> {
            //do nothing
        });
        menu.show();
    }

    // Switches to the chosen server and restarts the main screen
    private void applyAndRestart(ServerConfig.ServerInfo value) {
        // The same name goes into the live config and into preferences before the relaunch below.
        ServerConfig.setServer(value.name());
        PreferenceUtils.setServerName(value.name());
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK with NEW_TASK drops the current back stack, this screen included, so
        // MainActivity starts as the only activity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        LogUtil2.info("yian", "onDestroy ");
        super.onDestroy();
    }
}
