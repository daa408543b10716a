package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import valtalio.mobile.R;

/**
 * Maps each binding layout to its binding class, which it creates over the inflated views.
 * merge_progressbar is a merge layout: its top-level views come as an array, or as a single view
 * when an include holds just one. A layout without a binding gives null.
 */
public class DefaultViewBinderFactory extends ViewHolderFactory {

    @Override
    public ViewDataBinding createHolder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (layoutId == R.layout.merge_progressbar) {
            return new MergeProgressBarBinding(bindingComponent, views);
        }
        return null;
    }

    @Override
    public ViewDataBinding createHolder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_splash) {
            return new SplashContainerBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.cp_channels) {
            return new ChannelListBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_pay) {
            return new ProgressHeaderBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_search) {
            return new SearchBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.search_result_tab_page) {
            return new SearchResultPageBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_video_filter) {
            return new SwipeListBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.play_activity) {
            return new PlayerPageBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.player_controller_vod) {
            return new PlayerControllerBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_vip) {
            return new ProgressListBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_vip_bottom_view) {
            return new VipPrivilegeBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_vip_head_view) {
            return new ActivityVipHeadViewBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_setting) {
            return new SettingsBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_about) {
            return new DetailHeaderBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_myfavs) {
            return new TabPagerBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.view_myfavs_child) {
            return new SubListBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_user_center) {
            return new UserInfoBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_credit_detail) {
            return new ListHeaderBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_credit_rule) {
            return new WebViewBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_credit_task) {
            return new CreditListBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_invite_friend) {
            return new DetailInfoBinding2(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_credit_task_center) {
            return new FragmentCreditBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_edit_nick_name) {
            return new UpdateNameBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_play_history) {
            return new HistoryListBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_edit_address) {
            return new EditSelectBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_my_device) {
            return new DeviceListBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_mutimodule) {
            return new MultiModuleBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_phone_login) {
            return new BindPhoneBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_channel_list) {
            return new NoScrollPagerBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_remote_control) {
            return new PlayerControlsBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_child_fragment_mine) {
            return new SelectableItemBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_comment_list) {
            return new CommentItemBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.channel_group_one_item) {
            return new ChannelItemBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.channel_group_two_item) {
            return new ChannelPairBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.channel_group_three_item) {
            return new ChannelGroupBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.channel_group_title_item) {
            return new ChannelTitleBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.channel_group_nav_item) {
            return new RecyclerItemBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_mine) {
            return new VipInfoBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_vip_privilege) {
            return new ItemVipPrivilegeBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_out_web_source) {
            return new ItemBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_device) {
            return new ItemVersionBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.search_item_history) {
            return new SearchItemHistoryBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_epglist) {
            return new EpgBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_epg) {
            return new TabsBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_episode_download) {
            return new ItemAnimatedBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_credit_task) {
            return new ItemCreditBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.channel_nav_item) {
            return new ChannelHeaderBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.play_download_item) {
            return new CardItemBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.play_review_item) {
            return new PlayReviewBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.search_item_hot) {
            return new SearchItemHotBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_channellist) {
            return new CategoryPageBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_credit_detail_record) {
            return new CreditTaskBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_definition) {
            return new ItemDividerBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_discover) {
            return new TabPagerBinding2(bindingComponent, view);
        }
        if (layoutId == R.layout.play_review) {
            return new EpgListBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_dlna_switch_channel) {
            return new ItemDlnaChannelBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_control_definition) {
            return new ToggleTextBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_control_definition) {
            return new RecyclerItemBinding2(bindingComponent, view);
        }
        if (layoutId == R.layout.play_episode_item) {
            return new DetailInfoBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_episode) {
            return new SimpleDetailBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_vip_layout) {
            return new ListBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_video_container) {
            return new FragmentVideoContainerBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_ondemand_info) {
            return new FragmentOndemandInfoBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_credit_task_category) {
            return new ItemSettingBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_episode_selection) {
            return new ItemEpisodeSelectionBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_download) {
            return new VideoDetailBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.play_episode_list) {
            return new EpisodeListBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.play_recommend_item) {
            return new AdCardBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_comments) {
            return new SwipeRefreshBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_search_result) {
            return new CardBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.cooperation_item_layout) {
            return new ArrowItemBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.channel_child_item) {
            return new CardItemBinding2(bindingComponent, view);
        }
        if (layoutId == R.layout.dialog_delete_search_history) {
            return new DialogButtonsBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.view_title) {
            return new ViewTitleBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.merge_progressbar) {
            return new MergeProgressBarBinding(bindingComponent, new View[] {view});
        }
        if (layoutId == R.layout.third_login) {
            return new ItemBarBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.view_sub_bottom) {
            return new ButtonBarBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.view_sub_no_data) {
            return new ItemTagBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_vip_list) {
            return new VipItemBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.player_live) {
            return new PlayerLiveBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.player_sub) {
            return new PlayerSubBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.view_connect_controller) {
            return new ItemCardBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.fg_ry_head_detail) {
            return new ItemTitleBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.result_search) {
            return new ResultSearchBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.history_search) {
            return new HistorySearchBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.dlc_list) {
            return new DlcListBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.history) {
            return new HistoryBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.item_switch) {
            return new ItemSwitchBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.loading_list) {
            return new LoadingListBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.play_control) {
            return new PlayControlBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.player_page2) {
            return new PlayerPageBinding2(bindingComponent, view);
        }
        if (layoutId == R.layout.splash_ad) {
            return new SplashAdBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.thumbnail) {
            return new ThumbnailBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.recommend_recycler) {
            return new RecommendRecyclerBinding(bindingComponent, view);
        }
        return null;
    }
}
