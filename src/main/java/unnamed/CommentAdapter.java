/*
 * Turns comment list items into data-bound rows. createItemViewHolder inflates a
 * CommentItemBinding and wraps it in a CommentViewHolder. convert casts each item to
 * RspComments.DataBean and passes it to that holder, which keeps one CommentItemModel per binding
 * and rebinds it.
 */
package unnamed;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selnofen.service.response.RspComments;

import java.util.List;

public class CommentAdapter extends AnimatedHeaderFooterAdapter {

    public CommentAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int layoutResId) {
        CommentItemBinding binding = (CommentItemBinding) DataBindingUtil.inflate(LayoutInflater.from(context), layoutResId, parent, false);
        return new CommentViewHolder(binding);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // The cast throws ClassCastException if the list holds anything other than
        // RspComments.DataBean.
        bindComment(holder, (RspComments.DataBean) item);
    }

    protected void bindComment(BaseViewHolder holder, RspComments.DataBean dataBean) {
        ((CommentViewHolder) holder).bind(dataBean);
    }

    public class CommentViewHolder extends BaseViewHolder {

        CommentItemBinding binding;

        public CommentViewHolder(CommentItemBinding b) {
            super(b.getRoot());
            this.binding = b;
        }

        public void bind(RspComments.DataBean bean) {
            // The view model is created only the first time a binding is bound. A recycled row
            // reuses it and just rebinds the new bean.
            if (binding.getViewModel() == null) {
                CommentItemModel viewModel = new CommentItemModel(context);
                binding.setViewModel(viewModel);
            }
            binding.getViewModel().bind(bean);
            // Applies the pending binding now rather than on the next frame, so a recycled row
            // does not briefly show the previous comment's values.
            binding.executePendingBindings();
        }
    }

}
