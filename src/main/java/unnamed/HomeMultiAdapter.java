/*
 * Adapts a list of ChannelType rows to RecyclerView, with an optional header view at position 0
 * that shifts every data position by one. Each row's type id chooses a data-binding layout, and
 * ItemViewHolder attaches the matching presenter lazily and binds the row. For paired rows it
 * swaps native ad placeholders for ads from FeedsAdManager. It tracks in adList which (adapter
 * position, item index) pairs were refreshed, so only those are fetched again. refreshAd records
 * such a pair and redraws its row, which drives the next bind.
 */
package unnamed;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnofen.data.bean.CustomAdItem;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class HomeMultiAdapter extends BaseListAdapter<ChannelType> {

    private View headerView;
    private Bundle arguments;
    private Activity activity;
    private int channelId;

    /**
     * Pairs queued by refreshAd, each removed once its ad has been fetched again during binding.
     */
    private List<AdIdPair> adList = new ArrayList<>();
    /**
     * Reused probe keys for item indexes 0 and 1 of the row being bound. Their first value is
     * rewritten on each paired-row bind.
     */
    private AdIdPair topAdKey = new AdIdPair(-1,0);
    private AdIdPair bottomAdKey = new AdIdPair(-1,1);

    private FeedsAdManager adManager;
    /**
     * Layout position of the holder being bound, header included. It is set in onBindViewHolder
     * just before bindItem reads it.
     */
    private int lastPosition = -1;

    public HomeMultiAdapter(Activity activity, FeedsAdManager adManager, int channelId) {
        super(activity);
        this.activity = activity;
        this.adManager = adManager;
        this.channelId = channelId;

        Log.i("HomeMultiAdapter", "mFeedsAdManager = " + this.adManager.hashCode());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        ViewDataBinding binding;
        // Unknown types, including -1 from getItemViewType, get a bare View, so the list shows an
        // empty row.
        switch (viewType) {
            case 5:
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.channel_group_one_item, parent,
                        false);
                holder = new ItemViewHolder(binding);
                break;

            case 2:
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.channel_group_two_item, parent,
                        false);
                holder = new ItemViewHolder(binding);
                break;

            case 3:
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.channel_group_three_item, parent,
                        false);
                holder = new ItemViewHolder(binding);
                break;

            case 1:
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.channel_group_title_item, parent,
                        false);
                holder = new ItemViewHolder(binding);
                break;
            case 7:
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.channel_group_nav_item, parent,
                        false);
                holder = new ItemViewHolder(binding);
                break;

            // getItemViewType returns 100 only while a header is set, so this case always has a
            // header view to wrap.
            case 100: // header
                holder = new EmptyViewHolder(headerView);
                break;
            default:
                holder = new EmptyViewHolder(new View(activity));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        // With a header, position 0 has nothing to bind, and position 3 reads item 2.
        if (headerView != null && pos == 0) {
            return;//headerview
        } else {
            if (headerView != null) {
                pos--;
            }
        }
        ChannelType data = this.getItem(pos);
        if (holder instanceof ItemViewHolder) {
            // Stores the layout position, which counts the header, so ad pairs use the same
            // numbering as refreshAd's notifyItemChanged.
            lastPosition = holder.getLayoutPosition();
            ((ItemViewHolder) holder).bindItem(data, pos);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        // Any lookup failure, such as an out-of-range position, yields -1 instead of an exception.
        try {
            if (headerView == null) {
                type = getItem(position).getTypeId();
            } else {
                if (position == 0) {
                    type = 100;
                } else {
                    type = getItem(position - 1).getTypeId();
                }
            }
        } catch (Exception e) {
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header when present.
        return headerView == null ? super.getItemCount() : super.getItemCount() + 1;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void refreshAd(AdIdPair mressagePair) {
        Log.i("HomeMultiAdapter", "refreshAd! position = " + mressagePair.getFirst());
        // A pair is queued only once. The row at the pair's first value, an adapter position, is
        // then redrawn, and that bind refetches this ad.
        if (!adList.contains(mressagePair)) adList.add(mressagePair);
        notifyItemChanged(mressagePair.getFirst());
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ViewDataBinding binding;

        public ItemViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bindItem(ChannelType data, int position) {
            if (binding instanceof ChannelItemBinding) {
                // The view model is created on the first bind and reused when the holder is
                // recycled.
                if (((ChannelItemBinding) binding).getViewModel() == null)
                    ((ChannelItemBinding) binding).setViewModel(new ChannelItemViewModel(activity));
                // Only the first item is shown, and an empty list leaves the previous content in
                // place.
                if (data.items.size() > 0)
                    ((ChannelItemBinding) binding).getViewModel().bindItem(data.items.get(0));
            } else if (binding instanceof ChannelPairBinding) {
                if (((ChannelPairBinding) binding).getViewModel() == null)
                    ((ChannelPairBinding) binding).setViewModel(new ChannelGroupPresenter(activity));

                ArrayList<AdBase> baseItems = data.items;
                ListIterator<AdBase> iterator = baseItems.listIterator();

                // Both keys point at this row, so the check below asks whether a refresh is
                // pending for item 0 or 1 of it.
                topAdKey.setFirst(lastPosition);
                bottomAdKey.setFirst(lastPosition);

                // When neither is pending, the row counts as a first launch and every native ad in
                // it is fetched; otherwise only refreshed indexes are.
                boolean isFirstLaunch = !adList.contains(topAdKey) && !adList.contains(bottomAdKey);
                while (iterator.hasNext()) {
                    // If we request ad, there are two situations here
                    // 1. If first load, request all ad
                    // 2. If ad refreshed, will call this and request the refreshed ad
                    // We first check whether it's first launch, if it's not, then check if it's refreshed
                    NativeAd ad = null;
                    AdBase baseAd = iterator.next();
                    // indexOf returns the first equal element, and the pair built from it names
                    // that item's slot in this row.
                    int index = baseItems.indexOf(baseAd);
                    AdIdPair contains = new AdIdPair(lastPosition,index);
                    if (baseAd instanceof NativeAd) {
                        NativeAd nativeAd = (NativeAd) baseAd;
                        int adId = nativeAd.mAdId;
                        if (isFirstLaunch || adList.contains(contains)) {
                            String imageUrl = nativeAd.getImage();
                            ad = adManager.getAd(contains, channelId, adId, imageUrl);
                            // Clears the pending refresh so the next bind of this row does not
                            // fetch again.
                            adList.remove(contains);
                        }
                    } else {
                        // A non-ad item makes FeedsAdManager drop any ad it holds for this slot.
                        adManager.removeFeedAd(contains);
                    }
                    if (index != -1 && ad != null) {
                        // remove followed by add through the same iterator puts the fetched ad in
                        // the removed item's slot without a ConcurrentModificationException.
                        iterator.remove();
                        // For custom ad items, a non-empty title and content from the placeholder
                        // replace those of the fetched ad.
                        if (ad instanceof CustomAdItem) {
                            if (!TextUtils.isEmpty(baseAd.getTitle())) {
                                ad.setTitle(baseAd.getTitle());
                            }
                            if (!TextUtils.isEmpty(baseAd.getContent())) {
                                ad.setContent(baseAd.getContent());
                            }
                        }
                        iterator.add(ad);
                    }
                }
                ((ChannelPairBinding) binding).getViewModel().bind(data);

            } else if (binding instanceof ChannelGroupBinding) {
                if (((ChannelGroupBinding) binding).getViewModel() == null)
                    ((ChannelGroupBinding) binding).setViewModel(new ChannelGroupPresenter(activity));
                ((ChannelGroupBinding) binding).getViewModel().bind(data);
            } else if (binding instanceof ChannelTitleBinding) {
                if (((ChannelTitleBinding) binding).getViewModel() == null)
                    ((ChannelTitleBinding) binding).setViewModel(new ChannelTitlePresenter(activity));
                ((ChannelTitleBinding) binding).getViewModel().setIndex(position);
                ((ChannelTitleBinding) binding).getViewModel().bind(data);
            } else if (binding instanceof RecyclerItemBinding) {
                if (((RecyclerItemBinding) binding).getViewModel() == null)
                    ((RecyclerItemBinding) binding).setViewModel(new ChannelNavPresenter(activity));
                ((RecyclerItemBinding) binding).getViewModel().bind(data);
            }
            // Applies pending binding changes immediately, so the row carries its new content
            // before it is laid out.
            binding.executePendingBindings();
        }
    }

    /**
     * Wraps the header and unknown-type views and binds nothing.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View v) {
            super(v);
        }
    }

}
