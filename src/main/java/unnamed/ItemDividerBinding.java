/*
 * Binds a DefinitionItem to a row with a title and a subtitle, and passes row clicks on to the
 * item. It colors the title and shows the subtitle only while the item reports enabled. Bit 1 in
 * dirtyFlags means the item was set or reported a change, and bit 2 means a full rebind.
 * executeBindings takes and clears both bits under the lock and refreshes every item-driven view
 * when either one is set.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class ItemDividerBinding extends ViewDataBinding implements OnClickListener.Listener
{
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Maps the divider view's id to bindings[3], so mapBindings finds that view by its id. The view
   * carries no binding, which is why the constructor leaves its tag alone.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  private long dirtyFlags = -1L;

  public final View dividerView;

  private final RelativeLayout rootLayout;

  public final TextView titleView;

  public final TextView subtitleView;

  private DefinitionItem item;

  private final View.OnClickListener clickListener;

  static
  {
    viewsWithIds.put(R.id.divider, 3);
  }

  public ItemDividerBinding(DataBindingComponent bindingComponent, View root)
  {
    // There is one observer slot, 0, and it holds the item itself.
    super(bindingComponent, root, 1);

    Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);

    dividerView = (View)bindings[3];

    rootLayout = (RelativeLayout)bindings[0];
    rootLayout.setTag(null);

    titleView = (TextView)bindings[1];
    titleView.setTag(null);

    subtitleView = (TextView)bindings[2];
    subtitleView.setTag(null);

    setRootTag(root);
    clickListener = new OnClickListener(this, 1);
    invalidateAll();
  }

  public void invalidateAll()
  {
    synchronized (this)
    {
      // This assigns rather than ORs. Bit 2 lies in mask 3, so a full pass still reads the item.
      dirtyFlags = 2L;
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

  public void setItem(DefinitionItem item)
  {
    // Observing the item in slot 0 lets its own change reports reach onChangeItem and set bit 1.
    updateRegistration(0, item);
    this.item = item;

    synchronized (this)
    {
      dirtyFlags |= 1L;
    }

    notifyPropertyChanged(19);

    super.requestRebind();
  }

  public DefinitionItem getItem()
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
        return onChangeItem((DefinitionItem) object, fieldId);

    }

    return false;
  }

  private boolean onChangeItem(DefinitionItem item, int fieldId)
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

  // Pushes the changed values of the item to the views
  @Override
  protected void executeBindings()
  {
    long dirtyFlags;
    synchronized (this)
    {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    DefinitionItem item = this.item;

    String title = null;
    boolean subtitleVisible = false;
    int subtitleVisibility = 0;
    int titleColor = 0;
    // Mask 3 covers both bits. With a null item the title is null, its color is 0 and the subtitle
    // is GONE. An item whose isEnabled returns false also leaves the subtitle GONE.
    if ((dirtyFlags & 3) != 0)
    {
      if (item != null)
      {
        subtitleVisible = item.isEnabled();
        titleColor = item.getTextColor();
        title = item.getTitle();
      }

      if ((dirtyFlags & 3) != 0)
      {
        if (subtitleVisible)
        {
          dirtyFlags |= 8L;
        }
        else
        {
          dirtyFlags |= 4L;
        }
      }

      subtitleVisibility = subtitleVisible ? View.VISIBLE : View.GONE;
    }

    if ((dirtyFlags & 2) != 0)
    {
      // This runs only on a full rebind, since the listener object is fixed. A plain item change
      // sets bit 1 alone, and 1 & 2 = 0, so it skips this step.
      rootLayout.setOnClickListener(clickListener);
    }

    if ((dirtyFlags & 3) != 0)
    {
      titleView.setTextColor(titleColor);
      TextViewUtil.setTextIfChanged(titleView, title);
      subtitleView.setVisibility(subtitleVisibility);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int _internal_callback_id, View view)
  {
    // The callback id is not checked, since only one OnClickListener (id 1) exists. A click with no
    // item set is ignored.
    DefinitionItem item = this.item;
    if (item != null)
    {
      item.onItemClick();
    }
  }

}
