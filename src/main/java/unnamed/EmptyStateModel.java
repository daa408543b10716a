package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * 空白页ViewModel
 */
public class EmptyStateModel
{
    /**
     * Icon and text have no value until setIcon and setText are called. Each page fills them right
     * after construction.
     */
    private ObservableValue<Drawable> icon = new ObservableValue<>();
    private ObservableValue<String> text = new ObservableValue<>();

    private Activity activity;

    //==================================================================//

    public EmptyStateModel(Activity activity)
    {
        this.activity = activity;
    }

    //==================================================================//

    public ObservableValue<Drawable> getIcon()
    {
        return icon;
    }

    public void setIcon(Drawable icon)
    {
        this.icon.set(icon);
    }

    public ObservableValue<String> getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text.set(text);
    }
}
