/*
 * Binds a section header to a ChannelTitlePresenter. It shows a divider whose visibility follows
 * the presenter's index, a title, and a clickable row that shows the subtitle and hides itself
 * when that text is empty. The presenter and its three observables (subtitle, index, title) each
 * own a dirty bit. executeBindings derives the two visibility values from the index and the
 * subtitle, then writes only the views whose bits are set. Row clicks go to the presenter's
 * onClick through one reused RowClickListener, which is retargeted whenever the presenter bit or
 * the full rebind is processed.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class ChannelTitleBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * verticalLine and titleContainer are found by id into slots 6 and 5. They have no bound
     * values, so their tags are left alone.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.lyt_title, 5);
        sViewsWithIds.put(R.id.iv_vertical_line, 6);
    }

    /**
     * Created on the first pass with a non-null presenter; later passes only change its target.
     */
    private RowClickListener mRowClickListener;
    // one bit per observed field, then the view model, then a full rebind
    private long mDirtyFlags = -1;

    // views
    private final LinearLayout rootLayout;
    public final View dividerLine;
    public final TextView titleText;
    public final LinearLayout clickableRow;
    public final TextView subtitleText;
    public final View verticalLine;
    public final RelativeLayout titleContainer;

    private ChannelTitlePresenter mViewModel;

    public ChannelTitleBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 for the subtitle, 1 for the index and 2 for the title.
        super(bindingComponent, root, 3);

        // Seven slots: 0 to 4 are tagged bound views, and 5 and 6 come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        verticalLine = (View) bindings[6];
        titleContainer = (RelativeLayout) bindings[5];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        dividerLine = (View) bindings[1];
        dividerLine.setTag(null);
        titleText = (TextView) bindings[2];
        titleText.setTag(null);
        clickableRow = (LinearLayout) bindings[3];
        clickableRow.setTag(null);
        subtitleText = (TextView) bindings[4];
        subtitleText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 16 passes every mask below, so the first pass sets both visibilities, both texts
            // and the row listener.
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    public void setViewModel(ChannelTitlePresenter viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 8 passes all four masks in executeBindings, so a new presenter re-reads every
            // field and retargets the listener.
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public ChannelTitlePresenter getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: return onChangeViewModelDescription((ObservableField<String>) object, fieldId);
            case 1: return onChangeViewModelIndex((ObservableInt) object, fieldId);
            case 2: return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    // field id 0 is reported when the whole observable changed
    private boolean onChangeViewModelDescription(ObservableField<String> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIndex(ObservableInt ViewModelIndex, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 4;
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
            // Changes that arrive while this pass runs set new bits and get a later pass.
            mDirtyFlags = 0;
        }
        String viewModelTitle = null;
        int viewModelDescriptionTextVisible0Gone8 = 0;
        RowClickListener viewModelRowClickListener = null;
        ChannelTitlePresenter viewModel = mViewModel;
        String viewModelDescription = null;
        int viewModelIndexInt0Visible0Gone1 = 0;
        int viewModelIndexInt = 0;
        boolean viewModelIndexJavaLangObjectNullViewModelInt0 = false;
        boolean viewModelDescriptionEmpty = false;
        ObservableField<String> viewModelTitleJavaLangObjectNullableViewModel = null;
        ObservableInt viewModelIndex = null;
        ObservableField<String> viewModelDescriptionJavaLangObjectNullableViewModel = null;

        // The masks are 0x18 for the listener (bits 8, 16), 0x1a for the index and divider (2, 8,
        // 16), 0x1c for the title (4, 8, 16) and 0x19 for the subtitle and row (1, 8, 16). An
        // index change alone, 0x2, touches only dividerLine.
        if ((dirtyFlags & 0x1fL) != 0) {



                if ((dirtyFlags & 0x18L) != 0) {

                        if (viewModel != null) {
                            // Left null when there is no presenter, which clears the row's click
                            // handler below.
                            viewModelRowClickListener = (((mRowClickListener == null) ? (mRowClickListener = new RowClickListener()) : mRowClickListener).setValue(viewModel));
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.index
                            viewModelIndex = viewModel.getIndex();
                        }
                        // Runs even with a null presenter; the index then reads as 0.
                        updateRegistration(1, viewModelIndex);



                        if (viewModelIndex != null) {
                            // read viewModel.index.get()
                            viewModelIndexInt = viewModelIndex.get();
                        }


                        // A null presenter or a null index gives 0 here, so the divider is hidden
                        // in that case too. For example, index 0 gives GONE and index 3 gives
                        // VISIBLE.
                        viewModelIndexJavaLangObjectNullViewModelInt0 = (viewModelIndexInt) == (0);
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(viewModelIndexJavaLangObjectNullViewModelInt0) {
                                // 0x40 (index 0) and 0x20 (any other index) record the chosen
                                // branch in the local copy only; mDirtyFlags is not touched.
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                        // the divider is hidden for the first row
                        viewModelIndexInt0Visible0Gone1 = ((viewModelIndexJavaLangObjectNullViewModelInt0) ? (View.GONE) : (View.VISIBLE));
                }
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitleJavaLangObjectNullableViewModel = viewModel.getTitle();
                        }
                        updateRegistration(2, viewModelTitleJavaLangObjectNullableViewModel);


                    if (viewModelTitleJavaLangObjectNullableViewModel != null) {
                        // read viewModel.title.get()
                        viewModelTitle = viewModelTitleJavaLangObjectNullableViewModel.get();
                    }
                }
                if ((dirtyFlags & 0x19L) != 0) {

                        if (viewModel != null) {
                            // The description shown in the row comes from getSubtitle() and is
                            // kept in observable slot 0.
                            viewModelDescriptionJavaLangObjectNullableViewModel = viewModel.getSubtitle();
                        }
                        updateRegistration(0, viewModelDescriptionJavaLangObjectNullableViewModel);


                    if (viewModelDescriptionJavaLangObjectNullableViewModel != null) {
                        viewModelDescription = viewModelDescriptionJavaLangObjectNullableViewModel.get();
                    }


                        // TextUtils.isEmpty is true for null as well as for an empty string, so a
                        // missing presenter or a missing field also hides the row.
                        viewModelDescriptionEmpty = TextUtils.isEmpty(viewModelDescription);
                    if((dirtyFlags & 0x19L) != 0) {
                        if(viewModelDescriptionEmpty) {
                                // 0x100 (empty) and 0x80 (non-empty) likewise mark the branch only
                                // in the local flags.
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }


                        // the row is hidden while there is no description
                        viewModelDescriptionTextVisible0Gone8 = ((viewModelDescriptionEmpty) ? (View.GONE) : (View.VISIBLE));
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Reapplied only when the index, the presenter or a full rebind is dirty.
            this.dividerLine.setVisibility(viewModelIndexInt0Visible0Gone1);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Set under 0x18 only, so a change in any observable field leaves the listener as it
            // was.
            this.clickableRow.setOnClickListener(viewModelRowClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Row visibility and subtitle text are written together, and both come from the same
            // viewModelDescription read in this pass.
            this.clickableRow.setVisibility(viewModelDescriptionTextVisible0Gone8);
            this.subtitleText.setText(viewModelDescription);
        }
    }
    // Listener Stub Implementations
    public static class RowClickListener implements View.OnClickListener{
        private ChannelTitlePresenter value;
        public RowClickListener setValue(ChannelTitlePresenter value) {
            this.value = value;
            // A null target returns null, so no listener is attached when there is no presenter.
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the presenter current at click time, as last set by
            // setValue.
            this.value.onClick(arg0);
        }
    }
}
