package unnamed;

import android.content.Context;
import android.view.View;

/**
 * view is never assigned here; a subclass must set it before show() or hide() is called.
 */
public abstract class BaseOverlayView {
    public Context context;
    public View view;

    public BaseOverlayView(Context context) {
        this.context = context;
    }

    public View getView() {
        return view;
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
