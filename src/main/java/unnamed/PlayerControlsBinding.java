/*
 * Drives a media player's control overlay: the constructor finds 27 views and creates 14 click
 * listeners, which the first binding pass attaches. Eight observables read from the view model
 * (current and total time, seek listener, fullscreen flag, progress, connect status, channel name,
 * loading flag) each own one local field id and one dirty bit. A new view model or a full
 * invalidate raises bits that force all eight to be re-read, and values reach the views only
 * inside executeBindings. Clicks skip the dirty bits: they look up mViewModel when they happen and
 * call one of its action methods. Until setViewModel supplies a view model, the texts are bound to
 * null, both flags count as false, and clicks do nothing.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnofen.controller.view.GestureControlView;

/**
 * Binds the player control layout to a PlayControlViewModel. Changes are tracked as bits in
 * mDirtyFlags and applied together in executeBindings; clicks on the views go through
 * _internalCallbackOnClick.
 */
public class PlayerControlsBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * This layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views are located by id rather than by binding tag and sit at slots 23 to 26. Unlike
     * slots 0 to 22, their tags are left untouched in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private PlayControlViewModel mViewModel;
    /**
     * Bit map: 0x1 current time, 0x2 seek listener, 0x4 fullscreen, 0x8 total time, 0x10 progress,
     * 0x20 connect status, 0x40 channel name, 0x80 loading, 0x100 view model replaced, 0x200 full
     * invalidate. -1 keeps everything pending until invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public final ImageView btnBack;
    public final LinearLayout lytHeader;
    public final TextView tvHeader;
    public final ImageView btnPrev;
    public final ImageView btnNext;
    public final TextView tvTitleSmall;
    public final ImageView btnPlay;
    public final ImageView btnFullscreen;
    public final TextView tvTimeCurrent;
    public final TextView tvDuration;
    public final RelativeLayout rlEpgList;
    public final RelativeLayout rlEpisodes;
    public final GestureControlView gestureView;
    public final ImageView btnBackFull;
    private final RelativeLayout rlTop;
    private final LinearLayout lytBottomBar;
    private final RelativeLayout rlControls;
    private final LinearLayout lytProgress;
    public final TextView tvEpisodeName;
    public final TextView tvSubtitle;
    public final RelativeLayout rlLoading;
    public final SeekBar seekBar;
    public final TextView tvNextEpisode;
    public final TextView tvEpg;
    public final TextView tvClock;
    public final ImageView ivLock;
    public final ImageView ivLike;
    /**
     * Each listener object is created once in the constructor and attached to its view only in the
     * 0x200 pass of executeBindings.
     */
    private final View.OnClickListener listenerPlay;
    private final View.OnClickListener listenerBottomBar;
    private final View.OnClickListener listenerLock;
    private final View.OnClickListener listenerTitle;
    private final View.OnClickListener listenerHeader;
    private final View.OnClickListener listenerPrev;
    private final View.OnClickListener listenerNext;
    private final View.OnClickListener listenerTitleSmall;
    private final View.OnClickListener listenerFullscreen;
    private final View.OnClickListener listenerBack;
    private final View.OnClickListener listenerNextEpisode;
    private final View.OnClickListener listenerLike;
    private final View.OnClickListener listenerEpisodeName;
    private final View.OnClickListener listenerEpg;

    static {
        sViewsWithIds.put(valtalio.mobile.R.id.gesture, 23);
        sViewsWithIds.put(valtalio.mobile.R.id.btn_back, 24);
        sViewsWithIds.put(valtalio.mobile.R.id.episodes_container, 25);
        sViewsWithIds.put(valtalio.mobile.R.id.epg_list_container, 26);
    }

    public PlayerControlsBinding(DataBindingComponent bindingComponent, View root) {
        // 8 local field ids, one for each observable registered through updateRegistration(0..7)
        // in executeBindings.
        super(bindingComponent, root, 8);
        // 27 slots: 0 to 22 are views carrying binding tags, and 23 to 26 come from sViewsWithIds.
        Object[] mapBindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        // btnBack is one of the id-only views, so it gets no tag reset and no click listener here.
        // Only btnBackFull in slot 1 is wired to the back action.
        this.btnBack = (ImageView) mapBindings[24];
        this.lytHeader = (LinearLayout) mapBindings[19];
        this.lytHeader.setTag(null);
        this.tvHeader = (TextView) mapBindings[20];
        this.tvHeader.setTag(null);
        this.btnPrev = (ImageView) mapBindings[9];
        this.btnPrev.setTag(null);
        this.btnNext = (ImageView) mapBindings[10];
        this.btnNext.setTag(null);
        this.tvTitleSmall = (TextView) mapBindings[7];
        this.tvTitleSmall.setTag(null);
        this.btnPlay = (ImageView) mapBindings[11];
        this.btnPlay.setTag(null);
        this.btnFullscreen = (ImageView) mapBindings[8];
        this.btnFullscreen.setTag(null);
        this.tvTimeCurrent = (TextView) mapBindings[13];
        this.tvTimeCurrent.setTag(null);
        this.tvDuration = (TextView) mapBindings[14];
        this.tvDuration.setTag(null);
        this.rlEpgList = (RelativeLayout) mapBindings[26];
        this.rlEpisodes = (RelativeLayout) mapBindings[25];
        this.gestureView = (GestureControlView) mapBindings[23];
        this.btnBackFull = (ImageView) mapBindings[1];
        this.btnBackFull.setTag(null);
        this.rlTop = (RelativeLayout) mapBindings[0];
        this.rlTop.setTag(null);
        this.lytBottomBar = (LinearLayout) mapBindings[18];
        this.lytBottomBar.setTag(null);
        this.rlControls = (RelativeLayout) mapBindings[5];
        this.rlControls.setTag(null);
        this.lytProgress = (LinearLayout) mapBindings[6];
        this.lytProgress.setTag(null);
        this.tvEpisodeName = (TextView) mapBindings[22];
        this.tvEpisodeName.setTag(null);
        this.tvSubtitle = (TextView) mapBindings[2];
        this.tvSubtitle.setTag(null);
        this.rlLoading = (RelativeLayout) mapBindings[12];
        this.rlLoading.setTag(null);
        this.seekBar = (SeekBar) mapBindings[15];
        this.seekBar.setTag(null);
        this.tvNextEpisode = (TextView) mapBindings[21];
        this.tvNextEpisode.setTag(null);
        this.tvEpg = (TextView) mapBindings[3];
        this.tvEpg.setTag(null);
        this.tvClock = (TextView) mapBindings[4];
        this.tvClock.setTag(null);
        this.ivLock = (ImageView) mapBindings[16];
        this.ivLock.setTag(null);
        this.ivLike = (ImageView) mapBindings[17];
        this.ivLike.setTag(null);
        setRootTag(root);
        // The number passed to each OnClickListener picks the case that runs in
        // _internalCallbackOnClick. That id, not the field name, decides which view-model method a
        // click calls.
        listenerPlay = new OnClickListener(this, 7);
        // Listeners are matched to views in executeBindings. For example, btnPlay receives
        // listenerPlay with id 7, which ends in pressRight.
        listenerBottomBar = new OnClickListener(this, 10);
        listenerLock = new OnClickListener(this, 8);
        listenerTitle = new OnClickListener(this, 12);
        listenerHeader = new OnClickListener(this, 11);
        listenerPrev = new OnClickListener(this, 5);
        listenerNext = new OnClickListener(this, 6);
        listenerTitleSmall = new OnClickListener(this, 3);
        listenerFullscreen = new OnClickListener(this, 4);
        listenerBack = new OnClickListener(this, 1);
        listenerNextEpisode = new OnClickListener(this, 13);
        listenerLike = new OnClickListener(this, 9);
        listenerEpisodeName = new OnClickListener(this, 14);
        listenerEpg = new OnClickListener(this, 2);
        // Sets the full-invalidate bit, so the first pass attaches the click listeners and reads
        // every observable.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with 0x200. Nothing is lost, because every group mask in
            // executeBindings includes 0x200 through 0x300 or 0x3ff.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // There is no included binding here, so only this binding's own flags count.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void setViewModel(PlayControlViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x100 sits inside every 0x3xx mask, so a new view model re-reads all eight
            // observables and its repeat listener. 0x100 is not 0x200, so click listeners are not
            // re-attached; that is not needed, because clicks read mViewModel at click time.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids equal the first argument of updateRegistration in executeBindings: 0
        // current time, 1 seek listener, 2 fullscreen, 3 total time, 4 progress, 5 connect status,
        // 6 channel name, 7 loading. Unknown ids return false and trigger no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModelSeekListener((ObservableField<SeekBar.OnSeekBarChangeListener>) object, fieldId);
            case 2:
                return onChangeViewModelFlag((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewModelDuration((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeViewModelProgress((ObservableInt) object, fieldId);
            case 5:
                return onChangeViewModelClock((ObservableField<String>) object, fieldId);
            case 6:
                return onChangeViewModelSubtitle((ObservableField<String>) object, fieldId);
            case 7:
                return onChangeViewModelVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        // Every handler below works the same way: only field id 0 sets that observable's bit and
        // returns true, and any other field id leaves the flags alone.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelSeekListener(ObservableField<SeekBar.OnSeekBarChangeListener> ViewModelSeekListener, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelFlag(ObservableBoolean ViewModelFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelDuration(ObservableField<String> ViewModelDuration, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelProgress(ObservableInt ViewModelProgress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // A progress change raises only 0x10, so the next pass touches just the seek
                    // bar's progress and none of the text views.
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelClock(ObservableField<String> ViewModelClock, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(ObservableField<String> ViewModelSubtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelVisible(ObservableBoolean ViewModelVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // The loading bit 0x80 drives only rlLoading's visibility.
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock, so an observable that changes during
            // this pass sets a fresh bit for the next pass.
            mDirtyFlags = 0L;
        }
        PlayControlViewModel viewModel = mViewModel;
        String viewModelTitleGet = null;
        View.OnLongClickListener viewModelRepeatListenerOnLongClick = null;
        int lytProgressVisibility = 0;
        String viewModelDurationGet = null;
        int viewModelProgressGet = 0;
        String viewModelSubtitleGet = null;
        String viewModelClockGet = null;
        View.OnTouchListener viewModelRepeatListenerOnTouch = null;
        int rlLoadingVisibility = 0;
        SeekBar.OnSeekBarChangeListener viewModelSeekListener = null;
        int rlControlsVisibility = 0;
        // 0x3ff is the union of all ten tracked bits. This block only computes values; the views
        // are written further down under the same per-group masks.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // Each group mask is its own bit plus 0x300, so a view model swap or a full invalidate
            // recomputes it. Example: flags of 0x10 from a progress change skip this block, since
            // 0x10 & 0x301 is zero.
            if ((dirtyFlags & 0x301L) != 0) {
                ObservableField<String> ViewModelTitle = null;
                if (viewModel != null) {
                    // read viewModel.title
                    ViewModelTitle = viewModel.getCurrentTime();
                }
                // Points local id 0 at the observable just read, or at nothing when it is null.
                // This way a replaced view model stops feeding changes from its old field.
                updateRegistration(0, ViewModelTitle);

                // With no view model or no field, the text stays null, and that null is what gets
                // written to tvTimeCurrent.
                if (ViewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = ViewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                ObservableField<SeekBar.OnSeekBarChangeListener> ViewModelSeekListener = null;
                if (viewModel != null) {
                    // read viewModel.seekListener
                    ViewModelSeekListener = viewModel.getSeekListener();
                }
                updateRegistration(1, ViewModelSeekListener);

                if (ViewModelSeekListener != null) {
                    // read viewModel.seekListener.get()
                    viewModelSeekListener = ViewModelSeekListener.get();
                }
            }
            // The repeat listener is a plain field, not an observable, so it has no registration
            // and no bit of its own. A changed repeat listener appears only after setViewModel or
            // invalidateAll.
            if ((dirtyFlags & 0x300L) != 0) {
                RepeatPressListener viewModelRepeatListener = null;
                if (viewModel != null) {
                    // read viewModel.repeatListener
                    viewModelRepeatListener = viewModel.repeatListener;
                }
                // Both listeners stay null when there is no repeat listener, and those nulls are
                // still passed to btnNext and btnPlay below.
                if (viewModelRepeatListener != null) {
                    viewModelRepeatListenerOnTouch = viewModelRepeatListener.getTouchListener();
                    viewModelRepeatListenerOnLongClick = viewModelRepeatListener.getLongClickListener();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                ObservableBoolean ViewModelFlag = null;
                if (viewModel != null) {
                    // read viewModel.flag
                    ViewModelFlag = viewModel.getFullscreen();
                }
                updateRegistration(2, ViewModelFlag);

                // A missing fullscreen flag counts as false, which makes rlControls GONE and
                // lytProgress VISIBLE.
                boolean viewModelFlagGet = false;
                if (ViewModelFlag != null) {
                    // read viewModel.flag.get()
                    viewModelFlagGet = ViewModelFlag.get();
                }
                if ((dirtyFlags & 0x304L) != 0) {
                    if (viewModelFlagGet) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // read viewModel.flag.get() ? View.VISIBLE : View.GONE
                rlControlsVisibility = viewModelFlagGet ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 0x304L) != 0) {
                    if (!viewModelFlagGet) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                // read !viewModel.flag.get() ? View.VISIBLE : View.GONE
                lytProgressVisibility = !viewModelFlagGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x308L) != 0) {
                ObservableField<String> ViewModelDuration = null;
                if (viewModel != null) {
                    // read viewModel.duration
                    ViewModelDuration = viewModel.getTotalTime();
                }
                // getTotalTime supplies the text for tvDuration under local id 3.
                updateRegistration(3, ViewModelDuration);

                if (ViewModelDuration != null) {
                    // read viewModel.duration.get()
                    viewModelDurationGet = ViewModelDuration.get();
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                ObservableInt ViewModelProgress = null;
                if (viewModel != null) {
                    // read viewModel.progress
                    ViewModelProgress = viewModel.getProgress();
                }
                updateRegistration(4, ViewModelProgress);

                // Progress stays 0 when the view model or observable is missing, and that 0 is
                // still sent to the seek bar.
                if (ViewModelProgress != null) {
                    // read viewModel.progress.get()
                    viewModelProgressGet = ViewModelProgress.get();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                ObservableField<String> ViewModelClock = null;
                if (viewModel != null) {
                    // read viewModel.clock
                    ViewModelClock = viewModel.getConnectStatus();
                }
                // getConnectStatus supplies the text for tvClock under local id 5.
                updateRegistration(5, ViewModelClock);

                if (ViewModelClock != null) {
                    // read viewModel.clock.get()
                    viewModelClockGet = ViewModelClock.get();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                ObservableField<String> ViewModelSubtitle = null;
                if (viewModel != null) {
                    // read viewModel.subtitle
                    ViewModelSubtitle = viewModel.getChannelName();
                }
                // getChannelName supplies the text for tvSubtitle under local id 6.
                updateRegistration(6, ViewModelSubtitle);

                if (ViewModelSubtitle != null) {
                    // read viewModel.subtitle.get()
                    viewModelSubtitleGet = ViewModelSubtitle.get();
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {
                ObservableBoolean ViewModelVisible = null;
                if (viewModel != null) {
                    // read viewModel.visible
                    ViewModelVisible = viewModel.isLoading();
                }
                updateRegistration(7, ViewModelVisible);

                // A missing loading flag counts as false, which makes rlLoading INVISIBLE. Unlike
                // GONE, INVISIBLE keeps the view's space in the layout.
                boolean viewModelVisibleGet = false;
                if (ViewModelVisible != null) {
                    // read viewModel.visible.get()
                    viewModelVisibleGet = ViewModelVisible.get();
                }
                if ((dirtyFlags & 0x380L) != 0) {
                    if (viewModelVisibleGet) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // read viewModel.visible.get() ? View.VISIBLE : View.INVISIBLE
                rlLoadingVisibility = viewModelVisibleGet ? View.VISIBLE : View.INVISIBLE;
            }
        }
        // Only a full invalidate attaches click listeners. The listener objects never change, so
        // the pass started by the constructor is enough unless invalidateAll runs again.
        if ((dirtyFlags & 0x200L) != 0) {
            this.lytHeader.setOnClickListener(listenerHeader);
            this.tvHeader.setOnClickListener(listenerTitle);
            this.btnPrev.setOnClickListener(listenerPrev);
            this.btnNext.setOnClickListener(listenerNext);
            this.tvTitleSmall.setOnClickListener(listenerTitleSmall);
            this.btnPlay.setOnClickListener(listenerPlay);
            this.btnFullscreen.setOnClickListener(listenerFullscreen);
            this.btnBackFull.setOnClickListener(listenerBack);
            this.lytBottomBar.setOnClickListener(listenerBottomBar);
            this.tvEpisodeName.setOnClickListener(listenerEpisodeName);
            this.tvNextEpisode.setOnClickListener(listenerNextEpisode);
            this.tvEpg.setOnClickListener(listenerEpg);
            this.ivLock.setOnClickListener(listenerLock);
            this.ivLike.setOnClickListener(listenerLike);
        }
        // The same touch and long-click listeners go to both btnNext and btnPlay, and they are
        // re-applied only when 0x100 or 0x200 is set.
        if ((dirtyFlags & 0x300L) != 0) {
            ViewBindingAdapter.setOnLongClick(this.btnNext, viewModelRepeatListenerOnLongClick);
            ViewBindingAdapter.setOnTouch(this.btnNext, viewModelRepeatListenerOnTouch);
            ViewBindingAdapter.setOnLongClick(this.btnPlay, viewModelRepeatListenerOnLongClick);
            ViewBindingAdapter.setOnTouch(this.btnPlay, viewModelRepeatListenerOnTouch);
        }
        // Each write below uses the same mask as the read above it, so a view is touched only when
        // its value was recomputed in this pass. Without that, the local defaults would overwrite
        // views whose data did not change.
        if ((dirtyFlags & 0x301L) != 0) {
            TextViewUtil.setTextIfChanged(this.tvTimeCurrent, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            TextViewUtil.setTextIfChanged(this.tvDuration, viewModelDurationGet);
        }
        // Both visibilities come from one flag read, so they always change together and are never
        // both VISIBLE.
        if ((dirtyFlags & 0x304L) != 0) {
            this.rlControls.setVisibility(rlControlsVisibility);
            this.lytProgress.setVisibility(lytProgressVisibility);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            TextViewUtil.setTextIfChanged(this.tvSubtitle, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            this.rlLoading.setVisibility(rlLoadingVisibility);
        }
        // Listener and progress are applied separately: a progress tick (0x10) does not reset the
        // listener, and a new listener (0x2) does not move the thumb.
        if ((dirtyFlags & 0x302L) != 0) {
            ViewBindingAdapter.setOnSeekBarChange(this.seekBar, viewModelSeekListener);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            SeekBarUtils.setProgressIfChanged(this.seekBar, viewModelProgressGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            TextViewUtil.setTextIfChanged(this.tvClock, viewModelClockGet);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int clickCallbackId, View callbackArg_0) {
        // Ids 1 to 14 come from the OnClickListener instances made in the constructor. Any other id
        // does nothing.
        switch (clickCallbackId) {
            case 1: {
                // mViewModel is read at click time, so a click before setViewModel, or after it is
                // set to null, does nothing. The same holds for every case below.
                PlayControlViewModel viewModel = mViewModel;
                boolean viewModelIsMenuVisibleLog = (viewModel != null);
                if (viewModelIsMenuVisibleLog) {
                    // Clicks on btnBackFull arrive here through listenerBack.
                    viewModel.closeActivity();
                }
                break;
            }
            case 2: {
                PlayControlViewModel viewModel = mViewModel;
                boolean viewModelIsMenuVisibleLog = (viewModel != null);
                if (viewModelIsMenuVisibleLog) {
                    // Clicks on tvEpg arrive here through listenerEpg.
                    viewModel.toggleFullscreen();
                }
                break;
            }
            case 3: {
                PlayControlViewModel viewModel = mViewModel;
                boolean viewModelIsMenuVisibleLog = (viewModel != null);
                if (viewModelIsMenuVisibleLog) {
                    // Clicks on tvTitleSmall arrive here through listenerTitleSmall.
                    viewModel.pressOk();
                }
                break;
            }
            case 4: {
                PlayControlViewModel viewModel = mViewModel;
                boolean viewModelIsMenuVisibleLog = (viewModel != null);
                if (viewModelIsMenuVisibleLog) {
                    // Clicks on btnFullscreen arrive here through listenerFullscreen.
                    viewModel.pressUp();
                }
                break;
            }
            case 5: {
                PlayControlViewModel viewModel = mViewModel;
                boolean viewModelIsMenuVisibleLog = (viewModel != null);
                if (viewModelIsMenuVisibleLog) {
                    // Clicks on btnPrev arrive here through listenerPrev.
                    viewModel.pressDown();
                }
                break;
            }
            case 6: {
                PlayControlViewModel viewModel = mViewModel;
                boolean viewModelIsMenuVisibleLog = (viewModel != null);
                if (viewModelIsMenuVisibleLog) {
                    // Clicks on btnNext arrive here through listenerNext. The same view also
                    // carries the repeat listener's touch and long-click handlers.
                    viewModel.pressLeft();
                }
                break;
            }
            case 7: {
                PlayControlViewModel viewModel = mViewModel;
                boolean viewModelIsMenuVisibleLog = (viewModel != null);
                if (viewModelIsMenuVisibleLog) {
                    // Clicks on btnPlay arrive here through listenerPlay. The same view also
                    // carries the repeat listener's touch and long-click handlers.
                    viewModel.pressRight();
                }
                break;
            }
            case 8: {
                PlayControlViewModel viewModel = mViewModel;
                boolean viewModelIsMenuVisibleLog = (viewModel != null);
                if (viewModelIsMenuVisibleLog) {
                    // Clicks on ivLock arrive here through listenerLock.
                    viewModel.volumeDown();
                }
                break;
            }
            case 9: {
                PlayControlViewModel viewModel = mViewModel;
                boolean viewModelIsMenuVisibleLog = (viewModel != null);
                if (viewModelIsMenuVisibleLog) {
                    // Clicks on ivLike arrive here through listenerLike.
                    viewModel.volumeUp();
                }
                break;
            }
            case 10: {
                PlayControlViewModel viewModel = mViewModel;
                boolean viewModelIsMenuVisibleLog = (viewModel != null);
                if (viewModelIsMenuVisibleLog) {
                    // Clicks on lytBottomBar arrive here through listenerBottomBar.
                    viewModel.pressBack();
                }
                break;
            }
            case 11: {
                PlayControlViewModel viewModel = mViewModel;
                boolean viewModelIsMenuVisibleLog = (viewModel != null);
                if (viewModelIsMenuVisibleLog) {
                    // Clicks on lytHeader arrive here through listenerHeader.
                    viewModel.pressMenu();
                }
                break;
            }
            case 12: {
                PlayControlViewModel viewModel = mViewModel;
                boolean viewModelIsMenuVisibleLog = (viewModel != null);
                if (viewModelIsMenuVisibleLog) {
                    // Clicks on tvHeader arrive here through listenerTitle.
                    viewModel.addToFavorites();
                }
                break;
            }
            case 13: {
                PlayControlViewModel viewModel = mViewModel;
                boolean viewModelIsMenuVisibleLog = (viewModel != null);
                if (viewModelIsMenuVisibleLog) {
                    // Clicks on tvNextEpisode arrive here through listenerNextEpisode.
                    viewModel.openChannelList();
                }
                break;
            }
            case 14: {
                PlayControlViewModel viewModel = mViewModel;
                boolean viewModelIsMenuVisibleLog = (viewModel != null);
                if (viewModelIsMenuVisibleLog) {
                    // Clicks on tvEpisodeName arrive here through listenerEpisodeName.
                    viewModel.openChannelInfo();
                }
                break;
            }
            default:
                break;
        }
    }
}
