/*
 * Holds the third-party login bar's bound state: a loading flag that starts true until hideLoading
 * clears it, and the click listener that LoginPresenter installs for the provider buttons.
 */
package unnamed;

import android.databinding.ObservableBoolean;
import android.view.View;

public final class ThirdPartyBarState {
    private ObservableBoolean loading = new ObservableBoolean(true);
    private View.OnClickListener clickListener;

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public final ObservableBoolean getLoading() {
        return this.loading;
    }

    public final void hideLoading() {
        this.loading.set(false);
    }
}
