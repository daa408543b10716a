/*
 * Keeps a card's icon and title in step with a DownloadItemViewModel and sends taps on the card to
 * it. setItem, the change callbacks and invalidateAll only set bits in mDirtyFlags and ask for a
 * rebind. executeBindings later takes those bits and touches only the views whose bits are set.
 * Bit 0x1 is the icon observable, 0x2 the episode observable, 0x4 a new item and 0x8 a full
 * refresh.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CardItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null
        ;
    private static final SparseIntArray sViewsWithIds = null;

    public final ImageView image;

    public final RelativeLayout root;

    public final TextView title;
    private final View.OnClickListener clickListener;
    // item
    private DownloadItemViewModel item;
    /**
     * Starts at -1 so every bit reads dirty until the constructor's invalidateAll narrows it to
     * 0x8, which every mask in executeBindings contains.
     */
    private long mDirtyFlags = -1L;

    public CardItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves the two listener slots that updateRegistration uses: 0 for the icon and 1
        // for the episode data.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.image = (ImageView) bindings[2];
        this.image.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
     * Bit 0x4 lies in both the icon mask 0xd and the title mask 0xe, so a new item refreshes both
     * views but does not reattach the click listener.
     */
    public void setItem(DownloadItemViewModel item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public DownloadItemViewModel getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings. Returning true
        // tells the base class that a rebind is needed; only BR._all marks a bit.
        switch (localFieldId) {
            case 0 :
                return onChangeItemImage((ObservableField<Drawable>) object, fieldId);
            case 1 :
                return onChangeItemInfo((ObservableField<ChannelDwn>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemImage(ObservableField<Drawable> ItemImage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemInfo(ObservableField<ChannelDwn> ItemInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags inside the lock means a change that arrives while
            // views are being updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable itemImageValue = null;
        ObservableField<Drawable> itemImage = null;
        ObservableField<ChannelDwn> itemInfo = null;
        String titleValue = null;
        DownloadItemViewModel item = this.item;
        ChannelDwn itemInfoValue = null;
        VideoData itemInfoUrlList = null;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (item != null) {
                        // read item.iconData
                        itemImage = item.getIconData();
                    }
                    // Runs on every icon refresh, so slot 0 follows whichever iconData the current
                    // item holds, and later changes to it return through onFieldChange case 0.
                    updateRegistration(0, itemImage);


                    if (itemImage != null) {
                        // read item.iconData.get()
                        itemImageValue = itemImage.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (item != null) {
                        // read item.episodeData
                        itemInfo = item.getEpisodeData();
                    }
                    updateRegistration(1, itemInfo);


                    if (itemInfo != null) {
                        // read item.episodeData.get()
                        itemInfoValue = itemInfo.get();
                    }


                    // A null at any step of episodeData.get().urlList.description leaves
                    // titleValue null, and that null is passed to setTextIfChanged.
                    if (itemInfoValue != null) {
                        // read item.episodeData.get().urlList
                        itemInfoUrlList = itemInfoValue.urlList;
                    }


                    if (itemInfoUrlList != null) {
                        // read item.episodeData.get().urlList.description
                        titleValue = itemInfoUrlList.description;
                    }
            }
        }
        // Example: setItem alone leaves 0x4. Both 0x4 & 0xd and 0x4 & 0xe are nonzero, so both
        // views update, while 0x4 & 0x8 is 0 and the listener stays as it was.
        if ((dirtyFlags & 0x8L) != 0) {

            this.root.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            ImageUtils.setImage(this.image, itemImageValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewUtil.setTextIfChanged(this.title, titleValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int clickType, View clickVal) {
        // Reads the item at click time, so a tap with no item set does nothing.
        DownloadItemViewModel item = this.item;
        boolean itemNotNull = false;

        itemNotNull = item != null;
        if (itemNotNull) {
            item.onDownloadClick();
        }
    }
}
