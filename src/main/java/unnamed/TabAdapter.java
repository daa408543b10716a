/*
 * selectedTab is an index into items, not an adapter position, and swapItems keeps it on the same
 * tab as tabs move. The modified flag is set by every swap and cleared only when edit mode ends.
 * The header's button enters edit mode on one tap; on the next tap it calls the confirm listener
 * and then leaves edit mode. Dropping a dragged tab after a change calls the back listener, and
 * the close button calls the dismiss listener. Outside edit mode a tap may move the selection,
 * which calls the tab-changed listener, and it always reaches the item-click listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import valtalio.mobile.R;

import java.util.Collections;
import java.util.List;

/**
 * The tabs of TabSelectPopup: a header row (edit/done, close), then one cell per tab. The first
 * fixedCount tabs are fixed; in edit mode the others are dragged through the ItemTouchHelper by
 * touching them, which reorders the given list in place. Outside edit mode a click picks a tab.
 */
public class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwappableAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TAB = 1;
    /**
     * Fixed tabs use the same layout and holder as other tabs; their type only changes the colour
     * and blocks dragging.
     */
    private static final int TYPE_FIXED_TAB = 3;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnBackListener {
        void onBack();
    }

    public interface OnTabChangedListener {
        void onTabChanged();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final ItemTouchHelper helper;
    private final List<? extends TabItem> items;
    private final int fixedCount;
    private int selectedTab;
    /**
     * When false, a tap still reaches the item-click listener, but the selection does not move.
     */
    private boolean autoSelect = true;
    private boolean editMode;
    private boolean modified;

    private OnItemClickListener itemClickListener;
    private OnBackListener backListener;
    private OnTabChangedListener tabChangedListener;
    private OnConfirmListener confirmListener;
    private OnDismissListener dismissListener;

    /**
     * @param items      the tabs, reordered in place by drags
     * @param startIndex the tab selected at first
     * @param fixedCount how many leading tabs cannot be moved
     */
    public TabAdapter(Context context, ItemTouchHelper helper, List<? extends TabItem> items, int startIndex, int fixedCount) {
        this.context = context;
        this.helper = helper;
        this.items = items;
        this.selectedTab = startIndex;
        this.fixedCount = fixedCount;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    /**
     * Leaving edit mode also clears the modified flag: the order is taken as reported.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            modified = false;
        }
        // A full refresh is needed because the header text and every tab's colour depend on
        // editMode.
        notifyDataSetChanged();
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * The index, in the current order, of the selected tab.
     */
    public int getSelectedTab() {
        return selectedTab;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnBackListener(OnBackListener listener) {
        this.backListener = listener;
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        this.tabChangedListener = listener;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, so an empty list still shows the header row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // Tab positions run from 1 to fixedCount; for example, with fixedCount 2, positions 1 and
        // 2 are fixed and 3 onward can be dragged, while fixedCount 0 makes every tab movable.
        return position <= fixedCount ? TYPE_FIXED_TAB : TYPE_TAB;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_tab_header, parent, false));
        }
        return new TabHolder(inflater.inflate(R.layout.item_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).edit.setText(editMode ? R.string.tab_done : R.string.tab_edit);
        } else {
            int index = position - 1;
            TextView name = ((TabHolder) holder).name;
            name.setText(items.get(index).getName());
            int color;
            if (getItemViewType(position) == TYPE_FIXED_TAB) {
                // The selected tab is highlighted only outside edit mode; unselected fixed tabs
                // get the secondary colour and the others the primary.
                color = index == selectedTab && !editMode ? R.color.theme_color : R.color.text_secondary;
            } else {
                color = index == selectedTab && !editMode ? R.color.theme_color : R.color.text_primary;
            }
            name.setTextColor(context.getResources().getColor(color));
        }
    }

    /**
     * Adapter positions: the header is 0, so tab i is at i + 1. The selected tab follows its move.
     */
    @Override
    public void swapItems(int fromPosition, int toPosition) {
        // Example: a drag from position 3 to 2 swaps items 2 and 1, and a selectedTab of 1 becomes
        // 2; a selection at neither index stays as it is.
        int from = fromPosition - 1;
        int to = toPosition - 1;
        Collections.swap(items, from, to);
        if (selectedTab == from) {
            selectedTab = to;
        } else if (selectedTab == to) {
            selectedTab = from;
        }
        modified = true;
        // A move notice rather than a full refresh keeps the held view attached, so the drag
        // carries on.
        notifyItemMoved(fromPosition, toPosition);
    }

    private void onTabClicked(View view, int index) {
        // Tapping the tab already selected fires no tab-changed call, but the item-click listener
        // below still runs.
        if (autoSelect && index != selectedTab) {
            selectedTab = index;
            // A full refresh repaints both the old and the new selected tab.
            notifyDataSetChanged();
            if (tabChangedListener != null) {
                tabChangedListener.onTabChanged();
            }
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, index);
        }
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView edit;

        HeaderHolder(View itemView) {
            super(itemView);
            edit = itemView.findViewById(R.id.tab_header_edit);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        setEditMode(true);
                        return;
                    }
                    // The confirm listener runs before setEditMode(false), so isModified still
                    // reports this session's changes there.
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                    setEditMode(false);
                }
            });
            itemView.findViewById(R.id.tab_header_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            });
        }
    }

    private class TabHolder extends RecyclerView.ViewHolder implements DraggableHolder {
        final TextView name;

        @SuppressLint("ClickableViewAccessibility")
        TabHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tab_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored in edit mode, so a touch that starts a drag does not also
                    // select the tab.
                    if (!editMode) {
                        onTabClicked(v, getAdapterPosition() - 1);
                    }
                }
            });
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only movable tabs start a drag, and only on ACTION_DOWN in edit mode;
                    // returning false lets the click listener still see the touch.
                    if (editMode && getItemViewType() == TYPE_TAB && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        helper.startDrag(TabHolder.this);
                    }
                    return false;
                }
            });
        }

        @Override
        public void onItemSelected() {
            // Dims the cell while it is held.
            itemView.setAlpha(0.6f);
        }

        /**
         * A tab put down after a move reports the new order.
         */
        @Override
        public void onItemClear() {
            itemView.setAlpha(1f);
            // modified stays set after the first swap, so every later drop in the same edit
            // session reports again until edit mode ends.
            if (modified && backListener != null) {
                backListener.onBack();
            }
        }
    }
}
