/*
 * Switches a layout between a loading state, a list state and a tabs state. Two ObservableBooleans
 * from a ControlBarViewModel drive it: getShowLoading and getShowContent. onFieldChange turns a
 * change in either one into a dirty bit. executeBindings then reads both values, registers for
 * their next changes and sets the visibility of the progress bar, the list, the empty text and
 * tabsLayout. A null view model reads as both flags false. The TabLayout, the ViewPager and two
 * plain views are only exposed as fields for callers.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TabsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 5 to 8 are found by id. Slots 0 to 4 are found by binding tags, which the
        // constructor clears.
        sViewsWithIds.put(valtalio.mobile.R.id.tabs_view1, 5);
        sViewsWithIds.put(valtalio.mobile.R.id.tabs, 6);
        sViewsWithIds.put(valtalio.mobile.R.id.tabs_view, 7);
        sViewsWithIds.put(valtalio.mobile.R.id.viewpager, 8);
    }
    // views
    public final RelativeLayout tabsLayout;
    public final RecyclerView recyclerView;
    public final TextView emptyText;
    public final ProgressBar progressBar;
    public final TabLayout tabs;
    public final View tabsViewFirst;
    public final View tabsView;
    public final ViewPager viewPager;
    // variables
    private ControlBarViewModel viewModel;
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public TabsBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable slots. It matches slot 0 (getShowContent) and slot 1
        // (getShowLoading) passed to updateRegistration.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.tabsLayout = (RelativeLayout) bindings[1];
        this.tabsLayout.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        this.emptyText = (TextView) bindings[2];
        this.emptyText.setTag(null);
        this.progressBar = (ProgressBar) bindings[4];
        this.progressBar.setTag(null);
        this.tabs = (TabLayout) bindings[6];
        // Slot 7 is registered for R.id.tabs_view and slot 5 for R.id.tabs_view1. So tabsViewFirst
        // holds the tabs_view view and tabsView holds the tabs_view1 view.
        this.tabsViewFirst = (View) bindings[7];
        this.tabsView = (View) bindings[5];
        this.viewPager = (ViewPager) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x08 lies inside both masks that executeBindings tests, 0xf and 0xe, so a full
            // rebind sets every view. Assigning it drops any other pending bits, which it already
            // covers.
            mDirtyFlags = 0x08L;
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

    public void setViewModel(ControlBarViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x04L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the getShowContent value and slot 1 the getShowLoading value, as registered in
        // executeBindings. Returning true tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeHasError((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeRefreshing((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHasError(ObservableBoolean HasError, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the binding dirty. Any other id is ignored and returns false.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x01L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeRefreshing(ObservableBoolean Refreshing, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x02L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ControlBarViewModel viewModel = this.viewModel;
        int tabsLayoutVisibility = 0;
        boolean RefreshingGet;
        int progressBarVisibility;

        if ((dirtyFlags & 0xfL) != 0) {
            ObservableBoolean Refreshing = null;
            if (viewModel != null) {
                Refreshing = viewModel.getShowLoading();
            }
            updateRegistration(1, Refreshing);

            if (Refreshing != null) {
                RefreshingGet = Refreshing.get();
            } else {
                RefreshingGet = false;
            }
            // Bits 0x10, 0x400 and 0x1000 are added only when loading is false. These are the bits
            // that mask 0x1410 tests below, so getShowContent is read and registered only while
            // loading is false.
            if ((dirtyFlags & 0xfL) != 0) {
                if (RefreshingGet) {
                    dirtyFlags = dirtyFlags | 0x20L | 0x800L | 0x2000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x10L | 0x400L | 0x1000L;
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (RefreshingGet) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // The progress bar shows only while loading. With bit 0x02, 0x04 or 0x08 dirty, true
            // gives VISIBLE and false gives GONE. When only 0x01 changed, this value is computed
            // but never applied.
            progressBarVisibility = ((dirtyFlags & 0xeL) != 0 && !RefreshingGet) ? View.GONE : View.VISIBLE;
        } else {
            progressBarVisibility = 0;
            RefreshingGet = false;
        }

        // visibility of the list and text while the flag is set, and of the tabs while it is not
        int hasErrorVisibility;
        int noErrorVisibility;
        if ((dirtyFlags & 0x1410L) != 0) {
            ObservableBoolean HasError = null;
            if (viewModel != null) {
                HasError = viewModel.getShowContent();
            }
            updateRegistration(0, HasError);

            boolean HasErrorGet;
            if (HasError != null) {
                HasErrorGet = HasError.get();
            } else {
                HasErrorGet = false;
            }
            if ((dirtyFlags & 0x410L) != 0) {
                if (HasErrorGet) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x1000L) != 0) {
                if (HasErrorGet) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            // Once the content flag is read, true gives hasErrorVisibility VISIBLE and
            // noErrorVisibility GONE. False gives the reverse.
            hasErrorVisibility = ((dirtyFlags & 0x410L) != 0 && !HasErrorGet) ? View.GONE : View.VISIBLE;
            noErrorVisibility = ((dirtyFlags & 0x1000L) != 0 && HasErrorGet) ? View.GONE : View.VISIBLE;
        } else {
            noErrorVisibility = 0;
            hasErrorVisibility = 0;
        }

        int emptyTextVisibility;
        int recyclerViewVisibility;
        if ((dirtyFlags & 0xfL) != 0) {
            // Worked cases: loading false with content true gives the list and empty text VISIBLE
            // and tabsLayout GONE. Loading false with content false gives the list and text GONE
            // and tabsLayout VISIBLE. Loading true gives the list VISIBLE and the text and
            // tabsLayout GONE, whatever the content flag.
            emptyTextVisibility = RefreshingGet ? View.GONE : hasErrorVisibility;
            recyclerViewVisibility = RefreshingGet ? View.VISIBLE : hasErrorVisibility;
            tabsLayoutVisibility = RefreshingGet ? View.GONE : noErrorVisibility;
        } else {
            recyclerViewVisibility = 0;
            emptyTextVisibility = 0;
        }
        if ((dirtyFlags & 0xfL) != 0) {
            this.tabsLayout.setVisibility(tabsLayoutVisibility);
            this.recyclerView.setVisibility(recyclerViewVisibility);
            this.emptyText.setVisibility(emptyTextVisibility);
        }
        // The progress bar is updated only by a change of the loading flag, a new view model or a
        // full rebind. A change to the content flag alone leaves it as it was.
        if ((dirtyFlags & 0xeL) != 0) {
            this.progressBar.setVisibility(progressBarVisibility);
        }
    }
}
