/*
 * Wires a layout with an included title bar to a ServiceHolder and exposes its lists, buttons,
 * empty view and space indicator as public fields. The constructor maps the view tree into an
 * indexed array, copies the entries into fields and calls invalidateAll, which sets the full
 * refresh bit and requests a rebind. executeBindings later reads and clears the flags under the
 * lock, hands the title binding the page model from getService(), calls setVisible(true) on it and
 * then runs its pending work in the same pass.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class DlcListBinding extends ViewDataBinding {
    /**
     * Eleven binding indexes; view_title is included under root index 0, and its binding is stored
     * at index 1.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(11);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"view_title"}, new int[]{1}, new int[]{R.layout.view_title});
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its index in the bindings array, 2 to 10, so mapBindings can place
        // the views it finds by id.
        sViewsWithIds.put(R.id.activity_dlc_list, 2);
        sViewsWithIds.put(R.id.album_container, 3);
        sViewsWithIds.put(R.id.img_nodate, 4);
        sViewsWithIds.put(R.id.space_container, 5);
        sViewsWithIds.put(R.id.space_progress, 6);
        sViewsWithIds.put(R.id.space_text, 7);
        sViewsWithIds.put(R.id.activity_dlc_clear_container, 8);
        sViewsWithIds.put(R.id.activity_dlc_clear, 9);
        sViewsWithIds.put(R.id.activity_dlc_delete, 10);
    }

    public final Button clearButton;
    public final LinearLayout clearContainer;
    public final Button deleteButton;
    public final LinearLayout emptyImage;
    public final RecyclerView albumView;
    public final RecyclerView listView;
    public final RelativeLayout spaceContainer;
    public final ProgressBar spaceProgress;
    public final ViewTitleBinding titleBinding;
    public final TextView spaceText;
    private final LinearLayout rootLayout;
    private ServiceHolder viewModel;
    /**
     * Starts with every bit set; invalidateAll narrows it to 0x4, the full refresh bit, and a
     * title change adds 0x1.
     */
    private long mDirtyFlags = -1L;

    public DlcListBinding(DataBindingComponent component, View root) {
        // Reserves one observable slot, slot 0, which onFieldChange treats as the title binding.
        super(component, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(component, root, 11, sIncludes, sViewsWithIds);
        this.clearButton = (Button) bindings[9];
        this.clearContainer = (LinearLayout) bindings[8];
        this.deleteButton = (Button) bindings[10];
        this.listView = (RecyclerView) bindings[2];
        this.titleBinding = (ViewTitleBinding) bindings[1];
        this.setContainedBinding(this.titleBinding);
        this.albumView = (RecyclerView) bindings[3];
        this.emptyImage = (LinearLayout) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.spaceContainer = (RelativeLayout) bindings[5];
        this.spaceProgress = (ProgressBar) bindings[6];
        this.spaceText = (TextView) bindings[7];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4;
        }
        // The included title is invalidated too, so a full refresh redraws it as well.
        this.titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (titleBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitleBinding((ViewTitleBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBinding(ViewTitleBinding titleBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        PageViewModel pageViewModel = null;
        ServiceHolder viewModel = null;

        // sync data
        synchronized (this) {
            // Copying and clearing under the lock leaves any change that arrives mid-pass for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        viewModel = this.viewModel;
        // Only a full refresh passes this mask, and with no viewModel the title gets null. A title
        // change alone (0x1) skips both blocks and only runs the title's own bindings.
        if ((dirtyFlags & 0x6L) != 0L) {
            if (viewModel != null) {
                pageViewModel = viewModel.getService();
            }
        }

        if ((dirtyFlags & 0x6L) != 0L) {
            this.titleBinding.setViewModel(pageViewModel);
        }
        if ((dirtyFlags & 0x4L) != 0L) {
            this.titleBinding.setVisible(true);
        }

        executeBindingsOn(titleBinding);

    }
}
