/*
 * Binds a CreditDetailViewModel to a layout with a balance TextView, a RecyclerView, a second
 * LinearLayout and an included view_title binding. The view model's empty-visible flag switches
 * between the list and the second layout: when it is true the RecyclerView is GONE and the second
 * layout VISIBLE, and the reverse when it is false. Bit 0x1 marks a flag change, 0x2 a change in
 * the balance text, 0x4 a new view model and 0x8 a full invalidation. executeBindings clears these
 * bits under the lock and refreshes each view only when a bit in its mask is set.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class ListHeaderBinding extends ViewDataBinding {

    /**
     * Five bound views in all; view_title is stored at index 4.
     */
    private static final IncludedLayouts sViewTitleIncludes =
            new IncludedLayouts(5);

    private static final SparseIntArray sViewIds;
    static {
        sViewTitleIncludes.setIncludes(0, new String[]{"view_title"},
                new int[]{4},
                new int[]{R.layout.view_title});
        // No view is looked up by id, because every bound view carries a binding tag.
        sViewIds = null;
    }

    public final RecyclerView recyclerView;

    private final ViewTitleBinding viewTitle;

    private final LinearLayout firstLayout;

    private final TextView titleText;

    private final LinearLayout secondLayout;

    private CreditDetailViewModel viewModel;
    // Bits of pending changes; every bit is set until the first rebind.
    private long mDirtyFlags = -1L;

    public ListHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // There are two observable slots: the empty flag (0) and the balance text (1).
        super(bindingComponent, root, 2);

        final Object[] bindings = mapBindings(bindingComponent, root, 5, sViewTitleIncludes, sViewIds);

        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);

        this.viewTitle = (ViewTitleBinding) bindings[4];
        setContainedBinding(this.viewTitle);

        this.firstLayout = (LinearLayout) bindings[0];
        this.firstLayout.setTag(null);

        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);

        this.secondLayout = (LinearLayout) bindings[3];
        this.secondLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // 0x8 falls within every mask that executeBindings uses (0xd, 0xe and 0xc), so
                // this one bit rebinds everything.
                mDirtyFlags = 0x8L;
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
        if (viewTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(CreditDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFlag((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFlag(ObservableBoolean ViewModelFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int secondLayoutViewVISIBLEViewGONE = 0;
        boolean ViewModelFlagBBoolean = false;
        String ViewModelTitleBString = null;
        PageViewModel ViewModelToolbarViewModel = null;
        CreditDetailViewModel ViewModel = viewModel;
        ObservableField<String> ViewModelTitle = null;
        ObservableBoolean ViewModelFlag = null;
        int recyclerViewViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers a flag change, a new view model or a full invalidation; a change to the
            // balance alone (0x2) skips this block.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (ViewModel != null) {
                        ViewModelFlag = ViewModel.getEmptyVisible();
                    }
                    updateRegistration(0, ViewModelFlag);


                    if (ViewModelFlag != null) {
                        ViewModelFlagBBoolean = ViewModelFlag.get();
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(ViewModelFlagBBoolean) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }
                    // Example: a true flag makes the RecyclerView GONE and the second layout
                    // VISIBLE. With no view model the flag stays false, so the list shows and the
                    // second layout is hidden.
                    recyclerViewViewGONEViewVISIBLE = ViewModelFlagBBoolean ? View.GONE : View.VISIBLE;
                    secondLayoutViewVISIBLEViewGONE = ViewModelFlagBBoolean ? View.VISIBLE : View.GONE;
            }
            // 0xe covers a balance change, a new view model or a full invalidation.
            if ((dirtyFlags & 0xeL) != 0) {


                    if (ViewModel != null) {
                        ViewModelTitle = ViewModel.getCreditBalance();
                    }
                    updateRegistration(1, ViewModelTitle);


                    if (ViewModelTitle != null) {
                        ViewModelTitleBString = ViewModelTitle.get();
                    }
            }
            // The toolbar model is re-read only for a new view model (0x4) or a full invalidation
            // (0x8), because no observable carries it.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (ViewModel != null) {
                        ViewModelToolbarViewModel = ViewModel.getToolbarViewModel();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Both visibilities come from the same flag and are set together, so exactly one of
            // the two views shows.
            this.recyclerView.setVisibility(recyclerViewViewGONEViewVISIBLE);
            this.secondLayout.setVisibility(secondLayoutViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.viewTitle.setViewModel(ViewModelToolbarViewModel);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewUtil.setTextIfChanged(this.titleText, ViewModelTitleBString);
        }
        // The title binding's own pending work runs after its view model has been set above.
        executeBindingsOn(viewTitle);
    }
}
