/*
 * Drives an episode detail row from an EpisodeSelector. The episodes value supplies the title and
 * the VIP icon, and the loading flag sets the text colors and the background. The subtitle has its
 * own text and visibility, two booleans set the panel layout, and a handler takes play clicks. Six
 * observables each own a listener slot and a dirty bit, 1 shifted by the slot number (0x1 to
 * 0x20); 0x40 marks a new view model and 0x80 a full refresh. Setters and change callbacks only
 * set bits and request a rebind. executeBindings reads just the groups whose masks overlap those
 * bits, then writes the matching views; every mask contains 0xc0, so a new view model or a full
 * refresh redoes every group.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class DetailInfoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null
        ;
    private static final SparseIntArray sViewsWithIds = null;

    public final RelativeLayout container;

    public final ImageView icon;

    public final TextView subtitle;

    public final TextView titleText;
    // viewModel
    private EpisodeSelector viewModel;
    /**
     * Starts at -1, with all bits dirty, until the constructor's invalidateAll sets it to 0x80.
     */
    private long mDirtyFlags = -1L;

    /**
     * Kept across passes so each rebind reuses one listener object and only changes the view model
     * it calls into.
     */
    private OnClickListenerImpl mOldHandler;

    public DetailInfoBinding(DataBindingComponent bindingComponent, View root) {
        // The 6 reserves listener slots 0 to 5, which onFieldChange switches on; mapBindings then
        // finds the 4 bound views at indices 0 to 3.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.subtitle = (TextView) bindings[2];
        this.subtitle.setTag(null);
        this.icon = (ImageView) bindings[3];
        this.icon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x40 is in every mask of executeBindings, so a new view model rereads all six
     * observables and re-points every slot at them.
     */
    public void setViewModel(EpisodeSelector viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public EpisodeSelector getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots map to the observables read in executeBindings: 0 getShowingChannels, 1
        // getSubtitle, 2 getEpisodes, 3 getVisible, 4 getLoading, 5 getHasSubtitle. Each handler
        // acts only on BR._all and returns true so the base class schedules a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelExpanded((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelInfo((ObservableField<VideoData>) object, fieldId);
            case 3 :
                return onChangeViewModelFollowed((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelLoading((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelPlaying((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelExpanded(ObservableBoolean ViewModelExpanded, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInfo(ObservableField<VideoData> ViewModelInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFollowed(ObservableBoolean ViewModelFollowed, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlaying(ObservableBoolean ViewModelPlaying, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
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
            // Clearing inside the lock lets changes that arrive during the view updates below set
            // new bits for the next pass rather than being lost.
            mDirtyFlags = 0;
        }
        OnClickListenerImpl viewModelOnPlayClickAndroidViewViewOnClickListener = null;
        boolean viewModelLoadingValue = false;
        Drawable containerAndroidDrawableDrawableBtnStylePressViewModelLoadingGetContainerAndroidDrawableDrawableBtnStyleNormal = null;
        ObservableBoolean viewModelExpanded = null;
        ObservableBoolean viewModelLoading = null;
        boolean viewModelFollowedValue = false;
        ObservableBoolean viewModelFollowed = null;
        int iconVisibility = 0;
        boolean viewModelVipOnly = false;
        String viewModelTitle = null;
        VideoData viewModelInfoValue = null;
        boolean viewModelHasSubtitleValue = false;
        ObservableBoolean viewModelHasSubtitle = null;
        int subtitleAndroidColorWhiteSubtitleAndroidColorBlackViewModelLoadingGetSubtitleAndroidColorThemeColorSubtitleAndroidColorPlayTextGray = 0;
        boolean viewModelExpandedValue = false;
        OnClickListenerImpl viewModelOnPlayClickAndroidViewViewOnClickListener_ = null;
        ObservableField<String> viewModelTitle_ = null;
        EpisodeSelector viewModel = this.viewModel;
        ObservableField<VideoData> viewModelInfo = null;
        int titleTextAndroidColorWhiteTitleTextAndroidColorBlackViewModelLoadingGetTitleTextAndroidColorThemeColorTitleTextAndroidColorPlayTextGray = 0;
        int subtitleAndroidViewViewVISIBLESubtitleAndroidViewViewGONE = 0;
        String viewModelTitleValue = null;

        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc9 = 0xc0|0x1|0x8. Expanded and followed are read together because both feed the
            // single setPanelLayout call. Each is false when the view model or its observable is
            // null.
            if ((dirtyFlags & 0xc9L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.expanded
                        viewModelExpanded = viewModel.getShowingChannels();
                        // read viewModel.followed
                        viewModelFollowed = viewModel.getVisible();
                    }
                    // Both registrations run whenever either bit is set, so a change to one value
                    // also rereads the other, and setPanelLayout always gets a pair read in the
                    // same pass.
                    updateRegistration(0, viewModelExpanded);
                    updateRegistration(3, viewModelFollowed);


                    if (viewModelExpanded != null) {
                        // read viewModel.expanded.get()
                        viewModelExpandedValue = viewModelExpanded.get();
                    }
                    if (viewModelFollowed != null) {
                        // read viewModel.followed.get()
                        viewModelFollowedValue = viewModelFollowed.get();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle_ = viewModel.getSubtitle();
                    }
                    updateRegistration(1, viewModelTitle_);


                    if (viewModelTitle_ != null) {
                        // read viewModel.title.get()
                        viewModelTitleValue = viewModelTitle_.get();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.episodes
                        viewModelInfo = viewModel.getEpisodes();
                    }
                    updateRegistration(2, viewModelInfo);


                    if (viewModelInfo != null) {
                        // read viewModel.episodes.get()
                        viewModelInfoValue = viewModelInfo.get();
                    }


                    // A null episodes value leaves the title null and vipOnly false, so the title
                    // text is cleared and the icon becomes GONE.
                    if (viewModelInfoValue != null) {
                        // read viewModel.episodes.get().description
                        viewModelTitle = viewModelInfoValue.description;
                        // read viewModel.episodes.get().vipOnly
                        viewModelVipOnly = viewModelInfoValue.vipOnly;
                    }
                if((dirtyFlags & 0xc4L) != 0) {
                    if(viewModelVipOnly) {
                            // Bits above 0xff are added only to the local dirtyFlags, which is not
                            // written back. The writes below test masks within 0xff, so these bits
                            // do not change which views update.
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read (viewModel.episodes.get().vipOnly) ? (View.VISIBLE) : (View.GONE)
                    iconVisibility = ((viewModelVipOnly) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    updateRegistration(4, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelLoadingValue = viewModelLoading.get();
                    }
                if((dirtyFlags & 0xd0L) != 0) {
                    if(viewModelLoadingValue) {
                            dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x8000L;
                                dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x10000L;
                    }
                }


                    // highlighted colors and pressed background while loading
                    subtitleAndroidColorWhiteSubtitleAndroidColorBlackViewModelLoadingGetSubtitleAndroidColorThemeColorSubtitleAndroidColorPlayTextGray = ((viewModelLoadingValue) ? (getColorFromResource(subtitle, R.color.theme_color)) : (getColorFromResource(subtitle, R.color.play_text_gray)));
                    // Each color is looked up through the view it will be applied to. All three
                    // values are recomputed together, so after a loading change the title,
                    // subtitle and background agree.
                    titleTextAndroidColorWhiteTitleTextAndroidColorBlackViewModelLoadingGetTitleTextAndroidColorThemeColorTitleTextAndroidColorPlayTextGray = ((viewModelLoadingValue) ? (getColorFromResource(titleText, R.color.theme_color)) : (getColorFromResource(titleText, R.color.play_text_gray)));


                    containerAndroidDrawableDrawableBtnStylePressViewModelLoadingGetContainerAndroidDrawableDrawableBtnStyleNormal = ((viewModelLoadingValue) ? (getDrawableFromResource(container, R.drawable.btn_style_press)) : (getDrawableFromResource(container, R.drawable.btn_style_normal)));
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasSubtitle
                        viewModelHasSubtitle = viewModel.getHasSubtitle();
                    }
                    updateRegistration(5, viewModelHasSubtitle);


                    if (viewModelHasSubtitle != null) {
                        // read viewModel.hasSubtitle.get()
                        viewModelHasSubtitleValue = viewModelHasSubtitle.get();
                    }
                // With hasSubtitle null or false the subtitle becomes GONE; its text is still
                // updated separately through the 0xc2 group.
                if((dirtyFlags & 0xe0L) != 0) {
                    if(viewModelHasSubtitleValue) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read viewModel.hasSubtitle.get() ? View.VISIBLE : View.GONE
                    subtitleAndroidViewViewVISIBLESubtitleAndroidViewViewGONE = ((viewModelHasSubtitleValue) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xc0L) != 0) {

                    // With a null view model this block leaves the listener variable null, so the
                    // container's click listener is cleared below; otherwise the shared handler is
                    // pointed at the current view model.
                    if (viewModel != null) {
                        // read viewModel.onPlayClick(android.view.View)
                        if (mOldHandler == null) {
                            mOldHandler = new OnClickListenerImpl();
                        }
                        viewModelOnPlayClickAndroidViewViewOnClickListener_ = mOldHandler.setValue(viewModel);
                    }
                viewModelOnPlayClickAndroidViewViewOnClickListener = viewModelOnPlayClickAndroidViewViewOnClickListener_;
            }
        }
        // All writes come after all reads, each guarded by the mask of the group that computed its
        // value. Example: a loading change alone sets 0x10, which overlaps only 0xd0, so only the
        // two text colors and the background are rewritten.
        if ((dirtyFlags & 0xc4L) != 0) {

            TextViewUtil.setTextIfChanged(this.titleText, viewModelTitle);
            this.icon.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            this.titleText.setTextColor(titleTextAndroidColorWhiteTitleTextAndroidColorBlackViewModelLoadingGetTitleTextAndroidColorThemeColorTitleTextAndroidColorPlayTextGray);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.container, containerAndroidDrawableDrawableBtnStylePressViewModelLoadingGetContainerAndroidDrawableDrawableBtnStyleNormal);
            this.subtitle.setTextColor(subtitleAndroidColorWhiteSubtitleAndroidColorBlackViewModelLoadingGetSubtitleAndroidColorThemeColorSubtitleAndroidColorPlayTextGray);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            this.container.setOnClickListener(viewModelOnPlayClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xc9L) != 0) {

            // The unqualified ViewBindingAdapter here is the one in this package, not the
            // android.databinding.adapters class used above for the background.
            ViewBindingAdapter.setPanelLayout(this.container, viewModelExpandedValue, viewModelFollowedValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            TextViewUtil.setTextIfChanged(this.subtitle, viewModelTitleValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            this.subtitle.setVisibility(subtitleAndroidViewViewVISIBLESubtitleAndroidViewViewGONE);
        }
    }
    /**
     * Forwards a click to the EpisodeSelector last passed to setValue.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private EpisodeSelector value;
        public OnClickListenerImpl setValue(EpisodeSelector value) {
            this.value = value;
            // Returning null for a null value lets the caller pass the result straight to
            // setOnClickListener, which removes the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The binding attaches this object only when setValue was given a non-null value, so
            // value is set whenever a click arrives here.
            this.value.onPlayClick(arg0);
        }
    }
}
