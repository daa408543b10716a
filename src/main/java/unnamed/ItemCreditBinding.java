package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valtalio.mobile.R;

/**
 * Dirty bits are 1 title, 2 checked, 4 subtitle, 8 item replaced and 16 full rebind. The masks in
 * executeBindings() combine them. For example, 25 = 16|8|1, so the title is refreshed on a full
 * rebind, a new item or a title change.
 */
public class ItemCreditBinding extends ViewDataBinding
{
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds = null;

  /**
   * Every bit starts set, so the binding never counts as clean before the constructor's
   * invalidateAll runs.
   */
  private long dirtyFlags = -1L;

  private final RelativeLayout rootLayout;

  private final TextView titleView;

  private final TextView subtitleView;

  public final TextView valueView;

  private CreditTaskItemViewModel item;

  public ItemCreditBinding(DataBindingComponent bindingComponent, View root)
  {
    // The 3 here matches local field ids 0 to 2 handled in onFieldChange. The 4 below
    // matches bindings[0] to bindings[3].
    super(bindingComponent, root, 3);

    Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);

    rootLayout = (RelativeLayout)bindings[0];
    rootLayout.setTag(null);

    titleView = (TextView)bindings[1];
    titleView.setTag(null);

    subtitleView = (TextView)bindings[2];
    subtitleView.setTag(null);

    valueView = (TextView)bindings[3];
    valueView.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll()
  {
    synchronized (this)
    {
      // This assigns rather than ORs. Bit 16 lies in every mask of executeBindings(), so any
      // pending observable change is still applied.
      dirtyFlags = 16L;
    }

    requestRebind();
  }

  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (dirtyFlags != 0)
      {
        return true;
      }
    }

    return false;
  }

  public void setItem(CreditTaskItemViewModel item)
  {
    // The field is written before bit 8 is set, so the next executeBindings() reads the new item.
    this.item = item;

    synchronized (this)
    {
      dirtyFlags |= 8L;
    }

    notifyPropertyChanged(19);

    super.requestRebind();
  }

  public CreditTaskItemViewModel getItem()
  {
    return item;
  }

  // Marks the dirty bit of the observable that reported a change
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    switch (localFieldId)
    {
      case 0:
        return onChangeTitle((ObservableField<String>)object, fieldId);

      case 1:
        return onChangeChecked((ObservableBoolean)object, fieldId);

      case 2:
        return onChangeSubtitle((ObservableField<String>)object, fieldId);
    }

    return false;
  }

  private boolean onChangeTitle(ObservableField<String> title, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        dirtyFlags |= 1L;
      }
      return true;
    }

    return false;
  }

  private boolean onChangeChecked(ObservableBoolean checked, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        dirtyFlags |= 2L;
      }
      return true;
    }

    return false;
  }

  private boolean onChangeSubtitle(ObservableField<String> subtitle, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        dirtyFlags |= 4L;
      }
      return true;
    }

    return false;
  }

  // Pushes the changed values of the item to the views
  @Override
  protected void executeBindings()
  {
    long dirtyFlags;
    synchronized (this)
    {
      // The flags are copied and cleared under the lock. A change reported while the views are
      // being updated sets its bit again for the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    // With a null item the title is null and checked stays false. The unchecked color and label
    // are then shown and the subtitle is GONE.
    CreditTaskItemViewModel item = this.item;

    String title = null;
    if ((dirtyFlags & 31) != 0)
    {
      if ((dirtyFlags & 25) != 0)
      {
        ObservableField<String> titleValue = null;
        if (item != null)
        {
          titleValue = item.getTitle();
        }

        updateRegistration(0, titleValue);
        if (titleValue != null)
        {
          title = titleValue.get();
        }
      }

      // These defaults are applied only under the same mask 26 that computes them. getString with
      // resource id 0 would throw.
      int valueViewLabelRes = 0;
      int valueViewTextColor = 0;
      int subtitleVisibility = 0;
      boolean checked = false;
      if ((dirtyFlags & 26) != 0)
      {
        ObservableBoolean checkedObservable = null;
        if (item != null)
        {
          checkedObservable = item.getCompleted();
        }

        updateRegistration(1, checkedObservable);
        if (checkedObservable != null)
        {
          checked = checkedObservable.get();
        }

        if ((dirtyFlags & 26) != 0)
        {
          if (checked)
          {
            dirtyFlags |= 64L;
            dirtyFlags |= 256L;
            dirtyFlags |= 1024L;
          }
          else
          {
            dirtyFlags |= 32L;
            dirtyFlags |= 128L;
            dirtyFlags |= 512L;
          }
        }

        // Subtitle visibility follows the checked state, not the subtitle text. A subtitle change
        // alone (bit 4) leaves visibility unchanged.
        subtitleVisibility = checked ? View.VISIBLE : View.GONE;
        valueViewTextColor = checked ? getColorFromResource(valueView, R.color.credit_task_red_bg) : getColorFromResource(valueView, R.color.black);

        valueViewLabelRes = checked ? R.string.weixin_has_get : R.string.weixin_not_get;
      }

      String subtitle = null;
      if ((dirtyFlags & 28) != 0)
      {
        ObservableField<String> subtitleValue = null;
        if (item != null)
        {
          subtitleValue = item.getConcernTime();
        }

        updateRegistration(2, subtitleValue);
        if (subtitleValue != null)
        {
          subtitle = subtitleValue.get();
        }
      }

      if ((dirtyFlags & 25) != 0)
      {
        TextViewUtil.setTextIfChanged(this.titleView, title);
      }

      if ((dirtyFlags & 28) != 0)
      {
        TextViewUtil.setTextIfChanged(this.subtitleView, subtitle);
      }

      if ((dirtyFlags & 26) != 0)
      {
        subtitleView.setVisibility(subtitleVisibility);
        TextViewUtil.setTextIfChanged(valueView, valueView.getResources().getString(valueViewLabelRes));
        this.valueView.setTextColor(valueViewTextColor);
      }
    }
  }
}
