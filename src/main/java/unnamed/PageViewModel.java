/*
 * Data-binding view model for a page header. Setters push values into observable fields so bound
 * views refresh, and getters hand out the fields themselves for binding expressions. The back
 * handler finishes the Activity passed to the constructor, so the model is tied to that Activity's
 * lifetime.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

public class PageViewModel {

    private ObservableField<String> title = new ObservableField<>();
    private ObservableField<String> subtitle = new ObservableField<>();
    private ObservableField<Integer> badgeCount = new ObservableField<>();
    /**
     * The icon starts null and visibility starts true, so a bound header shows with no icon until
     * setIcon is called.
     */
    public ObservableField<Drawable> icon = new ObservableField<>((Drawable) null);
    public ObservableBoolean visible = new ObservableBoolean(true);

    public ObservableField<String> getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title.set(title);
    }

    public ObservableField<String> getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle.set(subtitle);
    }

    public ObservableField<Integer> getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int count) {
        this.badgeCount.set(count);
    }

    /**
     * Returns null until setClickListener is called; this field is not observable, so changing it
     * later does not notify bound views.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private View.OnClickListener clickListener;

    private Activity activity;

    public PageViewModel(Activity activity) {
        this.activity = activity;
    }

    public void onBackClick(View view) {
        activity.finish();
    }

    public void setVisible(boolean visible) {
        this.visible.set(visible);
    }

    public void setIcon(Drawable icon) {
        this.icon.set(icon);
    }
}
