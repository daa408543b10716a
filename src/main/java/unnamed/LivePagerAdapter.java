/*
 * Supplies two pages: the channel list at position 0, built from the show and stream info, and the
 * program guide for the show at position 1.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selnofen.service.response.RspAllStream;

public class LivePagerAdapter extends FragmentPagerAdapter {
    private ShowChannelInfo show;
    private RspAllStream streamInfo;

    public LivePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only when a page is not yet in the FragmentManager, so
     * setShow and setStreamInfo must come before the pages are created to reach them.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ChannelListFragment.newInstance(show, streamInfo);
        } else {
            return LiveChannelFragment.newInstance(show);
        }
    }

    public void setShow(ShowChannelInfo show) {
        this.show = show;
    }

    public void setStreamInfo(RspAllStream streamInfo) {
        this.streamInfo = streamInfo;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
