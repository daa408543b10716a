/*
 * Binds a CreditRuleViewModel's toolbar model to the included view_title binding of a layout that
 * also holds a WebView. There are no observable fields, so only setViewModel (bit 0x1) and
 * invalidateAll (bit 0x2) mark work. executeBindings clears the bits, reads getToolbarViewModel
 * when a view model is set, and passes the result, which may be null, to the title binding before
 * running that binding's own pending work. The WebView is found by id and exposed as a field, but
 * nothing is bound to it here.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import valtalio.mobile.R;

public class WebViewBinding extends ViewDataBinding {

    private static final IncludedLayouts sViewTitleIncludes =
            new IncludedLayouts(3);

    private static final SparseIntArray sViewIds;
    static {
        sViewTitleIncludes.setIncludes(0, new String[]{"view_title"},
                new int[]{1},
                new int[]{R.layout.view_title});
        sViewIds = new SparseIntArray();
        // The WebView has no binding tag, so it is found by id and stored at index 2.
        sViewIds.put(R.id.webview, 2);
    }

    private final ViewTitleBinding viewTitle;

    private final LinearLayout rootLayout;

    public final WebView webView;

    private CreditRuleViewModel viewModel;
    // Bits of pending changes; every bit is set until the first rebind.
    private long mDirtyFlags = -1L;

    public WebViewBinding(DataBindingComponent bindingComponent, View root) {
        // There are no observable slots, which is why onFieldChange ignores every callback.
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, sViewTitleIncludes, sViewIds);

        this.viewTitle = (ViewTitleBinding) bindings[1];
        setContainedBinding(this.viewTitle);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.webView = (WebView) bindings[2];


        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // 0x2 alone meets the 0x3 mask in executeBindings, so the toolbar model is pushed
                // again.
                mDirtyFlags = 0x2L;
        }
        viewTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (viewTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(CreditRuleViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        PageViewModel ViewModelToolbarViewModel = null;
        CreditRuleViewModel ViewModel = viewModel;

        if ((dirtyFlags & 0x3L) != 0) {


                if (ViewModel != null) {
                    ViewModelToolbarViewModel = ViewModel.getToolbarViewModel();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The title binding receives null when there is no view model.
            this.viewTitle.setViewModel(ViewModelToolbarViewModel);
        }
        // The title binding's own pending work runs after its view model has been set above.
        executeBindingsOn(viewTitle);
    }
}
