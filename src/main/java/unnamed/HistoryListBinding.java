/*
 * Binds a history list screen to a HistoryViewModel. It shows or hides a loading bar and passes
 * model values into three included layouts (title, bottom bar and empty state), while the
 * RecyclerView takes no bound value here. The observable fields loading, emptyVisible and
 * manageMode report changes through onFieldChange(), which sets a bit in mDirtyFlags.
 * executeBindings() then snapshots and clears the bits and updates only the matching views. Child
 * bindings get their variables set before they are executed at the end of each pass.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import valtalio.mobile.R;

public class HistoryListBinding extends ViewDataBinding {

	/**
	 * Slot 0 (root) hosts the three includes, which fill slots 2 to 4. The list, found by id, is
	 * slot 5 and the loading bar is slot 1.
	 */
	private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sIncludes.setIncludes(0, new String[]{"view_title", "view_sub_bottom", "view_sub_no_data" }, new int[]{2, 3, 4},
				new int[]{ R.layout.view_title, R.layout.view_sub_bottom, R.layout.view_sub_no_data });
		sViewsWithIds.put(R.id.list_history, 5);
	}

	public final RecyclerView historyList;

	public final ButtonBarBinding subBottomBinding;

	public final ViewTitleBinding titleBinding;
	// views
	private final RelativeLayout rootView;

	public final ItemTagBinding emptyBinding;

	public final ProgressBar loadingBar;

	private HistoryViewModel mViewModel;
	/**
	 * Bits: 0x1 emptyVisible, 0x2 title include, 0x4 empty include, 0x8 loading, 0x10 bottom
	 * include, 0x20 manageMode, 0x40 view model replaced, 0x80 full rebind.
	 */
	private long mDirtyFlags = -1L;

	public HistoryListBinding(DataBindingComponent bindingComponent, View view) {
		// Six observable slots, matching localFieldId 0 to 5 in onFieldChange().
		super(bindingComponent, view, 6);
		final Object[] bindings = mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds);
		this.historyList = (RecyclerView) bindings[5];
		this.subBottomBinding = (ButtonBarBinding) bindings[3];
		setContainedBinding(this.subBottomBinding);
		this.titleBinding = (ViewTitleBinding) bindings[2];
		setContainedBinding(this.titleBinding);
		this.rootView = (RelativeLayout) bindings[0];
		this.rootView.setTag(null);
		this.emptyBinding = (ItemTagBinding) bindings[4];
		setContainedBinding(this.emptyBinding);
		this.loadingBar = (ProgressBar) bindings[1];
		this.loadingBar.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	/**
	 * Only 0x80 is set. Every mask in executeBindings() (0xc1, 0xc0, 0xc8, 0xe0) contains it, so a
	 * full pass rewrites every value.
	 */
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x80L;
		}
		titleBinding.invalidateAll();
		subBottomBinding.invalidateAll();
		emptyBinding.invalidateAll();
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
		if (subBottomBinding.hasPendingBindings()) {
			return true;
		}
		if (emptyBinding.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	public void setViewModel(HistoryViewModel ViewModel) {
		this.mViewModel = ViewModel;
		synchronized(this) {
			// 0x40 is in the outer 0xe9 check and every inner mask, so all six values are re-read
			// from the new model.
			mDirtyFlags |= 0x40L;
		}
		notifyPropertyChanged(19);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Slots 1, 2 and 4 belong to child bindings. Their bits lie outside 0xe9 and every write
		// mask, so such changes only lead to the children being executed.
		switch (localFieldId) {
			case 0 :
				return onChangeEmptyVisible((ObservableBoolean) object, fieldId);
			case 1 :
				return onChangeTitleBinding((ViewTitleBinding) object, fieldId);
			case 2 :
				return onChangeEmptyBinding((ItemTagBinding) object, fieldId);
			case 3 :
				return onChangeLoading((ObservableBoolean) object, fieldId);
			case 4 :
				return onChangeSubBottomBinding((ButtonBarBinding) object, fieldId);
			case 5 :
				return onChangeManageMode((ObservableBoolean) object, fieldId);
		}
		return false;
	}
	private boolean onChangeEmptyVisible(ObservableBoolean EmptyVisible, int fieldId) {
		// Only a whole-object change (id 0) sets the bit. The other handlers follow the same rule.
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeTitleBinding(ViewTitleBinding TitleBinding, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeEmptyBinding(ItemTagBinding EmptyBinding, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeSubBottomBinding(ButtonBarBinding SubBottomBinding, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeManageMode(ObservableBoolean ManageMode, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x20L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Take and clear the pending bits together. Bits set while this pass runs cause
			// another pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		boolean viewModelLoadingB1 = false;
		boolean viewModelManageModeB = false;
		android.databinding.ObservableBoolean viewModelEmptyVisible = null;
		boolean viewModelEmptyVisibleB = false;
		boolean viewModelEmptyVisibleB0 = false;
		BottomActionBar viewModelBottomBar = null;
		android.databinding.ObservableBoolean viewModelLoading = null;
		HistoryViewModel viewModel = mViewModel;
		PageViewModel viewModelTopBar = null;
		int loadingBarLoadingVisible = 0;
		EmptyStateModel viewModelEmptyState = null;
		android.databinding.ObservableBoolean viewModelManageMode = null;

		if ((dirtyFlags & 0xe9L) != 0) {


				if ((dirtyFlags & 0xc1L) != 0) {


						if (viewModel != null) {
							// read viewModel.emptyVisible
							viewModelEmptyVisible = viewModel.getEmptyVisible();
						}
						updateRegistration(0, viewModelEmptyVisible);


						if (viewModelEmptyVisible != null) {
							// read viewModel.emptyVisible.get()
							viewModelEmptyVisibleB = viewModelEmptyVisible.get();
						}

						// read viewModel.emptyVisible.get() ? false : true
						viewModelEmptyVisibleB0 = !viewModelEmptyVisibleB;
				}
				// bottomBar, emptyState and topBar are plain values, read only when the model is
				// replaced or everything is invalidated.
				if ((dirtyFlags & 0xc0L) != 0) {

						if (viewModel != null) {
							// read viewModel.bottomBar
							viewModelBottomBar = viewModel.getBottomBar();
							// read viewModel.emptyState
							viewModelEmptyState = viewModel.getEmptyState();
							// read viewModel.topBar
							viewModelTopBar = viewModel.getTopBar();
						}
				}
				if ((dirtyFlags & 0xc8L) != 0) {


						if (viewModel != null) {
							// read viewModel.loading
							viewModelLoading = viewModel.getLoading();
						}
						// Registering even null releases slot 3 from a previous model's field.
						updateRegistration(3, viewModelLoading);


						if (viewModelLoading != null) {
							// read viewModel.loading.get()
							viewModelLoadingB1 = viewModelLoading.get();
						}
					if((dirtyFlags & 0xc8L) != 0) {
						if(viewModelLoadingB1) {
								dirtyFlags |= 0x200L;
						}
						else {
								dirtyFlags |= 0x100L;
						}
					}


						// read viewModel.loading.get() ? View.VISIBLE : View.GONE
						loadingBarLoadingVisible = viewModelLoadingB1 ? View.VISIBLE : View.GONE;
				}
				if ((dirtyFlags & 0xe0L) != 0) {

						if (viewModel != null) {
							// read viewModel.manageMode
							viewModelManageMode = viewModel.getManageMode();
						}
						updateRegistration(5, viewModelManageMode);

					if (viewModelManageMode != null) {
						// read viewModel.manageMode.get()
						viewModelManageModeB = viewModelManageMode.get();
					}
				}
		}
		if ((dirtyFlags & 0xc0L) != 0) {

			this.subBottomBinding.setHandler(viewModelBottomBar);
			this.titleBinding.setViewModel(viewModelTopBar);
			this.emptyBinding.setItem(viewModelEmptyState);
		}
		if ((dirtyFlags & 0xe0L) != 0) {

			// The bottom bar is enabled only while manageMode is true. A missing model or field
			// gives false.
			this.subBottomBinding.setEnabled(Boolean.valueOf(viewModelManageModeB));
		}
		if ((dirtyFlags & 0xc1L) != 0) {

			// Example: emptyVisible true gives viewModelEmptyVisibleB0 false, so the title is
			// hidden and the empty-state include is enabled. A null model or field counts as false
			// and shows the title instead.
			this.titleBinding.setVisible(Boolean.valueOf(viewModelEmptyVisibleB0));
			this.emptyBinding.setEnabled(Boolean.valueOf(viewModelEmptyVisibleB));
		}
		if ((dirtyFlags & 0xc8L) != 0) {

			// loading true shows the bar; otherwise, including with no model, it is GONE.
			this.loadingBar.setVisibility(loadingBarLoadingVisible);
		}
		// Children run after their variables are set, so the new values appear in this same pass.
		executeBindingsOn(this.titleBinding);
		executeBindingsOn(this.subBottomBinding);
		executeBindingsOn(this.emptyBinding);
	}
}
