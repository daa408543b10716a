/*
 * Binds a media player controller layout of 35 views to a BaseMediaController view model through
 * Android data binding. setViewModel and invalidateAll set a dirty bit and request a rebind, and
 * each observable registered from the view model reports its changes through onFieldChange, whose
 * handlers set one bit per local field id. executeBindings later takes and clears those bits and
 * reads only the observables behind set bits. It derives text, drawables and VISIBLE/GONE values,
 * mostly from chains of && conditions, and writes them to the views. Sixteen click callbacks route
 * taps back to view-model methods through _internalCallbackOnClick, and the included
 * connect-controller binding is invalidated, polled and executed along with this one.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;

import com.selnofen.customview.BatteryView;

import valtalio.mobile.R;

/**
 * Implements OnClickListener.Listener so that every OnClickListener built in the constructor calls
 * back into _internalCallbackOnClick with the id it was created with.
 */
public class PlayerControllerBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Describes the included view_connect_controller layout, which mapBindings places at slot 30
     * of the bindings array; it is filled in the static initializer at the bottom of the class.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Maps layout view ids to binding slots 31 to 34 for views that mapBindings finds by id rather
     * than by binding tag; filled in the static initializer.
     */
    private static final SparseIntArray sIncludedViews;
    /**
     * Bits 0 to 28 match the local field ids handled in onFieldChange, bit 29 (536870912) is set
     * by setViewModel and bit 30 (1073741824) by invalidateAll. executeBindings sets higher bits
     * only on its local copy, to record which side of a condition was taken.
     */
    private long mDirtyFlags;
    /**
     * Second word of dirty bits; invalidateAll zeroes it, and executeBindings uses only its local
     * copy to record branch results that decide whether a later observable is read at all.
     */
    private long mDirtyFlags_1;
    public final ImageView favoriteButton;
    public final ImageView nextButton;
    public final TextView titleText;
    public final ImageView previousButton;
    public final ImageView rewindButton;
    public final TextView timeLabel;
    public final ImageView lockButton;
    public final ImageButton backButton;
    public final TextView shareButton;
    public final TextView episodeText;
    public final TextView durationText;
    public final ImageView castButton;
    public final TextView channelNameText;
    public final LinearLayout functionLayout;
    public final LinearLayout bottomBar;
    public final RelativeLayout rootLayout;
    /**
     * The mboundView fields are private views that carry binding expressions; apart from
     * mboundView0, their number differs from their slot, for example mboundView1 comes from slot
     * 18 and mboundView14 from slot 29.
     */
    private final RelativeLayout mboundView0;
    private final LinearLayout mboundView1;
    private final TextView mboundView10;
    private final LinearLayout mboundView11;
    private final ImageView mboundView12;
    private final ImageView mboundView13;
    private final ImageView mboundView14;
    public final TextView liveText;
    public final ImageView menuIcon;
    public final TextView dateText;
    public final BatteryView batteryView;
    public final TextClock clockView;
    public final LinearLayout controlsLayout;
    public final LinearLayout progressController;
    /**
     * Binding of the included layout at slot 30; executeBindings ends with executeBindingsOn on
     * it, so it is refreshed on every pass of this binding.
     */
    public final ItemCardBinding connectController;
    /**
     * Set only through setViewModel and may be null; every observable read then falls back to
     * null, false or 0, and every click is ignored.
     */
    private BaseMediaController mViewModel;
    public final SeekBar seekBar;
    public final TextView positionText;
    public final TextView remainingText;
    public final TextView qualityText;
    /**
     * Each callback is an OnClickListener carrying the id in its field name; they are created once
     * in the constructor and attached to views only when bit 30 is set, that is on a full
     * invalidate.
     */
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback15;
    private final View.OnClickListener mCallback16;

    /**
     * Collects the views through mapBindings, clears the binding tags of the views found by tag,
     * links the included binding, creates the sixteen click callbacks and finally invalidates
     * everything, so the first executeBindings pass fills every view.
     */
    public PlayerControllerBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument is the number of local observable fields, matching the ids 0 to 28
        // that onFieldChange dispatches.
        super(bindingComponent, root, 29);
        // Both words start as all ones, but the invalidateAll call at the end of the constructor
        // replaces them, leaving only bit 30 set.
        this.mDirtyFlags = -1L;
        this.mDirtyFlags_1 = -1L;
        // Returns 35 slots: most views are located through their binding tags, sIncludedViews
        // supplies slots 31 to 34 by view id, and INCLUDES places the included binding at slot 30.
        Object[] bindings = mapBindings(bindingComponent, root, 35, INCLUDES, sIncludedViews);
        this.favoriteButton = (ImageView) bindings[25];
        // Clearing the tag after mapping leaves the view tag free for other uses; views taken from
        // slots 31 to 34 were found by id and are left untouched.
        this.favoriteButton.setTag(null);
        this.nextButton = (ImageView) bindings[7];
        this.nextButton.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.previousButton = (ImageView) bindings[5];
        this.previousButton.setTag(null);
        this.rewindButton = (ImageView) bindings[8];
        this.rewindButton.setTag(null);
        this.timeLabel = (TextView) bindings[4];
        this.timeLabel.setTag(null);
        this.lockButton = (ImageView) bindings[24];
        this.lockButton.setTag(null);
        this.backButton = (ImageButton) bindings[2];
        this.backButton.setTag(null);
        // Found by id through sIncludedViews, so no tag is cleared; no binding expression in
        // executeBindings writes to this view.
        this.shareButton = (TextView) bindings[33];
        this.episodeText = (TextView) bindings[20];
        this.episodeText.setTag(null);
        this.durationText = (TextView) bindings[19];
        this.durationText.setTag(null);
        this.castButton = (ImageView) bindings[6];
        this.castButton.setTag(null);
        this.channelNameText = (TextView) bindings[17];
        this.channelNameText.setTag(null);
        this.functionLayout = (LinearLayout) bindings[31];
        this.bottomBar = (LinearLayout) bindings[13];
        this.bottomBar.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Taken from slot 18, not slot 1; the view's visibility follows viewModel.paused.
        this.mboundView1 = (LinearLayout) bindings[18];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[22];
        this.mboundView10.setTag(null);
        this.mboundView11 = (LinearLayout) bindings[26];
        this.mboundView11.setTag(null);
        this.mboundView12 = (ImageView) bindings[27];
        this.mboundView12.setTag(null);
        this.mboundView13 = (ImageView) bindings[28];
        this.mboundView13.setTag(null);
        this.mboundView14 = (ImageView) bindings[29];
        this.mboundView14.setTag(null);
        this.liveText = (TextView) bindings[21];
        this.liveText.setTag(null);
        this.menuIcon = (ImageView) bindings[14];
        this.menuIcon.setTag(null);
        this.dateText = (TextView) bindings[11];
        this.dateText.setTag(null);
        this.batteryView = (BatteryView) bindings[10];
        this.batteryView.setTag(null);
        this.clockView = (TextClock) bindings[32];
        this.controlsLayout = (LinearLayout) bindings[9];
        this.controlsLayout.setTag(null);
        this.progressController = (LinearLayout) bindings[34];
        // Slot 30 holds a binding object for the included layout rather than a View.
        this.connectController = (ItemCardBinding) bindings[30];
        // Links the included binding to this one as a contained child; invalidateAll,
        // hasPendingBindings and executeBindings each also act on it explicitly.
        this.setContainedBinding(this.connectController);
        this.seekBar = (SeekBar) bindings[16];
        this.seekBar.setTag(null);
        this.positionText = (TextView) bindings[15];
        this.positionText.setTag(null);
        this.remainingText = (TextView) bindings[12];
        this.remainingText.setTag(null);
        this.qualityText = (TextView) bindings[23];
        this.qualityText.setTag(null);
        // Stores this binding in the root view's tag so the binding can later be found from the
        // view.
        this.setRootTag(root);
        // The id passed here is the clickId that _internalCallbackOnClick switches on; in each of
        // the sixteen lines the field name and the id are the same number.
        this.mCallback4 = new OnClickListener(this, 4);
        this.mCallback14 = new OnClickListener(this, 14);
        this.mCallback2 = new OnClickListener(this, 2);
        this.mCallback3 = new OnClickListener(this, 3);
        this.mCallback12 = new OnClickListener(this, 12);
        this.mCallback1 = new OnClickListener(this, 1);
        this.mCallback13 = new OnClickListener(this, 13);
        this.mCallback10 = new OnClickListener(this, 10);
        this.mCallback11 = new OnClickListener(this, 11);
        this.mCallback8 = new OnClickListener(this, 8);
        this.mCallback7 = new OnClickListener(this, 7);
        this.mCallback9 = new OnClickListener(this, 9);
        this.mCallback5 = new OnClickListener(this, 5);
        this.mCallback6 = new OnClickListener(this, 6);
        this.mCallback15 = new OnClickListener(this, 15);
        this.mCallback16 = new OnClickListener(this, 16);
        // Must run last, because invalidateAll uses connectController and requests a rebind, so
        // every field has to be assigned first.
        this.invalidateAll();
    }

    /**
     * Sets only bit 30, which every update mask in executeBindings includes, so the next pass
     * recomputes every value and also attaches the click listeners, which are tied to bit 30
     * alone.
     */
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending field bits and both all-ones words from the
            // constructor are dropped; nothing is lost because bit 30 reaches every branch.
            this.mDirtyFlags = 1073741824L;
            this.mDirtyFlags_1 = 0L;
        }

        // The included binding keeps its own dirty state, so it is invalidated separately.
        this.connectController.invalidateAll();
        // Schedules executeBindings instead of running it at once, so several invalidations before
        // the next frame lead to a single pass.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock covers only the read of the two words; if both are zero the answer comes from
        // the included binding.
        synchronized (this) {
            if (this.mDirtyFlags != 0L || this.mDirtyFlags_1 != 0L) {
                return true;
            }
        }

        return this.connectController.hasPendingBindings();
    }

    /**
     * Replacing the model sets bit 29, which every update mask includes except the click-listener
     * one, so the next pass re-reads every value from the new model and moves each observable
     * registration to it.
     */
    public void setViewModel(BaseMediaController ViewModel) {
        // The reference is written outside the lock; only the dirty-bit update is synchronized.
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 536870912L;
        }

        // Notifies listeners of property id 19 before the rebind is scheduled.
        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onIconChanged((ObservableField) object, fieldId);
            case 1:
                // Id 1 is never passed to updateRegistration in executeBindings, and its bit 1
                // lies outside the 0x7ffffffd gate there, so it does not cause this binding's own
                // values to be recomputed.
                return this.onConnectControllerChanged((ItemCardBinding) object, fieldId);
            case 2:
                return this.onShareChanged((ObservableBoolean) object, fieldId);
            case 3:
                return this.onLockChanged((ObservableBoolean) object, fieldId);
            case 4:
                return this.onPlayingChanged((ObservableBoolean) object, fieldId);
            case 5:
                return this.onFullscreenChanged((ObservableBoolean) object, fieldId);
            case 6:
                return this.onVisibleChanged((ObservableBoolean) object, fieldId);
            case 7:
                return this.onBufferingChanged((ObservableBoolean) object, fieldId);
            case 8:
                return this.onSeekListenerChanged((ObservableField) object, fieldId);
            case 9:
                return this.onMenuChanged((ObservableBoolean) object, fieldId);
            case 10:
                return this.onProgressChanged((ObservableInt) object, fieldId);
            case 11:
                return this.onMutedChanged((ObservableBoolean) object, fieldId);
            case 12:
                return this.onLiveChanged((ObservableBoolean) object, fieldId);
            case 13:
                return this.onTitleChanged((ObservableField) object, fieldId);
            case 14:
                return this.onPausedChanged((ObservableBoolean) object, fieldId);
            case 15:
                return this.onConnectedChanged((ObservableBoolean) object, fieldId);
            case 16:
                return this.onSignalChanged((ObservableBoolean) object, fieldId);
            case 17:
                return this.onDescriptionChanged((ObservableField) object, fieldId);
            case 18:
                return this.onDurationChanged((ObservableBoolean) object, fieldId);
            case 19:
                return this.onRepeatChanged((ObservableBoolean) object, fieldId);
            case 20:
                return this.onDateChanged((ObservableField) object, fieldId);
            case 21:
                return this.onBatteryChanged((ObservableInt) object, fieldId);
            case 22:
                return this.onSubtitleChanged((ObservableField) object, fieldId);
            case 23:
                return this.onHeaderChanged((ObservableBoolean) object, fieldId);
            case 24:
                return this.onChannelChanged((ObservableField) object, fieldId);
            case 25:
                return this.onRecordingChanged((ObservableBoolean) object, fieldId);
            case 26:
                return this.onQualityChanged((ObservableBoolean) object, fieldId);
            case 27:
                return this.onShowingChanged((ObservableBoolean) object, fieldId);
            case 28:
                return this.onCastChanged((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Every handler below has the same shape: for fieldId 0, the id an observable reports when its
     * whole value changes, it ORs in the bit whose position equals the local field id (here bit 0,
     * value 1) and returns true; any other fieldId leaves the flags alone and returns false.
     */
    private boolean onIconChanged(ObservableField<Drawable> icon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 1 (value 2); recorded, but no mask in executeBindings tests it.
     */
    private boolean onConnectControllerChanged(ItemCardBinding connectController, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 2 (value 4) follows viewModel.adVisible, which is read only when castEnabled is true and
     * lockEnabled is false.
     */
    private boolean onShareChanged(ObservableBoolean share, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 3 (value 8) follows viewModel.lockEnabled, which is read only when castEnabled is true.
     */
    private boolean onLockChanged(ObservableBoolean lock, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 4 (value 16) follows viewModel.speedUpEnabled, which goes to the battery view together
     * with viewModel.progress.
     */
    private boolean onPlayingChanged(ObservableBoolean playing, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 5 (value 32) follows viewModel.progressBarVisible, which shows channelNameText, seekBar
     * and positionText and feeds the durationText and favoriteButton conditions.
     */
    private boolean onFullscreenChanged(ObservableBoolean fullscreen, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 6 (value 64) follows viewModel.visible, the first operand for bottomBar, rootLayout,
     * lockButton, favoriteButton and mboundView11.
     */
    private boolean onVisibleChanged(ObservableBoolean visible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 7 (value 128) follows viewModel.nextEnabled, the selected state of nextButton.
     */
    private boolean onBufferingChanged(ObservableBoolean buffering, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 8 (value 256) follows the ObservableField holding the seek bar listener, so replacing
     * the listener rebinds the seek bar.
     */
    private boolean onSeekListenerChanged(ObservableField<SeekBar.OnSeekBarChangeListener> seekListener, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 9 (value 512) follows viewModel.menuVisible, read only while viewModel.playing is true.
     */
    private boolean onMenuChanged(ObservableBoolean menu, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 10 (value 1024) follows viewModel.seekProgress.
     */
    private boolean onProgressChanged(ObservableInt progress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 11 (value 2048) follows viewModel.playing under a second id, registered by the
     * favoriteButton step; id 16 follows the same observable.
     */
    private boolean onMutedChanged(ObservableBoolean muted, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2048L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 12 (value 4096) follows viewModel.liveBadgeVisible, read only while viewModel.playing is
     * true.
     */
    private boolean onLiveChanged(ObservableBoolean live, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4096L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 13 (value 8192) follows viewModel.currentTimeText, shown in positionText.
     */
    private boolean onTitleChanged(ObservableField<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8192L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 14 (value 16384) follows viewModel.paused.
     */
    private boolean onPausedChanged(ObservableBoolean paused, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16384L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 15 (value 32768) follows viewModel.sideBarVisible, read only while viewModel.playing is
     * true.
     */
    private boolean onConnectedChanged(ObservableBoolean connected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32768L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 16 (value 65536) follows viewModel.playing, the first operand of most visibility
     * conditions in executeBindings.
     */
    private boolean onSignalChanged(ObservableBoolean signal, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 65536L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 17 (value 131072) follows viewModel.titleText, shown in channelNameText.
     */
    private boolean onDescriptionChanged(ObservableField<String> description, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 131072L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 18 (value 262144) follows viewModel.locked, which chooses the lock icon and enters
     * several visibility conditions as !locked.
     */
    private boolean onDurationChanged(ObservableBoolean duration, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 262144L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 19 (value 524288) follows viewModel.speedVisible for the durationText condition; id 23
     * registers the same observable for episodeText.
     */
    private boolean onRepeatChanged(ObservableBoolean repeat, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 524288L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 20 (value 1048576) follows viewModel.progressText, shown in dateText.
     */
    private boolean onDateChanged(ObservableField<String> date, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1048576L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 21 (value 2097152) follows viewModel.progress, the level handed to the battery view.
     */
    private boolean onBatteryChanged(ObservableInt battery, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2097152L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 22 (value 4194304) follows viewModel.durationText, shown in remainingText.
     */
    private boolean onSubtitleChanged(ObservableField<String> subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4194304L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 23 (value 8388608) follows viewModel.speedVisible for episodeText, read only while
     * viewModel.playing is true.
     */
    private boolean onHeaderChanged(ObservableBoolean header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8388608L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 24 (value 16777216) follows viewModel.definitionText, shown in liveText.
     */
    private boolean onChannelChanged(ObservableField<String> channel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16777216L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 25 (value 33554432) follows viewModel.replayExpired, read only while viewModel.playing
     * is true.
     */
    private boolean onRecordingChanged(ObservableBoolean recording, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 33554432L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 26 (value 67108864) follows viewModel.bufferingVisible, which shows timeLabel.
     */
    private boolean onQualityChanged(ObservableBoolean quality, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 67108864L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 27 (value 134217728) follows viewModel.panelVisible, read only while viewModel.playing
     * is true.
     */
    private boolean onShowingChanged(ObservableBoolean showing, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 134217728L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 28 (value 268435456) follows viewModel.castEnabled, the highest field bit, directly
     * below the setViewModel bit 29.
     */
    private boolean onCastChanged(ObservableBoolean cast, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 268435456L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        long dirtyFlags_1;
        // Copying and zeroing under one lock means a change that arrives while this pass runs sets
        // fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
            dirtyFlags_1 = this.mDirtyFlags_1;
            this.mDirtyFlags_1 = 0L;
        }

        // Read once, so the whole pass works from the same model reference.
        BaseMediaController viewModel = this.mViewModel;
        // Starts at 1 because the panel step clears it only when paused is true; the default case
        // later overwrites it with notPaused.
        int panelNotPaused = 1;
        boolean visibleValue;
        boolean pausedValue;
        int notSignal;
        boolean signalValue;
        boolean durationValue;
        int timeLabelVisibility;
        boolean castValue;
        int batteryLevel;
        boolean playingValue;
        boolean fullscreenValue;
        int signalVisibility;
        boolean bufferingValue;
        int progressValue;
        String titleValue;
        SeekBar.OnSeekBarChangeListener seekListenerValue;
        int noSignalVisibility;
        Drawable iconValue;
        Drawable lockDrawable;
        String dateValue;
        String subtitleValue;
        String channelValue;
        View.OnTouchListener touchListener;
        View.OnLongClickListener longClickListener;
        int pausedLayoutVisibility;
        int notPaused;
        ObservableBoolean durationObservable;
        String descriptionValue;
        ObservableBoolean fullscreenObservable;
        ObservableBoolean pausedObservable;
        int fullscreenVisibility;
        // 0x7ffffffd covers bits 0 to 30 except bit 1, so a pass caused only by the included
        // binding skips every first-level read, keeps every default below and triggers no view
        // write.
        if ((0x7ffffffdL & dirtyFlags) != 0L) {
            // Each mask pairs field bits with 0x60000000, bits 29 and 30, so a value is re-read
            // when its own observable changes, when the model is replaced, or on a full
            // invalidate; here bit 0 for the play icon.
            if ((dirtyFlags & 0x60000001L) != 0L) {
                ObservableField<Drawable> iconField;
                if (viewModel != null) {
                    iconField = viewModel.playIcon;
                } else {
                    iconField = null;
                }
                // Moves the listener for local id 0 to the current observable, or drops it when
                // the model or the field is null, so later icon changes arrive in onIconChanged.
                this.updateRegistration(0, iconField);
                if (iconField != null) {
                    iconValue = iconField.get();
                } else {
                    iconValue = null;
                }
            } else {
                iconValue = null;
            }
            // Bits 4 and 21 are read together because both values go to the battery view in one
            // adapter call.
            if ((dirtyFlags & 0x60200010L) != 0L) {
                ObservableBoolean playingObservable;
                ObservableInt batteryObservable;
                if (viewModel != null) {
                    // playingObservable holds viewModel.speedUpEnabled and batteryObservable holds
                    // viewModel.progress.
                    playingObservable = viewModel.speedUpEnabled;
                    batteryObservable = viewModel.progress;
                } else {
                    playingObservable = null;
                    batteryObservable = null;
                }
                this.updateRegistration(4, playingObservable);
                this.updateRegistration(21, batteryObservable);
                if (playingObservable != null) {
                    playingValue = playingObservable.get();
                } else {
                    playingValue = false;
                }
                if (batteryObservable != null) {
                    batteryLevel = batteryObservable.get();
                } else {
                    batteryLevel = 0;
                }
            } else {
                batteryLevel = 0;
                playingValue = false;
            }
            // Kept in a local so the same mask result can be tested again inside the block.
            long fullscreenDirty = dirtyFlags & 0x60000020L;
            if (fullscreenDirty != 0L) {
                if (viewModel != null) {
                    fullscreenObservable = viewModel.progressBarVisible;
                } else {
                    fullscreenObservable = null;
                }
                this.updateRegistration(5, fullscreenObservable);
                if (fullscreenObservable != null) {
                    fullscreenValue = fullscreenObservable.get();
                } else {
                    fullscreenValue = false;
                }
                if (fullscreenDirty != 0L) {
                    if (fullscreenValue) {
                        dirtyFlags_1 |= 0x1000L;
                    } else {
                        dirtyFlags_1 |= 0x800L;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE; channelNameText, seekBar and positionText
                // share this value.
                if (fullscreenValue) {
                    fullscreenVisibility = 0;
                } else {
                    fullscreenVisibility = 8;
                }
            } else {
                fullscreenVisibility = 0;
                fullscreenObservable = null;
                fullscreenValue = false;
            }
            // viewModel.visible is read when any of bits 5, 6, 11, 14, 16 or 18 is set, since
            // every derived value that starts with visible also depends on one of those fields.
            if ((dirtyFlags & 0x60054860L) != 0L) {
                ObservableBoolean visibleObservable;
                if (viewModel != null) {
                    visibleObservable = viewModel.visible;
                } else {
                    visibleObservable = null;
                }
                this.updateRegistration(6, visibleObservable);
                if (visibleObservable != null) {
                    visibleValue = visibleObservable.get();
                } else {
                    visibleValue = false;
                }
                if ((dirtyFlags & 0x60014040L) != 0L) {
                    if (visibleValue) {
                        dirtyFlags |= 0x10000000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000000L;
                    }
                }
                // Only when visible is true does flag 0x40 of the second word get set, and only
                // then is viewModel.locked re-read further down to build visible && !locked; when
                // visible is false, locked cannot change that result.
                if ((0x60044860L & dirtyFlags) != 0L) {
                    if (visibleValue) {
                        dirtyFlags_1 |= 0x40L;
                    } else {
                        dirtyFlags_1 |= 0x20L;
                    }
                }
            } else {
                visibleValue = false;
            }
            // viewModel.nextEnabled becomes the selected state of nextButton.
            if ((0x60000080L & dirtyFlags) != 0L) {
                ObservableBoolean bufferingObservable;
                if (viewModel != null) {
                    bufferingObservable = viewModel.nextEnabled;
                } else {
                    bufferingObservable = null;
                }
                this.updateRegistration(7, bufferingObservable);
                if (bufferingObservable != null) {
                    bufferingValue = bufferingObservable.get();
                } else {
                    bufferingValue = false;
                }
            } else {
                bufferingValue = false;
            }
            if ((0x60000100L & dirtyFlags) != 0L) {
                ObservableField<SeekBar.OnSeekBarChangeListener> seekListenerField;
                if (viewModel != null) {
                    seekListenerField = viewModel.seekListener;
                } else {
                    seekListenerField = null;
                }
                this.updateRegistration(8, seekListenerField);
                if (seekListenerField != null) {
                    seekListenerValue = seekListenerField.get();
                } else {
                    seekListenerValue = null;
                }
            } else {
                seekListenerValue = null;
            }
            // viewModel.seekProgress goes to the seek bar; a null model gives 0.
            if ((dirtyFlags & 0x60000400L) != 0L) {
                ObservableInt progressObservable;
                if (viewModel != null) {
                    progressObservable = viewModel.seekProgress;
                } else {
                    progressObservable = null;
                }
                this.updateRegistration(10, progressObservable);
                if (progressObservable != null) {
                    progressValue = progressObservable.get();
                } else {
                    progressValue = 0;
                }
            } else {
                progressValue = 0;
            }
            // titleField holds viewModel.currentTimeText, which goes to positionText.
            if ((0x60002000L & dirtyFlags) != 0L) {
                ObservableField<String> titleField;
                if (viewModel != null) {
                    titleField = viewModel.currentTimeText;
                } else {
                    titleField = null;
                }
                this.updateRegistration(13, titleField);
                if (titleField != null) {
                    titleValue = titleField.get();
                } else {
                    titleValue = null;
                }
            } else {
                titleValue = null;
            }
            long pausedDirty = dirtyFlags & 0x60004000L;
            if (pausedDirty != 0L) {
                if (viewModel != null) {
                    pausedObservable = viewModel.paused;
                } else {
                    pausedObservable = null;
                }
                this.updateRegistration(14, pausedObservable);
                if (pausedObservable != null) {
                    pausedValue = pausedObservable.get();
                } else {
                    pausedValue = false;
                }
                // notPaused is 1 when paused is false, which includes a null observable or model.
                if (!pausedValue) {
                    notPaused = 1;
                } else {
                    notPaused = 0;
                }
                if (pausedDirty != 0L) {
                    if (notPaused != 0) {
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
                // mboundView1 is visible exactly while notPaused is 1.
                if (notPaused != 0) {
                    pausedLayoutVisibility = 0;
                } else {
                    pausedLayoutVisibility = 8;
                }
            } else {
                pausedObservable = null;
                pausedValue = false;
                pausedLayoutVisibility = 0;
                notPaused = 0;
            }
            // viewModel.playing is the shared first operand of most conditions below, so it is
            // read whenever a field that appears beside it in such a condition changes.
            if ((dirtyFlags & 0x6a8dd260L) != 0L) {
                ObservableBoolean signalObservable;
                if (viewModel != null) {
                    signalObservable = viewModel.playing;
                } else {
                    signalObservable = null;
                }
                this.updateRegistration(16, signalObservable);
                if (signalObservable != null) {
                    signalValue = signalObservable.get();
                } else {
                    signalValue = false;
                }
                if ((dirtyFlags & 0x60010000L) != 0L) {
                    if (signalValue) {
                        dirtyFlags = dirtyFlags | 0x100000000L | 0x4000000000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x80000000L | 0x2000000000000000L;
                    }
                }
                // True sets flag 0x4000000000, which lets viewModel.replayExpired be read later;
                // false hides rewindButton without reading it.
                if ((dirtyFlags & 0x62010000L) != 0L) {
                    if (signalValue) {
                        dirtyFlags |= 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
                // True sets flag 0x10000000000, which lets viewModel.speedVisible be read under id
                // 23 for episodeText.
                if ((dirtyFlags & 0x60810000L) != 0L) {
                    if (signalValue) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                // True sets flag 0x40000000000, which lets viewModel.panelVisible be read for
                // mboundView13.
                if ((dirtyFlags & 0x68010000L) != 0L) {
                    if (signalValue) {
                        dirtyFlags |= 0x40000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000L;
                    }
                }
                // Only a true playing value sets flag 1 of the second word, which gates the read
                // of viewModel.menuVisible for mboundView12.
                if ((dirtyFlags & 0x60010200L) != 0L) {
                    if (signalValue) {
                        dirtyFlags_1 |= 1L;
                    } else {
                        dirtyFlags |= 0x8000000000000000L;
                    }
                }
                if ((dirtyFlags & 0x60054040L) != 0L) {
                    if (signalValue) {
                        dirtyFlags_1 |= 0x100000L;
                    } else {
                        dirtyFlags_1 |= 0x80000L;
                    }
                }
                // True sets flag 0x4000000000 of the second word, which gates the read of
                // viewModel.liveBadgeVisible.
                if ((dirtyFlags & 0x60011000L) != 0L) {
                    if (signalValue) {
                        dirtyFlags_1 |= 0x4000000000L;
                    } else {
                        dirtyFlags_1 |= 0x2000000000L;
                    }
                }
                // True sets flag 0x40000000000 of the second word, which gates the read of
                // viewModel.speedVisible under id 19 for durationText.
                if ((dirtyFlags & 0x60090020L) != 0L) {
                    dirtyFlags_1 = signalValue ? dirtyFlags_1 | 0x40000000000L : dirtyFlags_1 | 0x20000000000L;
                }
                // signalVisibility shows castButton, liveText and controlsLayout while playing;
                // noSignalVisibility is its inverse and applies to qualityText, so exactly one of
                // the two groups is visible.
                if ((dirtyFlags & 0x60010000L) != 0L) {
                    if (signalValue) {
                        noSignalVisibility = 8;
                    } else {
                        noSignalVisibility = 0;
                    }
                    if (!signalValue) {
                        signalVisibility = 8;
                    } else {
                        signalVisibility = 0;
                    }
                } else {
                    noSignalVisibility = 0;
                    signalVisibility = 0;
                }
                // When playing is true, flag 0x8000000000 of the second word lets
                // viewModel.sideBarVisible be read; when false, mboundView10 is hidden without
                // reading it.
                long signalConnectedDirty = dirtyFlags & 0x60018000L;
                if (signalConnectedDirty != 0L) {
                    if (!signalValue) {
                        notSignal = 1;
                    } else {
                        notSignal = 0;
                    }
                    if (signalConnectedDirty != 0L) {
                        if (notSignal != 0) {
                            dirtyFlags_1 |= 0x10000000000L;
                        } else {
                            dirtyFlags_1 |= 0x8000000000L;
                        }
                    }
                } else {
                    notSignal = 0;
                }
            } else {
                signalValue = false;
                noSignalVisibility = 0;
                signalVisibility = 0;
                notSignal = 0;
            }
            if ((dirtyFlags & 0x60020000L) != 0L) {
                ObservableField<String> descriptionField;
                if (viewModel != null) {
                    // descriptionField holds viewModel.titleText, shown in channelNameText.
                    descriptionField = viewModel.titleText;
                } else {
                    descriptionField = null;
                }
                this.updateRegistration(17, descriptionField);
                if (descriptionField != null) {
                    descriptionValue = descriptionField.get();
                } else {
                    descriptionValue = null;
                }
            } else {
                descriptionValue = null;
            }
            long durationDirty = dirtyFlags & 0x60040000L;
            if (durationDirty != 0L) {
                if (viewModel != null) {
                    durationObservable = viewModel.locked;
                } else {
                    durationObservable = null;
                }
                this.updateRegistration(18, durationObservable);
                if (durationObservable != null) {
                    durationValue = durationObservable.get();
                } else {
                    durationValue = false;
                }
                if (durationDirty != 0L) {
                    dirtyFlags_1 = durationValue ? dirtyFlags_1 | 0x400L : dirtyFlags_1 | 0x200L;
                }
                // The icon is looked up again each time locked changes: icn_lock while locked,
                // icn_unlock otherwise, which includes a null observable.
                if (durationValue) {
                    lockDrawable = getDrawableFromResource(this.lockButton, R.drawable.icn_lock);
                } else {
                    lockDrawable = getDrawableFromResource(this.lockButton, R.drawable.icn_unlock);
                }
            } else {
                lockDrawable = null;
                durationValue = false;
                durationObservable = null;
            }
            if ((dirtyFlags & 0x60100000L) != 0L) {
                ObservableField<String> dateField;
                if (viewModel != null) {
                    dateField = viewModel.progressText;
                } else {
                    dateField = null;
                }
                this.updateRegistration(20, dateField);
                if (dateField != null) {
                    dateValue = dateField.get();
                } else {
                    dateValue = null;
                }
            } else {
                dateValue = null;
            }
            // The touch helper's listeners are not observable, so they are fetched only when the
            // model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x60000000L) != 0L) {
                GifMakeListeners gestureHelper;
                if (viewModel != null) {
                    gestureHelper = viewModel.touchHelper;
                } else {
                    gestureHelper = null;
                }
                // With no model or no touch helper, null is passed for both listeners to the
                // adapters for mboundView13.
                if (gestureHelper != null) {
                    longClickListener = gestureHelper.getLongClickListener();
                    touchListener = gestureHelper.getTouchListener();
                } else {
                    touchListener = null;
                    longClickListener = null;
                }
            } else {
                touchListener = null;
                longClickListener = null;
            }
            if ((dirtyFlags & 0x60400000L) != 0L) {
                ObservableField<String> subtitleField;
                if (viewModel != null) {
                    subtitleField = viewModel.durationText;
                } else {
                    subtitleField = null;
                }
                this.updateRegistration(22, subtitleField);
                if (subtitleField != null) {
                    subtitleValue = subtitleField.get();
                } else {
                    subtitleValue = null;
                }
            } else {
                subtitleValue = null;
            }
            // channelField holds viewModel.definitionText, shown in liveText.
            if ((dirtyFlags & 0x61000000L) != 0L) {
                ObservableField<String> channelField;
                if (viewModel != null) {
                    channelField = viewModel.definitionText;
                } else {
                    channelField = null;
                }
                this.updateRegistration(24, channelField);
                if (channelField != null) {
                    channelValue = channelField.get();
                } else {
                    channelValue = null;
                }
            } else {
                channelValue = null;
            }
            long qualityDirty = dirtyFlags & 0x64000000L;
            if (qualityDirty != 0L) {
                ObservableBoolean qualityObservable;
                if (viewModel != null) {
                    qualityObservable = viewModel.bufferingVisible;
                } else {
                    qualityObservable = null;
                }
                this.updateRegistration(26, qualityObservable);
                boolean qualityValue;
                if (qualityObservable != null) {
                    qualityValue = qualityObservable.get();
                } else {
                    qualityValue = false;
                }
                if (qualityDirty != 0L) {
                    if (qualityValue) {
                        dirtyFlags_1 |= 4L;
                    } else {
                        dirtyFlags_1 |= 2L;
                    }
                }
                // timeLabel is visible only while viewModel.bufferingVisible is true.
                if (!qualityValue) {
                    timeLabelVisibility = 8;
                } else {
                    timeLabelVisibility = 0;
                }
            } else {
                timeLabelVisibility = 0;
            }
            // Bits 2, 3 and 28 all feed previousButton's visibility, so castEnabled, the first
            // operand of that chain, is read when any of them changes.
            long castDirtyBits = dirtyFlags & 0x7000000cL;
            if (castDirtyBits != 0L) {
                ObservableBoolean castObservable;
                if (viewModel != null) {
                    castObservable = viewModel.castEnabled;
                } else {
                    castObservable = null;
                }
                this.updateRegistration(28, castObservable);
                if (castObservable != null) {
                    castValue = castObservable.get();
                } else {
                    castValue = false;
                }
                // True sets flag 0x10000000 of the second word, which lets lockEnabled be read
                // next; false skips that read.
                if (castDirtyBits != 0L) {
                    if (castValue) {
                        dirtyFlags_1 |= 0x10000000L;
                    } else {
                        dirtyFlags_1 |= 0x8000000L;
                    }
                }
            } else {
                castValue = false;
            }
        } else {
            // With no first-level bit set, every value takes the same default its own branch gives
            // for a missing model.
            castValue = false;
            bufferingValue = false;
            timeLabelVisibility = 0;
            lockDrawable = null;
            signalVisibility = 0;
            visibleValue = false;
            noSignalVisibility = 0;
            descriptionValue = null;
            fullscreenVisibility = 0;
            longClickListener = null;
            touchListener = null;
            pausedLayoutVisibility = 0;
            notPaused = 0;
            notSignal = 0;
            pausedObservable = null;
            pausedValue = false;
            signalValue = false;
            durationObservable = null;
            durationValue = false;
            fullscreenObservable = null;
            fullscreenValue = false;
            channelValue = null;
            iconValue = null;
            dateValue = null;
            batteryLevel = 0;
            playingValue = false;
            seekListenerValue = null;
            progressValue = 0;
            titleValue = null;
            subtitleValue = null;
        }
        int notLocked;
        // lockEnabled is read only after castEnabled was true; a null observable counts as not
        // locked, so notLocked becomes 1.
        if ((dirtyFlags_1 & 0x10000000L) != 0L) {
            ObservableBoolean lockObservable;
            if (viewModel != null) {
                lockObservable = viewModel.lockEnabled;
            } else {
                lockObservable = null;
            }
            this.updateRegistration(3, lockObservable);
            if (lockObservable != null ? !lockObservable.get() : true) {
                notLocked = 1;
            } else {
                notLocked = 0;
            }
        } else {
            notLocked = 0;
        }
        boolean menuValue;
        // viewModel.menuVisible is read only while playing is true; otherwise menuValue stays
        // false.
        if ((dirtyFlags_1 & 1L) != 0L) {
            ObservableBoolean menuObservable;
            if (viewModel != null) {
                menuObservable = viewModel.menuVisible;
            } else {
                menuObservable = null;
            }
            this.updateRegistration(9, menuObservable);
            if (menuObservable != null) {
                menuValue = menuObservable.get();
            } else {
                menuValue = false;
            }
        } else {
            menuValue = false;
        }
        // visibleWithSignal is visible && playing, built from values already read; when true, flag
        // 0x40000 of the second word requests a fresh read of paused for lockButton.
        long visibleSignalDirty = dirtyFlags & 0x60014040L;
        boolean visibleWithSignal;
        if (visibleSignalDirty != 0L) {
            if (visibleValue) {
                visibleWithSignal = signalValue;
            } else {
                visibleWithSignal = false;
            }
            if (visibleSignalDirty != 0L) {
                if (visibleWithSignal) {
                    dirtyFlags_1 |= 0x40000L;
                } else {
                    dirtyFlags_1 |= 0x20000L;
                }
            }
        } else {
            visibleWithSignal = false;
        }
        boolean liveValue;
        // viewModel.liveBadgeVisible is read only while playing is true.
        if ((dirtyFlags_1 & 0x4000000000L) != 0L) {
            ObservableBoolean liveObservable;
            if (viewModel != null) {
                liveObservable = viewModel.liveBadgeVisible;
            } else {
                liveObservable = null;
            }
            this.updateRegistration(12, liveObservable);
            if (liveObservable != null) {
                liveValue = liveObservable.get();
            } else {
                liveValue = false;
            }
        } else {
            liveValue = false;
        }
        long connectedDirty = dirtyFlags_1 & 0x8000000000L;
        int connectedVisibility;
        // viewModel.sideBarVisible is read only while playing is true; connectedVisibility is 0
        // when it is true and 8 otherwise.
        if (connectedDirty != 0L) {
            ObservableBoolean connectedObservable;
            if (viewModel != null) {
                connectedObservable = viewModel.sideBarVisible;
            } else {
                connectedObservable = null;
            }
            this.updateRegistration(15, connectedObservable);
            boolean connectedValue;
            if (connectedObservable != null) {
                connectedValue = connectedObservable.get();
            } else {
                connectedValue = false;
            }
            if (connectedDirty != 0L) {
                dirtyFlags = connectedValue ? dirtyFlags | 0x100000000000000L : dirtyFlags | 0x80000000000000L;
            }
            if (!connectedValue) {
                connectedVisibility = 8;
            } else {
                connectedVisibility = 0;
            }
        } else {
            connectedVisibility = 0;
        }
        int notDuration;
        // Re-reads viewModel.locked when visible was true. With a null model, durationObservable
        // and durationValue keep what the first-level read left, and notDuration becomes !locked,
        // 1 or 0.
        if ((0x40L & dirtyFlags_1) != 0L) {
            if (viewModel != null) {
                durationObservable = viewModel.locked;
            }
            this.updateRegistration(18, durationObservable);
            if (durationObservable != null) {
                durationValue = durationObservable.get();
            }
            if ((dirtyFlags & 0x60040000L) != 0L) {
                if (durationValue) {
                    dirtyFlags_1 |= 0x400L;
                } else {
                    dirtyFlags_1 |= 0x200L;
                }
            }
            if (!durationValue) {
                notDuration = 1;
            } else {
                notDuration = 0;
            }
        } else {
            notDuration = 0;
        }
        boolean repeatValue;
        // viewModel.speedVisible under id 19, read only while playing is true, for the
        // durationText chain.
        if ((dirtyFlags_1 & 0x40000000000L) != 0L) {
            ObservableBoolean repeatObservable;
            if (viewModel != null) {
                repeatObservable = viewModel.speedVisible;
            } else {
                repeatObservable = null;
            }
            this.updateRegistration(19, repeatObservable);
            if (repeatObservable != null) {
                repeatValue = repeatObservable.get();
            } else {
                repeatValue = false;
            }
        } else {
            repeatValue = false;
        }
        boolean headerValue;
        // The same viewModel.speedVisible under id 23, read only while playing is true, for
        // episodeText.
        if ((dirtyFlags & 0x10000000000L) != 0L) {
            ObservableBoolean headerObservable;
            if (viewModel != null) {
                headerObservable = viewModel.speedVisible;
            } else {
                headerObservable = null;
            }
            this.updateRegistration(23, headerObservable);
            if (headerObservable != null) {
                headerValue = headerObservable.get();
            } else {
                headerValue = false;
            }
        } else {
            headerValue = false;
        }
        // signalWithVisible is playing && visible, the same result as visibleWithSignal with the
        // operands swapped; its own flag 0x100000000 of the second word triggers a re-read of
        // locked for the panel chain.
        long signalVisibleDirty = dirtyFlags & 0x60054040L;
        boolean signalWithVisible;
        if (signalVisibleDirty != 0L) {
            if (signalValue) {
                signalWithVisible = visibleValue;
            } else {
                signalWithVisible = false;
            }
            if (signalVisibleDirty != 0L) {
                if (signalWithVisible) {
                    dirtyFlags_1 |= 0x100000000L;
                } else {
                    dirtyFlags_1 |= 0x80000000L;
                }
            }
        } else {
            signalWithVisible = false;
        }
        boolean recordingValue;
        // viewModel.replayExpired, read only while playing is true.
        if ((dirtyFlags & 0x4000000000L) != 0L) {
            ObservableBoolean recordingObservable;
            if (viewModel != null) {
                recordingObservable = viewModel.replayExpired;
            } else {
                recordingObservable = null;
            }
            this.updateRegistration(25, recordingObservable);
            if (recordingObservable != null) {
                recordingValue = recordingObservable.get();
            } else {
                recordingValue = false;
            }
        } else {
            recordingValue = false;
        }
        boolean showingValue;
        // viewModel.panelVisible, read only while playing is true.
        if ((dirtyFlags & 0x40000000000L) != 0L) {
            ObservableBoolean showingObservable;
            if (viewModel != null) {
                showingObservable = viewModel.panelVisible;
            } else {
                showingObservable = null;
            }
            this.updateRegistration(27, showingObservable);
            if (showingObservable != null) {
                showingValue = showingObservable.get();
            } else {
                showingValue = false;
            }
        } else {
            showingValue = false;
        }
        // Forcing recordingValue to false when not playing completes playing && replayExpired even
        // when replayExpired was never read; for example playing true and replayExpired true gives
        // 0, while playing false gives 8 whatever replayExpired holds.
        long recordingDirty = dirtyFlags & 0x62010000L;
        int recordingVisibility;
        if (recordingDirty != 0L) {
            if (!signalValue) {
                recordingValue = false;
            }
            if (recordingDirty != 0L) {
                dirtyFlags = recordingValue ? dirtyFlags | 0x1000000000000L : dirtyFlags | 0x800000000000L;
            }
            if (!recordingValue) {
                recordingVisibility = 8;
            } else {
                recordingVisibility = 0;
            }
        } else {
            recordingVisibility = 0;
        }
        // episodeText follows playing && speedVisible in the same way.
        long headerDirty = dirtyFlags & 0x60810000L;
        int headerVisibility;
        if (headerDirty != 0L) {
            if (!signalValue) {
                headerValue = false;
            }
            if (headerDirty != 0L) {
                if (headerValue) {
                    dirtyFlags_1 |= 0x400000000L;
                } else {
                    dirtyFlags_1 |= 0x200000000L;
                }
            }
            headerVisibility = headerValue ? 0 : 8;
        } else {
            headerVisibility = 0;
        }
        // mboundView13 follows playing && panelVisible.
        long showingDirty = dirtyFlags & 0x68010000L;
        int showingVisibility;
        if (showingDirty != 0L) {
            if (!signalValue) {
                showingValue = false;
            }
            if (showingDirty != 0L) {
                if (showingValue) {
                    dirtyFlags_1 |= 0x10L;
                } else {
                    dirtyFlags_1 |= 8L;
                }
            }
            showingVisibility = showingValue ? 0 : 8;
        } else {
            showingVisibility = 0;
        }
        // mboundView12 follows playing && menuVisible.
        long menuDirty = dirtyFlags & 0x60010200L;
        int menuVisibility;
        if (menuDirty != 0L) {
            if (!signalValue) {
                menuValue = false;
            }
            if (menuDirty != 0L) {
                dirtyFlags = menuValue ? dirtyFlags | 0x400000000000L : dirtyFlags | 0x200000000000L;
            }
            menuVisibility = menuValue ? 0 : 8;
        } else {
            menuVisibility = 0;
        }
        int visibleNotDuration;
        int bottomBarVisibility;
        // visibleNotDuration is visible && !locked as 1 or 0; when it is 1 it sets flag
        // 0x1000000000 so playing is read for favoriteButton, and flag 0x4000000 of the second
        // word so paused is re-read for rootLayout.
        if ((dirtyFlags & 0x60044860L) != 0L) {
            if (visibleValue) {
                visibleNotDuration = notDuration;
            } else {
                visibleNotDuration = 0;
            }
            if ((dirtyFlags & 0x60040860L) != 0L) {
                if (visibleNotDuration != 0) {
                    dirtyFlags |= 0x1000000000L;
                } else {
                    dirtyFlags |= 0x800000000L;
                }
            }
            long bottomBarDirty = dirtyFlags & 0x60040040L;
            if (bottomBarDirty != 0L) {
                if (visibleNotDuration != 0) {
                    dirtyFlags_1 |= 0x4000L;
                } else {
                    dirtyFlags_1 |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x60044040L) != 0L) {
                if (visibleNotDuration != 0) {
                    dirtyFlags_1 |= 0x4000000L;
                } else {
                    dirtyFlags_1 |= 0x2000000L;
                }
            }
            if (bottomBarDirty != 0L) {
                // bottomBar is shown only while visible and not locked; for example visible true
                // and locked true gives 8.
                bottomBarVisibility = visibleNotDuration != 0 ? 0 : 8;
            } else {
                bottomBarVisibility = 0;
            }
        } else {
            visibleNotDuration = 0;
            bottomBarVisibility = 0;
        }
        long castDirty = dirtyFlags & 0x7000000cL;
        // notLocked becomes castEnabled && !lockEnabled; when it is 1, flag 0x40000000000000 lets
        // adVisible be read next.
        if (castDirty != 0L) {
            if (!castValue) {
                notLocked = 0;
            }
            if (castDirty != 0L) {
                if (notLocked != 0) {
                    dirtyFlags |= 0x40000000000000L;
                } else {
                    dirtyFlags |= 0x20000000000000L;
                }
            }
        } else {
            notLocked = 0;
        }
        // nextButton and mboundView14 share liveVisibility, which is playing && liveBadgeVisible.
        long liveDirty = dirtyFlags & 0x60011000L;
        int liveVisibility;
        if (liveDirty != 0L) {
            if (!signalValue) {
                liveValue = false;
            }
            if (liveDirty != 0L) {
                dirtyFlags = liveValue ? dirtyFlags | 0x4000000000000L : dirtyFlags | 0x2000000000000L;
            }
            if (!liveValue) {
                liveVisibility = 8;
            } else {
                liveVisibility = 0;
            }
        } else {
            liveVisibility = 0;
        }
        // mboundView10 is GONE when not playing and otherwise follows sideBarVisible; for example
        // playing true and sideBarVisible false gives 8. When none of bits 15, 16, 29 or 30 is set
        // the result is 0, but it is not written.
        int connectedTextVisibility = (dirtyFlags & 0x60018000L) != 0L ? notSignal != 0 ? 8 : connectedVisibility : 0;
        // repeatValue becomes playing && speedVisible; when true, flag 0x400000000000000 lets
        // progressBarVisible be read again for durationText.
        long repeatDirty = dirtyFlags & 0x60090020L;
        if (repeatDirty != 0L) {
            if (!signalValue) {
                repeatValue = false;
            }
            if (repeatDirty != 0L) {
                if (repeatValue) {
                    dirtyFlags |= 0x400000000000000L;
                } else {
                    dirtyFlags |= 0x200000000000000L;
                }
            }
        } else {
            repeatValue = false;
        }
        int notShared;
        // adVisible is read only when castEnabled && !lockEnabled holds; a null observable counts
        // as not shown, so notShared becomes 1.
        if ((dirtyFlags & 0x40000000000000L) != 0L) {
            ObservableBoolean shareObservable;
            if (viewModel != null) {
                shareObservable = viewModel.adVisible;
            } else {
                shareObservable = null;
            }
            this.updateRegistration(2, shareObservable);
            if (shareObservable != null ? !shareObservable.get() : true) {
                notShared = 1;
            } else {
                notShared = 0;
            }
        } else {
            notShared = 0;
        }
        // Re-reads viewModel.progressBarVisible for the durationText chain; with a null model,
        // fullscreenObservable and fullscreenValue keep what the first-level read left.
        if ((dirtyFlags & 0x400000000000000L) != 0L) {
            if (viewModel != null) {
                fullscreenObservable = viewModel.progressBarVisible;
            }
            this.updateRegistration(5, fullscreenObservable);
            if (fullscreenObservable != null) {
                fullscreenValue = fullscreenObservable.get();
            }
            if ((dirtyFlags & 0x60000020L) != 0L) {
                if (fullscreenValue) {
                    dirtyFlags_1 |= 0x1000L;
                } else {
                    dirtyFlags_1 |= 0x800L;
                }
            }
        }
        boolean mutedValue;
        // viewModel.playing is read again under id 11, only while visible && !locked holds, as the
        // third operand of the favoriteButton condition.
        if ((dirtyFlags & 0x1000000000L) != 0L) {
            ObservableBoolean mutedObservable;
            if (viewModel != null) {
                mutedObservable = viewModel.playing;
            } else {
                mutedObservable = null;
            }
            this.updateRegistration(11, mutedObservable);
            if (mutedObservable != null) {
                mutedValue = mutedObservable.get();
            } else {
                mutedValue = false;
            }
        } else {
            mutedValue = false;
        }
        // Re-reads paused when visible && playing or visible && !locked is true, since lockButton
        // and rootLayout both need notPaused; otherwise notPaused keeps its first-level value.
        if ((dirtyFlags_1 & 0x4040000L) != 0L) {
            if (viewModel != null) {
                pausedObservable = viewModel.paused;
            }
            this.updateRegistration(14, pausedObservable);
            if (pausedObservable != null) {
                pausedValue = pausedObservable.get();
            }
            if (!pausedValue) {
                notPaused = 1;
            } else {
                notPaused = 0;
            }
            if ((dirtyFlags & 0x60004000L) != 0L) {
                if (notPaused != 0) {
                    dirtyFlags |= 0x400000000L;
                } else {
                    dirtyFlags |= 0x200000000L;
                }
            }
        }
        // Re-reads locked when playing && visible holds, so that the panel chain can add !locked.
        if ((dirtyFlags_1 & 0x100000000L) != 0L) {
            if (viewModel != null) {
                durationObservable = viewModel.locked;
            }
            this.updateRegistration(18, durationObservable);
            if (durationObservable != null) {
                durationValue = durationObservable.get();
            }
            if ((dirtyFlags & 0x60040000L) != 0L) {
                if (durationValue) {
                    dirtyFlags_1 |= 0x400L;
                } else {
                    dirtyFlags_1 |= 0x200L;
                }
            }
            if (!durationValue) {
                notDuration = 1;
            } else {
                notDuration = 0;
            }
        }
        // mutedValue becomes visible && !locked && playing; when true, flag 0x1000000000 of the
        // second word lets progressBarVisible be read for favoriteButton.
        long mutedDirty = dirtyFlags & 0x60040860L;
        if (mutedDirty != 0L) {
            if (visibleNotDuration == 0) {
                mutedValue = false;
            }
            if (mutedDirty != 0L) {
                if (mutedValue) {
                    dirtyFlags_1 |= 0x1000000000L;
                } else {
                    dirtyFlags_1 |= 0x800000000L;
                }
            }
        } else {
            mutedValue = false;
        }
        // previousButton shows only when castEnabled, !lockEnabled and !adVisible all hold; for
        // example cast true, lock off and ad shown gives notShared 0 and visibility 8.
        long previousDirty = dirtyFlags & 0x7000000cL;
        int previousVisibility;
        if (previousDirty != 0L) {
            if (notLocked == 0) {
                notShared = 0;
            }
            if (previousDirty != 0L) {
                if (notShared != 0) {
                    dirtyFlags_1 |= 0x1000000L;
                } else {
                    dirtyFlags_1 |= 0x800000L;
                }
            }
            if (notShared == 0) {
                previousVisibility = 8;
            } else {
                previousVisibility = 0;
            }
        } else {
            previousVisibility = 0;
        }
        // durationText shows only while playing, speedVisible and progressBarVisible are all true.
        long durationTextDirty = dirtyFlags & 0x60090020L;
        int durationTextVisibility;
        if (durationTextDirty != 0L) {
            boolean repeatFullscreen;
            if (repeatValue) {
                repeatFullscreen = fullscreenValue;
            } else {
                repeatFullscreen = false;
            }
            if (durationTextDirty != 0L) {
                if (repeatFullscreen) {
                    dirtyFlags_1 |= 0x40000000L;
                } else {
                    dirtyFlags_1 |= 0x20000000L;
                }
            }
            durationTextVisibility = repeatFullscreen ? 0 : 8;
        } else {
            durationTextVisibility = 0;
        }
        // lockButton shows only while visible, playing and not paused; for example all three true
        // except paused gives lockVisibleFlag 0 and visibility 8.
        long lockDirty = dirtyFlags & 0x60014040L;
        int lockButtonVisibility;
        if (lockDirty != 0L) {
            int lockVisibleFlag;
            if (visibleWithSignal) {
                lockVisibleFlag = notPaused;
            } else {
                lockVisibleFlag = 0;
            }
            if (lockDirty != 0L) {
                dirtyFlags = lockVisibleFlag != 0 ? dirtyFlags | 0x1000000000000000L : dirtyFlags | 0x800000000000000L;
            }
            lockButtonVisibility = lockVisibleFlag != 0 ? 0 : 8;
        } else {
            lockButtonVisibility = 0;
        }
        // rootLayout shows only while visible, not locked and not paused.
        long rootDirty = dirtyFlags & 0x60044040L;
        int rootLayoutVisibility;
        if (rootDirty != 0L) {
            int rootVisibleFlag;
            if (visibleNotDuration != 0) {
                rootVisibleFlag = notPaused;
            } else {
                rootVisibleFlag = 0;
            }
            if (rootDirty != 0L) {
                if (rootVisibleFlag != 0) {
                    dirtyFlags_1 |= 0x100L;
                } else {
                    dirtyFlags_1 |= 0x80L;
                }
            }
            if (rootVisibleFlag == 0) {
                rootLayoutVisibility = 8;
            } else {
                rootLayoutVisibility = 0;
            }
        } else {
            rootLayoutVisibility = 0;
        }
        // notDuration now becomes playing && visible && !locked; when it is 1, flag 0x100000000000
        // requests a read of paused for the panel.
        long panelFlagDirty = dirtyFlags & 0x60054040L;
        if (panelFlagDirty != 0L) {
            if (!signalWithVisible) {
                notDuration = 0;
            }
            if (panelFlagDirty != 0L) {
                if (notDuration != 0) {
                    dirtyFlags |= 0x100000000000L;
                } else {
                    dirtyFlags |= 0x80000000000L;
                }
            }
        } else {
            notDuration = 0;
        }
        // Reads progressBarVisible for favoriteButton when visible, !locked and playing all hold,
        // keeping its registration under id 5 current.
        if ((dirtyFlags_1 & 0x1000000000L) != 0L) {
            if (viewModel != null) {
                fullscreenObservable = viewModel.progressBarVisible;
            }
            this.updateRegistration(5, fullscreenObservable);
            if (fullscreenObservable != null) {
                fullscreenValue = fullscreenObservable.get();
            }
            long fullscreenDirtyBits = dirtyFlags & 0x60000020L;
            int fullscreenDirtySign = fullscreenDirtyBits < 0L ? -1 : fullscreenDirtyBits == 0L ? 0 : 1;
        }
        // panelNotPaused starts at 1 and is cleared only when paused is true; a null observable
        // falls back to the pausedValue from earlier steps, and without the 0x100000000000 flag it
        // simply copies notPaused.
        if ((dirtyFlags & 0x100000000000L) != 0L) {
            if (viewModel != null) {
                pausedObservable = viewModel.paused;
            }
            this.updateRegistration(14, pausedObservable);
            if (pausedObservable != null ? pausedObservable.get() : pausedValue) {
                panelNotPaused = 0;
            }
            if ((dirtyFlags & 0x60004000L) != 0L) {
                if (panelNotPaused != 0) {
                    dirtyFlags |= 0x400000000L;
                } else {
                    dirtyFlags |= 0x200000000L;
                }
            }
        } else {
            panelNotPaused = notPaused;
        }
        long panelDirtyBits = dirtyFlags & 0x60054040L;
        // The panel mask tests no sign bit, so panelDirty is 1 when any of bits 6, 14, 16, 18, 29
        // or 30 is set and 0 otherwise.
        int panelDirty = panelDirtyBits < 0L ? -1 : panelDirtyBits == 0L ? 0 : 1;
        int panelVisibility;
        // mboundView11 is visible only while playing, visible, not locked and not paused; for
        // example all true except paused gives panelNotPaused 0 and visibility 8.
        if (panelDirty != 0 && (notDuration == 0 ? 0 : panelNotPaused) == 0) {
            panelVisibility = 8;
        } else {
            panelVisibility = 0;
        }
        long favoriteDirty = dirtyFlags & 0x60040860L;
        int favoriteVisibility;
        if (favoriteDirty != 0L) {
            // favoriteButton needs visible && !locked && playing && progressBarVisible, where
            // mutedValue already holds the first three.
            favoriteVisibility = (!mutedValue ? false : fullscreenValue) ? 0 : 8;
        } else {
            favoriteVisibility = 0;
        }
        // Listeners are attached only for bit 30, set by invalidateAll including the call in the
        // constructor; a later setViewModel does not re-attach them, and each callback reads
        // mViewModel at click time.
        if ((dirtyFlags & 0x40000000L) != 0L) {
            this.favoriteButton.setOnClickListener(this.mCallback14);
            this.nextButton.setOnClickListener(this.mCallback5);
            this.titleText.setOnClickListener(this.mCallback2);
            this.previousButton.setOnClickListener(this.mCallback3);
            this.rewindButton.setOnClickListener(this.mCallback6);
            this.lockButton.setOnClickListener(this.mCallback13);
            this.backButton.setOnClickListener(this.mCallback1);
            this.episodeText.setOnClickListener(this.mCallback9);
            this.durationText.setOnClickListener(this.mCallback8);
            this.castButton.setOnClickListener(this.mCallback4);
            this.mboundView10.setOnClickListener(this.mCallback11);
            this.mboundView12.setOnClickListener(this.mCallback15);
            this.mboundView14.setOnClickListener(this.mCallback16);
            this.liveText.setOnClickListener(this.mCallback10);
            this.menuIcon.setOnClickListener(this.mCallback7);
            this.qualityText.setOnClickListener(this.mCallback12);
        }
        // Each write below is guarded by the same mask used when its value was computed, so a view
        // is touched only when one of its inputs may have changed.
        if (favoriteDirty != 0L) {
            this.favoriteButton.setVisibility(favoriteVisibility);
        }
        if ((dirtyFlags & 0x60000080L) != 0L) {
            // Passes viewModel.nextEnabled to ViewBindingAdapter.setSelectedState for nextButton.
            ViewBindingAdapter.setSelectedState(this.nextButton, bufferingValue);
        }
        if ((dirtyFlags & 0x60011000L) != 0L) {
            this.nextButton.setVisibility(liveVisibility);
            this.mboundView14.setVisibility(liveVisibility);
        }
        if ((dirtyFlags & 0x7000000cL) != 0L) {
            this.previousButton.setVisibility(previousVisibility);
        }
        if ((dirtyFlags & 0x62010000L) != 0L) {
            this.rewindButton.setVisibility(recordingVisibility);
        }
        if ((dirtyFlags & 0x64000000L) != 0L) {
            this.timeLabel.setVisibility(timeLabelVisibility);
        }
        if ((dirtyFlags & 0x60040000L) != 0L) {
            // Writes the lock icon chosen above; the view's visibility is written separately under
            // a different mask.
            ImageViewBindingAdapter.setImageDrawable(this.lockButton, lockDrawable);
        }
        if ((dirtyFlags & 0x60014040L) != 0L) {
            this.lockButton.setVisibility(lockButtonVisibility);
        }
        if ((dirtyFlags & 0x60810000L) != 0L) {
            this.episodeText.setVisibility(headerVisibility);
        }
        if ((dirtyFlags & 0x60090020L) != 0L) {
            this.durationText.setVisibility(durationTextVisibility);
        }
        // One playing-based value drives castButton, liveText and controlsLayout, while
        // qualityText gets the inverse.
        if ((dirtyFlags & 0x60010000L) != 0L) {
            this.castButton.setVisibility(signalVisibility);
            this.liveText.setVisibility(signalVisibility);
            this.controlsLayout.setVisibility(signalVisibility);
            this.qualityText.setVisibility(noSignalVisibility);
        }
        if ((dirtyFlags & 0x60020000L) != 0L) {
            TextViewBindingAdapter.setText(this.channelNameText, descriptionValue);
        }
        // channelNameText, seekBar and positionText appear and disappear together with
        // progressBarVisible.
        if ((dirtyFlags & 0x60000020L) != 0L) {
            this.channelNameText.setVisibility(fullscreenVisibility);
            this.seekBar.setVisibility(fullscreenVisibility);
            this.positionText.setVisibility(fullscreenVisibility);
        }
        if ((dirtyFlags & 0x60040040L) != 0L) {
            this.bottomBar.setVisibility(bottomBarVisibility);
        }
        if ((dirtyFlags & 0x60044040L) != 0L) {
            this.rootLayout.setVisibility(rootLayoutVisibility);
        }
        if ((dirtyFlags & 0x60004000L) != 0L) {
            this.mboundView1.setVisibility(pausedLayoutVisibility);
        }
        if ((dirtyFlags & 0x60018000L) != 0L) {
            this.mboundView10.setVisibility(connectedTextVisibility);
        }
        // Uses the panelDirty flag computed above instead of repeating the mask test.
        if (panelDirty != 0) {
            this.mboundView11.setVisibility(panelVisibility);
        }
        if ((dirtyFlags & 0x60010200L) != 0L) {
            this.mboundView12.setVisibility(menuVisibility);
        }
        if ((dirtyFlags & 0x60000000L) != 0L) {
            // mboundView13 gets the touch helper's long-click and touch listeners only when the
            // model is replaced or everything is invalidated.
            ViewBindingAdapter.setOnLongClick(this.mboundView13, longClickListener);
            ViewBindingAdapter.setOnTouch(this.mboundView13, touchListener);
        }
        if ((dirtyFlags & 0x68010000L) != 0L) {
            this.mboundView13.setVisibility(showingVisibility);
        }
        if ((dirtyFlags & 0x61000000L) != 0L) {
            TextViewBindingAdapter.setText(this.liveText, channelValue);
        }
        // menuIcon shows viewModel.playIcon.
        if ((dirtyFlags & 0x60000001L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.menuIcon, iconValue);
        }
        if ((dirtyFlags & 0x60100000L) != 0L) {
            TextViewBindingAdapter.setText(this.dateText, dateValue);
        }
        if ((dirtyFlags & 0x60200010L) != 0L) {
            // The battery view receives viewModel.progress as the level and
            // viewModel.speedUpEnabled as the flag in a single call.
            ViewBindingAdapter.setBatteryPower(this.batteryView, batteryLevel, playingValue);
        }
        if ((dirtyFlags & 0x60000100L) != 0L) {
            ViewBindingAdapter.setOnSeekBarChange(this.seekBar, seekListenerValue);
        }
        if ((dirtyFlags & 0x60000400L) != 0L) {
            // The seek bar progress is set through SeekBarUtils.setProgressIfChanged rather than
            // directly.
            SeekBarUtils.setProgressIfChanged(this.seekBar, progressValue);
        }
        if ((dirtyFlags & 0x60002000L) != 0L) {
            TextViewBindingAdapter.setText(this.positionText, titleValue);
        }
        if ((dirtyFlags & 0x60400000L) != 0L) {
            TextViewBindingAdapter.setText(this.remainingText, subtitleValue);
        }
        // The included binding is executed on every pass, whatever bits were set here.
        executeBindingsOn(this.connectController);
    }

    /**
     * clickId is the id given to OnClickListener, 1–16. For example, id 14 comes from
     * favoriteButton and calls toggleFavorite.
     */
    @Override
    public final void _internalCallbackOnClick(int clickId, View target) {
        // Every case reads mViewModel at click time and does nothing when it is null, so taps
        // before setViewModel are ignored.
        BaseMediaController viewModel;
        switch (clickId) {
            // Id 1 comes from backButton; it calls previousChannel, the same method as id 3 from
            // previousButton.
            case 1:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.previousChannel();
                }
                break;

            // Id 2 comes from titleText.
            case 2:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.showChannelList();
                }
                break;

            case 3:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.previousChannel();
                }
                break;

            // Id 4 comes from castButton; id 11 from mboundView10 calls the same openDlan.
            case 4:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.openDlan();
                }
                break;

            // Id 5 comes from nextButton.
            case 5:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.nextChannel();
                }
                break;

            // Id 6 comes from rewindButton.
            case 6:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.showSubmenu();
                }
                break;

            // Id 7 comes from menuIcon.
            case 7:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.showSharing();
                }
                break;

            // Id 8 comes from durationText.
            case 8:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.playNextEpisode();
                }
                break;

            // Id 9 comes from episodeText.
            case 9:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.showQuality();
                }
                break;

            // Id 10 comes from liveText.
            case 10:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.showMenu();
                }
                break;

            // Id 11 comes from mboundView10.
            case 11:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.openDlan();
                }
                break;

            // Id 12 comes from qualityText.
            case 12:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.showSubtitle();
                }
                break;

            // Id 13 comes from lockButton.
            case 13:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.toggleLock();
                }
                break;

            case 14:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.toggleFavorite();
                }
                break;

            // Id 15 comes from mboundView12.
            case 15:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.showEpisodeMenu();
                }
                break;

            // Id 16 comes from mboundView14.
            case 16:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.backToLive();
                }
                break;

            // Ids outside 1 to 16 do nothing.
            default:
                break;
        }

    }

    static {
        (INCLUDES = new ViewDataBinding.IncludedLayouts(35)).setIncludes(0, new String[]{"view_connect_controller"}, new int[]{30}, new int[]{R.layout.view_connect_controller});
        (sIncludedViews = new SparseIntArray()).put(R.id.function_layout, 31);
        // The static block puts the view_connect_controller include at slot 30 under root 0, and
        // maps four view ids to slots 31 to 34; apart from connectController, none of these slots
        // is used by executeBindings.
        sIncludedViews.put(R.id.player_toolbar_time, 32);
        sIncludedViews.put(R.id.btn_player_share, 33);
        sIncludedViews.put(R.id.progress_controller, 34);
    }

}
