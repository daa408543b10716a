/*
 * Binds a panel made of a close button and a RecyclerView to a SwitchPanelCloser. The only binding
 * is the close button's click listener, which is attached when the binding is fully invalidated.
 * Clicks reach _internalCallbackOnClick and are forwarded to closeSwitchPanel on whatever model is
 * set at that moment. The RecyclerView is found by id and left to calling code.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

public class RecyclerItemBinding2 extends ViewDataBinding  implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final android.util.SparseIntArray sViewsWithIds;

    public final android.widget.ImageView closeButton;

    private SwitchPanelCloser mViewModel;

    private final android.widget.LinearLayout mboundView0;
    /**
     * One callback serves every model, because the model is looked up when the click happens and
     * not when the listener is created.
     */
    private final android.view.View.OnClickListener mCallback8;
    public final android.support.v7.widget.RecyclerView recyclerView;
    /**
     * The bits mean: 0x1 model replaced, 0x2 full invalidation.
     */
    private long mDirtyFlags = -1L;


    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The RecyclerView is the only view found by id. The root is in slot 0 and the close
        // button is reached by its tag in slot 1.
        sViewsWithIds.put(valtalio.mobile.R.id.rv, 2);
    }

    public RecyclerItemBinding2(DataBindingComponent bindingComponent, View root) {
        // There are no observable slots: nothing inside the model is watched.
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // initialize views
        this.closeButton = (android.widget.ImageView) bindings[1];
        this.closeButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[2];
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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

    public void setViewModel(SwitchPanelCloser ViewModel) {
        // The click handler reads this field each time, so the new model handles the next click
        // without the listener being reattached.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false ;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SwitchPanelCloser viewModel = mViewModel;
        if ((dirtyFlags & 0x2L) != 0) {
            // The listener is attached on a full invalidation, which the constructor triggers.
            // Later model changes do not reattach it.
            this.closeButton.setOnClickListener(mCallback8);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        SwitchPanelCloser viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectnullViewModelnull = false;



        // With no model set, a click on the close button does nothing.
        viewModelJavaLangObjectnullViewModelnull = (viewModel) != (null);
        if (viewModelJavaLangObjectnullViewModelnull) {



            viewModel.closeSwitchPanel();
        }
    }
}
