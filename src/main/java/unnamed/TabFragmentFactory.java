/*
 * Picks a tab fragment by page type: 3 for the web fragment, 2 for the cooperation fragment and
 * anything else for the multi-module fragment. Each one gets the same argument bundle.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

public class TabFragmentFactory {

    public static Fragment newTabFragment(int index, PageItem tab, String parentTab) {
        Fragment fragment;
        if (tab.getType() == 3) {
            fragment = new HomeWebFragment();
        } else if (tab.getType() == 2) {
            fragment = new CooperationFragment();
        } else {
            fragment = new MultiModuleFragment();
        }
        Bundle b = new Bundle();
        b.putInt("position", index);
        b.putString("tabName", tab.getName());
        // A null or empty parent tab is stored as "".
        b.putString("apiName", TextUtils.isEmpty(parentTab) ? "" : parentTab);
        b.putInt("tabletCategoryId", tab.getPageId());
        // Stored as a string, which MenuDetailDataSource reads back as the menu id.
        b.putString("tabletId", String.valueOf(tab.getId()));
        b.putString("tabUrl", tab.getUrl());
        fragment.setArguments(b);
        return fragment;
    }
}
