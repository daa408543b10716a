/*
 * Binds a download bar: a DownloadBarViewModel feeds the progress text, bar, label and row
 * visibility, and a BackViewModel is passed on to an included header binding. The item's six
 * observables use slots 0 to 5 and bits 0x1 to 0x20; 0x40 marks a new item, 0x80 a new detail and
 * 0x100 a full refresh. Setters and callbacks set bits and request a rebind. executeBindings reads
 * only the groups whose masks hit those bits, writes the matching views and finally runs the
 * header's pending bindings. invalidateAll and hasPendingBindings also cover the header, so the
 * two refresh and report as one.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class PlayControlBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        new ViewDataBinding.IncludedLayouts(12);
    private static final SparseIntArray sViewsWithIds;
    static {
        // fg_ry_head_detail is included under bound view 0 and becomes index 7. The 12 counts
        // every entry mapped below, indices 0 to 11, whether bound, found by id or included.
        sIncludes.setIncludes(0,
            new String[] {"fg_ry_head_detail"},
            new int[] {7},
            new int[] {R.layout.fg_ry_head_detail});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
        sViewsWithIds.put(R.id.controller, 10);
        sViewsWithIds.put(R.id.check_text, 11);
    }

    public final Button actionButton;

    public final TextView checkText;

    public final RelativeLayout container;

    public final LinearLayout controller;

    public final RelativeLayout headerContainer;

    public final TextView progressLabel;

    public final ProgressBar progressBar;

    public final TextView progressText;

    public final RecyclerView recyclerView;

    public final RelativeLayout rootContainer;
    /**
     * Ids 1 and 2 let _internalCallbackOnClick tell the two listeners apart.
     */
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    // detail
    private BackViewModel detail;
    // item
    private DownloadBarViewModel item;
    private final ItemTitleBinding headDetail;
    private final LinearLayout root;
    private long mDirtyFlags = -1L;

    public PlayControlBinding(DataBindingComponent bindingComponent, View root) {
        // Six listener slots, one for each observable field of the item read in executeBindings.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.actionButton = (Button) bindings[2];
        this.actionButton.setTag(null);
        this.checkText = (TextView) bindings[11];
        this.container = (RelativeLayout) bindings[3];
        this.container.setTag(null);
        this.controller = (LinearLayout) bindings[10];
        this.headDetail = (ItemTitleBinding) bindings[7];
        // Registers headDetail as a child of this binding; its views are bound from here through
        // executeBindingsOn at the end of executeBindings.
        setContainedBinding(this.headDetail);
        this.headerContainer = (RelativeLayout) bindings[8];
        this.progressLabel = (TextView) bindings[4];
        this.progressLabel.setTag(null);
        this.progressBar = (ProgressBar) bindings[5];
        this.progressBar.setTag(null);
        this.progressText = (TextView) bindings[6];
        this.progressText.setTag(null);
        this.recyclerView = (RecyclerView) bindings[9];
        this.rootContainer = (RelativeLayout) bindings[1];
        this.rootContainer.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener1 = new OnClickListener(this, 1);
        this.clickListener2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask below includes 0x100, so a full refresh rereads everything; the
                // header is invalidated too so that it rebinds in the same pass.
                mDirtyFlags = 0x100L;
        }
        headDetail.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headDetail.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 is in every item mask (0x141 to 0x160) but not in 0x180, so a new item rereads all
     * six observables without touching the header.
     */
    public void setItem(DownloadBarViewModel item) {
        this.item = item;
        synchronized(this) {
                mDirtyFlags |= 0x40L;
        }
        super.requestRebind();
    }

    /**
     * Bit 0x80 appears only in 0x180 and lies outside the 0x17f read guard, so a new detail just
     * hands the BackViewModel to the header.
     */
    public void setDetail(BackViewModel detail) {
        this.detail = detail;
        synchronized(this) {
                mDirtyFlags |= 0x80L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots map to item fields: 0 title, 1 editable, 2 count, 3 size, 4 allVisible, 5 allText.
        // Each sets bit 1 shifted by its slot, and only BR._all is acted on.
        switch (localFieldId) {
            case 0 :
                return onChangeItemName((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeItemLoading((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeItemProgress((ObservableInt) object, fieldId);
            case 3 :
                return onChangeItemMax((ObservableInt) object, fieldId);
            case 4 :
                return onChangeItemFollowed((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeItemSubtitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemName(ObservableField<String> ItemName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemLoading(ObservableBoolean ItemLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemProgress(ObservableInt ItemProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMax(ObservableInt ItemMax, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemFollowed(ObservableBoolean ItemFollowed, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemSubtitle(ObservableField<String> ItemSubtitle, int fieldId) {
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
            // Clearing inside the lock keeps changes made during this pass for the next one.
            mDirtyFlags = 0;
        }
        BackViewModel detail = this.detail;
        DownloadBarViewModel item = this.item;
        ObservableField<String> itemName = null;
        String itemNameValue = null;
        ObservableBoolean itemEditable = null;
        boolean itemEditableValue = false;
        int rootContainerVisibility = 0;
        ObservableInt itemCount = null;
        int itemCountValue = 0;
        ObservableInt itemSize = null;
        int itemSizeValue = 0;
        ObservableBoolean itemAllVisible = null;
        boolean itemAllVisibleValue = false;
        int progressLabelVisibility = 0;
        ObservableField<String> itemAllText = null;
        String itemAllTextValue = null;

        // The guard covers every item bit plus new item and full refresh; the detail needs no
        // reading here, so 0x80 is left out.
        if ((dirtyFlags & 0x17fL) != 0) {


            if ((dirtyFlags & 0x141L) != 0) {

                    if (item != null) {
                        // read item.name
                        itemName = item.title;
                    }
                    updateRegistration(0, itemName);


                    if (itemName != null) {
                        // read item.name.get()
                        itemNameValue = itemName.get();
                    }
            }
            if ((dirtyFlags & 0x142L) != 0) {

                    if (item != null) {
                        // read item.editable
                        itemEditable = item.editable;
                    }
                    updateRegistration(1, itemEditable);


                    // With no item or a null editable the value stays false and rootContainer
                    // becomes GONE.
                    if (itemEditable != null) {
                        // read item.editable.get()
                        itemEditableValue = itemEditable.get();
                    }
                if((dirtyFlags & 0x142L) != 0) {
                    if(itemEditableValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read item.editable.get() ? View.VISIBLE : View.GONE
                    rootContainerVisibility = ((itemEditableValue) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x144L) != 0) {

                    if (item != null) {
                        // read item.count
                        itemCount = item.count;
                    }
                    updateRegistration(2, itemCount);


                    if (itemCount != null) {
                        // read item.count.get()
                        itemCountValue = itemCount.get();
                    }
            }
            if ((dirtyFlags & 0x148L) != 0) {

                    if (item != null) {
                        // read item.size
                        itemSize = item.size;
                    }
                    updateRegistration(3, itemSize);


                    if (itemSize != null) {
                        // read item.size.get()
                        itemSizeValue = itemSize.get();
                    }
            }
            if ((dirtyFlags & 0x150L) != 0) {

                    if (item != null) {
                        // read item.allVisible
                        itemAllVisible = item.allVisible;
                    }
                    updateRegistration(4, itemAllVisible);


                    // With no item or a null allVisible the label becomes GONE; its text is
                    // updated separately through the 0x160 group.
                    if (itemAllVisible != null) {
                        // read item.allVisible.get()
                        itemAllVisibleValue = itemAllVisible.get();
                    }
                if((dirtyFlags & 0x150L) != 0) {
                    if(itemAllVisibleValue) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read item.allVisible.get() ? View.VISIBLE : View.GONE
                    progressLabelVisibility = ((itemAllVisibleValue) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x160L) != 0) {

                    if (item != null) {
                        // read item.allText
                        itemAllText = item.allText;
                    }
                    updateRegistration(5, itemAllText);


                    if (itemAllText != null) {
                        // read item.allText.get()
                        itemAllTextValue = itemAllText.get();
                    }
            }
        }
        if ((dirtyFlags & 0x142L) != 0) {

            this.rootContainer.setVisibility(rootContainerVisibility);
        }
        // Both listeners are set only on a full rebind. Their ids route in onClick: 1 is
        // actionButton and calls onDownloadAllClick, 2 is container and calls onManageClick.
        if ((dirtyFlags & 0x100L) != 0) {

            this.container.setOnClickListener(clickListener2);
            this.actionButton.setOnClickListener(clickListener1);
        }
        if ((dirtyFlags & 0x160L) != 0) {

            TextViewUtil.setTextIfChanged(this.progressLabel, itemAllTextValue);
        }
        if ((dirtyFlags & 0x150L) != 0) {

            this.progressLabel.setVisibility(progressLabelVisibility);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            // The header gets the detail on a new detail or a full refresh; its own views are
            // updated later by executeBindingsOn.
            this.headDetail.setViewModel(detail);
        }
        // Max is set before progress because ProgressBar clamps progress to max. Example: if size
        // goes from 10 to 50 and count to 30 in one pass, setting progress first would clamp it to
        // 10.
        if ((dirtyFlags & 0x148L) != 0) {

            this.progressBar.setMax(itemSizeValue);
        }
        if ((dirtyFlags & 0x144L) != 0) {

            this.progressBar.setProgress(itemCountValue);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            TextViewUtil.setTextIfChanged(this.progressText, itemNameValue);
        }
        // Runs last so that the header binds with the detail set above in the same pass.
        executeBindingsOn(headDetail);
    }

    @Override
    public final void _internalCallbackOnClick(int clickType, View clickVal) {
        // clickType is the id given to each OnClickListener in the constructor. Both branches
        // ignore the click when item is null.
        switch(clickType) {
            case 2: {
                DownloadBarViewModel item = this.item;
                boolean itemNotNull = false;

                itemNotNull = item != null;
                if (itemNotNull) {
                    item.onManageClick();
                }
                break;
            }
            case 1: {
                DownloadBarViewModel item = this.item;
                boolean itemNotNull = false;

                itemNotNull = item != null;
                if (itemNotNull) {
                    item.onDownloadAllClick();
                }
                break;
            }
        }
    }
}
