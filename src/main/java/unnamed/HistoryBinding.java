/*
 * Binds a history screen layout by locating the list, the clear and delete buttons, an empty-state
 * container and an included title bar, and hands a TopBarModel's page model to that title bar.
 * Setters and field changes set bits in mDirtyFlags and request a rebind. executeBindings later
 * reads and clears those bits, pushes values into the included title binding, and then runs that
 * binding's own pending work.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import valtalio.mobile.R;

public class HistoryBinding extends ViewDataBinding {
    /**
     * Seven view slots: slot 0 is the root, which includes the view_title layout, and the binding
     * for that layout lands in slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;
    private TopBarModel mViewModel;
    /**
     * Bit 0x1 means the title binding changed, 0x2 means a view model was set, and 0x4 means a
     * full invalidate. Starting at -1 marks everything as pending until the constructor's
     * invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;
    public final Button btnClear;
    public final Button btnDelete;
    public final LinearLayout imgNoData;
    public final ExpandableListView listHistory;
    public final LinearLayout lytClear;
    public final ViewTitleBinding viewTitle;
    private final RelativeLayout rootLayout;

    static {
        sIncludes.setIncludes(0, new String[]{"view_title"}, new int[]{1}, new int[]{R.layout.view_title});
        // These views are found by id rather than by binding tag and fill slots 2 to 6 of the
        // array that mapBindings returns in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list, 2);
        sViewsWithIds.put(R.id.lyt_clear, 3);
        sViewsWithIds.put(R.id.btn_clear, 4);
        sViewsWithIds.put(R.id.btn_delete, 5);
        sViewsWithIds.put(R.id.img_nodate, 6);
    }

    public HistoryBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of local field ids, which matches the single id 0 handled in
        // onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] mapBindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnClear = (Button) mapBindings[4];
        this.btnDelete = (Button) mapBindings[5];
        this.imgNoData = (LinearLayout) mapBindings[6];
        this.listHistory = (ExpandableListView) mapBindings[2];
        this.lytClear = (LinearLayout) mapBindings[3];
        this.viewTitle = (ViewTitleBinding) mapBindings[1];
        // Links the included title binding to this one as its child.
        setContainedBinding(this.viewTitle);
        this.rootLayout = (RelativeLayout) mapBindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. 0x4 alone is enough because executeBindings tests it
            // inside the 0x6 mask, so the view-model work runs anyway.
            mDirtyFlags = 0x4L;
        }
        // The included binding keeps its own dirty state, so it has to be invalidated separately.
        viewTitle.invalidateAll();
        requestRebind();
    }

    public void setViewModel(TopBarModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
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
        // Also reports true while only the included title bar still has pending work.
        if (viewTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 is handled, and it is cast to the title binding. Any other id returns
        // false and asks for no rebind.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewTitle((ViewTitleBinding) object, fieldId);
    }
    private boolean onChangeViewTitle(ViewTitleBinding ViewTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Field id 0 marks the title binding as changed, and the true return lets the
                    // base class schedule a rebind. Other field ids leave the flags alone.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock, so changes made during binding set
            // fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0L;
        }
        PageViewModel viewModelA = null;
        TopBarModel viewModel = mViewModel;
        // Example: after setViewModel alone the flags are 0x2. 0x2 & 0x6 is nonzero, so getTopBar
        // is read and passed on, but 0x2 & 0x4 is zero, so setVisible is skipped. A null view
        // model passes null to the title bar.
        if ((dirtyFlags & 0x6L) != 0) {
            if (viewModel != null) {
                // read viewModel.pageViewModel
                viewModelA = viewModel.getTopBar();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.viewTitle.setVisible(true);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.viewTitle.setViewModel(viewModelA);
        }
        // Runs the included binding's pending work now, after its setters above, so the title bar
        // takes the new values in this same pass.
        executeBindingsOn(viewTitle);
    }
}
