package unnamed;

import android.databinding.ObservableBoolean;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import valtalio.mobile.R;

/**
 * Binds a CreditRecordItemViewModel to a row of title, subtitle and content text whose visibility
 * and colors follow the model.
 */
public class CreditTaskBinding extends ah {
    private static final ah.b sIncludes = null;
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
     * replaced, 0x40 full rebind. The constructor's markAllDirty() overwrites this start value
     * with 0x40.
     */
    private long mDirtyFlags = -1L;
    
    public CreditTaskBinding(w bindingComponent, View root) {
        super(bindingComponent, root, 5);
        final Object[] bindings = ah.a(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.contentText = (TextView) bindings[3];
        this.contentText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        a(root);
        markAllDirty();
    }
    
    public void markAllDirty() {
        synchronized (this) {
            // 0x40 is part of every mask in c(), so this forces every property to be re-read.
            mDirtyFlags = 0x40L;
        }
        f();
    }
    
    @Override
    public boolean d() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public void setViewModel(CreditRecordItemViewModel viewModel) {
        // The field is written before the 0x20 bit, so the triggered pass sees the new model.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        a(19);
        super.f();
    }

    public CreditRecordItemViewModel getViewModel() {
        return viewModel;
    }
    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        // Case numbers match the indexes c() passes: 0 visible, 1 title, 2 subtitle, 3 divider, 4
        // content.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVisible((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((ac<String>) object, fieldId);
            case 2 :
                return onChangeViewModelSubtitle((ac<String>) object, fieldId);
            case 3 :
                return onChangeViewModelDivider((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelContent((ac<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelVisible(ObservableBoolean ViewModelVisible, int fieldId) {
        // Only fieldId 0 counts as a change. Other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ac<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(ac<String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDivider(ObservableBoolean ViewModelDivider, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContent(ac<String> ViewModelContent, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void c() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so bits set during the pass survive for the next one.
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

        // 0x7f is any of the seven bits. Each property mask is its own bit plus 0x60. A divider
        // change alone gives 0x8, which hits only 0x68, so only the subtitle color is recomputed.
        if ((dirtyFlags & 0x7fL) != 0L) {
            long visibleFlags = dirtyFlags & 0x61L;
            if (visibleFlags != 0L) {
                // read viewModel.visible
                ObservableBoolean viewModelVisible;
                if (viewModel != null) {
                    viewModelVisible = viewModel.getVisible();
                } else {
                    viewModelVisible = null;
                }
                a(0, viewModelVisible);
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
                ac<String> viewModelTitle;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                } else {
                    viewModelTitle = null;
                }
                a(1, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.b();
                } else {
                    viewModelTitleGet = null;
                }
            } else {
                viewModelTitleGet = null;
            }
            if ((dirtyFlags & 0x64L) != 0L) {
                // read viewModel.subtitle
                ac<String> viewModelSubtitle;
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.getSubtitle();
                } else {
                    viewModelSubtitle = null;
                }
                a(2, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.b();
                } else {
                    viewModelSubtitleGet = null;
                }
            } else {
                viewModelSubtitleGet = null;
            }
            long dividerFlags = dirtyFlags & 0x68L;
            // Divider true colors the subtitle black, and false uses credit_task_red_bg. A missing
            // model or property counts as false.
            if (dividerFlags != 0L) {
                // read viewModel.divider
                ObservableBoolean viewModelDivider;
                if (viewModel != null) {
                    viewModelDivider = viewModel.getDivider();
                } else {
                    viewModelDivider = null;
                }
                a(3, viewModelDivider);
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
                subtitleTextColor = viewModelDividerGet ? a(subtitleText, R.color.black) : a(subtitleText, R.color.credit_task_red_bg);
            } else {
                subtitleTextColor = 0;
            }
            long contentFlags = dirtyFlags & 0x70L;
            if (contentFlags != 0L) {
                // read viewModel.content
                ac<String> viewModelContent;
                if (viewModel != null) {
                    viewModelContent = viewModel.getContent();
                } else {
                    viewModelContent = null;
                }
                a(4, viewModelContent);
                viewModelContentGet = viewModelContent != null ? viewModelContent.b() : emptyText;
                // Null and empty content both hide the content text with GONE, which removes it
                // from layout.
                boolean contentEmpty = TextUtils.isEmpty(viewModelContentGet);
                if (contentFlags != 0L) {
                    if (contentEmpty) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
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
            ao.a(this.titleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            ao.a(this.subtitleText, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            this.subtitleText.setTextColor(subtitleTextColor);
        }
        // Text and visibility share one mask, so they are always written together from the same
        // content value.
        if ((dirtyFlags & 0x70L) != 0L) {
            ao.a(this.contentText, viewModelContentGet);
            this.contentText.setVisibility(contentVisibility);
        }
    }
}
