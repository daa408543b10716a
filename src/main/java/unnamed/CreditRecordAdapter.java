/*
 * Recycler adapter that inflates a credit-detail row for each record and hands the record to that
 * row's CreditRecordItemViewModel.
 */
package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selnofen.service.response.RspCreditRecord;

import valtalio.mobile.R;

public class CreditRecordAdapter extends BaseListAdapter<RspCreditRecord.CreditRecord> {
	public CreditRecordAdapter(Context context) {
		super(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		CreditTaskBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
				R.layout.item_credit_detail_record, parent, false);
		return new CreditRecordViewHolder(binding);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((CreditRecordViewHolder) holder).bind(getItem(position));
	}

	class CreditRecordViewHolder extends RecyclerView.ViewHolder {
		private CreditTaskBinding binding;

		public CreditRecordViewHolder(CreditTaskBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		public void bind(RspCreditRecord.CreditRecord creditTask) {
			// One item view model per holder, created on first bind and reused when the row is
			// recycled; executePendingBindings applies the new values at once, so a recycled row
			// does not show the previous record's text when drawn.
			if (binding.getViewModel() == null) {
				binding.setViewModel(new CreditRecordItemViewModel());
			}

			binding.getViewModel().bindRecord(creditTask);
			binding.executePendingBindings();
		}
	}

}
