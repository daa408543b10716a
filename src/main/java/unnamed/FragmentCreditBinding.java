/*
 * Shows a credit page from a CreditViewModel. Twelve observables fill a header of text views,
 * restyle the credit number for the check-in state and toggle the list area, while the included
 * title bar receives the toolbar page model. Each observable holds a numbered slot. When one
 * changes, onFieldChange sets its bit in mDirtyFlags, and the framework later runs
 * executeBindings, which reads and clears the bits and refreshes only the views whose mask
 * matches. setViewModel sets 0x1000 and invalidateAll sets 0x2000; every value mask includes both,
 * so either one refetches and rebinds everything. The single click listener on actionText returns
 * through _internalCallbackOnClick.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class FragmentCreditBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Seventeen binding indexes; view_title is included under root index 0, and its binding is
     * stored at index 16.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(17);
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(0, new String[]{"view_title"}, new int[]{16}, new int[]{R.layout.view_title});
        // No id table is needed; mapBindings finds each bound view through its tag.
        sViewsWithIds = null;
    }

    // views
    public final RecyclerView recyclerView;
    private final LinearLayout rootLayout;
    private final ViewTitleBinding titleBinding;
    private final TextView actionText;
    private final TextView countText;
    private final View divider;
    private final TextView hintText;
    private final TextView labelText;
    private final TextView nameText;
    private final TextView sizeText;
    private final TextView subtitleText;
    private final TextView totalText;
    private final TextView urlText;
    private final TextView titleText;
    private final TextView creditNumText;
    private final TextView creditNumTextAlt;
    private final TextView dateText;

    // listeners
    private final View.OnClickListener clickListener;

    // view model
    private CreditViewModel viewModel;

    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Stores the model, then sets 0x1000 under the lock. Each observable's mask has that bit, so
     * the next pass fetches every observable from the new model and moves each slot's listener to
     * it; the title bar inputs are refetched too.
     */
    public void setViewModel(CreditViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 8192 is 0x2000, the full refresh bit, and it replaces the flags rather than ORing
            // into them, dropping the initial -1. It is the only bit that attaches the click
            // listener, and it also sits in every 0x3xxx mask. For example, 0x2000 & 0x3004 is
            // nonzero, so creditNumText gets its text on the first pass.
            mDirtyFlags = 8192L;
        }
        // The included title is invalidated too, so it also redraws in full.
        titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the title counts, since executeBindings runs it.
        if (titleBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public FragmentCreditBinding(DataBindingComponent component, View root) {
        // Twelve observable slots, one for each case 0 to 11 in onFieldChange.
        super(component, root, 12);
        final Object[] bindings = ViewDataBinding.mapBindings(component, root, 17, sIncludes, sViewsWithIds);
        // view
        this.recyclerView = (RecyclerView) bindings[15];
        // Clears the tag that mapBindings used to find this view; every bound view below gets the
        // same treatment.
        this.recyclerView.setTag(null);
        this.titleBinding = (ViewTitleBinding) bindings[16];
        this.setContainedBinding(this.titleBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[10];
        this.subtitleText.setTag(null);
        this.labelText = (TextView) bindings[11];
        this.labelText.setTag(null);
        this.countText = (TextView) bindings[12];
        this.countText.setTag(null);
        this.dateText = (TextView) bindings[13];
        this.dateText.setTag(null);
        this.divider = (View) bindings[14];
        this.divider.setTag(null);
        this.actionText = (TextView) bindings[2];
        this.actionText.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.creditNumText = (TextView) bindings[4];
        this.creditNumText.setTag(null);
        this.creditNumTextAlt = (TextView) bindings[5];
        this.creditNumTextAlt.setTag(null);
        this.urlText = (TextView) bindings[6];
        this.urlText.setTag(null);
        this.totalText = (TextView) bindings[7];
        this.totalText.setTag(null);
        this.hintText = (TextView) bindings[8];
        this.hintText.setTag(null);
        this.sizeText = (TextView) bindings[9];
        this.sizeText.setTag(null);
        // listeners
        this.clickListener = new OnClickListener(this, 1);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local id is the slot that updateRegistration gave the observable in executeBindings.
        // Slot n sets bit 1 << n, and that bit together with 0x3000 forms the observable's mask.
        // For example, slot 3 sets 0x8, so only the check with mask 0x3008, for urlText, passes.
        switch (localFieldId) {
            case 0:
                return onChangeIsLoading((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeLabel((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeCount((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeDate((ObservableField<String>) object, fieldId);
            case 6:
                return onChangeSize((ObservableField<String>) object, fieldId);
            case 7:
                return onChangeName((ObservableField<String>) object, fieldId);
            case 8:
                return onChangeUrl((ObservableField<String>) object, fieldId);
            case 9:
                return onChangeChecked((ObservableBoolean) object, fieldId);
            case 10:
                return onChangeTotal((ObservableField<String>) object, fieldId);
            case 11:
                return onChangeHint((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIsLoading(ObservableBoolean isLoading, int fieldId) {
        // Only fieldId 0, the whole-value notice an observable sends on set, marks the bit;
        // returning true tells the framework to schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(ObservableField<String> subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabel(ObservableField<String> totalCreditText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCount(ObservableField<String> thirdDateText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDate(ObservableField<String> taskCreditFour, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSize(ObservableField<String> taskCreditThree, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeName(ObservableField<String> taskCreditTwo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUrl(ObservableField<String> taskCreditOne, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChecked(ObservableBoolean checkedInToday, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTotal(ObservableField<String> taskCreditFive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHint(ObservableField<String> firstDateText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // variable
        long dirtyFlags = 0L;
        // isLoading carries two meanings in one pass: first the empty-visible flag that sets
        // status, then firstLoad, which feeds the title bar.
        boolean isLoading = false;
        PageViewModel pageViewModel = null;
        ObservableBoolean checkedInToday = null;
        String subtitle = null;
        String label = null;
        int colorId = 0;
        String firstDateText = null;
        // Stays null, and colorId stays 0, when 0x3200 is clear, but both are applied only under
        // that same mask.
        Drawable backgroundDrawable = null;
        ObservableBoolean isLoading2 = null;
        int status = 0;
        CreditViewModel viewModel = null;
        String title = null;
        String count = null;
        String date = null;
        String url = null;
        String size = null;
        String name = null;
        ObservableField<String> taskCreditFive = null;
        ObservableField<String> taskCreditOne = null;
        ObservableField<String> taskCreditTwo = null;
        ObservableField<String> taskCreditThree = null;
        ObservableField<String> taskCreditFour = null;
        String hint = null;
        ObservableField<String> totalCreditText = null;
        ObservableField<String> daysText = null;
        ObservableField<String> firstDateTextObservable = null;
        ObservableField<String> firstDateYearText = null;
        // sync data
        synchronized (this) {
            // Copying and clearing under the lock keeps a change that arrives during this pass for
            // the next pass instead of wiping it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // get data from view model
        viewModel = this.viewModel;
        // Slot to view pairing. 0 empty-visible sets list visibility, 1 task credit five sets
        // labelText, 2 task credit one sets creditNumText, 3 task credit two sets urlText, 4 task
        // credit three sets subtitleText and 5 task credit four sets totalText. 6 total credit
        // text sets sizeText, 7 days text sets titleText, 8 first date text sets countText, 9
        // checked in today sets creditNumText background and creditNumTextAlt color, 10 second
        // date text sets hintText and 11 third date text sets nameText.
        if ((dirtyFlags & 0x3fffL) != 0L) {
            // The enclosing 0x3fff check admits any of the fourteen bits from 0x1 to 0x2000. This
            // inner mask pairs the empty-visible slot with 0x1000 and 0x2000.
            if ((dirtyFlags & 0x3001L) != 0L) {
                if (viewModel != null) {
                    isLoading2 = viewModel.getEmptyVisible();
                }
                // Moves slot 0's listener to this observable, or drops it when null; every fetch
                // below does the same for its own slot before reading the value.
                updateRegistration(0, isLoading2);

                isLoading = (isLoading2 != null) ? isLoading2.get() : false;
                if ((dirtyFlags & 0x3001L) != 0L) {
                    if (isLoading) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                // Empty-visible true gives 8 and hides the list, dateText and divider; false, or a
                // missing model or observable, gives 0 and shows them.
                status = (isLoading) ? 8 : 0;
            }
            if ((dirtyFlags & 0x3002L) != 0L) {
                if (viewModel != null) {
                    taskCreditFive = viewModel.getTaskCreditFive();
                }
                updateRegistration(1, taskCreditFive);

                title = (taskCreditFive != null) ? taskCreditFive.get() : null;
            }
            if ((dirtyFlags & 0x3004L) != 0L) {
                if (viewModel != null) {
                    taskCreditOne = viewModel.getTaskCreditOne();
                }
                updateRegistration(2, taskCreditOne);

                subtitle = (taskCreditOne != null) ? taskCreditOne.get() : null;
            }
            if ((dirtyFlags & 0x3008L) != 0L) {
                if (viewModel != null) {
                    taskCreditTwo = viewModel.getTaskCreditTwo();
                }
                updateRegistration(3, taskCreditTwo);

                count = (taskCreditTwo != null) ? taskCreditTwo.get() : null;
            }
            if ((dirtyFlags & 0x3010L) != 0L) {
                if (viewModel != null) {
                    taskCreditThree = viewModel.getTaskCreditThree();
                }
                updateRegistration(4, taskCreditThree);

                date = (taskCreditThree != null) ? taskCreditThree.get() : null;
            }
            if ((dirtyFlags & 0x3020L) != 0L) {
                if (viewModel != null) {
                    taskCreditFour = viewModel.getTaskCreditFour();
                }
                updateRegistration(5, taskCreditFour);

                size = (taskCreditFour != null) ? taskCreditFour.get() : null;
            }
            if ((dirtyFlags & 0x3040L) != 0L) {
                if (viewModel != null) {
                    totalCreditText = viewModel.getTotalCreditText();
                }
                updateRegistration(6, totalCreditText);

                name = (totalCreditText != null) ? totalCreditText.get() : null;
            }
            if ((dirtyFlags & 0x3080L) != 0L) {
                if (viewModel != null) {
                    daysText = viewModel.getDaysText();
                }
                updateRegistration(7, daysText);

                url = (daysText != null) ? daysText.get() : null;
            }
            if ((dirtyFlags & 0x3100L) != 0L) {
                if (viewModel != null) {
                    firstDateTextObservable = viewModel.getFirstDateText();
                }
                updateRegistration(8, firstDateTextObservable);

                hint = (firstDateTextObservable != null) ? firstDateTextObservable.get() : null;
            }
            if ((dirtyFlags & 0x3000L) != 0L) {
                if (viewModel != null) {
                    pageViewModel = viewModel.getToolbarViewModel();
                    // firstLoad is a plain field, not an observable, so a change to it shows only
                    // after a pass carrying 0x1000 or 0x2000. It overwrites isLoading, which then
                    // drives the title bar. Any pass that reaches here has also passed the 0x3001
                    // block, so the title gets firstLoad when a model exists and setVisible(false)
                    // when none does.
                    boolean firstLoad = viewModel.firstLoad;
                    isLoading = firstLoad;
                }
            }
            // Slot 9, the checked-in-today flag, drives styling rather than text; its bit 0x200
            // with 0x3000 forms 0x3200.
            if ((dirtyFlags & 0x3200L) != 0L) {
                if (viewModel != null) {
                    checkedInToday = viewModel.getCheckedInToday();
                }
                updateRegistration(9, checkedInToday);

                boolean hasChecked = false;
                // A missing model or observable counts as not checked in.
                hasChecked = (checkedInToday != null) ? checkedInToday.get() : false;
                if ((dirtyFlags & 0x3200L) != 0L) {
                    if (hasChecked) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                    }
                }
                // Checked in gives creditNumTextAlt the credit_task_red_bg color and creditNumText
                // the shape_already_check_in_credit_num background. Not checked in gives
                // not_yet_check_in_credit_num_text and shape_normal_check_in_credit_num. Each
                // resource is looked up through the view passed in.
                colorId = getColorFromResource(this.creditNumTextAlt, (hasChecked) ?
                        R.color.credit_task_red_bg : R.color.not_yet_check_in_credit_num_text);
                backgroundDrawable = getDrawableFromResource(this.creditNumText, (hasChecked) ?
                        R.drawable.shape_already_check_in_credit_num : R.drawable.shape_normal_check_in_credit_num);
            }
            if ((dirtyFlags & 0x3400L) != 0L) {
                if (viewModel != null) {
                    firstDateYearText = viewModel.getSecondDateText();
                }
                updateRegistration(10, firstDateYearText);

                firstDateText = (firstDateYearText != null) ? firstDateYearText.get() : null;
            }

            // firstDateYearText is reused. Slot 10 holds getSecondDateText and slot 11 holds
            // getThirdDateText, each registered before the variable is overwritten.
            if ((dirtyFlags & 0x3800L) != 0L) {
                if (viewModel != null) {
                    firstDateYearText = viewModel.getThirdDateText();
                }
                updateRegistration(11, firstDateYearText);

                label = (firstDateYearText != null) ? firstDateYearText.get() : null;
            }
        }
        // 绑定值

        if ((dirtyFlags & 0x3001L) != 0L) {
            // One status value hides or shows all three views together.
            this.recyclerView.setVisibility(status);
            this.dateText.setVisibility(status);
            this.divider.setVisibility(status);
        }
        if ((dirtyFlags & 0x3000L) != 0L) {
            // These two calls use only 0x3000, so no single observable change sets them again;
            // they follow only a model replacement or a full refresh.
            this.titleBinding.setVisible(isLoading);
            this.titleBinding.setViewModel(pageViewModel);
        }
        if ((dirtyFlags & 0x3080L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, url);
        }
        if ((dirtyFlags & 0x3010L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, date);
        }
        if ((dirtyFlags & 0x3002L) != 0L) {
            TextViewBindingAdapter.setText(this.labelText, title);
        }
        if ((dirtyFlags & 0x3100L) != 0L) {
            TextViewBindingAdapter.setText(this.countText, hint);
        }
        // The listener reads this.viewModel at tap time, so a replaced model needs no
        // reattachment.
        if ((dirtyFlags & 0x2000L) != 0L) {
            this.actionText.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x3800L) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, label);
        }
        // creditNumText takes both the check-in background here and slot 2's text below, each
        // under its own mask, so a check-in change restyles it without touching its text.
        if ((dirtyFlags & 0x3200L) != 0L) {
            ViewBindingAdapter.setBackground(this.creditNumText, backgroundDrawable);
            this.creditNumTextAlt.setTextColor(colorId);
        }
        if ((dirtyFlags & 0x3004L) != 0L) {
            TextViewBindingAdapter.setText(this.creditNumText, subtitle);
        }
        if ((dirtyFlags & 0x3008L) != 0L) {
            TextViewBindingAdapter.setText(this.urlText, count);
        }
        if ((dirtyFlags & 0x3020L) != 0L) {
            TextViewBindingAdapter.setText(this.totalText, size);
        }
        if ((dirtyFlags & 0x3400L) != 0L) {
            TextViewBindingAdapter.setText(this.hintText, firstDateText);
        }
        if ((dirtyFlags & 0x3040L) != 0L) {
            TextViewBindingAdapter.setText(this.sizeText, name);
        }
        // Runs the title's pending bindings last, after setVisible and setViewModel have given it
        // this pass's inputs.
        ViewDataBinding.executeBindingsOn(this.titleBinding);
    }

    /**
     * The id given to OnClickListener is ignored here. The only listener opens the credit detail,
     * and a tap with no view model does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int id, View view) {
        // Read at tap time, so the call goes to the model most recently passed to setViewModel.
        CreditViewModel viewModel = this.viewModel;
        boolean hasModel = (viewModel != null) ? true : false;
        if (hasModel) {
            viewModel.openCreditDetail();
        }
    }
}
