/*
 * Holds a player page's containers and embeds a player_live binding inside liveContainer. It binds
 * no values of its own, so executeBindings only clears its flags and forwards to the embedded
 * binding. invalidateAll and hasPendingBindings include that child, so refreshing or checking the
 * page also covers the live player.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnofen.play.ad.AdContainer;

import valtalio.mobile.R;

public class PlayerPageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES =
        new ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        // player_live is included under bound view 1 (liveContainer) and takes index 2; the three
        // ids in VIEW_IDS take indices 3 to 5.
        INCLUDES.setIncludes(1,
            new String[] {"player_live"},
            new int[] {2},
            new int[] {R.layout.player_live});
        VIEW_IDS.put(R.id.player_page_container, 3);
        VIEW_IDS.put(R.id.ad_container, 4);
        VIEW_IDS.put(R.id.dlna_container, 5);
    }

    public final AdContainer adContainer;

    public final RelativeLayout dlnaContainer;

    public final RelativeLayout liveContainer;

    public final PlayerLiveBinding playerLive;

    public final RelativeLayout playerPageContainer;
    private final RelativeLayout liveRoot;
    /**
     * Starts at -1 until the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public PlayerPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS);
        this.adContainer = (AdContainer) bindings[4];
        this.dlnaContainer = (RelativeLayout) bindings[5];
        this.liveRoot = (RelativeLayout) bindings[0];
        this.liveRoot.setTag(null);
        this.liveContainer = (RelativeLayout) bindings[1];
        this.liveContainer.setTag(null);
        this.playerLive = (PlayerLiveBinding) bindings[2];
        // Makes playerLive a child of this binding so that its bindings run from this binding's
        // executeBindings.
        setContainedBinding(this.playerLive);
        this.playerPageContainer = (RelativeLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        playerLive.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (playerLive.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLive((PlayerLiveBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLive(PlayerLiveBinding Live, int fieldId) {
        // Slot 0 carries a PlayerLiveBinding; only BR._all sets bit 0x1 and asks for a rebind.
        if (fieldId == BR._all) {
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
        // Runs the live player's pending bindings as part of this pass.
        executeBindingsOn(playerLive);
    }
}
