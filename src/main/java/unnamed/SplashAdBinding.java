/*
 * Maps the views of a splash ad layout into public fields and binds no data: there are no
 * includes, no variables and no observed fields. The constructor resolves eight views by slot and
 * calls invalidateAll. executeBindings only takes and clears the dirty flag, so hasPendingBindings
 * reports true only until the first binding pass.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnofen.adkit.DraweeContentView;

import valtalio.mobile.R;

public class SplashAdBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Seven views are found by id and placed in slots 1 to 7; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ad_content_view, 1);
        sViewsWithIds.put(R.id.splash_ad_container, 2);
        sViewsWithIds.put(R.id.tv_timer, 3);
        sViewsWithIds.put(R.id.tv_skip_container, 4);
        sViewsWithIds.put(R.id.tv_skip, 5);
        sViewsWithIds.put(R.id.ad_logo, 6);
        sViewsWithIds.put(R.id.ad_mark, 7);
    }

    public final DraweeContentView adContentView;
    public final ImageView adLogo;
    public final TextView adMark;
    public final FrameLayout skipContainer;
    public final RelativeLayout splashAdContainer;
    public final TextView skipText;
    public final TextView timerText;
    /**
     * Starts with every bit set, and invalidateAll replaces it with 0x2; only zero versus nonzero
     * is ever checked.
     */
    private long dirtyFlags = -1L;
    private final RelativeLayout rootLayout;

    public SplashAdBinding(DataBindingComponent bC, View root) {
        // No local field ids are observed, which is why onFieldChange returns false.
        super(bC, root, 0);
        final Object[] bindings = mapBindings(bC, root, 8, sIncludes, sViewsWithIds);
        this.adContentView = (DraweeContentView) bindings[1];
        this.adLogo = (ImageView) bindings[6];
        this.adMark = (TextView) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root has its tag cleared; the other views are reached by id.
        this.rootLayout.setTag(null);
        this.splashAdContainer = (RelativeLayout) bindings[2];
        this.skipText = (TextView) bindings[5];
        this.skipContainer = (FrameLayout) bindings[4];
        this.timerText = (TextView) bindings[3];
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view receives a value; zeroing the flag under the lock is what makes
        // hasPendingBindings return false afterward.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
