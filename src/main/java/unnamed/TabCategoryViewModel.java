/*
 * Keeps the ordered tab menu list for a screen and links it to a TabSelectPopup. sortMenus fills
 * the list using the tab ids saved under key, and initAdapter then wraps those menus for the popup
 * along with the handler, key, showMenu, mode and selected tab. TabHandler keeps the list in step:
 * message 211 rebuilds menus from the popup's items and calls onMenusReady, and message 212
 * forwards a tab index to onTabChanged. notifyTabClicked shows the popup anchored at a view.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TabCategoryViewModel {
    private ArrayList<PageItem> menus = new ArrayList<PageItem>();
    private  TabSelectPopup<TabItemWrapper>adapter;
    private static final String TAG;
    private Activity activity;
    private TabHandler handler = new TabHandler();
    /**
     * Storage key for the saved tab order. sortMenus reads it and initAdapter passes it to the
     * popup.
     */
    private String key = "key_showmenu_info";
    private boolean showMenu = true;
    private int mode;
    /**
     * Starts at 1. Only initAdapter passes it to the popup, so a change made afterwards does not
     * reach an existing popup.
     */
    private int selectedTab = 1;
    public static final Companion COMPANION;

    public interface TabListener{
        void onMenusReady();
        void onTabChanged(int nowSelect);
    }

    /**
     * Each wider constructor chains to this one, so the listener is always set on the handler.
     */
    public TabCategoryViewModel(TabListener tabListener){
        handler.setListener(tabListener);
    }

    public TabCategoryViewModel(TabListener tabListener,String key){
        this(tabListener);
        this.key = key;
    }

    public TabCategoryViewModel(TabListener tabListener, String key, boolean showMenu) {
        this(tabListener,key);
        this.showMenu = showMenu;
    }
    public TabCategoryViewModel(TabListener tabListener, String key, boolean showMenu, int mode) {
       this(tabListener,key,showMenu);
       this.mode = mode;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    static{
        COMPANION = new Companion();
        TAG = "TabCategoryViewModel";
    }
    public ArrayList<PageItem> getMenus() {
        return menus;
    }

    /**
     * Does nothing until initAdapter has created the popup.
     */
    public void notifyTabClicked(View view,int mFixLastGapSize) {
        if (adapter != null) {
            adapter.show(view, mFixLastGapSize);
        }
    }

    /**
     * Call after setActivity and after menus are filled, since both are read here. An empty menu
     * list gives the popup a null item list.
     */
    public void initAdapter(){
        adapter = new TabSelectPopup<TabItemWrapper>(activity, toTabItems(menus),handler,
                showMenu,key,mode,selectedTab);
    }
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the view model, so
     * messages are handled on that thread.
     */
    public final class TabHandler extends Handler{
        private TabListener listener;
        public void setListener(TabListener listener) {
            this.listener = listener;
        }
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                // rebuild the menu list from the popup's current items
                case 211:
                   menus.clear();
                   // With no adapter or no items, menus stays empty but onMenusReady is still
                   // called.
                   List<PageItem> pages = toMenus(adapter == null? null : adapter.getItems());
                   if(pages != null)
                       menus.addAll(pages);
                   if(listener != null){
                       listener.onMenusReady();
                   }
                   break;
                // selected tab changed, arg1 holds its index
                case 212:
                    if(listener != null){
                        listener.onTabChanged(msg.arg1);
                    }
                    break;
            }
        }
    }

    /**
     * Rebuilds this.menus from two parts. First come the items whose id, as a string, matches a
     * saved name, in saved order, then the rest in their given order. For example, saved names
     * "5","2" with ids 1,2,5 give 5,2,1. Matched items are removed from the caller's list, and a
     * saved name with no match is skipped.
     */
    public final void sortMenus(List<PageItem> menus) {
        this.menus.clear();
        List<String> localNames = StringListStore.INSTANCE.getStringList(activity, key);

        if (!DeviceUtils.isCollectionEmpty(localNames) && localNames != null) {
            Iterator nameIterator = localNames.iterator();
            while(nameIterator.hasNext()) {
                String name = (String)nameIterator.next();
                Iterator menuIterator = menus.iterator();

                while(menuIterator.hasNext()) {
                    PageItem menuItem = (PageItem)menuIterator.next();
                    if (TextUtils.equals((CharSequence)String.valueOf(menuItem.getId()), (CharSequence)name)) {
                        this.menus.add(menuItem);
                        LogUtil2.info(TAG, "add a local tab ,tabname = " + menuItem.getName());
                        // Breaking right after the removal keeps the changed list from being
                        // iterated further by this iterator.
                        menus.remove(menuItem);
                        break;
                    }
                }
            }
        }

        this.menus.addAll(menus);
    }
    /**
     * Returns null, not an empty list, for input that isCollectionEmpty reports as empty.
     */
    private List<TabItemWrapper> toTabItems(List<? extends PageItem> pages) {
        if(DeviceUtils.isCollectionEmpty(pages)){
            return null;
        }
        List<TabItemWrapper> ret = new ArrayList<>();
        for (PageItem p : pages) {
            ret.add(new TabItemWrapper(p));
        }
        return ret;
    }

    private List<PageItem> toMenus(List<? extends TabItemWrapper> wrappers){
        if(DeviceUtils.isCollectionEmpty(wrappers)){
            return null;
        }
        List<PageItem> ret = null;
        if (wrappers != null) {
            ret = new ArrayList<>();
            for (TabItemWrapper w : wrappers) {
                ret.add(w.getSource());
            }
        }
        return ret;
    }

    public static final class Companion {
        private Companion() {
        }

        private String  getTag(){
            return TAG;
        }
    }
}
