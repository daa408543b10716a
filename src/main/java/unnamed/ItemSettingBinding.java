package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dirty bits are 1 title, 2 item replaced and 4 full rebind. Mask 7 refreshes the title on any of
 * them, while the click listener is set only under bit 4.
 */
public class ItemSettingBinding extends ah implements ClickHandler.ClickCallback
{
  private static final ah.b includes = null;

  private static final SparseIntArray viewsWithIds = null;

  private long dirtyFlags = -1L;

  private final LinearLayout rootLayout;

  private final TextView titleView;

  private CreditTaskLauncher item;

  private final View.OnClickListener clickListener;

  public ItemSettingBinding(BindingComponent bindingComponent, View root)
  {
    super(bindingComponent, root, 1);

    Object[] bindings = a(bindingComponent, root, 2, includes, viewsWithIds);

    rootLayout = (LinearLayout)bindings[0];
    rootLayout.setTag(null);

    titleView = (TextView)bindings[1];
    titleView.setTag(null);

    a(root);
    clickListener = new ClickHandler(this, 1);
    markDirty();
  }

  public void markDirty()
  {
    synchronized (this)
    {
      // This assigns rather than ORs. Bit 4 is inside mask 7, so a pending title change is still
      // applied.
      dirtyFlags = 4L;
    }

    f();
  }

  @Override
  public boolean d()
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

  public void setItem(CreditTaskLauncher item)
  {
    this.item = item;

    synchronized (this)
    {
      dirtyFlags |= 2L;
    }

    a(19);

    super.f();
  }

  public CreditTaskLauncher getItem()
  {
    return item;
  }

  // Marks the dirty bit of the observable that reported a change
  @Override
  protected boolean a(int localFieldId, Object object, int fieldId)
  {
    switch (localFieldId)
    {
      case 0:
        return onChangeTitle((ObservableValue<String>)object, fieldId);

    }

    return false;
  }

  private boolean onChangeTitle(ObservableValue<String> title, int fieldId)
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
  protected void c()
  {
    long dirtyFlags;
    synchronized (this)
    {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    CreditTaskLauncher item = this.item;

    String title = null;
    if ((dirtyFlags & 7) != 0)
    {
      ObservableValue<String> titleValue = null;
      if (item != null)
      {
        titleValue = item.getTitle();
      }

      a(0, titleValue);
      if (titleValue != null)
      {
        title = titleValue.get();
      }
    }

    // The listener is attached only on a full rebind. Replacing the item needs no new listener,
    // because onClick reads the current item.
    if ((dirtyFlags & 4) != 0)
    {
      rootLayout.setOnClickListener(clickListener);
    }

    if ((dirtyFlags & 7) != 0)
    {
      TextViewUtil.setTextIfChanged(this.titleView, title);
    }
  }

  @Override
  public final void onClick(int _internal_callback_id, View view)
  {
    // The callback id is not checked, since only one ClickHandler (id 1) exists. A click while no
    // item is set does nothing.
    CreditTaskLauncher item = this.item;
    if (item != null)
    {
      item.onItemClick();
    }
  }

}
