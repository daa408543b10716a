/*
 * Binds a search screen to a SearchViewModel: an input field, clear icon, cancel text and two
 * included layouts for history and results. The constructor maps the inflated views into fields
 * and calls invalidateAll. Observable changes arrive in onFieldChange, which sets one dirty bit
 * per local field id, while setViewModel sets its own bit; both lead to a rebind. executeBindings
 * takes and clears the flags under the instance lock and reads only the view model values whose
 * masks match. It re-registers the observables it read, writes the values into the views and
 * finally runs the two nested bindings.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import valtalio.mobile.R;

public class SearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ten binding slots in all; the view in slot 4 includes result_search, bound in slot 7,
        // and the view in slot 5 includes history_search, bound in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(4,
                new String[]{"result_search"},
                new int[]{7},
                new int[]{R.layout.result_search});
        sIncludes.setIncludes(5,
                new String[]{"history_search"},
                new int[]{6},
                new int[]{R.layout.history_search});
        // Views that have ids but no bound expressions; they are placed in slots 8 and 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_title_bar, 8);
        sViewsWithIds.put(R.id.action_search, 9);
    }

    public final ImageView clearIcon;
    public final TextView cancelText;
    public final ScrollView historyScroll;
    public final HistorySearchBinding historySearch;
    public final EditText searchInput;
    public final ImageView searchIcon;
    public final LinearLayout rootLayout;
    public final ResultSearchBinding resultSearch;
    public final LinearLayout titleLayout;
    private SearchViewModel viewModel;
    /**
     * Bits: 0x1 resultSearch, 0x2 historyVisible, 0x4 hintText, 0x8 inputText, 0x10 historySearch,
     * 0x20 resultVisible (local ids 0 to 5), 0x40 the view model, 0x80 everything. It starts with
     * all bits set until the constructor's invalidateAll replaces it with 0x80.
     */
    private long dirtyFlags = -1L;
    private final RelativeLayout resultContainer;

    public SearchBinding(DataBindingComponent bC, View root) {
        // The 6 is the number of local field ids this binding can observe, matching cases 0 to 5
        // in onFieldChange.
        super(bC, root, 6);
        // Returns one entry per slot, 10 in all; each index cast below must be the one the layout
        // and the tables above assign to that view.
        final Object[] bindings = mapBindings(bC, root, 10, sIncludes, sViewsWithIds);
        this.clearIcon = (ImageView) bindings[2];
        // Bound views have their tag cleared after mapping; the id-only views in slots 8 and 9 are
        // left as they are.
        this.clearIcon.setTag(null);
        this.searchIcon = (ImageView) bindings[9];
        this.searchInput = (EditText) bindings[1];
        this.searchInput.setTag(null);
        this.historySearch = (HistorySearchBinding) bindings[6];
        setContainedBinding(this.historySearch);
        this.resultSearch = (ResultSearchBinding) bindings[7];
        setContainedBinding(this.resultSearch);
        this.resultContainer = (RelativeLayout) bindings[4];
        this.resultContainer.setTag(null);
        this.historyScroll = (ScrollView) bindings[5];
        this.historyScroll.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleLayout = (LinearLayout) bindings[8];
        this.cancelText = (TextView) bindings[3];
        this.cancelText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first binding pass fills every view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags are checked under the lock; the nested bindings are asked
        // outside it, and pending work in either of them also counts.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (historySearch.hasPendingBindings()) {
            return true;
        }
        if (resultSearch.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns instead of OR-ing, so earlier bits are dropped; that loses nothing
            // because 0x80 is in every mask of executeBindings, so every block still runs.
            dirtyFlags = 0x80L;
        }
        historySearch.invalidateAll();
        resultSearch.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local id maps to one dirty bit; an unknown id returns false, meaning no rebind is
        // needed.
        switch (localFieldId) {
            case 0:
                return onChangeResultSearch((ResultSearchBinding) object, fieldId);
            case 1:
                return onChangeHistoryVisible((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeHintText((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeInputText((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeHistorySearch((HistorySearchBinding) object, fieldId);
            case 5:
                return onChangeResultVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeResultSearch(ResultSearchBinding ResultSearch, int fieldId) {
        // Only fieldId 0, a change of the whole object, sets the bit; a change to any other
        // property returns false. The other handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHistoryVisible(ObservableBoolean HistoryVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHintText(ObservableField<String> HintText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInputText(ObservableField<String> InputText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHistorySearch(HistorySearchBinding HistorySearch, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeResultVisible(ObservableBoolean ResultVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(SearchViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x40 makes the next pass refetch the listeners, the sub-models and every
            // observable from the new view model.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public SearchViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        ObservableField<String> hintText = null;
        String hintTextValue = null;
        ObservableField<String> inputText = null;
        String inputTextValue = null;
        boolean historyVisibleValue = false;
        SearchHistoryViewModel historyModel = null;
        boolean resultVisibleValue = false;
        ObservableBoolean resultVisible = null;
        android.view.View.OnClickListener backClickListener = null;
        TextWatcher textWatcher = null;
        ObservableBoolean historyVisible = null;
        android.view.View.OnClickListener clearClickListener = null;
        SearchResultViewModel resultModel = null;
        TextView.OnEditorActionListener searchActionListener = null;
        SearchViewModel vM = null;
        synchronized (this) {
            // The flags are copied and then zeroed under the lock, so a change that arrives while
            // the views are updating sets a fresh bit and triggers another pass instead of being
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // With no view model, every value below stays at its default: listeners and models null,
        // texts null and both computed visibilities GONE.
        vM = viewModel;
        int historyVisibility = 0;
        int resultVisibility = 0;

        // 238 is 0xEE, every bit except 0x1 and 0x10, so a change that concerns only a nested
        // binding skips all reads and just reruns the nested bindings at the end.
        if ((dirtyFlags & 238L) != 0) {
            {
                // 192 is 0x40|0x80: listeners and sub-models are fetched only when the view model
                // is replaced or everything is invalidated.
                if ((dirtyFlags & 192L) != 0) {
                    if (vM != null) {
                        resultModel = vM.getResultModel();
                        textWatcher = vM.getTextWatcher();
                        clearClickListener = vM.getClearClickListener();
                        searchActionListener = vM.getSearchActionListener();
                        backClickListener = vM.getBackClickListener();
                        historyModel = vM.getHistoryModel();
                    }
                }
            }
            {
                // 194 adds bit 0x2. For example, when historyVisible flips to true it sets 0x2,
                // 0x2 & 194 is nonzero, the value is reread and the history root becomes VISIBLE.
                if ((dirtyFlags & 194L) != 0) {
                    {
                        if (vM != null) {
                            historyVisible = vM.getHistoryVisible();
                        }
                        // Registers the current observable under local id 1 so its later changes
                        // reach onFieldChange; with no view model, null is passed.
                        updateRegistration(1, historyVisible);
                        if (historyVisible != null) {
                            historyVisibleValue = historyVisible.get();
                        }
                        {
                            if ((dirtyFlags & 194L) != 0) {
                                if (historyVisibleValue) {
                                    {
                                        dirtyFlags |= 2048L;
                                    }
                                } else {
                                    {
                                        dirtyFlags |= 1024L;
                                    }
                                }
                            }
                        }
                        {
                            // GONE rather than INVISIBLE, so a hidden history block takes no space
                            // in the layout.
                            historyVisibility = historyVisibleValue ? View.VISIBLE : View.GONE;
                        }
                    }
                }
            }
            {
                if ((dirtyFlags & 196L) != 0) {
                    {
                        if (vM != null) {
                            hintText = vM.getHintText();
                        }
                        updateRegistration(2, hintText);
                        if (hintText != null) {
                            hintTextValue = hintText.get();
                        }
                    }
                }
            }
            {
                // 200 is 0x8|0x40|0x80, so typing that changes inputText rereads only the text and
                // leaves the listeners alone.
                if ((dirtyFlags & 200L) != 0) {
                    {
                        if (vM != null) {
                            inputText = vM.getInputText();
                        }
                        updateRegistration(3, inputText);
                        if (inputText != null) {
                            inputTextValue = inputText.get();
                        }
                    }
                }
            }
            {
                // 224 is 0x20|0x40|0x80; the observable read here comes from getClearVisible, and
                // its value sets the visibility of the included result layout's root.
                if ((dirtyFlags & 224L) != 0) {
                    {
                        if (vM != null) {
                            resultVisible = vM.getClearVisible();
                        }
                        updateRegistration(5, resultVisible);
                        if (resultVisible != null) {
                            resultVisibleValue = resultVisible.get();
                        }
                        {
                            if ((dirtyFlags & 224L) != 0) {
                                if (resultVisibleValue) {
                                    {
                                        dirtyFlags |= 512L;
                                    }
                                } else {
                                    {
                                        dirtyFlags |= 256L;
                                    }
                                }
                            }
                        }
                        {
                            resultVisibility = resultVisibleValue ? View.VISIBLE : View.GONE;
                        }
                    }
                }
            }
        }
        // Uses the same mask as the fetch of listeners and models above, so everything applied
        // here comes from one view model.
        if ((dirtyFlags & 192L) != 0) {
            {
                this.clearIcon.setOnClickListener(clearClickListener);
                ViewBindingAdapter.setOnEditorAction(this.searchInput, searchActionListener);
                ViewBindingAdapter.addTextWatcher(this.searchInput, textWatcher);
                this.historySearch.setResultModel(resultModel);
                this.resultSearch.setHistoryModel(historyModel);
                this.cancelText.setOnClickListener(backClickListener);
            }
        }
        if ((dirtyFlags & 200L) != 0) {
            {
                TextViewUtil.setTextIfChanged(this.searchInput, inputTextValue);
            }
        }
        if ((dirtyFlags & 194L) != 0) {
            {
                this.historySearch.getRoot().setVisibility(historyVisibility);
            }
        }
        if ((dirtyFlags & 224L) != 0) {
            {
                this.resultSearch.getRoot().setVisibility(resultVisibility);
            }
        }
        if ((dirtyFlags & 196L) != 0) {
            {
                TextViewUtil.setTextIfChanged(this.cancelText, hintTextValue);
            }
        }
        // Runs last, after the nested models were set in this pass, so each nested binding works
        // with the models just assigned; this is also the only work done for bits 0x1 and 0x10.
        executeBindingsOn(historySearch);
        executeBindingsOn(resultSearch);
    }
}
