/*
 * Maps the history_search views by id and shows or hides three of them from a
 * SearchResultViewModel. setResultModel and changes of the model's observables mark dirty bits and
 * ask for a rebind. executeBindings then re-registers the four booleans and sets the visibility of
 * the empty text, progress bar and touch blocker.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valtalio.mobile.R;

/**
 * The pane of history_search, which SearchActivity fills with the live and video result pages:
 * tabs, pager, progress, spinner, empty text, touch blocker and the channel search button. Its
 * views are found by id; the result model shows the empty text (nothing found, or no results),
 * the progress while a search runs and the touch blocker while input is off.
 */
public class HistorySearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tab_layout, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.spinner, 4);
        sViewsWithIds.put(R.id.empty_text, 5);
        sViewsWithIds.put(R.id.touch_blocker, 6);
        sViewsWithIds.put(R.id.channel_search_button, 7);
    }

    private final RelativeLayout rootLayout;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    public final ProgressBar progressBar;
    public final ProgressBar spinner;
    public final TextView emptyText;
    public final RelativeLayout touchBlocker;
    public final TextView channelSearchButton;
    private SearchResultViewModel resultModel;
    /**
     * -1 leaves every bit set until invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1L;

    public HistorySearchBinding(DataBindingComponent bindingComponent, View root) {
        // Four observed slots, 0 to 3, for notFound, emptyState, searching and inputEnabled.
        super(bindingComponent, root, 4);
        // Eight views: only the root, at 0, has its tag cleared; 1 to 7 are found by the ids in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabLayout = (TabLayout) bindings[1];
        this.viewPager = (ViewPager) bindings[2];
        this.progressBar = (ProgressBar) bindings[3];
        this.spinner = (ProgressBar) bindings[4];
        this.emptyText = (TextView) bindings[5];
        this.touchBlocker = (RelativeLayout) bindings[6];
        this.channelSearchButton = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void setResultModel(SearchResultViewModel resultModel) {
        this.resultModel = resultModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change whose fieldId is 0 sets bit 0x4 and asks for a rebind; any other returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared without being read, so every pass rebinds all three views, whichever
        // bit was set.
        synchronized (this) {
            dirtyFlags = 0;
        }
        SearchResultViewModel model = resultModel;
        ObservableBoolean notFound = model != null ? model.getNotFound() : null;
        ObservableBoolean emptyState = model != null ? model.getEmptyState() : null;
        ObservableBoolean searching = model != null ? model.getSearching() : null;
        ObservableBoolean inputEnabled = model != null ? model.getInputEnabled() : null;
        // Each slot follows the current model's boolean, so the new model's changes reach
        // onFieldChange.
        updateRegistration(0, notFound);
        updateRegistration(1, emptyState);
        updateRegistration(2, searching);
        updateRegistration(3, inputEnabled);
        // The empty text shows when either notFound or emptyState is true; e.g. notFound false and
        // emptyState true gives VISIBLE. A null model hides all three views.
        boolean empty = notFound != null && (notFound.get() || emptyState.get());
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(searching != null && searching.get() ? View.VISIBLE : View.GONE);
        // Only a non-null false flag shows the blocker; a null flag keeps it GONE, so input is not
        // blocked without a model.
        touchBlocker.setVisibility(inputEnabled != null && !inputEnabled.get() ? View.VISIBLE : View.GONE);
    }
}
