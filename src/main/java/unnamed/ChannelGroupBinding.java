/*
 * Lays out three included child-item layouts in one container and gives each its own
 * ChannelItemViewModel taken from a ChannelGroupPresenter. Setting the presenter marks bit 8, and
 * the next pass reads the first, second and third items and hands them to the matching child
 * bindings. Invalidation and pending-work checks are passed down to the three children. Every pass
 * ends by running each child's own bindings, so the children are refreshed inside the parent's
 * pass.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import valtalio.mobile.R;

public class ChannelGroupBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Root slot 0 includes three copies of channel_child_item, placed in binding slots 1, 2
        // and 3.
        sIncludes.setIncludes(0,
            new String[] {"channel_child_item", "channel_child_item", "channel_child_item"},
            new int[] {1, 2, 3},
            new int[] {R.layout.channel_child_item, R.layout.channel_child_item, R.layout.channel_child_item});
        sViewsWithIds = null;
    }

    // one bit per included binding, then the view model, then a full rebind
    private long mDirtyFlags = -1;

    // views
    private final LinearLayout container;
    public final CardItemBinding2 firstItem;
    public final CardItemBinding2 secondItem;
    public final CardItemBinding2 thirdItem;

    private ChannelGroupPresenter mViewModel;

    public ChannelGroupBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots, one per child binding, matching cases 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3);

        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        container = (LinearLayout) bindings[0];
        container.setTag(null);
        firstItem = (CardItemBinding2) bindings[1];
        // Marks the child as contained in this binding, so its rebind requests go through the
        // parent's pass.
        setContainedBinding(firstItem);
        secondItem = (CardItemBinding2) bindings[2];
        setContainedBinding(secondItem);
        thirdItem = (CardItemBinding2) bindings[3];
        setContainedBinding(thirdItem);
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 16 is the full rebind. The children are invalidated too, because their views are
            // not covered by this binding's flags.
            mDirtyFlags = 16;
        }
        firstItem.invalidateAll();
        secondItem.invalidateAll();
        thirdItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work waiting in any child counts as pending here, because the children's bindings run
        // inside this binding's pass.
        if (firstItem.hasPendingBindings()) {
            return true;
        }
        if (secondItem.hasPendingBindings()) {
            return true;
        }
        if (thirdItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(ChannelGroupPresenter viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 8 passes both 0x1e and 0x18, so the next pass re-reads all three items from the
            // new presenter.
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public ChannelGroupPresenter getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFirstItem((CardItemBinding2) object, fieldId);
            case 1 :
                return onChangeSecondItem((CardItemBinding2) object, fieldId);
            case 2 :
                return onChangeThirdItem((CardItemBinding2) object, fieldId);
        }
        return false;
    }
    // field id 0 is reported when the whole binding changed
    private boolean onChangeFirstItem(CardItemBinding2 FirstItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondItem(CardItemBinding2 SecondItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThirdItem(CardItemBinding2 ThirdItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Changes that arrive while this pass runs set new bits and get a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChannelItemViewModel viewModelFirstItem = null;
        ChannelItemViewModel viewModelThirdItem = null;
        ChannelItemViewModel viewModelSecondItem = null;
        ChannelGroupPresenter viewModel = mViewModel;

        // 0x1e covers bits 2, 4, 8 and 16 but not bit 1, and only 0x18 (presenter or full rebind)
        // leads to reading the presenter. A change reported by a child alone sets one of bits 1, 2
        // or 4, skips these reads and leaves the children's view models as they are.
        if ((dirtyFlags & 0x1eL) != 0) {


            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.thirdItem
                        viewModelThirdItem = viewModel.getThirdItem();
                    }


                    if (viewModel != null) {
                        // read viewModel.firstItem
                        viewModelFirstItem = viewModel.getFirstItem();
                    }


                    if (viewModel != null) {
                        // read viewModel.secondItem
                        viewModelSecondItem = viewModel.getSecondItem();
                    }
            }
        }
        // With a null presenter, all three children receive null.
        if ((dirtyFlags & 0x18L) != 0) {

            this.firstItem.setViewModel(viewModelFirstItem);
            this.secondItem.setViewModel(viewModelSecondItem);
            this.thirdItem.setViewModel(viewModelThirdItem);
        }
        // Runs on every pass, so a child that marked itself dirty is bound in this same pass even
        // when none of the presenter bits are set.
        executeBindingsOn(firstItem);
        executeBindingsOn(secondItem);
        executeBindingsOn(thirdItem);
    }
}
