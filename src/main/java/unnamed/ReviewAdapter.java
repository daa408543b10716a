/*
 * Inflates a data-bound review row for each Epg item and binds it through a per-holder
 * EpgItemViewModel.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import valtalio.mobile.R;

/**
 * Every row gets the same showMenu flag, fixed when the adapter is constructed.
 */
public class ReviewAdapter extends BaseListAdapter<Epg> {
    private boolean showMenu;
    public ReviewAdapter(Context context,boolean showMenu) {
        super(context);
        this.showMenu=showMenu;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PlayReviewBinding binding = (PlayReviewBinding) BindingInflater.inflate(LayoutInflater.from(parent.getContext()), R.layout.play_review_item, parent, false);
        return new ReviewViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReviewViewHolder viewHolder = (ReviewViewHolder) holder;
        viewHolder.bindItem(getItem(position));
    }

    /**
     * Invalidates every row rather than a changed range.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        PlayReviewBinding binding;

        public ReviewViewHolder(PlayReviewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bindItem(Epg bean) {
            // The view model is created once per holder and reused when the row is recycled.
            if (binding.getViewModel() == null) {
                binding.setViewModel(new EpgItemViewModel(context));
            }
            // Applied on every bind, since a recycled holder keeps its earlier view model.
            binding.getViewModel().setShowMenu(showMenu);
            binding.getViewModel().bind(bean);
            // Applies pending binding updates now rather than on the next frame, so a recycled row
            // does not briefly show the previous item.
            binding.executeBindings();
        }
    }
}
