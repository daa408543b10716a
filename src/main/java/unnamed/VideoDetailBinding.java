/*
 * Binds a layout to a PlayDownloadListViewModel item, showing five of its observables and
 * forwarding four kinds of clicks back to it. Each observable has its own local slot and dirty
 * bit: onFieldChange sets bits 0x01 to 0x10 for slots 0 to 4, setItem sets 0x20 and invalidateAll
 * sets 0x40. executeBindings copies and clears the bits. For each observable whose own bit, 0x20
 * or 0x40 is set, it reads the value from the current item, registers for its next change and
 * writes the matching view. Click listeners are attached only on a full rebind and look up the
 * item when clicked.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VideoDetailBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 9 to 14 are found by id. Slots 0 to 8 are found by binding tags, which the
        // constructor clears.
        sViewsWithIds.put(valtalio.mobile.R.id.detail_title, 9);
        sViewsWithIds.put(valtalio.mobile.R.id.tv_quality, 10);
        sViewsWithIds.put(valtalio.mobile.R.id.recyclerView, 11);
        sViewsWithIds.put(valtalio.mobile.R.id.bottom_container, 12);
        sViewsWithIds.put(valtalio.mobile.R.id.controller, 13);
        sViewsWithIds.put(valtalio.mobile.R.id.check_text, 14);
    }
    // views
    public final RelativeLayout bottomContainer;
    public final RelativeLayout playerContainer;
    public final TextView checkText;
    public final LinearLayout controller;
    public final ImageView closeButton;
    public final TextView titleText;
    public final TextView detailTitle;
    public final Button actionButton;
    public final TextView qualityText;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final TextView emptyText;
    public final TextView qualityLabel;
    // variables
    private PlayDownloadListViewModel item;
    // listeners
    private final android.view.View.OnClickListener onActionListener;
    private final android.view.View.OnClickListener onPlayListener;
    private final android.view.View.OnClickListener onRetryListener;
    private final android.view.View.OnClickListener onCloseListener;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    private long mDirtyFlags = -1L;

    public VideoDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable slots, 0 to 4, that executeBindings passes to
        // updateRegistration.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.bottomContainer = (RelativeLayout) bindings[12];
        this.playerContainer = (RelativeLayout) bindings[5];
        this.playerContainer.setTag(null);
        this.checkText = (TextView) bindings[14];
        this.controller = (LinearLayout) bindings[13];
        this.closeButton = (ImageView) bindings[3];
        this.closeButton.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.detailTitle = (TextView) bindings[9];
        this.actionButton = (Button) bindings[4];
        this.actionButton.setTag(null);
        this.qualityText = (TextView) bindings[6];
        this.qualityText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.recyclerView = (RecyclerView) bindings[11];
        this.progressBar = (ProgressBar) bindings[7];
        this.progressBar.setTag(null);
        this.emptyText = (TextView) bindings[8];
        this.emptyText.setTag(null);
        this.qualityLabel = (TextView) bindings[10];
        setRootTag(root);
        // listeners
        this.onActionListener = new OnClickListener(this, 3);
        this.onPlayListener = new OnClickListener(this, 4);
        this.onRetryListener = new OnClickListener(this, 1);
        this.onCloseListener = new OnClickListener(this, 2);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x40 is inside every mask that executeBindings tests (0x61, 0x62, 0x64, 0x68,
            // 0x70). One full rebind therefore reads every observable and sets every view and
            // listener.
            mDirtyFlags = 0x40L;
        }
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

    public void setItem(PlayDownloadListViewModel Item) {
        this.item = Item;
        synchronized (this) {
            // A new item dirties all five value groups through bit 0x20. It does not dirty the
            // click listeners, which read this.item on each click.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match updateRegistration in executeBindings: 0 is getHasEpisodes, 1
        // getPendingCount, 2 getStorageText, 3 getStorageUsage and 4 getSelectedTitle. The casts
        // hold only while each slot keeps that observable type.
        switch (localFieldId) {
            case 0:
                return onChangeAvailable((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeCount((ObservableInt) object, fieldId);
            case 2:
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeProgress((ObservableInt) object, fieldId);
            case 4:
                return onChangeQuality((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAvailable(ObservableBoolean Available, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets the bit. Any other id leaves the flags alone and returns false,
            // so no rebind follows.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x01L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeCount(ObservableInt Count, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x02L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x04L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeProgress(ObservableInt Progress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x08L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeQuality(ObservableField<String> Quality, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the same lock that setItem and the onChange
        // methods use. A change that arrives mid-pass therefore sets a fresh bit for the next pass
        // instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The item is read once, so every block below uses the same item during this pass.
        PlayDownloadListViewModel Item = this.item;
        java.lang.String qualityGet = null;
        int countVisibility;
        java.lang.String titleGet;
        int progressGet;
        int availableVisibility;
        java.lang.String countGetValueOf;

        if ((dirtyFlags & 0x7fL) != 0) {
            // Each block below tests its own bit together with 0x20 and 0x40, so a change in one
            // observable re-reads only that one. A null item or null observable falls back to
            // false, 0 or null.
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableBoolean Available = null;
                if (Item != null) {
                    Available = Item.getHasEpisodes();
                }
                // Points slot 0 at the current item's observable, so onChangeAvailable reacts to
                // it until a later pass registers another one.
                updateRegistration(0, Available);

                boolean AvailableGet = false;
                if (Available != null) {
                    AvailableGet = Available.get();
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    if (AvailableGet) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }

                // True gives VISIBLE for mboundView1. False, including a null item, gives GONE.
                availableVisibility = AvailableGet ? View.VISIBLE : View.GONE;
            } else {
                availableVisibility = 0;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableInt Count = null;
                if (Item != null) {
                    Count = Item.getPendingCount();
                }
                updateRegistration(1, Count);

                int count = 0;
                if (Count != null) {
                    count = Count.get();
                }
                // Example: a count of 3 gives the text "3" and VISIBLE. A count of 0 gives "0" and
                // GONE, and any negative count is also hidden.
                countGetValueOf = String.valueOf(count);
                boolean countLessThanOne = count < 1;

                if ((dirtyFlags & 0x62L) != 0) {
                    if (countLessThanOne) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }

                countVisibility = countLessThanOne ? View.GONE : View.VISIBLE;
            } else {
                countGetValueOf = null;
                countVisibility = 0;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> Title = null;
                if (Item != null) {
                    // The getStorageText value is written later to emptyText, not to titleText.
                    Title = Item.getStorageText();
                }
                updateRegistration(2, Title);

                if (Title != null) {
                    titleGet = Title.get();
                } else {
                    titleGet = null;
                }
            } else {
                titleGet = null;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableInt Progress = null;
                if (Item != null) {
                    // A null item or observable gives progress 0, which is passed to
                    // progressBar.setProgress.
                    Progress = Item.getStorageUsage();
                }
                updateRegistration(3, Progress);

                if (Progress != null) {
                    progressGet = Progress.get();
                } else {
                    progressGet = 0;
                }
            } else {
                progressGet = 0;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<String> Quality = null;
                if (Item != null) {
                    // The getSelectedTitle value is written to titleText. qualityGet stays null
                    // when this block is skipped.
                    Quality = Item.getSelectedTitle();
                }
                updateRegistration(4, Quality);

                if (Quality != null) {
                    qualityGet = Quality.get();
                }
            }
        } else {
            // Reached only when no dirty bit is set. Every later mask test also fails, so these
            // defaults are never written to a view.
            qualityGet = null;
            countGetValueOf = null;
            titleGet = null;
            countVisibility = 0;
            availableVisibility = 0;
            progressGet = 0;
        }
        if ((dirtyFlags & 0x40L) != 0) {
            this.playerContainer.setOnClickListener(this.onPlayListener);
            this.closeButton.setOnClickListener(this.onCloseListener);
            this.actionButton.setOnClickListener(this.onActionListener);
            this.mboundView1.setOnClickListener(this.onRetryListener);
        }
        // Each view is written only when its own bit, 0x20 or 0x40, is dirty. These masks must
        // stay the same as the ones used above when reading the values.
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewUtil.setTextIfChanged(this.titleText, qualityGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // qualityText receives the pending count as text, together with its count-based
            // visibility.
            TextViewUtil.setTextIfChanged(this.qualityText, countGetValueOf);
            this.qualityText.setVisibility(countVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.mboundView1.setVisibility(availableVisibility);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.progressBar.setProgress(progressGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewUtil.setTextIfChanged(this.emptyText, titleGet);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Source ids match the OnClickListener ids set in the constructor: 1 is mboundView1 and
        // calls openDownloadPanel, 2 is closeButton and calls finishOrHideMenu, 3 is actionButton
        // and calls onDownloadAllClick, and 4 is playerContainer and calls openDownloadList. A
        // click while no item is set does nothing.
        switch (sourceId) {
            // Each case copies this.item into a local before the null check, so the check and the
            // call use the same reference.
            case 1: {
                PlayDownloadListViewModel Item = this.item;
                boolean itemJavaLangObjectNull = (Item) != (null);
                if (itemJavaLangObjectNull) {
                    Item.openDownloadPanel();
                }
                break;
            }
            case 2: {
                PlayDownloadListViewModel Item = this.item;
                boolean itemJavaLangObjectNull = (Item) != (null);
                if (itemJavaLangObjectNull) {
                    Item.finishOrHideMenu();
                }
                break;
            }
            case 3: {
                PlayDownloadListViewModel Item = this.item;
                boolean itemJavaLangObjectNull = (Item) != (null);
                if (itemJavaLangObjectNull) {
                    Item.onDownloadAllClick();
                }
                break;
            }
            case 4: {
                PlayDownloadListViewModel Item = this.item;
                boolean itemJavaLangObjectNull = (Item) != (null);
                if (itemJavaLangObjectNull) {
                    Item.openDownloadList();
                }
                break;
            }
            default:
                break;
        }
    }
}
