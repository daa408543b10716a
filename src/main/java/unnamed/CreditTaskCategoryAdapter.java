/*
 * Recycler adapter for credit task categories; each row is backed by a CreditTaskLauncher that
 * receives the category's data bean.
 */
package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selnofen.service.response.RspCreditTaskList;

import valtalio.mobile.R;

public class CreditTaskCategoryAdapter extends BaseListAdapter<RspCreditTaskList.DataBean> {
	public CreditTaskCategoryAdapter(Context context) {
		super(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemSettingBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
				R.layout.item_credit_task_category, parent, false);
		return new CreditTaskCategoryViewHolder(binding);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((CreditTaskCategoryViewHolder) holder).bind(getItem(position));
	}

	class CreditTaskCategoryViewHolder extends RecyclerView.ViewHolder {
		private ItemSettingBinding binding;

		public CreditTaskCategoryViewHolder(ItemSettingBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		public void bind(RspCreditTaskList.DataBean task) {
			if (binding.getItem() == null) {
				// The launcher is built with the adapter's context once per holder and kept across
				// recycling, so only setTask changes per position.
				binding.setItem(new CreditTaskLauncher(context));
			}

			binding.getItem().setTask(task);

			// Applying bindings immediately keeps a recycled row from showing the previous
			// category.
			binding.executePendingBindings();
		}
	}
}
