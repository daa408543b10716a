package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnofen.play.view.TvPlayerView;

import valtalio.mobile.R;

/**
 * The player area of player_live: the container that PlayActivity adds its panel to, the player
 * view and the sub-player include. The PlayerViewModel drives the player: a new current channel
 * is handed to the player, a seek position of 0 or more (seconds) seeks, and play state 1 starts
 * and 2 pauses. Dirty bits: 0x1 play state, 0x2 seek position, 0x4 current channel, 0x8 a new
 * model, 0x10 full rebind.
 */
public class PlayerLiveBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = null;

    static {
        // The sub player is the last child of the player container (index 1), so a panel inserted
        // before it stays below it.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, new String[] {"player_sub"}, new int[] {3},
                new int[] {R.layout.player_sub});
    }

    private final RelativeLayout rootLayout;
    public final RelativeLayout playerContainer;
    public final TvPlayerView tvPlayerView;
    public final PlayerSubBinding subLayout;
    private PlayerViewModel viewModel;
    private long dirtyFlags = -1L;

    public PlayerLiveBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playerContainer = (RelativeLayout) bindings[1];
        this.playerContainer.setTag(null);
        this.tvPlayerView = (TvPlayerView) bindings[2];
        this.tvPlayerView.setTag(null);
        this.subLayout = (PlayerSubBinding) bindings[3];
        setContainedBinding(this.subLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        subLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return subLayout.hasPendingBindings();
    }

    public void setViewModel(PlayerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0, 1 and 2 are the play state, the seek position and the channel.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId <= 2) {
            synchronized (this) {
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PlayerViewModel viewModel = this.viewModel;
        int playState = 0;
        int seekPosition = -1;
        ShowChannelInfo channel = null;
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableInt state = viewModel != null ? viewModel.playState : null;
            updateRegistration(0, state);
            playState = state != null ? state.get() : 0;
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableInt position = viewModel != null ? viewModel.seekPosition : null;
            updateRegistration(1, position);
            seekPosition = position != null ? position.get() : -1;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableField<ShowChannelInfo> currentChannel = viewModel != null ? viewModel.currentChannel : null;
            updateRegistration(2, currentChannel);
            channel = currentChannel != null ? currentChannel.get() : null;
        }
        // The channel goes first, so a seek or a start in the same pass applies to it.
        if ((dirtyFlags & 0x1cL) != 0 && channel != null) {
            this.tvPlayerView.handlePlayData(channel);
        }
        if ((dirtyFlags & 0x1aL) != 0 && seekPosition >= 0) {
            this.tvPlayerView.seekByTime(seekPosition);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            if (playState == 1) {
                this.tvPlayerView.start();
            } else if (playState == 2) {
                this.tvPlayerView.pause();
            }
        }
        executeBindingsOn(subLayout);
    }
}
