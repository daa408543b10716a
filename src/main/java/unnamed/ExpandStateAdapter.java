/*
 * Wraps another expandable list adapter and forwards every data and view call to it. It also
 * records, per group position, whether the group was last seen expanded, and isGroupExpanded
 * answers from that record. The record changes when a group header view is built and when a group
 * is expanded or collapsed. Before passing a recycled header view on, getGroupView makes it
 * visible again if the view carries a true changed-visibility flag.
 */
package unnamed;

import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;

import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;

import valtalio.mobile.R;

public class ExpandStateAdapter extends WrapperExpandableListAdapter {
    /**
     * Keyed by group position; a position that was never recorded reads as collapsed.
     */
    private final SparseBooleanArray expandedStates = new SparseBooleanArray();
    /**
     * The same adapter is also given to the superclass, and every override here delegates through
     * this reference.
     */
    private final ExpandableListAdapter wrapped;

    public ExpandStateAdapter(ExpandableListAdapter wrapped) {
        super(wrapped);
        this.wrapped = wrapped;
    }

    /**
     * Observers go straight to the wrapped adapter, so its own notifyDataSetChanged reaches the
     * list.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        this.wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return this.wrapped.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.wrapped.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.wrapped.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.wrapped.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return this.wrapped.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return this.wrapped.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return this.wrapped.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView != null) {
            // A true Boolean under this tag marks a header whose visibility was changed; it is
            // made visible again before reuse.
            Object tag = convertView.getTag(R.id.fgelv_tag_changed_visibility);
            if (tag instanceof Boolean && (Boolean) tag) {
                convertView.setVisibility(View.VISIBLE);
            }
            // The tag is cleared whatever it held, so no flag survives into the view's next use.
            convertView.setTag(R.id.fgelv_tag_changed_visibility, null);
        }
        // The state is recorded before delegating, so it always reflects the last header the list
        // asked to draw.
        expandedStates.put(groupPosition, isExpanded);
        return this.wrapped.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return this.wrapped.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return this.wrapped.isChildSelectable(groupPosition, childPosition);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return this.wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEmpty() {
        return this.wrapped.isEmpty();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        this.expandedStates.put(groupPosition, true);
        this.wrapped.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        this.expandedStates.put(groupPosition, false);
        this.wrapped.onGroupCollapsed(groupPosition);
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return this.wrapped.getCombinedChildId(groupId, childId);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return this.wrapped.getCombinedGroupId(groupId);
    }

    /**
     * SparseBooleanArray.get returns false for a key that was never put.
     */
    public boolean isGroupExpanded(int groupPosition) {
        return this.expandedStates.get(groupPosition);
    }
}
