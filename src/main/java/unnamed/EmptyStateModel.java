/*
 * Carries the icon and message shown when a record list is empty, as observable fields so a
 * data-bound layout redraws when either changes.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;

/**
 * 空白页ViewModel
 */
public class EmptyStateModel
{
    private ObservableField<Drawable> icon = new ObservableField<>();
    private ObservableField<String> text = new ObservableField<>();

    private Activity activity;

    //==================================================================//

    public EmptyStateModel(Activity activity)
    {
        this.activity = activity;
    }

    //==================================================================//

    public ObservableField<Drawable> getIcon()
    {
        return icon;
    }

    /**
     * The setters update the existing observable instead of replacing it, so a binding holding the
     * field returned by getIcon or getText sees the new value.
     */
    public void setIcon(Drawable icon)
    {
        this.icon.set(icon);
    }

    public ObservableField<String> getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text.set(text);
    }
}
