/*
 * Binds an EpisodeDownloadItem to a row holding a title, a download icon and an arrow, and passes
 * row clicks on to the item. setItem, the two onChange methods and invalidateAll only set bits in
 * dirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under the
 * lock, then updates just the views they reach. Bit 1 means the item's rotateAnimation observable
 * changed, bit 2 that the item was replaced or reported a change, and bit 4 a full rebind.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemAnimatedBinding extends ViewDataBinding implements OnClickListener.Listener
{
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds = null;

  private long dirtyFlags = -1L;

  public final ImageView iconView;

  private final RelativeLayout rootLayout;

  public final TextView titleView;

  public final ImageView arrowView;

  private EpisodeDownloadItem item;

  private final View.OnClickListener clickListener;

  public ItemAnimatedBinding(DataBindingComponent bindingComponent, View root)
  {
    // Two observer slots: 0 for the animation observable and 1 for the item itself. The 4 below
    // covers bindings[0] to bindings[3].
    super(bindingComponent, root, 2);

    Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);

    iconView = (ImageView)bindings[3];
    iconView.setTag(null);

    rootLayout = (RelativeLayout)bindings[0];
    rootLayout.setTag(null);

    titleView = (TextView)bindings[2];
    titleView.setTag(null);

    arrowView = (ImageView)bindings[1];
    arrowView.setTag(null);

    setRootTag(root);
    // One listener object serves for the life of the binding, and its clicks come back through
    // _internalCallbackOnClick with id 1.
    clickListener = new OnClickListener(this, 1);
    invalidateAll();
  }

  public void invalidateAll()
  {
    synchronized (this)
    {
      // This assigns rather than ORs. Bit 4 lies in both masks 6 and 7, so a full pass still
      // re-reads everything.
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

  public void setItem(EpisodeDownloadItem item)
  {
    // Observing the item in slot 1 lets its own change reports reach onChangeItem and set bit 2
    // again. Registering a new item here replaces the listener on the earlier one.
    updateRegistration(1, item);
    this.item = item;

    synchronized (this)
    {
      dirtyFlags |= 2L;
    }

    notifyPropertyChanged(19);

    super.requestRebind();
  }

  public EpisodeDownloadItem getItem()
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
        return onChangeAnimation((ObservableField<Animation>)object, fieldId);

      case 1:
        return onChangeItem((EpisodeDownloadItem) object, fieldId);

    }

    return false;
  }

  private boolean onChangeAnimation(ObservableField<Animation> animation, int fieldId)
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

  private boolean onChangeItem(EpisodeDownloadItem item, int fieldId)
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

    EpisodeDownloadItem item = this.item;

    int titleViewColor = 0;
    String title = null;
    Drawable icon = null;
    int iconVisibility = 0;
    int arrowVisibility = 0;
    Animation iconAnimation = null;
    // Mask 6 is bits 2 and 4, the values read from the item, and mask 7 adds bit 1. For example, a
    // change to the animation alone sets bit 1. Since 1 & 6 is 0, the title, icon, color and
    // visibilities are left alone, while setAnimation still runs.
    if ((dirtyFlags & 7) != 0)
    {
      if ((dirtyFlags & 6) != 0)
      {
        boolean arrowVisible = false;
        boolean iconVisible = false;
        // With a null item the defaults stand: a null title and icon, color 0, and both the arrow
        // and the icon GONE.
        if (item != null)
        {
          arrowVisible = item.isSelected();
          title = item.getTitle();
          icon = item.getDownloadIcon();
          iconVisible = item.isDownloadable();
          titleViewColor = item.getTextColor();
        }

        if ((dirtyFlags & 6) != 0)
        {
          if (arrowVisible)
          {
            dirtyFlags |= 64L;
          }
          else
          {
            dirtyFlags |= 32L;
          }
        }

        if ((dirtyFlags & 6) != 0)
        {
          if (iconVisible)
          {
            dirtyFlags |= 16L;
          }
          else
          {
            dirtyFlags |= 8L;
          }
        }

        arrowVisibility = arrowVisible ? View.VISIBLE : View.GONE;
        iconVisibility = iconVisible ? View.VISIBLE : View.GONE;
      }

      // The iconAnimation field is read again for any of bits 1, 2 or 4. With a null item or a
      // null observable, a null animation is passed to setAnimation.
      ObservableField<Animation> iconAnimationValue = null;
      if (item != null)
      {
        iconAnimationValue = item.rotateAnimation;
      }

      // Re-registering slot 0 on every pass moves the listener to the current item's observable,
      // or drops it when that is null.
      updateRegistration(0, iconAnimationValue);
      if (iconAnimationValue != null)
      {
        iconAnimation = iconAnimationValue.get();
      }
    }

    if ((dirtyFlags & 6) != 0)
    {
      iconView.setVisibility(iconVisibility);
      ImageUtils.setImage(iconView, icon);
      titleView.setTextColor(titleViewColor);
      TextViewUtil.setTextIfChanged(titleView, title);
      arrowView.setVisibility(arrowVisibility);
    }

    if ((dirtyFlags & 7) != 0)
    {
      ViewBindingAdapter.setAnimation(iconView, iconAnimation);
    }

    if ((dirtyFlags & 4) != 0)
    {
      // The listener never changes, so it is attached only on a full rebind.
      rootLayout.setOnClickListener(clickListener);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int _internal_callback_id, View view)
  {
    // The callback id is not checked, since only one OnClickListener (id 1) exists. A click with no
    // item set is ignored.
    EpisodeDownloadItem item = this.item;
    if (item != null)
    {
      item.onDownloadClick();
    }
  }

}
