/*
 * Binds a layout that holds an included title bar and a content frame to a ChannelSearchPresenter;
 * the result of getPresenter is the only value pushed into the views. Setting the presenter or
 * calling invalidateAll sets a dirty bit. executeBindings then hands that result to the title bar
 * and runs the title bar's own bindings.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import valtalio.mobile.R;

public class MultiModuleBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(3);
        INCLUDES.setIncludes(0, new String[] {"view_title"}, new int[] {1}, new int[] {R.layout.view_title});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.muti_module_fragment_layout, 2);
    }

    public final ViewTitleBinding titleBar;
    private final RelativeLayout rootLayout;
    public final FrameLayout contentFrame;
    /**
     * The bits are 1 for title bar change, 2 for presenter replaced and 4 for full refresh.
     */
    private long dirtyFlags = -1L;

    public MultiModuleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);

        Object[] values = mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS);

        rootLayout = (RelativeLayout) values[0];
        rootLayout.setTag(null);

        // The view with id muti_module_fragment_layout keeps its tag and is exposed to the owner
        // without any bindings of its own.
        contentFrame = (FrameLayout) values[2];

        titleBar = (ViewTitleBinding) values[1];
        setContainedBinding(titleBar);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(ChannelSearchPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object o, int sub) {
        switch (i) {
            case 0:
                return onChangeTitleBar((ViewTitleBinding) o, sub);
        }
        return false;
    }

    private boolean onChangeTitleBar(ViewTitleBinding viewTitleBinding, int sub) {
        if (sub == 0L) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long flag = 0;
        PageViewModel toolbarDialogHelper = null;
        synchronized (this) {
            flag = dirtyFlags;
            dirtyFlags = 0;
        }
        ChannelSearchPresenter localVar = viewModel;
        // Mask 0x6 leaves out bit 1, so when only the title bar changed, the pass skips
        // setViewModel and just runs executeBindingsOn below.
        if ((flag & ( 0x6 )) != 0) {
            if (localVar != null) {
                // When no presenter is set, null is passed to the title bar.
                toolbarDialogHelper = localVar.getPresenter();
            }
        }
        if ((flag & ( 0x6 )) != 0) {
            titleBar.setViewModel(toolbarDialogHelper);
        }
        executeBindingsOn(titleBar);
    }

    private ChannelSearchPresenter viewModel;
}
