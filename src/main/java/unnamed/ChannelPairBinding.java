/*
 * A two-child version of the channel group: two included child-item layouts fed from a
 * ChannelGroupPresenter. Setting the presenter marks bit 4, and the next pass reads the
 * presenter's first and third items and hands them to firstItem and secondItem in that order.
 * Invalidation and pending checks reach both children, and each pass ends by running both
 * children's bindings.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import valtalio.mobile.R;

public class ChannelPairBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Root slot 0 includes two copies of channel_child_item, in binding slots 1 and 2.
        sIncludes.setIncludes(0,
            new String[] {"channel_child_item", "channel_child_item"},
            new int[] {1, 2},
            new int[] {R.layout.channel_child_item, R.layout.channel_child_item});
        sViewsWithIds = null;
    }

    // one bit per included binding, then the view model, then a full rebind
    private long mDirtyFlags = -1;

    // views
    private final LinearLayout container;
    public final CardItemBinding2 firstItem;
    public final CardItemBinding2 secondItem;

    private ChannelGroupPresenter mViewModel;

    public ChannelPairBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);

        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        container = (LinearLayout) bindings[0];
        container.setTag(null);
        firstItem = (CardItemBinding2) bindings[1];
        setContainedBinding(firstItem);
        secondItem = (CardItemBinding2) bindings[2];
        setContainedBinding(secondItem);
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 8 is the full rebind here, one position lower than in the three-child group
            // because there are only two child bits.
            mDirtyFlags = 8;
        }
        firstItem.invalidateAll();
        secondItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts, since the children's bindings run inside this
        // binding's pass.
        if (firstItem.hasPendingBindings()) {
            return true;
        }
        if (secondItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(ChannelGroupPresenter viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 4 passes 0xc, so the next pass hands fresh items to both children.
            mDirtyFlags |= 4;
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Changes that arrive while this pass runs set new bits and get a later pass.
            mDirtyFlags = 0;
        }
        ChannelItemViewModel viewModelFirstItem = null;
        ChannelItemViewModel viewModelThirdItem = null;
        ChannelGroupPresenter viewModel = mViewModel;

        // 0xc is bits 4 and 8 (presenter or full rebind). A child-only change (0x1 or 0x2) skips
        // these reads and the setViewModel calls below.
        if ((dirtyFlags & 0xcL) != 0) {



                if (viewModel != null) {
                    // read viewModel.thirdItem
                    viewModelThirdItem = viewModel.getThirdItem();
                }


                if (viewModel != null) {
                    // read viewModel.firstItem
                    viewModelFirstItem = viewModel.getFirstItem();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.firstItem.setViewModel(viewModelFirstItem);
            // secondItem is given the presenter's third item, as read above. With a null
            // presenter, both children get null.
            this.secondItem.setViewModel(viewModelThirdItem);
        }
        // Runs on every pass, so a child that marked itself dirty is bound here even if the
        // presenter did not change.
        executeBindingsOn(firstItem);
        executeBindingsOn(secondItem);
    }
}
