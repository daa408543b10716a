/*
 * Shows a channel's stream sources in a pager, with a StreamSourcePresenter as the view model. The
 * channel arrives in the serializable "channel" extra. The presenter always receives it but is
 * only started when it is not null. EventBus messages switch between pages 0 and 1 or close the
 * screen, and back on page 1 returns to page 0. The activity stays on the bus from onCreate until
 * onDestroy, which also stops the presenter.
 */
package com.selnofen.controller;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import valtalio.mobile.R;

import org.greenrobot.eventbus.Subscribe;

import unnamed.ShowChannelInfo;
import unnamed.EventBusUtil;
import unnamed.EventMessage;
import unnamed.NoScrollPagerBinding;
import unnamed.StreamSourcePresenter;

/**
 * 频道列表
 */
public class ChannelListActivity extends FragmentActivity {
    private ShowChannelInfo channel;
    private StreamSourcePresenter presenter;
    private NoScrollPagerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);

        channel = (ShowChannelInfo) getIntent().getSerializableExtra("channel");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_channel_list);

        presenter = new StreamSourcePresenter(this);
        binding.setViewModel(presenter);
        presenter.setChannel(channel);
        // With no channel extra, the presenter holds null and is never started, yet onDestroy
        // still calls stop on it.
        if (channel != null) {
            presenter.start();
        }
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        // Tags not listed here are ignored. A null tag would throw, since switching on a null
        // String raises NullPointerException.
        switch (message.tag) {
            case "to_channellist":
                binding.viewPager.setCurrentItem(0);
                break;
            case "to_epglist":
                binding.viewPager.setCurrentItem(1);
                break;
            // RemoteControlActivity.finish posts this tag, so leaving the remote also closes this
            // list.
            case "channel_list_activity_quit":
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back on page 1 only moves to page 0. Only a back press on page 0 leaves the activity.
        if (binding.viewPager.getCurrentItem() == 1) {
            binding.viewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
        EventBusUtil.unregister(this);
    }
}
