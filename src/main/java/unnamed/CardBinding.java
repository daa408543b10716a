/*
 * Binds a result card view to a SearchResultPresenter. It loads the thumbnail image, sizes it from
 * the span count, fills two text views and routes clicks on the content layout to the presenter.
 * Each observable the presenter exposes is watched in its own listener slot, and a change marks
 * one bit in mDirtyFlags and requests a rebind. executeBindings then snapshots and clears the bits
 * and refreshes only the views whose mask overlaps them. A new presenter (bit 0x10) or
 * invalidateAll (bit 0x20) sets bits that every mask includes, so every view is refreshed.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;

import valtalio.mobile.R;

public class CardBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * root and imageLayout are located by view id and stored at binding indexes 4 and 5; unlike
     * the tagged views, the constructor does not clear their tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cell_1, 4);
        sViewsWithIds.put(R.id.image_layout, 5);
    }
    
    public final android.widget.RelativeLayout root;
    public final com.facebook.drawee.view.SimpleDraweeView thumbnail;
    public final android.widget.RelativeLayout imageLayout;
    public final android.widget.LinearLayout contentLayout;
    public final android.widget.TextView titleView;
    public final android.widget.TextView subtitleView;
        private SearchResultPresenter viewModel;
    /**
     * Bit layout: 0x1 to 0x8 are listener slots 0 to 3 (spanCount, title2, image, content), 0x10
     * is a new presenter and 0x20 is a full invalidate. Starting at -1 keeps hasPendingBindings
     * true until the constructor's invalidateAll narrows it to 0x20.
     */
    private long mDirtyFlags = -1L;
    /**
     * Created on first use in executeBindings and then reused; setValue re-points it at whichever
     * presenter is current.
     */
    private OnClickListenerImpl listener;

    public CardBinding(DataBindingComponent bindingComponent, android.view.View root) {
        // 4 is the number of observable listener slots that updateRegistration and onFieldChange
        // use.
        super(bindingComponent, root, 4);
        // 6 is the total number of views collected; the casts below depend on each index matching
        // the view type laid out at that index.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.root = (android.widget.RelativeLayout) bindings[4];
        this.thumbnail = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.thumbnail.setTag(null);
        this.imageLayout = (android.widget.RelativeLayout) bindings[5];
        this.contentLayout = (android.widget.LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[2];
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigning the value instead of OR-ing it drops the individual slot bits, which
                // is fine because 0x20 is part of every mask in executeBindings.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including a single slot change, counts as a pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(SearchResultPresenter ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x10 appears in every field mask, so a new presenter re-reads all four observables
            // and rebinds the click listener.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public SearchResultPresenter getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the listener that executeBindings attaches to
                // viewModel.getSpanCount(); slots 1 to 3 follow the updateRegistration indexes in
                // the same way.
                return onChangeViewModelIcon((ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSubtitle((ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelDescription((ObservableField<java.lang.CharSequence>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIcon(ObservableField<java.lang.Integer> ViewModelIcon, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, the whole-value notification an ObservableField sends on set, marks
            // the slot dirty; any other id returns false and schedules nothing.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(ObservableField<java.lang.String> ViewModelSubtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelDescription(ObservableField<java.lang.CharSequence> ViewModelDescription, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so a change arriving while
            // views are being updated sets fresh bits and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidViewViewVISIBLEViewVISIBLEViewINVISIBLE = 0;
        java.lang.CharSequence viewModelContentGet = null;
        SearchResultPresenter viewModel = this.viewModel;
        int viewModelSpanCountGet = 0;
        java.lang.String viewModelImageGet = null;
        ObservableField<java.lang.String> viewModelImage = null;
        ObservableField<java.lang.CharSequence> viewModelContent = null;
        boolean androidTextTextUtilsIsEmptyViewModelContentGet = false;
        ObservableField<java.lang.Integer> viewModelSpanCount = null;
        OnClickListenerImpl viewModelOnResultClickAndroidViewViewInListenerSetValue = null;
        java.lang.String viewModelTitle2Get = null;
        ObservableField<java.lang.String> viewModelTitle2 = null;

        // 0x3f covers every bit that can be set from outside. For example, a title2 change leaves
        // only 0x2, which passes 0x32 alone and updates just subtitleView.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.spanCount
                    viewModelSpanCount = viewModel.getSpanCount();
                }
                // Re-points slot 0's listener at the current spanCount field, or detaches it when
                // that field or the presenter is null, so later changes arrive as onFieldChange(0,
                // ...).
                updateRegistration(0, viewModelSpanCount);

                // safeUnbox turns a missing presenter, field or value into 0, so setImageAspect
                // receives 0 rather than a null Integer.
                viewModelSpanCountGet = ViewDataBinding.safeUnbox(viewModelSpanCount != null ? viewModelSpanCount.get() : null);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title2
                    viewModelTitle2 = viewModel.getTitle2();
                }
                updateRegistration(1, viewModelTitle2);

                if (viewModelTitle2 != null) {
                    // read viewModel.title2.get()
                    viewModelTitle2Get = viewModelTitle2.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.image
                    viewModelImage = viewModel.getImage();
                }
                updateRegistration(2, viewModelImage);

                if (viewModelImage != null) {
                    // read viewModel.image.get()
                    viewModelImageGet = viewModelImage.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.content
                    viewModelContent = viewModel.getContent();
                }
                updateRegistration(3, viewModelContent);

                if (viewModelContent != null) {
                    // read viewModel.content.get()
                    viewModelContentGet = viewModelContent.get();
                }

                // read !android.text.TextUtils.isEmpty(viewModel.content.get())
                androidTextTextUtilsIsEmptyViewModelContentGet = !android.text.TextUtils.isEmpty(viewModelContentGet);
                // Records the branch taken in the local copy only: 0x80 for non-empty content,
                // 0x40 for empty. Example: content "" gives isEmpty true, the negation false, so
                // titleView becomes INVISIBLE while still keeping its layout space.
                if((dirtyFlags & 0x38L) != 0) {
                    if(androidTextTextUtilsIsEmptyViewModelContentGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read !android.text.TextUtils.isEmpty(viewModel.content.get())?View.VISIBLE:View.INVISIBLE
                androidViewViewVISIBLEViewVISIBLEViewINVISIBLE = androidTextTextUtilsIsEmptyViewModelContentGet? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            }

            if((dirtyFlags & 0x30L) != 0) {
                    // With a null presenter the listener stays null, and the later
                    // setOnClickListener(null) removes any click handler from contentLayout.
                    if (viewModel != null) {
                        // read (viewModel)::onResultClick
                        viewModelOnResultClickAndroidViewViewInListenerSetValue = (((this.listener == null) ? (this.listener = new OnClickListenerImpl()) : this.listener).setValue(viewModel));
                    }
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Runs with a null URL whenever the presenter or its image value is missing; what
            // loadImage does with null is up to FrescoHelper.
            FrescoHelper.loadImage(this.thumbnail, viewModelImageGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            FrescoHelper.setImageAspect(this.thumbnail, viewModelSpanCountGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // setValue returns null for a null presenter, so this call both installs and clears
            // the handler depending on the current presenter.
            this.contentLayout.setOnClickListener(viewModelOnResultClickAndroidViewViewInListenerSetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // titleView displays the content value and is the only view whose visibility depends
            // on it.
            TextViewBindingAdapter.setText(this.titleView, viewModelContentGet);
            this.titleView.setVisibility(androidViewViewVISIBLEViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // subtitleView displays title2.
            TextViewBindingAdapter.setText(this.subtitleView, viewModelTitle2Get);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The presenter that receives clicks; it is replaced on each rebind that includes bit
         * 0x30.
         */
        private SearchResultPresenter value;
        public OnClickListenerImpl setValue(SearchResultPresenter value) {
            this.value = value;
            // Returning null for a null presenter lets the caller pass the result straight to
            // setOnClickListener and clear the handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because a null setValue returns null and the listener is
            // never installed in that case.
            this.value.onResultClick(arg0); 
        }
    }
}
