/*
 * Maps a splash layout's root and its ad container view into fields and binds no data. The
 * constructor resolves the two views, clears the root's tag and calls invalidateAll. That dirty
 * bit only keeps hasPendingBindings true until executeBindings clears it.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import valtalio.mobile.R;

public class SplashContainerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The container is found by id and placed in slot 1; slot 0 is the root.
        sViewsWithIds.put(R.id.splash_ad_container, 1);
    }

    private long dirtyFlags = -1L;
    public final RelativeLayout splashAdContainer;
    private final RelativeLayout rootLayout;

    public SplashContainerBinding(DataBindingComponent bC, View root) {
        // No observable local ids exist, so onFieldChange has nothing to route and returns false.
        super(bC, root, 0);
        final Object[] bindings = mapBindings(bC, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.splashAdContainer = (RelativeLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; taking and zeroing the flag under the lock is the whole pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
