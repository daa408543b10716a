/*
 * Drives one row of a credit record list from a CreditRecordItemViewModel. It sets the row's
 * visibility, a title, a subtitle whose color depends on a flag, and a content line that
 * disappears when empty. Observable callbacks, setViewModel() and invalidateAll() set bits in
 * mDirtyFlags and request a rebind. executeBindings() later takes and clears the bits, re-reads
 * the matching properties, moves listener registrations onto them and writes only the views whose
 * masks match. Each mask pairs one property bit with 0x20 and 0x40, so a new view model or a full
 * rebind refreshes everything.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class CreditTaskBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id here. mapBindings() fills all four slots, 0 to 3, with the
     * bound views.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final TextView contentText;
    private final LinearLayout rootLayout;
    private final TextView subtitleText;
    private final TextView titleText;
    // variables
    private CreditRecordItemViewModel viewModel;
    /**
     * Bit layout: 0x1 visible, 0x2 title, 0x4 subtitle, 0x8 divider, 0x10 content, 0x20 view model
     * replaced, 0x40 full rebind. The constructor's invalidateAll() overwrites this start value
     * with 0x40.
     */
    private long mDirtyFlags = -1L;
    
    public CreditTaskBinding(DataBindingComponent bindingComponent, View root) {
        // Five observable slots, 0 to 4, matching the indexes executeBindings() passes to
        // updateRegistration().
        super(bindingComponent, root, 5);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.contentText = (TextView) bindings[3];
        this.contentText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // Runs after every view field is assigned, since the first pass it schedules writes to all
        // of them.
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask in executeBindings(), so this forces every property to be
            // re-read.
            mDirtyFlags = 0x40L;
        }
        // Only schedules executeBindings(); bits set before that pass are handled together in it.
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public void setViewModel(CreditRecordItemViewModel viewModel) {
        // Bit 0x20 belongs to every mask in executeBindings(), so even a null model replaces all
        // five values and registrations. With null, the row is shown, both texts are cleared, the
        // subtitle turns credit_task_red_bg and the content line is removed.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public CreditRecordItemViewModel getViewModel() {
        return viewModel;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case numbers match the indexes executeBindings() passes: 0 visible, 1 title, 2 subtitle,
        // 3 divider, 4 content.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVisible((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelSubtitle((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelDivider((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelContent((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelVisible(ObservableBoolean ViewModelVisible, int fieldId) {
        // Value changes arrive with field id 0, and any other id is ignored. Bit 0x1 matters only
        // to mask 0x61, which sets the whole row's visibility.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(ObservableField<String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 reaches only the subtitle color, through mask 0x68; the subtitle text follows bit
     * 0x4.
     */
    private boolean onChangeViewModelDivider(ObservableBoolean ViewModelDivider, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 drives both the content text and its visibility through the single mask 0x70.
     */
    private boolean onChangeViewModelContent(ObservableField<String> ViewModelContent, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        CreditRecordItemViewModel viewModel = this.viewModel;
        String emptyText = null;
        int rootVisibility;
        String viewModelTitleGet;
        String viewModelSubtitleGet;
        int subtitleTextColor;
        String viewModelContentGet;
        int contentVisibility;

        // 0x7f covers all seven low bits. With none set, the else branch supplies defaults and no
        // write below runs.
        if ((dirtyFlags & 0x7fL) != 0L) {
            long visibleFlags = dirtyFlags & 0x61L;
            if (visibleFlags != 0L) {
                // read viewModel.visible
                ObservableBoolean viewModelVisible;
                if (viewModel != null) {
                    // The visible slot reads getHidden(). A null model or a null observable counts
                    // as false.
                    viewModelVisible = viewModel.getHidden();
                } else {
                    viewModelVisible = null;
                }
                updateRegistration(0, viewModelVisible);
                boolean viewModelVisibleGet;
                if (viewModelVisible != null) {
                    viewModelVisibleGet = viewModelVisible.get();
                } else {
                    viewModelVisibleGet = false;
                }
                if (visibleFlags != 0L) {
                    if (viewModelVisibleGet) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                // True removes the whole row with GONE, so it takes no space; false, including the
                // null case, shows it. Example: getHidden() holding true gives rootVisibility
                // GONE, which the 0x61 block below writes.
                if (viewModelVisibleGet) {
                    rootVisibility = View.GONE;
                } else {
                    rootVisibility = View.VISIBLE;
                }
            } else {
                rootVisibility = 0;
            }
            if ((dirtyFlags & 0x62L) != 0L) {
                // read viewModel.title
                ObservableField<String> viewModelTitle;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getDescriptionText();
                } else {
                    viewModelTitle = null;
                }
                // Slot 1 now listens to this title observable; a null one just clears the slot.
                updateRegistration(1, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                } else {
                    viewModelTitleGet = null;
                }
            } else {
                viewModelTitleGet = null;
            }
            if ((dirtyFlags & 0x64L) != 0L) {
                // read viewModel.subtitle
                ObservableField<String> viewModelSubtitle;
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.getCreditText();
                } else {
                    viewModelSubtitle = null;
                }
                updateRegistration(2, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.get();
                } else {
                    viewModelSubtitleGet = null;
                }
            } else {
                viewModelSubtitleGet = null;
            }
            long dividerFlags = dirtyFlags & 0x68L;
            if (dividerFlags != 0L) {
                // read viewModel.divider
                ObservableBoolean viewModelDivider;
                if (viewModel != null) {
                    // The divider slot reads getDeduction(). Its value picks only a color and sets
                    // no text.
                    viewModelDivider = viewModel.getDeduction();
                } else {
                    viewModelDivider = null;
                }
                updateRegistration(3, viewModelDivider);
                boolean viewModelDividerGet;
                if (viewModelDivider != null) {
                    viewModelDividerGet = viewModelDivider.get();
                } else {
                    viewModelDividerGet = false;
                }
                if (dividerFlags != 0L) {
                    if (viewModelDividerGet) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                // divider ? @color/black : @color/credit_task_red_bg
                subtitleTextColor = viewModelDividerGet ? getColorFromResource(subtitleText, R.color.black) : getColorFromResource(subtitleText, R.color.credit_task_red_bg);
            } else {
                // Only a placeholder: the color write uses the same 0x68 mask, so this zero is
                // never applied.
                subtitleTextColor = 0;
            }
            long contentFlags = dirtyFlags & 0x70L;
            if (contentFlags != 0L) {
                // read viewModel.content
                ObservableField<String> viewModelContent;
                if (viewModel != null) {
                    viewModelContent = viewModel.getTimeText();
                } else {
                    viewModelContent = null;
                }
                updateRegistration(4, viewModelContent);
                // A missing observable falls back to emptyText, which is null, so the content then
                // counts as empty.
                viewModelContentGet = viewModelContent != null ? viewModelContent.get() : emptyText;
                boolean contentEmpty = TextUtils.isEmpty(viewModelContentGet);
                if (contentFlags != 0L) {
                    if (contentEmpty) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // Null or empty content removes contentText with GONE. Example: "" gives GONE with
                // empty text, while "abc" gives VISIBLE showing abc.
                contentVisibility = contentEmpty ? View.GONE : View.VISIBLE;
            } else {
                viewModelContentGet = null;
                contentVisibility = 0;
            }
        } else {
            viewModelContentGet = null;
            viewModelTitleGet = null;
            viewModelSubtitleGet = null;
            rootVisibility = 0;
            subtitleTextColor = 0;
            contentVisibility = 0;
        }
        if ((dirtyFlags & 0x61L) != 0L) {
            this.rootLayout.setVisibility(rootVisibility);
        }
        if ((dirtyFlags & 0x62L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            // The color is an int already resolved from resources in the read step, black or
            // credit_task_red_bg.
            this.subtitleText.setTextColor(subtitleTextColor);
        }
        if ((dirtyFlags & 0x70L) != 0L) {
            // Text and visibility come from the same read, so they always change together.
            TextViewBindingAdapter.setText(this.contentText, viewModelContentGet);
            this.contentText.setVisibility(contentVisibility);
        }
    }
}
