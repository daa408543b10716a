/*
 * Keeps one episode row in step with its EpisodeSelectionItem. setItem() and change notices from
 * the item set dirty bits, and executeBindings() later applies them to the title and the row's
 * click listener. The bits are read and cleared under the binding's lock, so bits set during a
 * pass wait for the next one.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One episode of the selection list: the title in the colour that marks the selected episode; a
 * click plays it. The item is observed, so its bind() redraws the row. Dirty bits: 0x1 item
 * replaced or changed, 0x2 full rebind.
 */
public class ItemEpisodeSelectionBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final RelativeLayout rootLayout;
    private final TextView titleText;
    private final View.OnClickListener clickListener;
    private EpisodeSelectionItem item;
    private long dirtyFlags = -1L;

    public ItemEpisodeSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void setItem(EpisodeSelectionItem item) {
        // Observes the new item in slot 0 and drops any earlier one, so the item's change notices
        // arrive in onFieldChange().
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public EpisodeSelectionItem getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change with field id 0 on slot 0 counts, and it sets the same bit as setItem().
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        EpisodeSelectionItem item = this.item;
        // 0x3 covers both a new item and a full rebind; with a null item the row keeps what it
        // showed before. Example: after setItem() only 0x1 is set, so the title and colour are
        // updated and the listener is left alone.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            TextViewBindingAdapter.setText(this.titleText, item.getTitle());
            this.titleText.setTextColor(item.getTextColor());
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The listener never changes, so it is attached only on the full rebind that the
            // constructor's invalidateAll() requests.
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The item is read when the click happens, so a row rebound to another episode plays that
        // one; with no item a click does nothing.
        EpisodeSelectionItem item = this.item;
        if (item != null) {
            item.onPlayClick();
        }
    }
}
