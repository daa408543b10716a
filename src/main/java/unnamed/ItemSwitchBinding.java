/*
 * Binds a SwitchItem to a one-line row showing its title, and calls the item's onItemClick when
 * the title text is tapped. Bit 1 in dirtyFlags means the title observable changed, bit 2 that the
 * item was replaced, and bit 4 a full rebind. executeBindings takes and clears the bits under the
 * lock and re-reads the title for any of them. It attaches the listener only on bit 4.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemSwitchBinding extends ViewDataBinding implements OnClickListener.Listener
{

  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds = null;

  private long dirtyFlags = -1L;

  private final LinearLayout rootLayout;

  private final TextView titleView;

  private SwitchItem item;

  private final View.OnClickListener clickListener;

  public ItemSwitchBinding(DataBindingComponent bindingComponent, View root)
  {
    // There is one observer slot, 0, for the title observable. The item is not observed, so a swap
    // is seen only through setItem.
    super(bindingComponent, root, 1);

    Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);

    rootLayout = (LinearLayout)bindings[0];
    rootLayout.setTag(null);

    titleView = (TextView)bindings[1];
    titleView.setTag(null);

    setRootTag(root);
    clickListener = new OnClickListener(this, 1);
    invalidateAll();
  }

  public void invalidateAll()
  {
    synchronized (this)
    {
      // This assigns rather than ORs. Bit 4 lies in mask 7, so a pending title change is still
      // applied.
      dirtyFlags = 4L;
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

  public void setItem(SwitchItem item)
  {
    this.item = item;

    synchronized (this)
    {
      dirtyFlags |= 2L;
    }

    notifyPropertyChanged(19);

    super.requestRebind();
  }

  public SwitchItem getItem()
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

    SwitchItem item = this.item;

    String title = null;
    // For example, a title change alone sets bit 1. Since 1 & 7 is 1, the title is re-read and
    // set. Since 1 & 4 is 0, the listener is left alone.
    if ((dirtyFlags & 7) != 0)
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

    if ((dirtyFlags & 4) != 0)
    {
      // The listener goes on the title view, not the root layout, so only taps on the text reach
      // the item.
      titleView.setOnClickListener(clickListener);
    }

    if ((dirtyFlags & 7) != 0)
    {
      TextViewUtil.setTextIfChanged(this.titleView, title);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int _internal_callback_id, View view)
  {
    // The callback id is not checked, since only one OnClickListener (id 1) exists. A click with no
    // item set is ignored.
    SwitchItem item = this.item;
    if (item != null)
    {
      item.onItemClick();
    }
  }

}
