/*
 * Binds a layout that has no variables. The constructor maps the root frame and the sub player
 * view, which it finds by id. It then marks one dirty bit, and the first executeBindings only
 * clears that bit, so no property is ever set on these views.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.selnofen.play.view.TvPlayerView;

import valtalio.mobile.R;

/**
 * Binding of player_sub, the second player view that player_live includes as subLayout.
 * PlayActivity releases its player when the page closes. It has no variables.
 */
public class PlayerSubBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The view id maps to bindings slot 1; slot 0 is the root, hence the two slots passed to
        // mapBindings.
        sViewsWithIds.put(R.id.sub_player_view, 1);
    }

    private final FrameLayout rootLayout;
    public final TvPlayerView subPlayerView;
    private long dirtyFlags = -1L;

    public PlayerSubBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable field slots are watched, which is why onFieldChange returns false for
        // every change.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subPlayerView = (TvPlayerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
