package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Binding of the merge layout merge_progressbar: a full-size overlay with a spinner, hidden until
 * shown. An includer either sets its visibility through getRoot() or hands in a TouchBlocker,
 * whose enabled shows the overlay and whose listener keeps touches from the views underneath.
 * Dirty bits: 0x1 enabled changed, 0x2 a new model, 0x4 full rebind.
 */
public class MergeProgressBarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final FrameLayout overlay;
    private TouchBlocker viewModel;
    private long dirtyFlags = -1L;

    public MergeProgressBarBinding(DataBindingComponent bindingComponent, View[] root) {
        super(bindingComponent, root[0], 1);
        // The merge layout has one top-level view, so the views are found from it alone.
        final Object[] bindings = mapBindings(bindingComponent, root[0], 1, sIncludes, sViewsWithIds);
        this.overlay = (FrameLayout) bindings[0];
        this.overlay.setTag(null);
        setRootTag(root[0]);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    public void setViewModel(TouchBlocker viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        TouchBlocker viewModel = this.viewModel;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableBoolean enabled = viewModel != null ? viewModel.getEnabled() : null;
            updateRegistration(0, enabled);
            // Without a model the includer's own visibility stays.
            if (enabled != null) {
                this.overlay.setVisibility(enabled.get() ? View.VISIBLE : View.GONE);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.overlay.setOnTouchListener(viewModel != null ? viewModel.getTouchListener() : null);
        }
    }
}
