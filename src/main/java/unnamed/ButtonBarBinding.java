/*
 * Binds a bar of two buttons to a Boolean and a BottomActionBar handler. The Boolean shows or
 * hides the whole bar and plays a slide animation, and the handler supplies the two click
 * listeners. Each setter records its input as a bit in mDirtyFlags (0x1 for the Boolean, 0x2 for
 * the handler, 0x4 for a full refresh) and asks for a rebind. executeBindings later takes and
 * clears those bits under the lock and updates only the views each bit touches.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class ButtonBarBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout root;
    private final Button confirmButton;
    private final Button cancelButton;
    // variables
    private Boolean mEnabled;
    private BottomActionBar mHandler;

    public ButtonBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three is the count of tagged views: slot 0 is the root layout, and slots 1 and 2 are the
        // two buttons, matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.confirmButton = (Button) bindings[1];
        this.confirmButton.setTag(null);
        this.cancelButton = (Button) bindings[2];
        this.cancelButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x4 is in both masks of executeBindings (0x5 and
                // 0x6), so it alone redoes visibility and both listeners.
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

    public void setEnabled(Boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setHandler(BottomActionBar Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // fresh bits for the next pass instead of having them wiped afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // enabled.get()
        boolean enabledGet = false;
        // handler::getDeleteListener
        View.OnClickListener handlerGetDeleteListener = null;
        // handler::getSelectAllListener
        View.OnClickListener handlerGetSelectAllListener = null;
        Boolean enabled = mEnabled;
        BottomActionBar handler = mHandler;
        // enabled.get() ? View.VISIBLE : View.GONE
        int enabledGetViewVISIBLEViewGONE = 0;

        // 0x5 is the Boolean bit plus the full-refresh bit. For example, a pending 0x1 passes this
        // test, while a pending 0x2 alone skips it and leaves visibility untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            enabledGet = ViewDataBinding.safeUnbox(enabled);
            if(enabledGet) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }

            enabledGetViewVISIBLEViewGONE = ((enabledGet) ? (View.VISIBLE) : (View.GONE));
        }

        // Listeners are read only when the handler or a full refresh is pending. With a null
        // handler both stay null, so the buttons below lose their click listeners.
        if ((dirtyFlags & 0x6L) != 0 && handler != null) {
            handlerGetSelectAllListener = handler.getSelectAllListener();
            handlerGetDeleteListener = handler.getDeleteListener();
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The enter or exit animation starts first, and VISIBLE or GONE is then set to match
            // the same Boolean.
            ViewBindingAdapter.setAnimatedVisibility(this.root, enabled);
            this.root.setVisibility(enabledGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The confirm button gets the handler's select-all listener, and the cancel button
            // gets its delete listener.
            this.confirmButton.setOnClickListener(handlerGetSelectAllListener);
            this.cancelButton.setOnClickListener(handlerGetDeleteListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
