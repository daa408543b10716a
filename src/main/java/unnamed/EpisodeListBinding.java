/*
 * Shows or hides an episode list section based on the size of an EpisodeMenuController's episode
 * list, and opens the episode menu when the container is tapped. Bit 0x1 is the list itself, 0x2 a
 * new controller and 0x4 a full refresh. setItem, the list callback and invalidateAll set these
 * bits; executeBindings reads the size once and derives both visibilities from it. Views listed in
 * sViewsWithIds are exposed as fields but never written here.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class EpisodeListBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null
        ;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.juji_more_tv, 4);
        sViewsWithIds.put(R.id.episode_recycler, 5);
    }

    public final RecyclerView episodeRecycler;

    public final LinearLayout episodeContainer;

    public final RelativeLayout head;

    public final TextView jujiMoreText;

    public final TextView titleText;
    private final View.OnClickListener callback;
    // item
    private EpisodeMenuController item;
    private final LinearLayout root;
    private long mDirtyFlags = -1L;

    public EpisodeListBinding(DataBindingComponent bindingComponent, View root) {
        // One listener slot, 0, watches item.episodes. mapBindings maps 6 views, and only root and
        // episodeContainer receive bound values and have their tags cleared.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.episodeRecycler = (RecyclerView) bindings[5];
        this.head = (RelativeLayout) bindings[2];
        this.episodeContainer = (LinearLayout) bindings[1];
        this.episodeContainer.setTag(null);
        this.jujiMoreText = (TextView) bindings[4];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.titleText = (TextView) bindings[3];
        setRootTag(root);
        // listeners
        this.callback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
     * Bit 0x2 falls inside the 0x7 mask, so a new controller rereads the list and re-registers
     * slot 0 on it.
     */
    public void setItem(EpisodeMenuController item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public EpisodeMenuController getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemEpisodes((ObservableList<VideoData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemEpisodes(ObservableList<VideoData> ItemEpisodes, int fieldId) {
        // Only BR._all marks the list dirty; other field ids return false and cause no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            // Flags are taken and cleared under the lock so a change during this pass is kept for
            // the next one.
            mDirtyFlags = 0;
        }
        int rootVisibility = 0;
        int itemEpisodesSize = 0;
        EpisodeMenuController item = this.item;
        boolean atMostFour = false;
        boolean fewerThanTwo = false;
        int episodeContainerVisibility = 0;
        ObservableList<VideoData> itemEpisodes = null;

        if ((dirtyFlags & 0x7L) != 0) {

                    if (item != null) {
                        // read item.episodes
                        itemEpisodes = item.getEpisodes();
                    }
                    updateRegistration(0, itemEpisodes);


                    // A null controller or list leaves the size at 0, which hides root just as an
                    // empty list would.
                    if (itemEpisodes != null) {
                        // read item.episodes.size()
                        itemEpisodesSize = itemEpisodes.size();
                    }


                    // read itemEpisodes.size() < 2
                    fewerThanTwo = (itemEpisodesSize) < (2);
                    // read itemEpisodes.size() <= 4
                    atMostFour = (itemEpisodesSize) <= (4);
                // The bits 0x8 to 0x40 record which side of each test was taken and exist only in
                // this local copy; the masks used below stay within 0x7.
                if((dirtyFlags & 0x7L) != 0) {
                    if(fewerThanTwo) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(!atMostFour) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read (itemEpisodes.size() < 2) ? (View.GONE) : (View.VISIBLE)
                    rootVisibility = (fewerThanTwo) ? (View.GONE) : (View.VISIBLE);
                    // read (itemEpisodes.size() <= 4) ? (View.GONE) : (View.VISIBLE)
                    episodeContainerVisibility = (atMostFour) ? (View.GONE) : (View.VISIBLE);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.episodeContainer.setOnClickListener(callback);
        }
        // Worked sizes: 1 gives root GONE; 3 gives root VISIBLE and episodeContainer GONE; 5 makes
        // both VISIBLE.
        if ((dirtyFlags & 0x7L) != 0) {

            this.episodeContainer.setVisibility(episodeContainerVisibility);
            this.root.setVisibility(rootVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int clickType, View clickVal) {
        // A tap with no controller set does nothing.
        EpisodeMenuController item = this.item;
        boolean itemNotNull = false;

        itemNotNull = item != null;
        if (itemNotNull) {
            item.showEpisodeMenu();
        }
    }
}
