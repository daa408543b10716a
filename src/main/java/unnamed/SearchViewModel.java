/*
 * Backs the search screen. It owns the history and result child view models, the search box text
 * and hint, and the listeners the layout binds to. Emptying the box, whether by typing or with the
 * clear button, posts show_search_history. The back button and the keyboard search action both
 * call SearchActivity.onSearchSubmit.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.selnofen.search.SearchActivity;

import valtalio.mobile.R;

import org.greenrobot.eventbus.EventBus;

public class SearchViewModel extends BaseViewModel {

    /**
     * Both child models are built in initListeners, so their getters are non-null once the
     * constructor returns.
     */
    private SearchHistoryViewModel historyModel;
    private SearchResultViewModel resultModel;

    /**
     * The clear button starts visible and the history starts hidden until the setters change them.
     */
    private ObservableBoolean clearVisible = new ObservableBoolean(true);
    private ObservableBoolean historyVisible = new ObservableBoolean(false);
    private ObservableField<String> hintText = new ObservableField<>();
    private ObservableField<String> inputText = new ObservableField<>();

    private View.OnClickListener clearClickListener;
    private View.OnClickListener backClickListener;
    private TextView.OnEditorActionListener searchActionListener;
    private TextWatcher textWatcher;

    /**
     * Must be a SearchActivity, because the back and search actions cast it and would throw
     * ClassCastException otherwise.
     */
    private final Activity activity;

    public SearchViewModel(Activity activity) {
        this.activity = activity;
        initListeners();
    }

    public ObservableBoolean getClearVisible() {
        return clearVisible;
    }

    public ObservableBoolean getHistoryVisible() {
        return historyVisible;
    }

    public ObservableField<String> getInputText() {
        return inputText;
    }

    public void setClearVisible(boolean visible) {
        clearVisible.set(visible);
    }

    public void setHistoryVisible(boolean visible) {
        historyVisible.set(visible);
    }

    public SearchHistoryViewModel getHistoryModel() {
        return historyModel;
    }

    public SearchResultViewModel getResultModel() {
        return resultModel;
    }

    public ObservableField<String> getHintText() {
        return hintText;
    }

    public View.OnClickListener getClearClickListener() {
        return clearClickListener;
    }

    public View.OnClickListener getBackClickListener() {
        return backClickListener;
    }

    public TextView.OnEditorActionListener getSearchActionListener() {
        return searchActionListener;
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    private void initListeners() {
        // The hint starts as the cancel string to match an empty box. The watcher switches it to
        // the search string once text is typed.
        hintText.set(ResourceUtil.getStringById(R.string.cancel));
        clearClickListener = this::onClearClicked;
        backClickListener = this::onBackClicked;
        searchActionListener = this::onEditorAction;
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every change, so deleting the last character also shows the history,
                // just as the clear button does.
                if (s.toString().isEmpty()) {
                    getHintText().set(ResourceUtil.getStringById(R.string.cancel));
                    EventBus.getDefault().post(new EventMessage<>("show_search_history"));
                } else {
                    getHintText().set(ResourceUtil.getStringById(R.string.search));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        historyModel = new SearchHistoryViewModel();
        resultModel = new SearchResultViewModel();
    }

    private void onClearClicked(View view) {
        // Empties the bound text field before asking for the history view.
        getInputText().set("");
        EventBus.getDefault().post(new EventMessage<>("show_search_history"));
    }

    private void onBackClicked(View view) {
        ((SearchActivity) activity).onSearchSubmit();
    }

    /**
     * Returns true for every action, so the editor treats each one as handled, though only
     * IME_ACTION_SEARCH submits.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            ((SearchActivity) activity).onSearchSubmit();
        }
        return true;
    }

    /**
     * Only the history model is registered along with this one; the result model is not registered
     * here.
     */
    @Override
    public void register() {
        super.register();
        historyModel.register();
    }

    @Override
    public void unregister() {
        super.unregister();
        historyModel.unregister();
    }

}
