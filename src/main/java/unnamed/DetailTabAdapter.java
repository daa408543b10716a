/*
 * Supplies the pages and titles of a tabbed pager from a list of tab keys and one channel. The
 * constructor copies the keys, so later changes to the caller's list leave this adapter unchanged.
 * The pager then calls getCount, getItem and getPageTitle for each position. For the "tab_detail"
 * key, both the page and its title depend on the channel's runtime type. The titles returned here
 * are the strings the hosting screen compares against when a tab is selected.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class DetailTabAdapter extends FragmentStatePagerAdapter {

    private List<String> tabKeys;
    private Context context;
    private ShowChannelInfo channel;

    public DetailTabAdapter(FragmentManager fm, Context context, List<String> tabKeys,
                            ShowChannelInfo channel) {
        super(fm);
        this.context = context;
        this.channel = channel;
        buildTabs(tabKeys);
    }

    /**
     * Builds a fresh list with a new String per key, so the caller can clear and refill its own
     * list (as the view model does on each interaction event) without touching an adapter already
     * built.
     */
    private void buildTabs(List<String> tabKeys) {
        this.tabKeys = new ArrayList<>();
        for (String tab : tabKeys) {
            this.tabKeys.add(new String(tab));
        }
    }

    @Override
    public Fragment getItem(int position) {
        String key = tabKeys.get(position);
        switch (key) {
            case "tab_detail":
                if (channel instanceof VideoEntry) {//回看 epg
                    return EpgFragment.Companion.newInstance(channel);
                } else if (channel instanceof VideoDetail) { //点播视频详情
                    return OnDemandFragment.newInstance(channel);
                }
                return CommentsFragment.newInstance(channel);// 直播 评论
            case "tab_comment":// 评论
                return CommentsFragment.newInstance(channel);
            case "tab_red_packet":// red packet
                return HomeWebFragment.newInstance(channel.coverUrl);
            default:
                return CommentsFragment.newInstance(channel);
        }
    }

    @Override
    public int getCount() {
        return tabKeys == null ? 0 : tabKeys.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String key = tabKeys.get(position);
        switch (key) {
            case "tab_detail":
                if (channel instanceof VideoEntry) {//回看 epg
                    return ResourceUtil.getStringById(R.string.lookback_reservation);
                } else if (channel instanceof VideoDetail) { //点播视频详情
                    return ResourceUtil.getStringById(R.string.detail);
                }
                // A detail tab for a channel that is neither a VideoEntry nor a VideoDetail gets
                // an empty title, which matches no case in the host's tab listener.
                return "";
            case "tab_comment":// 评论
                return ResourceUtil.getStringById(R.string.chat_and_chat);
            case "tab_red_packet":// red packet
                return PreferenceUtils.getRedPacketTitle();
            default:
                return "";
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        synchronized (this) {
            super.finishUpdate(container);
        }
    }
}
