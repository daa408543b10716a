/*
 * Binds a tab-and-pager screen to a RecordPanelViewModel by passing model values into a title
 * include and a bottom-bar include; the TabLayout and ViewPager carry no bound values. Two
 * observable booleans, read through getBottomVisible() and getManageMode(), drive the title's
 * visibility and the bottom bar's enabled state. They report changes through onFieldChange() as
 * bits in mDirtyFlags. executeBindings() snapshots and clears the bits, reads only the values
 * whose masks match and then executes both includes.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import valtalio.mobile.R;

public class TabPagerBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// Both includes sit under the root (slot 0) in slots 1 and 2. The tab layout and pager are
		// found by id in slots 3 and 4.
		sIncludes.setIncludes(0, new String[]{"view_title", "view_sub_bottom" }, new int[]{1, 2},
				new int[]{ R.layout.view_title, R.layout.view_sub_bottom });
		sViewsWithIds.put(R.id.tab_layout, 3);
		sViewsWithIds.put(R.id.viewpager, 4);
	}

	public final ButtonBarBinding subBottomBinding;

	public final TabLayout tabLayout;

	public final ViewTitleBinding titleBinding;

	public final ViewPager viewpager;

	/**
	 * Bits: 0x1 tab visibility, 0x2 title include, 0x4 bottom include, 0x8 manageMode, 0x10 view
	 * model replaced, 0x20 full rebind.
	 */
	private long mDirtyFlags = -1;

	private final RelativeLayout rootView;
	private RecordPanelViewModel mViewModel;

	public TabPagerBinding(DataBindingComponent bindingComponent, View view) {
		// Four observable slots, matching localFieldId 0 to 3 in onFieldChange().
		super(bindingComponent, view, 4);
		final Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
		this.subBottomBinding = (ButtonBarBinding) bindings[2];
		setContainedBinding(this.subBottomBinding);
		this.rootView = (RelativeLayout) bindings[0];
		this.rootView.setTag(null);
		this.tabLayout = (TabLayout) bindings[3];
		this.titleBinding = (ViewTitleBinding) bindings[1];
		setContainedBinding(this.titleBinding);
		this.viewpager = (ViewPager) bindings[4];
		setRootTag(view);
		invalidateAll();
	}

	/**
	 * Resets to only the full-rebind bit 0x20. Every mask in executeBindings() includes that bit,
	 * so the next pass rewrites every bound value. Both includes get the same reset.
	 */
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 32;
		}
		// The includes are reset too, so their own values are rewritten.
		titleBinding.invalidateAll();
		subBottomBinding.invalidateAll();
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
		return false;
	}

	public void setViewModel(RecordPanelViewModel ViewModel) {
		this.mViewModel = ViewModel;
		synchronized(this) {
			// 0x10 is in every mask of executeBindings(), so all four values are re-read from the
			// new model.
			mDirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(19);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Slots 1 and 2 are the includes. Their bits 0x2 and 0x4 match no mask in
		// executeBindings(), so they only cause the children to be executed.
		switch (localFieldId) {
			case 0 :
				return onChangeTabVisible((ObservableBoolean) object, fieldId);
			case 1 :
				return onChangeTitleBinding((ViewTitleBinding) object, fieldId);
			case 2 :
				return onChangeSubBottomBinding((ButtonBarBinding) object, fieldId);
			case 3 :
				return onChangeManageMode((ObservableBoolean) object, fieldId);
		}
		return false;
	}
	private boolean onChangeTabVisible(ObservableBoolean TabVisible, int fieldId) {
		// Only a whole-object change (id 0) sets the bit; other ids are ignored, as in the other
		// handlers.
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
	private boolean onChangeSubBottomBinding(ButtonBarBinding SubBottomBinding, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeManageMode(ObservableBoolean ManageMode, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Take and clear the pending bits under the lock. Bits set during this pass cause
			// another pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		boolean viewModelTabVisibleB0 = false;
		BottomActionBar viewModelBottomBar = null;
		PageViewModel viewModelTopBar = null;
		android.databinding.ObservableBoolean viewModelTabVisible = null;
		boolean viewModelManageModeB = false;
		android.databinding.ObservableBoolean viewModelManageMode = null;
		RecordPanelViewModel viewModel = mViewModel;

		// This outer check guards only the tab-visibility read. The plain-value and manageMode
		// reads below have their own masks.
		if ((dirtyFlags & 0x39L) != 0) {


				if ((dirtyFlags & 0x31L) != 0) {

						if (viewModel != null) {
							// read viewModel.tabVisible
							viewModelTabVisible = viewModel.getBottomVisible();
						}
						// Registering slot 0 makes later changes of this observable set 0x1.
						// Registering null drops any previous registration.
						updateRegistration(0, viewModelTabVisible);


						if (viewModelTabVisible != null) {
							// read viewModel.tabVisible.get()
							viewModelTabVisibleB0 = viewModelTabVisible.get();
						}

						// read viewModel.tabVisible.get() ? false : true
						viewModelTabVisibleB0 = !viewModelTabVisibleB0;
				}
		}
		// topBar and bottomBar are plain values, read only on a new model or a full rebind.
		if ((dirtyFlags & 0x30L) != 0) {

				if (viewModel != null) {
					// read viewModel.bottomBar
					viewModelBottomBar = viewModel.getBottomBar();
					// read viewModel.topBar
					viewModelTopBar = viewModel.getTopBar();
				}
		}
		if ((dirtyFlags & 0x38L) != 0) {


				if (viewModel != null) {
					// read viewModel.manageMode
					viewModelManageMode = viewModel.getManageMode();
				}
				updateRegistration(3, viewModelManageMode);


				if (viewModelManageMode != null) {
					// read viewModel.manageMode.get()
					viewModelManageModeB = viewModelManageMode.get();
				}
		}
		if ((dirtyFlags & 0x30L) != 0) {

			this.subBottomBinding.setHandler(viewModelBottomBar);
			this.titleBinding.setViewModel(viewModelTopBar);
		}
		if ((dirtyFlags & 0x38L) != 0) {

			// The bottom bar is enabled only while manageMode is true. A missing model or field
			// gives false.
			this.subBottomBinding.setEnabled(Boolean.valueOf(viewModelManageModeB));
		}
		if ((dirtyFlags & 0x31L) != 0) {

			// Example: getBottomVisible() true gives viewModelTabVisibleB0 false and hides the
			// title. False, or a missing model or field, shows it.
			this.titleBinding.setVisible(Boolean.valueOf(viewModelTabVisibleB0));
		}
		// Children are executed last so the values just set on them appear in this pass.
		executeBindingsOn(this.titleBinding);
		executeBindingsOn(this.subBottomBinding);
	}
}
