/*
 * Binds a screen with a title bar, a status line, a device list area, a scrolling alternative and
 * a footer to a RecommendViewModel. Three observables of the view model (a device-list flag, a
 * status text and a footer flag), the view model itself and invalidateAll each set bits in
 * dirtyFlags. executeBindings takes those bits, updates only the views that depend on them, and
 * then runs the included title bar's bindings. Two clickable views both reach the view model's
 * handleClick through _internalCallbackOnClick.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import valtalio.mobile.R;

public class DeviceListBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;

    static {
        // The include sits inside view 1 (contentLayout), and its binding is placed at index 8 of
        // the 13-entry array.
        INCLUDES = new ViewDataBinding.IncludedLayouts(13);
        INCLUDES.setIncludes(1, new String[] {"view_title"}, new int[] {8}, new int[] {R.layout.view_title});
        // Indices 9 to 12 are views found by id rather than by binding tag, and none of them is
        // driven by the bindings below.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.no_related_device, 9);
        VIEW_IDS.put(R.id.recyclerView, 10);
        VIEW_IDS.put(R.id.textView7, 11);
        VIEW_IDS.put(R.id.merge_progress, 12);
    }

    public final LinearLayout listContainer;
    public final LinearLayout emptyLayout;
    public final RecyclerView recyclerView;
    public final LinearLayout deviceLayout;
    public final TextView headerText;
    public final ViewTitleBinding titleBar;
    private final RelativeLayout headerLayout;
    private final LinearLayout contentLayout;
    private final ScrollView scrollView;
    private final TextView emptyText;
    private final View.OnClickListener onClickSwitch;
    private final LinearLayout footerLayout;
    private final TextView statusText;
    private final View.OnClickListener onClickMore;
    public final ProgressBar progressBar;
    /**
     * The bits are 1 for title bar change, 2 for device-list flag, 4 for status text, 8 for footer
     * flag, 0x10 for view model replaced and 0x20 for full refresh.
     */
    private long dirtyFlags = -1L;
    private RecommendViewModel viewModel;

    public DeviceListBinding(DataBindingComponent bindingComponent, View root) {
        // 4 reserves observable slots 0 to 3, matching the cases in onFieldChange.
        super(bindingComponent, root, 4);

        Object[] values = mapBindings(bindingComponent, root, 13, INCLUDES, VIEW_IDS);

        listContainer = (LinearLayout) values[5];
        listContainer.setTag(null);

        headerLayout = (RelativeLayout) values[0];
        headerLayout.setTag(null);

        contentLayout = (LinearLayout) values[1];
        contentLayout.setTag(null);

        scrollView = (ScrollView) values[2];
        scrollView.setTag(null);

        emptyText = (TextView) values[3];
        emptyText.setTag(null);

        footerLayout = (LinearLayout) values[6];
        footerLayout.setTag(null);

        statusText = (TextView) values[7];
        statusText.setTag(null);

        // Indices 9 to 12 get no setTag(null) because they came from VIEW_IDS, not from binding
        // tags.
        progressBar = (ProgressBar) values[12];

        emptyLayout = (LinearLayout) values[9];

        recyclerView = (RecyclerView) values[10];

        deviceLayout = (LinearLayout) values[4];
        deviceLayout.setTag(null);

        headerText = (TextView) values[11];

        titleBar = (ViewTitleBinding) values[8];
        setContainedBinding(titleBar);

        setRootTag(root);
        // Both ids end in _internalCallbackOnClick, so which handler a view gets does not change
        // the result.
        onClickSwitch = new OnClickListener(this, 2);
        onClickMore = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone matches every mask in executeBindings, so the next pass redraws
            // everything and attaches both click handlers.
            dirtyFlags = 32L;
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

    public void setViewModel(RecommendViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x10 makes the next pass re-read all three observables, the toolbar model and
            // switchOn, but it leaves the click handlers alone.
            dirtyFlags |= 0x10;
        }
        // Listeners are notified of property id 19.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object o, int sub) {
        // The slots are 0 for the title bar binding, 1 for the device-list flag, 2 for the status
        // text and 3 for the footer flag; slots 1 to 3 are the ones registered in executeBindings.
        switch (i) {
            case 0:
                return onChangeTitleBar((ViewTitleBinding) o, sub);
            case 1:
                return onChangeLoading((ObservableBoolean) o, sub);
            case 2:
                return onChangeTitle((ObservableField) o, sub);
            case 3:
                return onChangeEmpty((ObservableBoolean) o, sub);
        }
        return false;
    }

    private boolean onChangeTitleBar(ViewTitleBinding viewTitleBinding, int sub) {
        // Only field id 0 counts as a change; any other sub id returns false.
        if (sub == 0L) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(ObservableBoolean observableBoolean, int sub) {
        if (sub == 0L) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> observableValue, int sub) {
        if (sub == 0L) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmpty(ObservableBoolean observableBoolean, int sub) {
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
        boolean isSwitchOn = false;
        int deviceVisible = 0;
        int scrollVisible = 0;
        int emptyVisible = 0;
        PageViewModel toolbarDialogHelper = null;
        String headerTitle = null;

        // The bits are taken and cleared under the lock, so changes that arrive during the pass
        // set new bits for a later pass.
        synchronized (this) {
            flag = dirtyFlags;
            dirtyFlags = 0;
        }
        RecommendViewModel localVar = viewModel;
        if ((flag & ( 0x3e )) != 0) {
            // switchOn is a plain field, not an observable, so a change to it reaches the title
            // bar only after setViewModel or invalidateAll.
            if ((flag & ( 0x30 )) != 0) {
                if (localVar != null) {
                    toolbarDialogHelper = localVar.getToolbarViewModel();
                    isSwitchOn = localVar.switchOn;
                }
            }
            // 0x32 means device-list flag changed, view model replaced or full refresh.
            long betweenLong = flag & ( 0x32 );
            if (betweenLong != 0) {
                ObservableBoolean maybeShowDeviceList;
                if (localVar != null) {
                    maybeShowDeviceList = localVar.getShowDeviceList();
                } else {
                    maybeShowDeviceList = null;
                }
                // Slot 1 is registered on the flag, so toggling it calls onChangeLoading and marks
                // bit 2.
                updateRegistration(1, maybeShowDeviceList);
                boolean maybeShow = false;
                if (maybeShowDeviceList != null) {
                    maybeShow = maybeShowDeviceList.get();
                }
                if (betweenLong != 0) {
                    if (maybeShow) {
                        flag |= 0x80;
                        flag |= 0x800;
                    } else {
                        flag |= 0x40;
                        flag |= 0x400;
                    }
                }
                // The two areas exclude each other. A true flag shows deviceLayout (0, VISIBLE)
                // and hides scrollView (8, GONE); false, or no view model, does the reverse.
                deviceVisible = maybeShow ? 0 : 8;
                scrollVisible = maybeShow ? 8 : 0;
            }
            if ((flag & ( 0x34 )) != 0) {
                ObservableField<String> maybeStatus;
                if (localVar != null) {
                    maybeStatus = localVar.getStatusText();
                } else {
                    maybeStatus = null;
                }
                // Slot 2 tracks the status text; a missing field leaves headerTitle null for
                // statusText.
                updateRegistration(2, maybeStatus);
                if (maybeStatus != null) {
                    headerTitle = maybeStatus.get();
                }
            }
            betweenLong = flag & ( 0x38 );
            if (betweenLong != 0) {
                ObservableBoolean maybeEmpty;
                if (localVar != null) {
                    // The value of getShowFooter decides the footer: true shows footerLayout,
                    // while false or a missing field hides it.
                    maybeEmpty = localVar.getShowFooter();
                } else {
                    maybeEmpty = null;
                }
                updateRegistration(3, maybeEmpty);
                boolean maybeEmptyValue = false;
                if (maybeEmpty != null) {
                    maybeEmptyValue = maybeEmpty.get();
                }
                if (betweenLong != 0) {
                    if (maybeEmptyValue) {
                        flag |= 0x200;
                    } else {
                        flag |= 0x100;
                    }
                }
                emptyVisible = maybeEmptyValue ? 0 : 8;
            }
        }
        // Handlers are attached only during a full refresh, and both read viewModel when tapped.
        if ((flag & ( 0x20 )) != 0) {
            listContainer.setOnClickListener(onClickSwitch);
            emptyText.setOnClickListener(onClickMore);
        }
        if ((flag & ( 0x32 )) != 0) {
            scrollView.setVisibility(scrollVisible);
            deviceLayout.setVisibility(deviceVisible);
        }
        if ((flag & ( 0x38 )) != 0) {
            footerLayout.setVisibility(emptyVisible);
        }
        if ((flag & ( 0x34 )) != 0) {
            TextViewUtil.setTextIfChanged(statusText, headerTitle);
        }
        if ((flag & ( 0x30 )) != 0) {
            titleBar.setVisible(Boolean.valueOf(isSwitchOn));
            titleBar.setViewModel(toolbarDialogHelper);
        }
        // The title bar's own bindings run after it has received its visibility and toolbar model
        // above.
        executeBindingsOn(titleBar);
    }

    @Override
    public final void _internalCallbackOnClick(int index, View view) {
        RecommendViewModel localVar;
        boolean viewModelReady = false;
        // Both ids call the same method, and a tap made while no view model is set is ignored.
        switch (index) {
            case 1:
                localVar = viewModel;
                if (localVar != null) {
                    viewModelReady = true;
                }
                if (viewModelReady) {
                    localVar.handleClick();
                }
                break;
            case 2:
                localVar = viewModel;
                if (localVar != null) {
                    viewModelReady = true;
                }
                if (viewModelReady) {
                    localVar.handleClick();
                }
                break;
        }
    }
}
