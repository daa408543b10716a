/*
 * Binds a nickname edit screen to a NicknameEditor in two directions: the editor's nickname field
 * fills the text input, and each edit in the input is written back into that field. A loading flag
 * shows or hides the included progress bar, and the editor's dialog helper goes to the included
 * title bar. Changes set bits in dirtyFlags, and executeBindings refreshes only what those bits
 * touch, then runs both included bindings. The confirm and close buttons go through
 * _internalCallbackOnClick to submit and clearNickname.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class UpdateNameBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;

    static {
        // view_title sits inside view 1 (bottomBar) with its binding at index 5, and
        // merge_progressbar sits in the root with its binding at index 6.
        INCLUDES = new ViewDataBinding.IncludedLayouts(9);
        INCLUDES.setIncludes(1, new String[] {"view_title"}, new int[] {5}, new int[] {R.layout.view_title});
        INCLUDES.setIncludes(0, new String[] {"merge_progressbar"}, new int[] {6}, new int[] {R.layout.merge_progressbar});
        // Indices 7 and 8 are views found by id rather than by binding tag, so their tags are not
        // cleared.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.update_name, 7);
        VIEW_IDS.put(R.id.nn, 8);
    }

    public final Button confirmButton;
    public final ImageButton closeButton;
    public final TextView titleText;
    public final MergeProgressBarBinding progressBar;
    public final ViewTitleBinding titleBar;
    public final EditText nameInput;
    public final RelativeLayout nameRow;
    private final FrameLayout rootLayout;
    private final View.OnClickListener confirmClick;
    private final LinearLayout bottomBar;
    private final View.OnClickListener closeClick;
    /**
     * The bits are 1 for loading flag, 2 for nickname, 4 for title bar, 8 for progress bar, 0x10
     * for editor replaced and 0x20 for full refresh.
     */
    private long dirtyFlags = -1L;
    private NicknameEditor viewModel;

    // Writes the edited text back into the view model's nickname field.
    private InverseBindingListener refreshAction = new InverseBindingListener() {
        @Override
        public void onChange(){
            // The current text is taken from the input; if the editor or its nickname field is
            // missing, the edit is dropped.
            String str = TextViewUtil.getTextString(nameInput);
            NicknameEditor localVar = viewModel;
            if (localVar != null) {
                ObservableField<String> localVar1 = localVar.getNickname();
                if (localVar1 != null) {
                    // Setting the field fires onChangeName and a rebind, which hands the same
                    // string back to setTextIfChanged for the input.
                    localVar1.set(str);
                }
            }
        }
    }
    ;

    public UpdateNameBinding(DataBindingComponent bindingComponent, View root) {
        // 4 reserves observable slots for ids 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4);
        
        Object[] values = mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_IDS);
        
        confirmButton = (Button) values[4];
        confirmButton.setTag(null);
        
        closeButton = (ImageButton) values[3];
        closeButton.setTag(null);
        
        rootLayout = (FrameLayout) values[0];
        rootLayout.setTag(null);
        
        bottomBar = (LinearLayout) values[1];
        bottomBar.setTag(null);
        
        titleText = (TextView) values[8];
        
        progressBar = (MergeProgressBarBinding) values[6];
        setContainedBinding(progressBar);
        
        titleBar = (ViewTitleBinding) values[5];
        setContainedBinding(titleBar);
        
        nameInput = (EditText) values[2];
        nameInput.setTag(null);
        
        nameRow = (RelativeLayout) values[7];
        
        setRootTag(root);
        // The ids 2 and 1 are the cases in _internalCallbackOnClick: 2 submits and 1 clears the
        // nickname.
        confirmClick = new OnClickListener(this, 2);
        closeClick = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x20 matches every mask in executeBindings, so the next pass also attaches the click
            // handlers and the text watcher.
            dirtyFlags = 32L;
        }
        titleBar.invalidateAll();
        // Both included bindings are refreshed together with this one.
        progressBar.invalidateAll();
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
        if (progressBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(NicknameEditor viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10 makes the next pass re-read the loading flag, the nickname and the dialog
            // helper from the new editor.
            dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object o, int sub) {
        // Slots 0 and 1 are registered in executeBindings for the loading flag and the nickname,
        // and slots 2 and 3 are typed as the two included bindings.
        switch (i) {
            case 0:
                return onChangeEnabled((ObservableBoolean) o, sub);
            case 1:
                return onChangeName((ObservableField) o, sub);
            case 2:
                return onChangeTitleBar((ViewTitleBinding) o, sub);
            case 3:
                return onChangeProgress((MergeProgressBarBinding) o, sub);
        }
        return false;
    }

    private boolean onChangeEnabled(ObservableBoolean observableBoolean, int sub) {
        if (sub == 0L) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeName(ObservableField<String> observableValue, int sub) {
        if (sub == 0L) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleBar(ViewTitleBinding viewTitleBinding, int sub) {
        if (sub == 0L) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProgress(MergeProgressBarBinding progressBarBinding, int sub) {
        if (sub == 0L) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long flag = 0;
        int switchTextView = 0;
        String nickname = null;
        PageViewModel dialogHelper = null;
        // The bits are taken and cleared under the lock, so edits made during the pass are caught
        // by a later one.
        synchronized (this) {
            flag = dirtyFlags;
            dirtyFlags = 0;
        }
        NicknameEditor localVar = viewModel;
        // 0x33 covers the loading flag, nickname, editor and full refresh; the title bar and
        // progress bar bits (4 and 8) alone skip this block.
        if ((flag & ( 0x33 )) != 0) {
            long betweenLong = flag & ( 0x31 );
            if (betweenLong != 0) {
                ObservableBoolean maybeProgress;
                if (localVar != null) {
                    maybeProgress = localVar.getLoading();
                } else {
                    maybeProgress = null;
                }
                // Slot 0 watches the loading flag, so each change to it marks bit 1.
                updateRegistration(0, maybeProgress);
                boolean maybeWithText = false;
                if (maybeProgress != null) {
                    maybeWithText = maybeProgress.get();
                }
                if (betweenLong != 0) {
                    if (maybeWithText) {
                        flag |= 0x80;
                    } else {
                        flag |= 0x40;
                    }
                }
                // Loading set to true gives 0 (VISIBLE) for the progress bar; false, or no editor,
                // gives 8 (GONE).
                switchTextView = maybeWithText ? 0 : 8;
            }
            if ((flag & ( 0x32 )) != 0) {
                ObservableField<String> maybeName;
                if (localVar != null) {
                    maybeName = localVar.getNickname();
                } else {
                    maybeName = null;
                }
                // Slot 1 watches the nickname field, and edits written back by refreshAction come
                // through here as well.
                updateRegistration(1, maybeName);
                if (maybeName != null) {
                    nickname = maybeName.get();
                }
            }
            if ((flag & ( 0x30 )) != 0) {
                if (localVar!= null) {
                    dialogHelper = localVar.getDialogHelper();
                }
            }
        }
        if ((flag & ( 0x20 )) != 0) {
            confirmButton.setOnClickListener(confirmClick);
            closeButton.setOnClickListener(closeClick);
            // This is attached only in a full refresh. Only the last argument is set, so edits in
            // the input call refreshAction.
            TextViewUtil.addTextWatcher(nameInput, null, null, null, refreshAction);
        }
        if ((flag & ( 0x31 )) != 0) {
            // The visibility is set on the root view of the included progress layout.
            progressBar.getRoot().setVisibility(switchTextView);
        }
        if ((flag & ( 0x30 )) != 0) {
            titleBar.setViewModel(dialogHelper);
        }
        if ((flag & ( 0x32 )) != 0) {
            TextViewUtil.setTextIfChanged(nameInput, nickname);
        }
        // The included bindings run after receiving their values above.
        executeBindingsOn(titleBar);
        executeBindingsOn(progressBar);
    }

    @Override
    public final void _internalCallbackOnClick(int index, View view) {
        NicknameEditor localVar;
        boolean hasNonnull = false;
        // The editor is read at tap time, and a tap made while no editor is set is ignored.
        switch (index) {
            case 1:
                localVar = viewModel;
                if (localVar != null) {
                    hasNonnull = true;
                }
                if (hasNonnull) {
                    localVar.clearNickname();
                }
                break;
            case 2:
                localVar = viewModel;
                if (localVar != null) {
                    hasNonnull = true;
                }
                if (hasNonnull) {
                    localVar.submit();
                }
                break;
        }
    }
}
