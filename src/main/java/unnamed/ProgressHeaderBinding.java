/*
 * Binds a header made of two tappable layouts, a title include and a progress include to a
 * PayViewModel. Setting the view model or invalidating sets a bit inside the 0x6 mask, and the
 * next executeBindings() reads four values from the model. Those values are the two click
 * listeners for the layouts and the view models of the two includes. None of them is observable,
 * so they change only through setViewModel() or invalidateAll(), and the includes are executed
 * after their variables are set.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import valtalio.mobile.R;

public class ProgressHeaderBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
	/**
	 * Null because no view is looked up by id. Every view comes from a binding tag or an include.
	 */
	private static final SparseIntArray sViewsWithIds = null;

	static {
		// Both includes sit under the root (slot 0) and fill slots 3 and 4. Slots 1 and 2 are the
		// two LinearLayouts.
		sIncludes.setIncludes(0, new String[]{"view_title", "merge_progressbar" }, new int[]{3, 4},
				new int[]{ R.layout.view_title, R.layout.merge_progressbar });
	}

	public final LinearLayout progressLayout;
	public final LinearLayout retryLayout;

	public final ViewTitleBinding titleBinding;
	private final RelativeLayout rootView;
	private final MergeProgressBarBinding progressBinding;
	/**
	 * Bits: 0x1 title include changed, 0x2 view model replaced, 0x4 full rebind.
	 */
	private long mDirtyFlags = -1L;
	private PayViewModel mViewModel;

	public ProgressHeaderBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 1);
		final Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
		this.progressLayout = (LinearLayout) bindings[1];
		this.progressLayout.setTag(null);
		this.retryLayout = (LinearLayout) bindings[2];
		this.retryLayout.setTag(null);
		this.titleBinding = (ViewTitleBinding) bindings[3];
		setContainedBinding(this.titleBinding);
		this.rootView = (RelativeLayout) bindings[0];
		this.rootView.setTag(null);
		this.progressBinding = (MergeProgressBarBinding) bindings[4];
		setContainedBinding(this.progressBinding);
		setRootTag(view);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized(this) {
				// Only the full-rebind bit is set, and it is contained in the 0x6 mask used by
				// executeBindings().
				mDirtyFlags = 0x4L;
		}
		titleBinding.invalidateAll();
		progressBinding.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		if (titleBinding.hasPendingBindings()) {
			return true;
		}
		if (progressBinding.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	public void setViewModel(PayViewModel ViewModel) {
		this.mViewModel = ViewModel;
		synchronized(this) {
			// 0x2 falls in the 0x6 mask, so all four values are re-read from the new model.
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(19);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				// Only slot 0 (the title include) is handled. Its bit 0x1 lies outside the 0x6
				// mask, so such a change only runs the child.
				return onChangeTitleBinding((ViewTitleBinding) object, fieldId);
		}
		return false;
	}
	private boolean onChangeTitleBinding(ViewTitleBinding TitleBinding, int fieldId) {
		if (fieldId == 0) {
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
			mDirtyFlags = 0;
		}
		android.view.View.OnClickListener viewModelWxpayClickListener = null;
		TouchBlocker viewModelLoadingHolder = null;
		PageViewModel viewModelTitleBar = null;
		android.view.View.OnClickListener viewModelAlipayClickListener = null;
		PayViewModel viewModel = mViewModel;

		if ((dirtyFlags & 0x6L) != 0) {

				// With a null model all four values stay null, and the null listeners and null
				// child view models are passed on as they are.
				if (viewModel != null) {
					// read viewModel.wxpayClickListener
					viewModelWxpayClickListener = viewModel.getWxpayClickListener();
					// read viewModel.alipayClickListener
					viewModelAlipayClickListener = viewModel.getAlipayClickListener();
					// read viewModel.loadingHolder
					viewModelLoadingHolder = viewModel.getLoadingHolder();
					// read viewModel.titleBar
					viewModelTitleBar = viewModel.getTitleBar();
				}
		}
		if ((dirtyFlags & 0x6L) != 0) {

			// As wired here, progressLayout gets the alipay listener and retryLayout gets the
			// wxpay listener.
			this.progressLayout.setOnClickListener(viewModelAlipayClickListener);
			this.retryLayout.setOnClickListener(viewModelWxpayClickListener);
			this.titleBinding.setViewModel(viewModelTitleBar);
			this.progressBinding.setViewModel(viewModelLoadingHolder);
		}
		// Children run last so the variables just set on them take effect in this pass.
		executeBindingsOn(this.titleBinding);
		executeBindingsOn(this.progressBinding);
	}
}
