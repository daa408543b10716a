/*
 * Binds a settings screen to a SettingsViewModel: the version text, the visibility of the about
 * row driven by an update flag, a click handler on that row, and the top bar model passed into an
 * included title binding. The remaining views are only mapped into public fields. Observable
 * changes set dirty bits in onFieldChange, and setViewModel sets its own bit. executeBindings
 * takes and clears the bits under the lock, reads what the masks select, writes the views and then
 * runs the title binding. Clicks on the about row come back through _internalCallbackOnClick.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class SettingsBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 17 slots in all; the root view in slot 0 includes view_title, bound in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0,
                new String[]{"view_title"},
                new int[]{3},
                new int[]{R.layout.view_title});
        // Views that have ids but no bound expressions go to slots 4 to 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_my_record, 4);
        sViewsWithIds.put(R.id.cbx_netprompt, 5);
        sViewsWithIds.put(R.id.divider_above_app, 6);
        sViewsWithIds.put(R.id.layout_mobile_download, 7);
        sViewsWithIds.put(R.id.cbx_mobile_download, 8);
        sViewsWithIds.put(R.id.layout_download, 9);
        sViewsWithIds.put(R.id.layout_updata, 10);
        sViewsWithIds.put(R.id.layout_clearCache, 11);
        sViewsWithIds.put(R.id.file_size, 12);
        sViewsWithIds.put(R.id.layout_play_url_level, 13);
        sViewsWithIds.put(R.id.url_level, 14);
        sViewsWithIds.put(R.id.feedback, 15);
        sViewsWithIds.put(R.id.progressBar, 16);
    }

    public final CheckBox mobileDownloadCheck;
    public final View dividerView;
    public final TextView fileSizeText;
    public final LinearLayout clearCacheLayout;
    public final LinearLayout downloadLayout;
    public final LinearLayout feedbackLayout;
    public final CheckBox netPromptCheck;
    public final LinearLayout mobileDownloadLayout;
    public final LinearLayout myRecordLayout;
    public final LinearLayout aboutLayout;
    public final LinearLayout playUrlLevelLayout;
    public final ProgressBar progressBar;
    public final LinearLayout updateLayout;
    private SettingsViewModel viewModel;
    public final ViewTitleBinding viewTitle;
    /**
     * Bits: 0x1 updateAvailable, 0x2 versionText, 0x4 viewTitle (local ids 0 to 2), 0x8 the view
     * model, 0x10 everything. It starts with all bits set until the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;
    private final RelativeLayout rootLayout;
    private final TextView versionText;
    public final TextView urlLevelText;
    private final android.view.View.OnClickListener onClickListener;

    public SettingsBinding(DataBindingComponent bC, View root) {
        // Three observable local ids, matching the three cases in onFieldChange.
        super(bC, root, 3);
        final Object[] bindings = mapBindings(bC, root, 17, sIncludes, sViewsWithIds);
        this.mobileDownloadCheck = (CheckBox) bindings[8];
        this.netPromptCheck = (CheckBox) bindings[5];
        this.dividerView = (View) bindings[6];
        this.feedbackLayout = (LinearLayout) bindings[15];
        this.fileSizeText = (TextView) bindings[12];
        this.aboutLayout = (LinearLayout) bindings[2];
        this.aboutLayout.setTag(null);
        this.clearCacheLayout = (LinearLayout) bindings[11];
        this.downloadLayout = (LinearLayout) bindings[9];
        this.mobileDownloadLayout = (LinearLayout) bindings[7];
        this.myRecordLayout = (LinearLayout) bindings[4];
        this.playUrlLevelLayout = (LinearLayout) bindings[13];
        this.updateLayout = (LinearLayout) bindings[10];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.versionText = (TextView) bindings[1];
        this.versionText.setTag(null);
        this.progressBar = (ProgressBar) bindings[16];
        this.viewTitle = (ViewTitleBinding) bindings[3];
        setContainedBinding(this.viewTitle);
        this.urlLevelText = (TextView) bindings[14];
        setRootTag(root);
        // This is created before invalidateAll because the first binding pass attaches it. Source
        // id 1 is the only one used, which is why the click callback ignores sourceId.
        this.onClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (viewTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x10, which every mask in executeBindings includes.
            dirtyFlags = 0x10L;
        }
        viewTitle.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeUpdateAvailable((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeVersionText((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeTitleBinding((ViewTitleBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUpdateAvailable(ObservableBoolean UpdateAvailable, int fieldId) {
        // Only fieldId 0 marks the bit; other property ids return false and cause no rebind. The
        // next two handlers follow the same rule.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVersionText(ObservableField<String> VersionText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleBinding(ViewTitleBinding TitleBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(SettingsViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x8 makes the next pass reread the update flag, the version text and the top bar
            // from this model.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String versionTextValue = null;
        boolean updateAvailableValue = false;
        PageViewModel topBar = null;
        ObservableBoolean updateAvailable = null;
        ObservableField<String> versionTextField = null;
        SettingsViewModel vM = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // With no view model, the update flag reads false, so the about row becomes GONE; the
        // version text is set to null and a null top bar goes to the title binding.
        vM = viewModel;
        int updateAvailableVisibility = 0;

        // 27 is 0x1|0x2|0x8|0x10. Bit 0x4, a title binding change, is left out, so such a change
        // only reruns the title binding at the end.
        if ((dirtyFlags & 27L) != 0) {
            {
                // 25 is 0x1|0x8|0x10. For example, when updateAvailable turns true it sets 0x1,
                // the flag is reread and the about row is shown.
                if ((dirtyFlags & 25L) != 0) {
                    {
                        if (vM != null) {
                            updateAvailable = vM.getUpdateAvailable();
                        }
                        // Registers the current observable under local id 0 so its later changes
                        // reach onFieldChange.
                        updateRegistration(0, updateAvailable);
                        if (updateAvailable != null) {
                            updateAvailableValue = updateAvailable.get();
                        }
                        {
                            if ((dirtyFlags & 25L) != 0) {
                                if (updateAvailableValue) {
                                    {
                                        dirtyFlags |= 64L;
                                    }
                                } else {
                                    {
                                        dirtyFlags |= 32L;
                                    }
                                }
                            }
                        }
                        {
                            updateAvailableVisibility = updateAvailableValue ? View.VISIBLE : View.GONE;
                        }
                    }
                }
            }
            {
                // 26 is 0x2|0x8|0x10: the version text is reread when its observable changes, the
                // view model changes or everything is invalidated.
                if ((dirtyFlags & 26L) != 0) {
                    {
                        if (vM != null) {
                            versionTextField = vM.getVersionText();
                        }
                        updateRegistration(1, versionTextField);
                        if (versionTextField != null) {
                            versionTextValue = versionTextField.get();
                        }
                    }
                }
            }
            {
                // 24 is 0x8|0x10: the top bar is fetched only when the view model changes or
                // everything is invalidated.
                if ((dirtyFlags & 24L) != 0) {
                    {
                        if (vM != null) {
                            topBar = vM.getTopBar();
                        }
                    }
                }
            }
        }
        if ((dirtyFlags & 25L) != 0) {
            {
                this.aboutLayout.setVisibility(updateAvailableVisibility);
            }
        }
        // 16 is 0x10 alone, so the listener is attached on the first pass and on later
        // invalidateAll calls, not on every view model change.
        if ((dirtyFlags & 16L) != 0) {
            {
                this.aboutLayout.setOnClickListener(this.onClickListener);
            }
        }
        if ((dirtyFlags & 26L) != 0) {
            {
                TextViewUtil.setTextIfChanged(this.versionText, versionTextValue);
            }
        }
        if ((dirtyFlags & 24L) != 0) {
            {
                viewTitle.setViewModel(topBar);
            }
        }
        executeBindingsOn(viewTitle);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg0) {
        // The field is read at click time, so the click goes to whichever view model is current;
        // with none set, the click does nothing.
        SettingsViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.openAbout();
        }
    }
}
