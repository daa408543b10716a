/*
 * Recycler adapter for the tasks inside one credit category, binding each task to a reused
 * CreditTaskItemViewModel in an item_credit_task row.
 */
package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selnofen.service.response.RspCreditTaskList;

import valtalio.mobile.R;

public class CreditTaskAdapter extends BaseListAdapter<RspCreditTaskList.DataBean.CreditTask> {
	public CreditTaskAdapter(Context context) {
		super(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemCreditBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
				R.layout.item_credit_task, parent, false);
		return new CreditTaskViewHolder(binding);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((CreditTaskViewHolder) holder).bind(getItem(position));
	}

	class CreditTaskViewHolder extends RecyclerView.ViewHolder {
		private ItemCreditBinding binding;

		public CreditTaskViewHolder(ItemCreditBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		public void bind(RspCreditTaskList.DataBean.CreditTask creditTask) {
			// The item view model is created on the first bind only and rebound for each recycled
			// position; executePendingBindings pushes the new task's values before the row is
			// drawn.
			if(binding.getItem() == null)
			{
				CreditTaskItemViewModel viewModel = new CreditTaskItemViewModel();
				binding.setItem(viewModel);
			}

			binding.getItem().bind(creditTask);
			binding.executePendingBindings();
		}
	}
}
