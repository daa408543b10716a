/*
 * Binds a screen with a title bar, a score block, a rules text and four clickable rows to an
 * InviteFriendViewModel. Setting the view model, a change in either of its two observable strings,
 * or invalidateAll marks bits in dirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits and refreshes only the views whose inputs are marked. Empty strings hide the
 * views that show them. Taps on the rows come back through _internalCallbackOnClick, which passes
 * them on to the view model's share methods.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class DetailInfoBinding2 extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * The include is declared under view 0, the root, and mapBindings puts its binding at index 11
     * of the 12-entry array.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * No views are looked up by id here, so every view held below comes from a binding tag or from
     * the include.
     */
    private static final SparseIntArray VIEW_IDS = null;

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(12);
        INCLUDES.setIncludes(0, new String[] {"view_title"}, new int[] {11}, new int[] {R.layout.view_title});
    }

    private final TextView titleText;
    private final ViewTitleBinding titleBar;
    /**
     * The four click handlers are built once in the constructor with ids 1 to 4, and the id tells
     * _internalCallbackOnClick which row was tapped.
     */
    private final View.OnClickListener onClickRow4;
    private final View.OnClickListener onClickRow3;
    private final LinearLayout rootLayout;
    private final TextView descText;
    private final View.OnClickListener onClickRow2;
    private final LinearLayout row1;
    private final TextView labelText;
    private final LinearLayout row2;
    private final LinearLayout row3;
    private final View.OnClickListener onClickRow1;
    private final LinearLayout row4;
    private final LinearLayout row5;
    private final TextView valueText;
    private final TextView statusText;
    /**
     * The bits are 1 for score text changed, 2 for rule text changed, 4 for view model replaced
     * and 8 for full refresh. The field starts as all ones until the constructor's invalidateAll
     * narrows it to 8.
     */
    private long dirtyFlags = -1L;
    private InviteFriendViewModel viewModel;

    public DetailInfoBinding2(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observable slots, used as registration ids 0 (score text) and 1 (rule
        // text) in executeBindings.
        super(bindingComponent, root, 2);

        // Indices 0 to 10 are tagged views of this layout, and index 11 is the included title bar
        // binding.
        Object[] values = mapBindings(bindingComponent, root, 12, INCLUDES, VIEW_IDS);

        titleBar = (ViewTitleBinding) values[11];
        setContainedBinding(titleBar);

        rootLayout = (LinearLayout) values[0];
        // Clearing the tag that the mapping step read leaves the view's tag free for other use.
        rootLayout.setTag(null);

        titleText = (TextView) values[1];
        titleText.setTag(null);

        descText = (TextView) values[10];
        descText.setTag(null);

        labelText = (TextView) values[2];
        labelText.setTag(null);

        valueText = (TextView) values[3];
        valueText.setTag(null);

        statusText = (TextView) values[4];
        statusText.setTag(null);

        row1 = (LinearLayout) values[5];
        row1.setTag(null);

        row2 = (LinearLayout) values[6];
        row2.setTag(null);

        row3 = (LinearLayout) values[7];
        row3.setTag(null);

        row4 = (LinearLayout) values[8];
        row4.setTag(null);

        row5 = (LinearLayout) values[9];
        row5.setTag(null);

        setRootTag(root);
        // The listeners are assigned before invalidateAll, because the first binding pass attaches
        // them to the rows.
        onClickRow4 = new OnClickListener(this, 4);
        onClickRow3 = new OnClickListener(this, 3);
        onClickRow2 = new OnClickListener(this, 2);
        onClickRow1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assignment replaces the bits instead of OR-ing them: 8 alone matches every mask
            // in executeBindings, so the next pass rebuilds all views and reattaches the click
            // handlers.
            dirtyFlags = 8L;
        }
        // The included title bar is refreshed along with this binding, and hasPendingBindings
        // checks it too.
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

    /**
     * Only bit 4 is set, so the next pass re-reads both strings and the toolbar model from the new
     * object but leaves the click handlers as they are (they need bit 8).
     */
    public void setViewModel(InviteFriendViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        // Listeners are notified of property id 19 before the rebind is requested.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public InviteFriendViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int i, Object o, int sub) {
        // i is the slot given to updateRegistration in executeBindings: 0 for the score text and 1
        // for the rule text. Any other slot reports no change.
        switch (i) {
            case 0:
                return onChangeTitle((ObservableField) o, sub);
            case 1:
                return onChangeDesc((ObservableField) o, sub);
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> observableValue, int sub) {
        // Only field id 0 marks the view dirty; a change reported under any other id returns
        // false.
        if (sub == 0L) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDesc(ObservableField<String> observableValue, int sub) {
        if (sub == 0L) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        String title = null;
        long flag = 0;
        int titleVisible = 0;
        String desc = null;
        int descVisible = 0;
        PageViewModel toolbarDialogHelper = null;

        // Taking and clearing the bits under the lock means a change that arrives while the views
        // are updated sets fresh bits and is handled in another pass instead of being lost.
        synchronized (this) {
            flag = dirtyFlags;
            dirtyFlags = 0;
        }
        // The view model is read once, so the whole pass uses one object even if setViewModel runs
        // meanwhile.
        InviteFriendViewModel localVar = viewModel;
        // 0xf covers every dirty bit; when none are set, only executeBindingsOn at the end runs.
        if ((flag & ( 0xf )) != 0) {
            // 0xd means score text changed, view model replaced or full refresh.
            long betweenLong = flag & ( 0xd );
            if (betweenLong != 0) {
                ObservableField<String> maybeTitle;
                String maybeWithTitle = null;
                boolean maybeWithTitleEmpty = false;
                int maybeWithTitleVisible = 0;

                if (localVar != null) {
                    maybeTitle = localVar.getScoreText();
                } else {
                    maybeTitle = null;
                }
                // Slot 0 is registered on the current field, so later edits to it reach
                // onChangeTitle; with no view model the slot is given null.
                updateRegistration(0, maybeTitle);
                if (maybeTitle != null) {
                    maybeWithTitle = maybeTitle.get();
                }
                // A null string and "" both count as empty.
                maybeWithTitleEmpty = TextUtils.isEmpty(maybeWithTitle);

                if (betweenLong != 0) {
                    // These bits are set only in the local copy; dirtyFlags is not touched.
                    if (maybeWithTitleEmpty) {
                        flag |= 0x80;
                    } else {
                        flag |= 0x40;
                    }
                }
                // 8 is View.GONE and 0 is View.VISIBLE. For example, a score text of "" hides the
                // title, label, value and status views, while "12" shows them with the value "12".
                maybeWithTitleVisible = maybeWithTitleEmpty ? 8 : 0;
                title = maybeWithTitle;
                titleVisible = maybeWithTitleVisible;
            }
            // 0xe means rule text changed, view model replaced or full refresh.
            betweenLong = flag & ( 0xe );
            if (betweenLong != 0) {
                String maybeWithDesc = null;
                ObservableField<String> maybeDesc = null;
                boolean maybeWithDescEmpty = false;
                int maybeWithDescVisible = 0;

                if (localVar != null) {
                    maybeDesc = localVar.getRuleText();
                }
                updateRegistration(1, maybeDesc);
                if (maybeDesc != null) {
                    maybeWithDesc = maybeDesc.get();
                }

                maybeWithDescEmpty = TextUtils.isEmpty(maybeWithDesc);
                if (betweenLong != 0) {
                    if (maybeWithDescEmpty) {
                        flag |= 0x20;
                    } else {
                        flag |= 0x10;
                    }
                }
                // An empty or missing rule text hides row5 and passes that same null or empty
                // string to descText.
                maybeWithDescVisible = maybeWithDescEmpty ? 8 : 0;
                desc = maybeWithDesc;
                descVisible = maybeWithDescVisible;
            }
            // The toolbar model is not observed, so it is read again only when the view model
            // changes or on a full refresh.
            if ((flag & ( 0xc )) != 0) {
                if (localVar != null) {
                    toolbarDialogHelper = localVar.getToolbarViewModel();
                }
            }
        }
        if ((flag & ( 0xc )) != 0) {
            titleBar.setViewModel(toolbarDialogHelper);
        }
        if ((flag & ( 0xd )) != 0) {
            titleText.setVisibility(titleVisible);
            labelText.setVisibility(titleVisible);
            TextViewUtil.setTextIfChanged(valueText, title);
            valueText.setVisibility(titleVisible);
            statusText.setVisibility(titleVisible);
        }
        if ((flag & ( 0xe )) != 0) {
            TextViewUtil.setTextIfChanged(descText, desc);
            row5.setVisibility(descVisible);
        }
        // Handlers are attached only on a full refresh. They read viewModel at tap time, so
        // swapping the view model does not need them reattached.
        if ((flag & ( 0x8 )) != 0) {
            row1.setOnClickListener(onClickRow1);
            row2.setOnClickListener(onClickRow2);
            row3.setOnClickListener(onClickRow3);
            row4.setOnClickListener(onClickRow4);
        }
        // The title bar's pending bindings run after setViewModel above has passed it the toolbar
        // model.
        executeBindingsOn(titleBar);
    }

    @Override
    public final void _internalCallbackOnClick(int id, View view) {
        InviteFriendViewModel localVar;
        boolean viewModelNonNull = false;
        // The ids match the constructor, with row1 as 1 through row4 as 4, and each id calls a
        // different share method on the view model. When no view model is set, the tap is dropped.
        switch (id) {
            case 4:
                // The field is read at tap time, so whichever view model is current when the row
                // is tapped receives the call.
                localVar = viewModel;
                if (localVar != null) {
                    viewModelNonNull = true;
                }
                if (viewModelNonNull) {
                    localVar.shareToWeibo();
                }
                break;
            case 3:
                localVar = viewModel;
                if (localVar != null) {
                    viewModelNonNull = true;
                }
                if (viewModelNonNull) {
                    localVar.shareToWeixinCircle();
                }
                break;
            case 2:
                localVar = viewModel;
                if (localVar != null) {
                    viewModelNonNull = true;
                }
                if (viewModelNonNull) {
                    localVar.shareToWeixinFriend();
                }
                break;
            case 1:
                localVar = viewModel;
                if (localVar != null) {
                    viewModelNonNull = true;
                }
                if (viewModelNonNull) {
                    localVar.shareToQq();
                }
                break;
        }
    }
}
