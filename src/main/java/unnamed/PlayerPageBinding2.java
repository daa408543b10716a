/*
 * Holds references to the views of a player page layout and one included live-player binding; no
 * data variable is bound. The only tracked change is the included binding reporting on slot 0,
 * which sets bit 0x1, while invalidateAll() sets bit 0x2. executeBindings() clears those bits and
 * runs the included binding, so every update on screen comes from that child.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnofen.play.ad.AdContainer;

import valtalio.mobile.R;

public class PlayerPageBinding2 extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
        // The live-player layout is included under playerLayout (slot 1) and becomes slot 2. The
        // three containers found by id take slots 3 to 5.
        sIncludes.setIncludes(1, new String[]{"player_live"}, new int[]{2},
                new int[]{R.layout.player_live});
		sViewsWithIds.put(R.id.player_page_container, 3);
		sViewsWithIds.put(R.id.ad_container, 4);
		sViewsWithIds.put(R.id.dlna_container, 5);
	}

	public final AdContainer adContainer;

	public final RelativeLayout dlnaContainer;
	// views
	private final RelativeLayout rootView;
	public final RelativeLayout playerLayout;
	public final PlayerLiveBinding playerLiveBinding;
	public final RelativeLayout playerPageContainer;
	private long mDirtyFlags = -1L;

	public PlayerPageBinding2(DataBindingComponent bindingComponent, View view) {
		// One observable slot, used only for the included binding in onFieldChange().
		super(bindingComponent, view, 1);
		final Object[] bindings = mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds);
		this.adContainer = (AdContainer) bindings[4];
		this.dlnaContainer = (RelativeLayout) bindings[5];
		this.rootView = (RelativeLayout) bindings[0];
		this.rootView.setTag(null);
		this.playerLayout = (RelativeLayout) bindings[1];
		this.playerLayout.setTag(null);
		this.playerLiveBinding = (PlayerLiveBinding) bindings[2];
		setContainedBinding(this.playerLiveBinding);
		this.playerPageContainer = (RelativeLayout) bindings[3];
		setRootTag(view);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x2L;
		}
		// The child is reset too, so its own values are rewritten on the next pass.
		playerLiveBinding.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		if (playerLiveBinding.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangePlayerLive((PlayerLiveBinding) object, fieldId);
		}
		return false;
	}
	private boolean onChangePlayerLive(PlayerLiveBinding PlayerLive, int fieldId) {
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
		// No view here takes a bound value, so a pass consists of clearing the flags and
		// forwarding to the child.
		executeBindingsOn(this.playerLiveBinding);
	}
}
