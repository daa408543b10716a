/*
 * Binds a ChannelItemViewModel2 to a row with a name and a detail line, colors both by the checked
 * state, and sends row clicks to notifyChannelSelected. The item itself is not observed. Instead,
 * executeBindings registers its name, checked and detail observables in slots 0, 1 and 2, whose
 * change reports set bits 1, 2 and 4. setItem sets bit 8 and invalidateAll sets bit 16.
 * executeBindings takes and clears the bits under the lock before updating only the views they
 * reach.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valtalio.mobile.R;

public class ItemDlnaChannelBinding extends ViewDataBinding implements OnClickListener.Listener
{
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds = null;

  private long dirtyFlags = -1L;

  private final RelativeLayout rootLayout;

  private final TextView titleView;

  private final TextView subtitleView;

  private ChannelItemViewModel2 item;

  private final View.OnClickListener clickListener;

  public ItemDlnaChannelBinding(DataBindingComponent bindingComponent, View root)
  {
    // The 3 here matches local field ids 0 to 2 handled in onFieldChange. The 3 below
    // matches bindings[0] to bindings[2].
    super(bindingComponent, root, 3);

    Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);

    rootLayout = (RelativeLayout)bindings[0];
    rootLayout.setTag(null);

    titleView = (TextView)bindings[1];
    titleView.setTag(null);

    subtitleView = (TextView)bindings[2];
    subtitleView.setTag(null);

    setRootTag(root);
    // One listener object serves for the binding's life, and its clicks arrive in
    // _internalCallbackOnClick.
    clickListener = new OnClickListener(this, 1);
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

  public void setItem(ChannelItemViewModel2 item)
  {
    // The field is written before bit 8 is set, so the next executeBindings() reads the new item.
    // Nothing here registers the item itself.
    this.item = item;

    synchronized (this)
    {
      dirtyFlags |= 8L;
    }

    notifyPropertyChanged(19);

    super.requestRebind();
  }

  public ChannelItemViewModel2 getItem()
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
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    ChannelItemViewModel2 item = this.item;

    String title = null;
    // Mask 31 covers every bit. Each value then has its own mask: 25 = 16|8|1 for the name, 26 =
    // 16|8|2 for checked and 28 = 16|8|4 for the detail. So a new item or a full rebind refreshes
    // all three.
    if ((dirtyFlags & 31) != 0)
    {
      if ((dirtyFlags & 25) != 0)
      {
        ObservableField<String> titleValue = null;
        if (item != null)
        {
          titleValue = item.getNameText();
        }

        // Re-registering slot 0 on each read points the listener at the current item's name
        // observable, or drops it when the item or the observable is null.
        updateRegistration(0, titleValue);
        if (titleValue != null)
        {
          title = titleValue.get();
        }
      }

      int subtitleViewColor = 0;
      int titleViewColor = 0;
      // This stays false when the item or its checked observable is null, which gives the
      // unselected colors.
      boolean checked = false;
      if ((dirtyFlags & 26) != 0)
      {
        ObservableBoolean checkedObservable = null;
        if (item != null)
        {
          checkedObservable = item.getChecked();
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
            dirtyFlags |= 256L;
            dirtyFlags |= 1024L;
          }
          else
          {
            dirtyFlags |= 128L;
            dirtyFlags |= 512L;
          }
        }

        // Both views use the same pair of color resources: the selected one when checked and the
        // unselected one otherwise.
        subtitleViewColor = checked ? getColorFromResource(subtitleView, R.color.item_dlna_switch_channel_selected) : getColorFromResource(subtitleView, R.color.item_dlna_switch_channel_unselected);
        titleViewColor = checked ? getColorFromResource(titleView, R.color.item_dlna_switch_channel_selected) : getColorFromResource(titleView, R.color.item_dlna_switch_channel_unselected);
      }

      // The subtitle stays null, and the view ends up GONE, when the item or its detail observable
      // is null.
      String subtitle = null;
      int subtitleViewVisibleObservableVISIBLEGONE = 0;
      if ((dirtyFlags & 28) != 0)
      {
        ObservableField<String> subtitleValue = null;
        if (item != null)
        {
          subtitleValue = item.getDetailText();
        }

        updateRegistration(2, subtitleValue);
        if (subtitleValue != null)
        {
          subtitle = subtitleValue.get();
        }

        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing detail
        // hides the subtitle view.
        boolean textUtilIsEmptySubtitle = TextUtils.isEmpty(subtitle);
        if ((dirtyFlags & 28) != 0)
        {
          if (textUtilIsEmptySubtitle)
          {
            dirtyFlags |= 64L;
          }
          else
          {
            dirtyFlags |= 32L;
          }
        }

        subtitleViewVisibleObservableVISIBLEGONE = textUtilIsEmptySubtitle ? View.GONE : View.VISIBLE;
      }

      // Only bit 16 attaches the listener, as the listener object never changes.
      if ((dirtyFlags & 16) != 0)
      {
        rootLayout.setOnClickListener(clickListener);
      }

      if ((dirtyFlags & 25) != 0)
      {
        TextViewUtil.setTextIfChanged(titleView, title);
      }

      if ((dirtyFlags & 26) != 0)
      {
        titleView.setTextColor(titleViewColor);
        subtitleView.setTextColor(subtitleViewColor);
      }

      // As a worked case, a detail change alone sets bit 4. Since 4 & 25 and 4 & 26 are 0 and 4 &
      // 28 is 4, only the subtitle text and visibility are rewritten and the colors stay as they
      // are.
      if ((dirtyFlags & 28) != 0)
      {
        TextViewUtil.setTextIfChanged(subtitleView, subtitle);
        subtitleView.setVisibility(subtitleViewVisibleObservableVISIBLEGONE);
      }
    }
  }

  @Override
  public final void _internalCallbackOnClick(int _internal_callback_id, View view)
  {
    // The callback id is not checked, since only one OnClickListener (id 1) exists. A click with no
    // item set is ignored.
    ChannelItemViewModel2 item = this.item;
    if (item != null)
    {
      item.notifyChannelSelected();
    }
  }

}
