/*
 * Creates a ViewDataBinding for an inflated layout id. The array form handles only
 * merge_progressbar. The single-view form first wraps a lone view into that merge binding.
 * Otherwise it looks the layout up in a static table of simple class names and constructs the
 * named class by reflection, from this factory's package, through its (DataBindingComponent, View)
 * constructor. A layout missing from the table, or whose class cannot be loaded, yields null
 * instead of an error. Exceptions thrown by a binding constructor are passed on to the caller.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.view.View;

import java.lang.reflect.InvocationTargetException;

import valtalio.mobile.R;

/**
 * Maps each binding layout to its binding class, which it creates over the inflated views.
 * merge_progressbar is a merge layout: its top-level views come as an array, or as a single view
 * when an include holds just one. A layout without a binding gives null.
 */
public class DefaultViewBinderFactory extends ViewHolderFactory {

    /**
     * The array form handles only merge_progressbar. Every other id returns null here, including
     * ids listed in BINDINGS, because this form never consults the table.
     */
    @Override
    public ViewDataBinding createHolder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (layoutId == R.layout.merge_progressbar) {
            // The views array is passed on as received, in the order the caller gives the merge's
            // top-level views.
            return new MergeProgressBarBinding(bindingComponent, views);
        }
        return null;
    }

    /** Each layout's binding class in this package, by name: a class left out of the build leaves its layout without a binding. */
    private static final SparseArray<String> BINDINGS = new SparseArray<>();

    static {
        // A SparseArray keeps one name per key, so putting a layout id a second time would replace
        // its earlier name. The names are simple names, joined to the factory's package only at
        // lookup time.
        BINDINGS.put(R.layout.activity_splash, "SplashContainerBinding");
        BINDINGS.put(R.layout.cp_channels, "ChannelListBinding");
        BINDINGS.put(R.layout.activity_pay, "ProgressHeaderBinding");
        BINDINGS.put(R.layout.activity_search, "SearchBinding");
        BINDINGS.put(R.layout.search_result_tab_page, "SearchResultPageBinding");
        BINDINGS.put(R.layout.activity_video_filter, "SwipeListBinding");
        BINDINGS.put(R.layout.play_activity, "PlayerPageBinding");
        BINDINGS.put(R.layout.player_controller_vod, "PlayerControllerBinding");
        BINDINGS.put(R.layout.activity_vip, "ProgressListBinding");
        BINDINGS.put(R.layout.activity_vip_bottom_view, "VipPrivilegeBinding");
        BINDINGS.put(R.layout.activity_vip_head_view, "ActivityVipHeadViewBinding");
        BINDINGS.put(R.layout.activity_setting, "SettingsBinding");
        BINDINGS.put(R.layout.activity_about, "DetailHeaderBinding");
        BINDINGS.put(R.layout.activity_myfavs, "TabPagerBinding");
        BINDINGS.put(R.layout.view_myfavs_child, "SubListBinding");
        BINDINGS.put(R.layout.activity_user_center, "UserInfoBinding");
        BINDINGS.put(R.layout.activity_credit_detail, "ListHeaderBinding");
        BINDINGS.put(R.layout.activity_credit_rule, "WebViewBinding");
        BINDINGS.put(R.layout.activity_credit_task, "CreditListBinding");
        // DetailInfoBinding2 and DetailInfoBinding (play_episode_item) are different classes.
        // Lookup matches the exact name, so the suffix must match the class.
        BINDINGS.put(R.layout.activity_invite_friend, "DetailInfoBinding2");
        BINDINGS.put(R.layout.activity_credit_task_center, "FragmentCreditBinding");
        BINDINGS.put(R.layout.activity_edit_nick_name, "UpdateNameBinding");
        BINDINGS.put(R.layout.activity_play_history, "HistoryListBinding");
        BINDINGS.put(R.layout.activity_edit_address, "EditSelectBinding");
        BINDINGS.put(R.layout.activity_my_device, "DeviceListBinding");
        BINDINGS.put(R.layout.activity_mutimodule, "MultiModuleBinding");
        BINDINGS.put(R.layout.activity_phone_login, "BindPhoneBinding");
        BINDINGS.put(R.layout.activity_channel_list, "NoScrollPagerBinding");
        BINDINGS.put(R.layout.activity_remote_control, "PlayerControlsBinding");
        BINDINGS.put(R.layout.item_child_fragment_mine, "SelectableItemBinding");
        BINDINGS.put(R.layout.item_comment_list, "CommentItemBinding");
        BINDINGS.put(R.layout.channel_group_one_item, "ChannelItemBinding");
        BINDINGS.put(R.layout.channel_group_two_item, "ChannelPairBinding");
        BINDINGS.put(R.layout.channel_group_three_item, "ChannelGroupBinding");
        BINDINGS.put(R.layout.channel_group_title_item, "ChannelTitleBinding");
        BINDINGS.put(R.layout.channel_group_nav_item, "RecyclerItemBinding");
        BINDINGS.put(R.layout.fragment_mine, "VipInfoBinding");
        BINDINGS.put(R.layout.item_vip_privilege, "ItemVipPrivilegeBinding");
        BINDINGS.put(R.layout.item_out_web_source, "ItemBinding");
        BINDINGS.put(R.layout.item_device, "ItemVersionBinding");
        BINDINGS.put(R.layout.search_item_history, "SearchItemHistoryBinding");
        BINDINGS.put(R.layout.fragment_epglist, "EpgBinding");
        BINDINGS.put(R.layout.fragment_epg, "TabsBinding");
        BINDINGS.put(R.layout.item_episode_download, "ItemAnimatedBinding");
        BINDINGS.put(R.layout.item_credit_task, "ItemCreditBinding");
        BINDINGS.put(R.layout.channel_nav_item, "ChannelHeaderBinding");
        BINDINGS.put(R.layout.play_download_item, "CardItemBinding");
        BINDINGS.put(R.layout.play_review_item, "PlayReviewBinding");
        BINDINGS.put(R.layout.search_item_hot, "SearchItemHotBinding");
        BINDINGS.put(R.layout.fragment_channellist, "CategoryPageBinding");
        BINDINGS.put(R.layout.item_credit_detail_record, "CreditTaskBinding");
        BINDINGS.put(R.layout.item_definition, "ItemDividerBinding");
        // TabPagerBinding2 is a separate class from TabPagerBinding (activity_myfavs), told apart
        // only by its suffix.
        BINDINGS.put(R.layout.fragment_discover, "TabPagerBinding2");
        BINDINGS.put(R.layout.play_review, "EpgListBinding");
        BINDINGS.put(R.layout.item_dlna_switch_channel, "ItemDlnaChannelBinding");
        BINDINGS.put(R.layout.item_control_definition, "ToggleTextBinding");
        BINDINGS.put(R.layout.fragment_control_definition, "RecyclerItemBinding2");
        BINDINGS.put(R.layout.play_episode_item, "DetailInfoBinding");
        BINDINGS.put(R.layout.fragment_episode, "SimpleDetailBinding");
        BINDINGS.put(R.layout.item_vip_layout, "ListBinding");
        BINDINGS.put(R.layout.fragment_video_container, "FragmentVideoContainerBinding");
        BINDINGS.put(R.layout.fragment_ondemand_info, "FragmentOndemandInfoBinding");
        BINDINGS.put(R.layout.item_credit_task_category, "ItemSettingBinding");
        BINDINGS.put(R.layout.item_episode_selection, "ItemEpisodeSelectionBinding");
        BINDINGS.put(R.layout.fragment_download, "VideoDetailBinding");
        BINDINGS.put(R.layout.play_episode_list, "EpisodeListBinding");
        BINDINGS.put(R.layout.play_recommend_item, "AdCardBinding");
        BINDINGS.put(R.layout.fragment_comments, "SwipeRefreshBinding");
        BINDINGS.put(R.layout.item_search_result, "CardBinding");
        BINDINGS.put(R.layout.cooperation_item_layout, "ArrowItemBinding");
        BINDINGS.put(R.layout.channel_child_item, "CardItemBinding2");
        BINDINGS.put(R.layout.dialog_delete_search_history, "DialogButtonsBinding");
        BINDINGS.put(R.layout.view_title, "ViewTitleBinding");
        BINDINGS.put(R.layout.third_login, "ItemBarBinding");
        BINDINGS.put(R.layout.view_sub_bottom, "ButtonBarBinding");
        BINDINGS.put(R.layout.view_sub_no_data, "ItemTagBinding");
        BINDINGS.put(R.layout.item_vip_list, "VipItemBinding");
        BINDINGS.put(R.layout.player_live, "PlayerLiveBinding");
        BINDINGS.put(R.layout.player_sub, "PlayerSubBinding");
        BINDINGS.put(R.layout.view_connect_controller, "ItemCardBinding");
        BINDINGS.put(R.layout.fg_ry_head_detail, "ItemTitleBinding");
        BINDINGS.put(R.layout.result_search, "ResultSearchBinding");
        BINDINGS.put(R.layout.history_search, "HistorySearchBinding");
        BINDINGS.put(R.layout.dlc_list, "DlcListBinding");
        BINDINGS.put(R.layout.history, "HistoryBinding");
        BINDINGS.put(R.layout.item_switch, "ItemSwitchBinding");
        // loading_list maps to LoadingListBinding, the type CooperationFragment casts the result
        // to when it inflates this layout.
        BINDINGS.put(R.layout.loading_list, "LoadingListBinding");
        BINDINGS.put(R.layout.play_control, "PlayControlBinding");
        BINDINGS.put(R.layout.player_page2, "PlayerPageBinding2");
        BINDINGS.put(R.layout.splash_ad, "SplashAdBinding");
        BINDINGS.put(R.layout.thumbnail, "ThumbnailBinding");
        BINDINGS.put(R.layout.recommend_recycler, "RecommendRecyclerBinding");
    }

    /**
     * merge_progressbar is checked first so that an include holding one view of that merge layout
     * still gets MergeProgressBarBinding, with the view wrapped in a one-element array.
     */
    @Override
    public ViewDataBinding createHolder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.merge_progressbar) {
            return new MergeProgressBarBinding(bindingComponent, new View[] {view});
        }
        // SparseArray.get returns null for a key that is not present, so an unlisted layout
        // returns null instead of throwing.
        String name = BINDINGS.get(layoutId);
        if (name == null) {
            return null;
        }
        try {
            // For example, search_item_hot resolves to unnamed.SearchItemHotBinding, where the
            // package comes from the runtime class. The class needs a public
            // (DataBindingComponent, View) constructor; without one, NoSuchMethodException is
            // raised and wrapped below.
            return (ViewDataBinding) Class.forName(getClass().getPackage().getName() + "." + name)
                    .getConstructor(DataBindingComponent.class, View.class).newInstance(bindingComponent, view);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (InvocationTargetException e) {
            // When a binding constructor throws an unchecked exception, that exception is rethrown
            // unchanged, so callers see the binding's own exception and not the reflective
            // wrapper. A checked cause or an Error is wrapped in a RuntimeException.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            // Other reflective failures, such as a missing constructor or an abstract or
            // inaccessible class, are made unchecked, because this override declares no checked
            // exceptions.
            throw new RuntimeException(e);
        }
    }
}
