/*
 * Finds the views of a tabbed pager screen and an included title bar, and exposes them for calling
 * code to drive. The views are a tab strip, a ViewPager, a divider, a no-data layout and a
 * progress bar. This binding binds no values of its own. Invalidation, the pending-work check and
 * executeBindings all pass through to the included title binding, whose changes in slot 0 set bit
 * 0x1 here.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class TabPagerBinding2 extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final android.util.SparseIntArray sViewsWithIds;

    public final android.view.View divider;
    public final android.view.View noDataLayout;

    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.RelativeLayout mboundView1;
    public final android.widget.ProgressBar progressBar;
    public final com.selnofen.customview.PagerSlidingTabStrip tabStrip;
    public final android.support.v4.view.ViewPager viewPager;
    public final ViewTitleBinding viewTitle;
    /**
     * The bits mean: 0x1 title binding changed, 0x2 full invalidation. Neither selects any work in
     * executeBindings beyond running the child.
     */
    private long mDirtyFlags = -1L;


    static {
        // There are eight slots. The title include goes into slot 3, inside the RelativeLayout in
        // slot 1. The views at slots 2 and 4 to 7 are found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, new String[]{"view_title"}, new int[]{3}, new int[]{valtalio.mobile.R.layout.view_title});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(valtalio.mobile.R.id.layout_no_data, 2);
        sViewsWithIds.put(valtalio.mobile.R.id.psts, 4);
        sViewsWithIds.put(valtalio.mobile.R.id.home_tool_line2, 5);
        sViewsWithIds.put(valtalio.mobile.R.id.vp, 6);
        sViewsWithIds.put(valtalio.mobile.R.id.progressBar, 7);
    }

    public TabPagerBinding2(DataBindingComponent bindingComponent, View root) {
        // There is one observable slot, used by the included title binding.
        super(bindingComponent, root, 1);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // initialize views
        this.divider = (android.view.View) bindings[5];
        this.noDataLayout = (android.view.View) bindings[2];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[7];
        this.tabStrip = (com.selnofen.customview.PagerSlidingTabStrip) bindings[4];
        this.viewTitle = (ViewTitleBinding) bindings[3];
        setContainedBinding(this.viewTitle);
        this.viewPager = (android.support.v4.view.ViewPager) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full refresh also rebinds the title bar.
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
        // Pending work in the title binding counts as pending work here.
        if (viewTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewTitle((ViewTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewTitle(ViewTitleBinding ViewTitle, int fieldId) {
        // Only fieldId 0 sets the bit. Other ids return false and request no rebind.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After the flags are cleared, the only work left is the title binding's own pending
        // updates.
        executeBindingsOn(viewTitle);
    }
}
