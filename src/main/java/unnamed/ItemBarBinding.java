/*
 * Binds a bar layout to a ThirdPartyBarState: the container is shown while the state's loading
 * flag is true, and the three panels share the state's click listener. Bit 0x1 marks a change in
 * the observed ObservableBoolean, 0x2 a new state object, and 0x4 a full refresh. The setter and
 * the field-change callback set bits and request a rebind. executeBindings reads and clears them,
 * subscribes to the current flag again, and applies only the affected views.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ItemBarBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final RelativeLayout container;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final LinearLayout bottomPanel;
    // variables
    private ThirdPartyBarState mViewModel;

    public ItemBarBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots; slot 0 holds the loading flag registered in
        // executeBindings.
        super(bindingComponent, root, 1);
        // Four tagged views: slot 0 is the container, 1 the left panel, 2 the bottom panel and 3
        // the right panel, as the casts below pick them.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.leftPanel = (LinearLayout) bindings[1];
        this.leftPanel.setTag(null);
        this.rightPanel = (LinearLayout) bindings[3];
        this.rightPanel.setTag(null);
        this.bottomPanel = (LinearLayout) bindings[2];
        this.bottomPanel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This replaces any pending bits rather than adding to them. 0x4 is in both masks
                // used in executeBindings(), so it alone refreshes visibility and all listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(ThirdPartyBarState ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 is in both masks of executeBindings, so a new state refreshes visibility and all
            // three listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observable registered through updateRegistration changes. Slot 0 is the
        // only one handled; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVisibility((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVisibility(ObservableBoolean Visibility, int fieldId) {
        // Only field id 0 marks the flag dirty. Any other id returns false, and nothing is
        // scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock keeps changes made during this pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean viewModelVisibility = null;
        boolean viewModelVisibilityGet = false;
        View.OnClickListener viewModelClickListener = null;
        int viewModelVisibility1 = 0;
        ThirdPartyBarState viewModel = mViewModel;

        // 0x7 covers all three input bits, so any change re-reads the flag. For example, a flag
        // change alone (0x1) passes here but fails the 0x6 listener mask.
        if ((dirtyFlags & 0x7L) != 0) {

                // The listener is fetched only for a new state or a full refresh, so a flag flip
                // alone leaves the panels' listeners untouched.
                if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                    viewModelClickListener = viewModel.getClickListener();
                }
                if (viewModel != null) {
                    viewModelVisibility = viewModel.getLoading();
                }
                // Slot 0 is the one that onFieldChange routes to onChangeVisibility, which
                // sets 0x1.
                updateRegistration(0, viewModelVisibility);

                if (viewModelVisibility != null) {
                    // A null state or a null flag leaves this false, so the container ends up
                    // GONE.
                    viewModelVisibilityGet = viewModelVisibility.get();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelVisibilityGet) {
                        dirtyFlags |= 0x10L;
                } else {
                        dirtyFlags |= 0x8L;
                }
            }

                // visible while the flag is set, gone otherwise
                viewModelVisibility1 = ((viewModelVisibilityGet) ? (0x0) : (0x8));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The 0x0 and 0x8 chosen above are the values of View.VISIBLE and View.GONE.
            this.container.setVisibility(viewModelVisibility1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // All three panels share one listener. A null state passes null, which removes any
            // earlier listener from each panel.
            this.leftPanel.setOnClickListener(viewModelClickListener);
            this.rightPanel.setOnClickListener(viewModelClickListener);
            this.bottomPanel.setOnClickListener(viewModelClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
