/*
 * A FragmentStatePagerAdapter that builds one fragment per PageItem through TabFragmentFactory and
 * uses tab names as page titles. The tabs must be set before pages are requested; a null list
 * gives zero pages.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    private List<PageItem> tabs;
    private String tabType;
    /**
     * Filled only in getItem, which overwrites any earlier entry for that position; getFragment
     * returns null for a position that has not been created.
     */
    private Map<Integer, Fragment> fragments =
            new HashMap<Integer, Fragment>();

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public List<PageItem> getTabs() {
        return tabs;
    }

    public void setTabs(List<PageItem> tabs) {
        this.tabs = tabs;
    }

    public Fragment getFragment(int pos) {
        return fragments.get(pos);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = TabFragmentFactory.newTabFragment(position, tabs.get(position), tabType);
        fragments.put(position, fragment);
        return fragment;
    }

}
