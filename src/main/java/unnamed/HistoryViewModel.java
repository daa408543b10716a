/*
 * Drives the play-history page. It tracks loading, manage-mode and empty-state flags plus the list
 * of shown records, and builds the empty state, top bar and bottom bar in its constructor. Each
 * onResume asks PlayHistoryManager to load history, and record lists arrive as EventBus messages
 * in onEventGetRecord, which trims them through setRecords and recomputes the empty flag. The top
 * bar toggles manage mode, while select-all and delete are posted as messages for a list adapter
 * to act on. Messages reach this object only between onStart and onStop, while it is registered.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.view.View;

import valtalio.mobile.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放历史页ViewModel
 */
public class HistoryViewModel extends BaseViewModel
{
    private Activity activity;
    private PlayHistoryManager historyRepository;

    /**
     * Starts true so loading shows until the first record list arrives; updateEmptyVisibility is
     * what clears it.
     */
    private ObservableBoolean loading = new ObservableBoolean(true);
    private ObservableBoolean manageMode = new ObservableBoolean(false);
    private ObservableBoolean emptyVisible = new ObservableBoolean(true);

    private ObservableList<ContentItem> items = new ObservableArrayList<>();

    private PageViewModel topBar;
    private EmptyStateModel emptyState;
    private BottomActionBar bottomBar;

    //=========================================================//

    public HistoryViewModel(Activity activity)
    {
        this.activity = activity;
        this.historyRepository = new PlayHistoryManager();

        initEmptyState();
        initTopBar();
        initBottomBar();
    }

    //=========================================================//

    public PageViewModel getTopBar()
    {
        return topBar;
    }

    public EmptyStateModel getEmptyState()
    {
        return emptyState;
    }

    public BottomActionBar getBottomBar()
    {
        return bottomBar;
    }

    public ObservableBoolean getManageMode()
    {
        return manageMode;
    }

    public ObservableBoolean getEmptyVisible()
    {
        return emptyVisible;
    }

    public ObservableBoolean getLoading()
    {
        return loading;
    }

    public ObservableList<ContentItem> getItems()
    {
        return items;
    }

    //=========================================================//

    private void setRecords(ArrayList<ContentItem> playHistory)
    {
        // Precondition: playHistory is not null. Example: 25 records keep indices 0 to 19 in items
        // and post five delete_play_history_item messages for indices 20 to 24, which
        // RecordListAdapter handles on a background thread by deleting each record.
        items.clear();
        // 只保留前20条, 其余的删除
        if (playHistory.size() > 20)
        {
            items.addAll(playHistory.subList(0, 20));
            for (int i = 20; i < playHistory.size(); i++)
            {
                ContentItem item = playHistory.get(i);
                EventBus.getDefault().post(new EventMessage<>("delete_play_history_item", item));
            }
        } else
        {
            items.addAll(playHistory);
        }

        updateEmptyVisibility();
    }

    private void initEmptyState()
    {
        emptyState = new EmptyStateModel(activity);
        emptyState.setText(ResourceUtil.getStringById(R.string.no_record_info));
        emptyState.setIcon(ResourceUtil.getDrawableById(R.drawable.icn_no_record));
    }

    private void initTopBar()
    {
        topBar = new PageViewModel(activity);
        topBar.setTitle(ResourceUtil.getStringById(R.string.history));
        topBar.setSubtitle(ResourceUtil.getStringById(R.string.title_manager));
        topBar.setBadgeCount(ResourceUtil.getColorById(R.color.home_top_tab_text_color));
        topBar.setClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag flips first so refreshManageTitle reads the new value.
                manageMode.set(!manageMode.get());
                refreshManageTitle();
            }
        });
    }

    private void initBottomBar()
    {
        bottomBar = new BottomActionBar(activity);
        bottomBar.setSelectAllListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Posted without checking manage mode here; RecordListAdapter ignores it unless
                // its own manage-mode flag is set.
                EventBus.getDefault().post(new EventMessage<>("select_all_play_history"));
            }
        });
        bottomBar.setDeleteListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventBus.getDefault().post(new EventMessage<>("delete_select_play_history"));
                // EventBus runs main-thread subscribers synchronously when posting from the main
                // thread, so an adapter holding this same flag may already have left manage mode
                // after a successful delete; only in that case are the subtitle and empty flag
                // refreshed.
                if (!manageMode.get())
                {
                    refreshManageTitle();
                    updateEmptyVisibility();
                }
            }
        });
    }

    private void refreshManageTitle()
    {
        // True shows the cancel label and false shows the manage label, so the subtitle always
        // names the action the next tap performs.
        topBar.setSubtitle(ResourceUtil.getStringById(manageMode.get() ? R.string.title_cancel : R.string.title_manager));
    }

    public void updateEmptyVisibility()
    {
        // Any non-empty list hides the empty state, and loading is cleared in both branches.
        if (items.size() > 0) {
            emptyVisible.set(false);
        } else {
            emptyVisible.set(true);
        }
        loading.set(false);
    }

    //=========================================================//

    @Override
    public void onStart()
    {
        super.onStart();
        // Registering in onStart and unregistering in onStop means messages posted while the page
        // is stopped are not delivered here.
        EventBusUtil.register(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        historyRepository.loadPlayHistory(0, false);
    }

    @Override
    public void onStop()
    {
        EventBusUtil.unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetRecord(EventMessage<ArrayList<ContentItem>> event)
    {
        // EventBus matches subscribers by the raw EventMessage class, so this method receives
        // every EventMessage posted, whatever its payload type; the tag switch picks the two that
        // carry record lists.
        if (event == null)
        {
            return;
        }

        switch (event.tag)
        {
            case "get_play_history_all":
                // Both tags go through the same 20-record limit. data must not be null, since
                // setRecords calls size() on it. get_detail_record_list is also posted by
                // RecordPanelViewModel with favorites and history mixed together.
                setRecords((ArrayList) event.data);
                break;
            case "get_detail_record_list":
                setRecords(asRecordList((ArrayList) event.data));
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
