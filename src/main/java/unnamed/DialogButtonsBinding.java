/*
 * Binds a dialog's button row to a SearchDialogListeners object. The first button gets the dismiss
 * listener and the second button gets the search listener. The message, the row container and the
 * divider are found by id and exposed for calling code, but carry no bindings. setViewModel and
 * invalidateAll set dirty bits and request a rebind. executeBindings then hands both listeners to
 * the buttons whenever either bit is set.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class DialogButtonsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final android.util.SparseIntArray sViewsWithIds;

    public final android.widget.Button firstButton;
    public final android.view.View divider;
    public final android.widget.LinearLayout layoutButton;

    private SearchDialogListeners mViewModel;

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView message;
    public final android.widget.Button secondButton;
    /**
     * The bits mean: 0x1 model replaced, 0x2 full invalidation. The mask 0x3 used in
     * executeBindings covers both.
     */
    private long mDirtyFlags = -1L;


    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(valtalio.mobile.R.id.message, 3);
        sViewsWithIds.put(valtalio.mobile.R.id.layout_button, 4);
        // Slot 0 is the root and slots 1 and 2 are the two buttons. The buttons are reached by
        // their binding tags rather than by id, so the id lookups start at slot 3.
        sViewsWithIds.put(valtalio.mobile.R.id.devider, 5);
    }

    public DialogButtonsBinding(DataBindingComponent bindingComponent, View root) {
        // There are no observable slots. The listeners are read once per rebind, so changes made
        // inside the model are not tracked until setViewModel is called again.
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // initialize views
        this.firstButton = (android.widget.Button) bindings[1];
        this.firstButton.setTag(null);
        this.divider = (android.view.View) bindings[5];
        this.layoutButton = (android.widget.LinearLayout) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.message = (android.widget.TextView) bindings[3];
        this.secondButton = (android.widget.Button) bindings[2];
        this.secondButton.setTag(null);
        setRootTag(root);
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

    public void setViewModel(SearchDialogListeners ViewModel) {
        // The field is assigned before the bit is set, so the rebind requested below reads the new
        // listeners.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no change can be routed here.
        return false ;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchDialogListeners viewModel = mViewModel;
        android.view.View.OnClickListener viewModelDismissListenerViewModel = null;
        android.view.View.OnClickListener viewModelSearchListener = null;

        if ((dirtyFlags & 0x3L) != 0) {


                    // With a null model both listeners stay null. Passing null to
                    // setOnClickListener removes any listener set earlier.
                    if (viewModel != null) {
                        // read viewModel.searchListener
                        viewModelSearchListener = viewModel.getSearchListener();
                        // read viewModel.dismissListener
                        viewModelDismissListenerViewModel = viewModel.getDismissListener();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The first button takes the dismiss listener and the second button takes the search
            // listener.
            this.firstButton.setOnClickListener(viewModelDismissListenerViewModel);
            this.secondButton.setOnClickListener(viewModelSearchListener);
        }
    }
}
