/*
 * Binds a swipe-to-load list layout whose only data binding is a page view model handed to an
 * included title binding. The filter container, swipe layout, list and load-more footer are
 * exposed as fields for other code to set up. Setting the page view model marks a dirty bit and
 * requests a rebind, and executeBindings passes the model on and then runs the title binding.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.selnofen.customview.SwipeToLoadMoreView;
import com.selnofen.customview.swipetoload.SwipeToLoadLayout;

import valtalio.mobile.R;

public class SwipeListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps four view ids to binding indices 2 to 5; views found this way keep their tags, unlike
     * the root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout filterTagsContainer;
    private final LinearLayout mboundView0;
    public final SwipeToLoadMoreView swipeLoadMoreFooter;
    public final RecyclerView swipeTarget;
    public final SwipeToLoadLayout swipeToLoadLayout;
    public final ViewTitleBinding viewTitle;
    private FilterState mFilterState;
    private PageViewModel mPageViewModel;
    /**
     * Dirty bits are 1 title binding, 4 page view model and 8 full rebind; the field starts at -1
     * until the constructor's invalidateAll sets it to 8.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"view_title"}, new int[]{1}, new int[]{R.layout.view_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.filter_tags_container, 2);
        sViewsWithIds.put(R.id.swipeToLoadLayout, 3);
        sViewsWithIds.put(R.id.swipe_target, 4);
        sViewsWithIds.put(R.id.swipe_load_more_footer, 5);
    }

    public SwipeListBinding(DataBindingComponent bindingComponent, View root) {
        // There is one local observable slot, used only for the title binding.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        filterTagsContainer = (LinearLayout) bindings[2];
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        swipeLoadMoreFooter = (SwipeToLoadMoreView) bindings[5];
        swipeTarget = (RecyclerView) bindings[4];
        swipeToLoadLayout = (SwipeToLoadLayout) bindings[3];
        viewTitle = (ViewTitleBinding) bindings[1];
        setContainedBinding(this.viewTitle);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8;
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

    public void setFilterState(FilterState filterState) {
        // This only stores the value, with no dirty bit, notification or rebind, and
        // executeBindings does not read it.
        this.mFilterState = filterState;
    }

    public void setPageViewModel(PageViewModel pageViewModel) {
        this.mPageViewModel = pageViewModel;
        synchronized (this) {
            // Bit 4 falls in the 12 mask, so the new view model is sent to the title on the next
            // pass.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewTitle((ViewTitleBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewTitle(ViewTitleBinding ViewTitle, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 1 is outside the 12 mask, so a title change alone only runs
                    // executeBindingsOn for the title.
                    mDirtyFlags |= 1;
                }
                return true;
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
        PageViewModel pageViewModel = this.mPageViewModel;
        // 12 is bit 8 or bit 4, meaning a full rebind or a new page view model; null is passed on
        // if none was set.
        if ((dirtyFlags & 12) != 0) {
            viewTitle.setViewModel(pageViewModel);
        }
        executeBindingsOn(viewTitle);
    }
}
