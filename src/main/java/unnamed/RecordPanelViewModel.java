/*
 * Runs the favorites panel, splitting one record list into a favorites tab of ProgramItem entries
 * and a history tab of RatedVideoItem entries. Each onResume loads all records from ApiManager2
 * and shows them at once through applyRecords, then asks CurrentEpgRepository for current
 * programme data; when that calls back, the list is posted as get_detail_record_list and this
 * object's subscriber applies it again. The top bar toggles manage mode, and the bottom bar posts
 * select-all and favorite-delete messages for a list adapter. tabIndex decides which tab the top
 * and bottom bars update.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.view.View;

import valtalio.mobile.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ViewModel of the favorites panel with two record tabs and a manage mode.
 */
public class RecordPanelViewModel extends BaseViewModel {
    private Activity activity;
    private PageViewModel topBar;
    private BottomActionBar bottomBar;
    private RecordPageViewModel favPage;
    private RecordPageViewModel historyPage;

    private ObservableBoolean manageMode = new ObservableBoolean(false);
    /**
     * Recomputed in refreshBottomBar from the current tab's isEmpty flag, so it is true when that
     * tab has no items.
     */
    private ObservableBoolean bottomVisible = new ObservableBoolean(true);

    /**
     * Reused across loads: splitRecords clears and refills these lists, while the pages keep their
     * own copies.
     */
    private ArrayList<ContentItem> favItems = new ArrayList<>();
    private ArrayList<ContentItem> historyItems = new ArrayList<>();
    /**
     * 0 selects the favorites tab; any other value selects history.
     */
    private int tabIndex = 0;

    //=====================================================================//

    public RecordPanelViewModel(Activity activity) {
        this.activity = activity;
        initPages();
        initTopBar();
        initBottomBar();
    }

    //=====================================================================//

    public PageViewModel getTopBar() {
        return topBar;
    }

    public BottomActionBar getBottomBar() {
        return bottomBar;
    }

    public RecordPageViewModel getFavPage() {
        return favPage;
    }

    public RecordPageViewModel getHistoryPage() {
        return historyPage;
    }

    public ObservableBoolean getManageMode() {
        return manageMode;
    }

    public ObservableBoolean getBottomVisible() {
        return bottomVisible;
    }

    //=====================================================================//

    /**
     * 管理模式
     */
    public void setManageMode(boolean manageMode) {
        this.manageMode.set(manageMode);
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    //=====================================================================//

    private void initPages() {
        favPage = new RecordPageViewModel(activity);
        historyPage = new RecordPageViewModel(activity);
    }

    private void initTopBar() {
        topBar = new PageViewModel(activity);
        topBar.setTitle(ResourceUtil.getStringById(R.string.label_setting_fav));
        topBar.setSubtitle(ResourceUtil.getStringById(R.string.title_manager));
        topBar.setBadgeCount(ResourceUtil.getColorById(R.color.home_top_tab_text_color));
        topBar.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current tab's loading flag takes the new manage-mode value, so turning
                // manage mode on sets it true and turning it off sets it false.
                manageMode.set(!manageMode.get());
                if (tabIndex == 0) //第一个tab
                {
                    favPage.setLoading(manageMode.get());
                } else {
                    historyPage.setLoading(manageMode.get());
                }

                refreshTopBarTitle();
            }
        });
    }

    private void initBottomBar() {
        bottomBar = new BottomActionBar(activity);
        bottomBar.setSelectAllListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Posts the same select-all message as the history page, so a registered adapter
                // in manage mode selects all its records.
                EventBus.getDefault().post(new EventMessage<>("select_all_play_history"));
            }
        });
        bottomBar.setDeleteListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventBus.getDefault().post(new EventMessage<>("delete_select_favs"));
                // These run after the post returns; a main-thread subscriber has already handled
                // the delete by then, so the subtitle and flags reflect its result.
                refreshTopBarTitle();
                refreshBottomBar();
            }
        });
    }

    private void refreshTopBarTitle() {
        topBar.setSubtitle(ResourceUtil.getStringById(manageMode.get() ? R.string.title_cancel : R.string.title_manager));
    }

    private void refreshBottomBar() {
        // Both pages are recomputed before the current one is read, so a later tab switch finds
        // fresh flags.
        favPage.updateEmptyState();
        historyPage.updateEmptyState();

        if (this.tabIndex == 0) //第一个tab
        {
            bottomVisible.set(favPage.getIsEmpty().get());
        } else {
            bottomVisible.set(historyPage.getIsEmpty().get());
        }
    }

    public void switchTab(int index) {
        setTabIndex(index);

        // Loading is cleared on both pages, so a flag that manage mode set on the old tab does not
        // carry over.
        historyPage.setLoading(false);
        favPage.setLoading(false);
        refreshBottomBar();
        refreshTopBarTitle();
    }

    private void applyRecords(ArrayList<ContentItem> records) {
        splitRecords(records);

        favPage.setItems(favItems);
        historyPage.setItems(historyItems);

        refreshBottomBar();
    }

    private void splitRecords(ArrayList<ContentItem> records) {
        // Null input keeps the previous split, so the pages go on showing the last records.
        // An empty list clears both lists.
        if (records == null) {
            return;
        }

        favItems.clear();
        historyItems.clear();
        // Example: [programme P, rated video R, other X] gives favItems [P] and historyItems [R];
        // entries of neither type are dropped.
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i) instanceof ProgramItem) {
                favItems.add(records.get(i));
            } else if (records.get(i) instanceof RatedVideoItem) {
                historyItems.add(records.get(i));
            }
        }
    }

    //=====================================================================//

    @Override
    public void onStart() {
        super.onStart();
        EventBusUtil.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        loadRecords();
    }

    @Override
    public void onStop() {
        EventBusUtil.unregister(this);
        super.onStop();
    }

    /**
     * 读取收藏和历史记录
     */
    private void loadRecords() {
        ApiManager2.getInstance().loadRecords(new DbOperationCallback<ArrayList<ContentItem>>() {
            @Override
            public void onSuccess(ArrayList<ContentItem> object, DbOperationEvent event) {
                // The list is shown immediately and then applied again once the current-programme
                // request completes.
                applyRecords(object);
                notifyRefresh(object);
            }

            // A failure changes nothing, so the pages keep whatever they last showed.
            @Override
            public void onFailure(String message, DbOperationEvent event) {

            }
        });
    }

    /**
     * Static because it needs only the list; it runs as the completion callback of
     * requestCurrentEpg.
     */
    private static void postRecordList(ArrayList<? extends ContentItem> recordList) {
        EventBus.getDefault().post(new EventMessage<>("get_detail_record_list", recordList));
    }

    public void notifyRefresh(final ArrayList<ContentItem> recordList) {
        // Posting happens only when CurrentEpgRepository invokes the callback.
        CurrentEpgRepository.getInstance().requestCurrentEpg("Record_refresh_currepg", recordList, () -> postRecordList(recordList));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetRecord(EventMessage<ArrayList<ContentItem>> event)
    {
        // Like the other EventMessage subscribers, this receives every EventMessage posted, so
        // only the get_detail_record_list tag is handled.
        if (event == null)
        {
            return;
        }

        switch (event.tag)
        {
            case "get_detail_record_list":
                applyRecords(asRecordList((ArrayList) event.data));
                break;
            default:
                break;
        }
    }

    private ArrayList<ContentItem> asRecordList(ArrayList<ContentItem> recordList)
    {
        // Returns the same list; it only gives the raw cast in the caller a typed result.
        return recordList;
    }

}
