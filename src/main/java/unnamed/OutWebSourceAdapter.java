/*
 * Lists external web sources, as title/URL pairs, inside a dialog and closes that dialog when a
 * row is tapped. Each row holds one OutWebSourceItemViewModel per binding. A tap there posts a
 * message built from the click name, which this adapter receives on the main thread and compares
 * against event.tag before dismissing the dialog passed to setDialog. It registers on the EventBus
 * when constructed and unregisters only in onDismiss, which runs only if the adapter is set as the
 * dialog's dismiss listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import valtalio.mobile.R;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class OutWebSourceAdapter extends BaseListAdapter<TextPair> implements DialogInterface.OnDismissListener {

  private Dialog dialog;

  public OutWebSourceAdapter(Context mContext) {
    super(mContext);
    EventBusUtil.register(this);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_out_web_source, parent, false);

    return new OutWebSourceViewHolder((ItemBinding) viewDataBinding);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    OutWebSourceViewHolder outWebSourceViewHolder = (OutWebSourceViewHolder) holder;
    TextPair it = getItem(position);
    // Null items are skipped, so the holder keeps whatever it showed before.
    if (it != null) {
      outWebSourceViewHolder.bind(it, position);
    }
  }

  public final void setDialog(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    EventBusUtil.unregister(this);
    // With the dialog cleared, any later click message finds nothing to dismiss.
    this.dialog = null;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEventFromOutWebSourceItem(EventMessage<Object> event) {
    if (Intrinsics.areEqual(event.tag, OutWebSourceItemViewModel.Companion.clickEventName())) {
      Dialog d = dialog;
      if (d != null) {
        d.dismiss();
      }
    }
  }

  public final class OutWebSourceViewHolder extends RecyclerView.ViewHolder {

    private ItemBinding binding;

    public OutWebSourceViewHolder(ItemBinding mBinding) {
      super(mBinding.getRoot());
      binding = mBinding;
    }

    public final void bind(TextPair item, int position) {
      // The view model is created once per binding and rebound on each recycle; positions are
      // shown one-based, so position 0 displays 1.
      if (binding.getViewModel() == null) {
        binding.setViewModel(new OutWebSourceItemViewModel(context));
      }
      OutWebSourceItemViewModel viewModel = binding.getViewModel();
      if (viewModel != null) {
        viewModel.bind(item, position + 1);
      }
      binding.executeBindings();
    }
  }
}
