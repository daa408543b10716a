/*
 * Binds a layout whose root is a LinearLayout and exposes six of its child views, found by id, as
 * public final fields that callers set up directly. The binding has no variables and no
 * observables. invalidateAll marks one dirty bit and asks for a rebind. executeBindings only takes
 * and clears that bit, so hasPendingBindings turns false after the first pass and no view is
 * changed here.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EpgBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each put maps a layout id to its slot in the array that mapBindings returns. Slot 0 is
        // left for the root, which is found by its binding tag rather than by id.
        sViewsWithIds.put(valtalio.mobile.R.id.header, 1);
        sViewsWithIds.put(valtalio.mobile.R.id.title, 2);
        sViewsWithIds.put(valtalio.mobile.R.id.layout_pre, 3);
        sViewsWithIds.put(valtalio.mobile.R.id.btn_pre, 4);
        sViewsWithIds.put(valtalio.mobile.R.id.recyclerView_date, 5);
        sViewsWithIds.put(valtalio.mobile.R.id.recyclerView_epg, 6);
    }

    // views
    public final ImageView preButton;
    public final RelativeLayout headerLayout;
    public final LinearLayout preLayout;
    public final RecyclerView dateList;
    public final RecyclerView epgList;
    public final TextView titleText;
    /**
     * Every bit starts set, until the constructor's invalidateAll replaces the value with 0x01.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    public EpgBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.preButton = (ImageView) bindings[4];
        this.headerLayout = (RelativeLayout) bindings[1];
        this.preLayout = (LinearLayout) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root view.
        this.mboundView0.setTag(null);
        this.dateList = (RecyclerView) bindings[5];
        this.epgList = (RecyclerView) bindings[6];
        this.titleText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x01L;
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The copied bits are not used further, because this binding has nothing to write to
            // its views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
