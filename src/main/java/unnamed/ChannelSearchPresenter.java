/*
 * Owns one PageViewModel built from the activity. startLoad sets its title and makes it visible,
 * and getPresenter exposes it for binding.
 */
package unnamed;

import android.app.Activity;

public class ChannelSearchPresenter {
    private PageViewModel presenter;
    private final Activity activity;

    public ChannelSearchPresenter(Activity activity) {
        this.activity = activity;
        presenter = new PageViewModel(this.activity);
    }

    public PageViewModel getPresenter() {
        return presenter;
    }

    public void startLoad(String title) {
        presenter.setTitle(title);
        presenter.setVisible(true);
    }

}
