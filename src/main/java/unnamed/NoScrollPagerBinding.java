/*
 * Binds a StreamSourcePresenter's panel adapter to a NoScrollViewPager. The presenter itself is
 * registered as an observable in slot 0, so any change it reports with field id 0 sets bit 0x1 and
 * requests a rebind, as setViewModel does, while bit 0x2 marks a full invalidation.
 * executeBindings then reads the panel and passes it to ViewBindingAdapter.setPagerAdapter, or
 * passes null when there is no presenter.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.selnofen.customview.NoScrollViewPager;

public class NoScrollPagerBinding extends ViewDataBinding {

    private static final IncludedLayouts sViewTitleIncludes;
    private static final SparseIntArray sViewIds;
    static {
        // There are no included layouts and no lookups by id, because both bound views carry
        // binding tags.
        sViewTitleIncludes = null;
        sViewIds = null;
    }

    private final LinearLayout rootLayout;
    public final NoScrollViewPager viewPager;

    private StreamSourcePresenter pagerModel;
    // Bits of pending changes; every bit is set until the first rebind.
    private long mDirtyFlags = -1L;

    public NoScrollPagerBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for the presenter.
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, sViewTitleIncludes, sViewIds);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.viewPager = (NoScrollViewPager) bindings[1];
        this.viewPager.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(StreamSourcePresenter ViewModel) {
        // Registration is repeated on each call, so observation always follows the current
        // presenter, and null is registered when the presenter is cleared.
        updateRegistration(0, ViewModel);
        this.pagerModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((StreamSourcePresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(StreamSourcePresenter ViewModel, int fieldId) {
        // Any change the presenter reports with field id 0 makes the adapter be read again.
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

        LivePagerAdapter ViewModelPanel = null;
        StreamSourcePresenter ViewModel = pagerModel;

        // 0x3 covers both a presenter change and a full invalidation, so any pending bit re-reads
        // the panel.
        if ((dirtyFlags & 0x3L) != 0) {


                if (ViewModel != null) {
                    ViewModelPanel = ViewModel.getPanel();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindingAdapter.setPagerAdapter(this.viewPager, ViewModelPanel);
        }
    }
}
