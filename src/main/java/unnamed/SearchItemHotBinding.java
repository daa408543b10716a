/*
 * Binds one list row's TextView to the observable title of a HotSearchItemViewModel and sends
 * clicks on the row's root to that model. Setting a model, or a change in the watched title, ORs a
 * bit into dirtyFlags and asks for a rebind. executeBindings then takes and clears the bits under
 * the lock, re-registers the title field, and pushes its text. It attaches the click listener only
 * on a full rebind. A click reaches _internalCallbackOnClick through the generated OnClickListener
 * and goes to whichever model is bound at that moment.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One hot search row: the title of a HotSearchItemViewModel; a click goes to the model. Dirty
 * bits: 0x1 title changed, 0x2 a new model, 0x4 full rebind.
 */
public class SearchItemHotBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final LinearLayout root;
    private final TextView titleText;
    private final View.OnClickListener clickListener;
    private HotSearchItemViewModel viewModel;
    /**
     * Starts as -1 (every bit set), so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows the bits to 0x4.
     */
    private long dirtyFlags = -1L;

    public SearchItemHotBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots; slot 0 is the title field registered in
        // executeBindings.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // Made once and reused; the id 1 comes back as sourceId in _internalCallbackOnClick.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x4 lies inside the 0x7 mask and so already forces
            // every value to be re-read.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void setViewModel(HotSearchItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public HotSearchItemViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the title, counts; an ObservableField reports a set() with field id 0.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            // Returning true makes the base class schedule a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are copied and cleared together under the lock, so a change that arrives
            // while binding sets fresh bits and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Any of the three bits re-reads the text; for example, 0x1 alone (only the title changed)
        // still updates it.
        if ((dirtyFlags & 0x7L) != 0) {
            HotSearchItemViewModel viewModel = this.viewModel;
            ObservableField<String> title = viewModel != null ? viewModel.getTitle() : null;
            // Moves slot 0 to the current model's field; a null title unregisters it, so a
            // replaced model's field no longer dirties this row.
            updateRegistration(0, title);
            TextViewBindingAdapter.setText(this.titleText, title != null ? title.get() : null);
        }
        // The listener never changes, so it is set only on a full rebind; a new model alone (0x2)
        // does not re-attach it.
        if ((dirtyFlags & 0x4L) != 0) {
            this.root.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The model is read at click time, and a click with no model does nothing.
        HotSearchItemViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onItemClick();
        }
    }
}
