/*
 * Binds a CreditTaskDetailViewModel to a layout that holds a RecyclerView, a TextView and an
 * included view_title binding. setViewModel and the observable callback only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits, reads the
 * toolbar model and the points text from the view model, and pushes them into the included title
 * binding and the TextView. Bit 0x1 marks a change in the observed points text, 0x2 a new view
 * model and 0x4 a full invalidation, so the title binding is reset only on 0x2 or 0x4, while the
 * text is refreshed on any of the three.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class CreditListBinding extends ViewDataBinding {

    /**
     * Four bound views in all; the root (slot 0) includes view_title, whose binding is stored at
     * index 2.
     */
    private static final IncludedLayouts sViewTitleIncludes =
            new IncludedLayouts(4);

    private static final SparseIntArray sViewIds;
    static {
        sViewTitleIncludes.setIncludes(0, new String[]{"view_title"},
                new int[]{2},
                new int[]{R.layout.view_title});
        sViewIds = new SparseIntArray();
        // wx_credit_rv carries no binding tag, so mapBindings finds it by id and stores it at
        // index 3.
        sViewIds.put(R.id.wx_credit_rv, 3);
    }

    public final RecyclerView creditList;

    private final ViewTitleBinding viewTitle;

    private final LinearLayout rootLayout;

    private final TextView titleText;

    private CreditTaskDetailViewModel viewModel;
    // Bits of pending changes; every bit is set until the first rebind.
    private long mDirtyFlags = -1L;

    public CreditListBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots; only the points text uses one, at local id 0.
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 4, sViewTitleIncludes, sViewIds);

        this.creditList = (RecyclerView) bindings[3];

        this.viewTitle = (ViewTitleBinding) bindings[2];
        // Registering the included binding ties it to this one, so executeBindingsOn can drive it
        // later.
        setContainedBinding(this.viewTitle);

        this.rootLayout = (LinearLayout) bindings[0];
        // The tag was needed only to find the view during mapBindings, so it is cleared once the
        // view is held in a field.
        this.rootLayout.setTag(null);

        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);


        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // This assigns rather than ORs, and 0x4 on its own still reaches every branch in
                // executeBindings, because each test there masks with 0x6 or 0x7.
                mDirtyFlags = 0x4L;
        }
        viewTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title binding also counts, because executeBindings forwards
        // to it.
        if (viewTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(CreditTaskDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public CreditTaskDetailViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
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
            // Reading and clearing under the same lock means any change that arrives while binding
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        PageViewModel ViewModelToolbarViewModel = null;
        CreditTaskDetailViewModel ViewModel = viewModel;
        ObservableField<String> ViewModelTitle = null;
        String ViewModelTitleBString = null;

        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {

                    if (ViewModel != null) {
                        ViewModelToolbarViewModel = ViewModel.getToolbarViewModel();
                    }
            }
            if ((dirtyFlags & 0x7L) != 0) {

                    if (ViewModel != null) {
                        ViewModelTitle = ViewModel.getPointsText();
                    }
                    // Registration is repeated on each pass so that observation follows whichever
                    // ObservableField the current view model returns; with no view model, null is
                    // passed.
                    updateRegistration(0, ViewModelTitle);


                    if (ViewModelTitle != null) {
                        ViewModelTitleBString = ViewModelTitle.get();
                    }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Example: a change in the title text alone (flags 0x1) skips this step, since 0x1 &
            // 0x6 is 0.
            this.viewTitle.setViewModel(ViewModelToolbarViewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With no view model or no field, the string stays null and that null is passed on.
            TextViewUtil.setTextIfChanged(this.titleText, ViewModelTitleBString);
        }
        // Runs the title binding's pending work in this same pass, after its view model has been
        // set above.
        executeBindingsOn(viewTitle);
    }
}
