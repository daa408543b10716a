/*
 * Full-screen popup that lays tabs out in a four-column grid with drag reordering and reports
 * results to the caller's Handler as CHANGE_TAB and SELECT_TAB messages. The adapter drives it
 * through listeners: an item click records the index and dismisses, back sends a change, and
 * confirm resets the selection. show resets the per-opening state; calling it while already
 * showing dismisses instead. Each dismiss saves the tab order by id under storageKey when the
 * adapter reports changes, then sends SELECT_TAB.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class TabSelectPopup<T extends TabItem> extends PopupWindow {
    /**
     * Message what codes: for CHANGE_TAB, arg1 carries the adapter's selected tab; for SELECT_TAB,
     * it carries the chosen index.
     */
    public static final int CHANGE_TAB = 211;
    public static final int SELECT_TAB = 212;

    private Context context;
    /**
     * Set when item 0 is clicked, so dismiss reports 0 instead of falling back to currentTab.
     */
    private boolean changed = false;
    private View contentView;
    private RecyclerView recyclerView;
    private TabAdapter adapter;
    private int clickedIndex;
    private List<T> items = new ArrayList<>();
    private Handler handler;
    /**
     * Preferences key for the saved id list; the seven-argument constructor replaces it.
     */
    private String storageKey = "key_showmenu_info";
    private int startIndex = 0;
    private int fixedCount = 1;
    private int currentTab;

    public TabSelectPopup(Activity context, List<T> tabs, Handler handler, boolean autoSelect,
                          String storageKey, int startIndex, int fixedCount) {
        // The main constructor runs first, so the adapter exists before autoSelect is applied to
        // it.
        this(context, tabs, handler, startIndex, fixedCount);
        this.storageKey = storageKey;
        adapter.setAutoSelect(autoSelect);
    }

    public TabSelectPopup(Activity context, List<T> tabs, Handler handler, int startIndex,
                          int fixedCount) {
        super(context);
        this.startIndex = startIndex;
        this.fixedCount = fixedCount;
        this.context = context;
        // items is a copy, so the list passed to the adapter is not the caller's list object.
        items.addAll(tabs);
        this.handler = handler;
        LayoutInflater mLayoutInflater = context.getLayoutInflater();
        contentView = mLayoutInflater.inflate(R.layout.window_channel, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        recyclerView = contentView.findViewById(R.id.recy);
        // setUpAdapter depends on recyclerView, startIndex and fixedCount already being set above.
        setUpAdapter();
    }

    private void setUpAdapter() {
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(manager);
        TabDragCallback tabDragCallback = new TabDragCallback();
        // The drag callback and the adapter get the same fixedCount, so both treat the same
        // leading tabs as fixed.
        tabDragCallback.setFixedCount(fixedCount);
        ItemTouchHelper helper = new ItemTouchHelper(tabDragCallback);
        helper.attachToRecyclerView(recyclerView);
        adapter = new TabAdapter(context, helper, items, startIndex, fixedCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types 1 and 3 take one cell, all others span the full row
                int itemViewType = adapter.getItemViewType(position);
                return itemViewType != 1 && itemViewType != 3 ? 4 : 1;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> onItemClicked(view, position));
        // Back and tab-change both send CHANGE_TAB without dismissing the popup.
        adapter.setOnBackListener(() -> sendChangeTabMessage());
        adapter.setOnTabChangedListener(new TabAdapter.OnTabChangedListener() {
            @Override
            public void onTabChanged() {
                notifyTabChanged();
            }
        });
        adapter.setOnConfirmListener(new TabAdapter.OnConfirmListener() {
            @Override
            public void onConfirm() {
                resetSelection();
            }
        });
        adapter.setOnDismissListener(new TabAdapter.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
    }

    private void onItemClicked(View view, int position) {
        clickedIndex = position;
        // 0 is also the "nothing clicked" value, so changed marks a real click on item 0 for
        // dismiss.
        if(clickedIndex == 0) {
            changed = true;
        }
        dismiss();
    }

    private void notifyTabChanged() {
        sendChangeTabMessage();
    }

    private void resetSelection() {
        clickedIndex = 0;
        changed = false;
    }

    private void sendChangeTabMessage() {
        Log.i("debug111", "sendMessageBack: ");
        Message msg = new Message();
        msg.what = CHANGE_TAB;
        // Stored in currentTab so that a later dismiss with no click reports this selection.
        currentTab = adapter.getSelectedTab();
        msg.arg1 = currentTab;
        // Saving before posting means the new order is already stored by the time the message is
        // handled.
        if (adapter.isModified()) {
            saveTabs();
        }
        handler.sendMessage(msg);
    }

    @Override
    public void dismiss() {
        // When modified, CHANGE_TAB is queued before SELECT_TAB, so the handler sees the new
        // selection first.
        if (adapter.isModified()) {
            saveTabs();
            Message msg = new Message();
            msg.what = CHANGE_TAB;
            currentTab = adapter.getSelectedTab();
            msg.arg1 = currentTab;
            handler.sendMessage(msg);
            Log.i("debug111", "CHANGE_TAB: " + currentTab);
        }
        Message message = new Message();
        Log.i("debug111", "SELECT_TAB: " + clickedIndex + "---" + currentTab);
        // Example: currentTab 3 with no click gives 3; a click on item 0 sets changed and gives 0;
        // a click on item 5 gives 5.
        message.arg1 = clickedIndex == 0 && !changed  ? currentTab : clickedIndex;
        message.what = SELECT_TAB;
        handler.sendMessage(message);
        Log.i("debug111", "SELECT_TAB: message.arg1=" + message.arg1);
        super.dismiss();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Stores the ids as a JSON array of strings; for example, ids 7 and 12 are saved as
     * ["7","12"].
     */
    public void saveTabs() {
        List<String> tabIds = toIdStrings(items);
        String tabIdsString = new Gson().toJson(tabIds);
        PreferenceUtils.setStringByName(context, tabIdsString, storageKey);
    }

    private ArrayList<String> toIdStrings(List<T> items) {
        ArrayList<String> strings = new ArrayList<>();
        // When DeviceUtils reports the list as empty, an empty array [] is saved.
        if (!DeviceUtils.isCollectionEmpty(items)) {
            for (T item : items) {
                strings.add(String.valueOf(item.getId()));
            }
        }
        return strings;
    }

    public void show(View view, int currentTab) {
        // Edit mode, the click state and the fallback tab are reset before each opening.
        this.currentTab = currentTab;
        adapter.setEditMode(false);
        changed = false;
        clickedIndex = 0;
        if (!isShowing()) {
            // 以下拉方式显示popupwindow
            showAsDropDown(view, 0, -2 - view.getHeight());
        } else {
            // This acts as a toggle; since the fields were just reset, this dismiss reports the
            // currentTab passed here unless the adapter is modified.
            dismiss();
        }
    }
}
