/*
 * Binds a layout with a close button, a title and a list, and forwards close-button clicks to an
 * EpisodeMenuController view model. Two dirty bits drive it. Bit 0x02 from invalidateAll makes
 * executeBindings attach the single click listener. Bit 0x01 from setViewModel only records that
 * the model changed, because no view shows model data. The listener reads the viewModel field when
 * a click happens, so a model set after binding still gets the clicks without the listener being
 * attached again.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleDetailBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the title and the list are found by id. Slots 0 and 1, the root and the close
        // button, are found by their binding tags, which the constructor then clears.
        sViewsWithIds.put(valtalio.mobile.R.id.detail_title, 2);
        sViewsWithIds.put(valtalio.mobile.R.id.recyclerView, 3);
    }

    // views
    public final ImageView closeButton;
    public final TextView detailTitle;
    public final RecyclerView recyclerView;
    // variables
    private EpisodeMenuController viewModel;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public SimpleDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.closeButton = (ImageView) bindings[1];
        this.closeButton.setTag(null);
        this.detailTitle = (TextView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        setRootTag(root);
        // listeners
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x02, the bit that executeBindings checks before it
            // attaches the listener.
            mDirtyFlags = 0x02L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(EpisodeMenuController ViewModel) {
        this.viewModel = ViewModel;
        // The flag is changed under the same lock that executeBindings uses to copy and clear the
        // flags. A model set during a binding pass therefore stays pending for the next pass and
        // is not lost.
        synchronized (this) {
            mDirtyFlags |= 0x01L;
        }
        // The other bindings here pass the same id 19 from their setters.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public EpisodeMenuController getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EpisodeMenuController viewModel = this.viewModel;
        if ((dirtyFlags & 0x02L) != 0) {
            this.closeButton.setOnClickListener(this.mCallback1);
        }
    }

    // callback impl
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // The single OnClickListener on closeButton (id 1) is the only source, so sourceId is not
        // checked. With no view model set, the click does nothing.
        boolean viewModelJavaLangObjectNull = false;
        EpisodeMenuController viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.hideEpisodeMenu();
        }
    }
}
