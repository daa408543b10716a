/*
 * Holds a view together with an enabled flag that starts as true.
 */
package unnamed;

import android.view.View;

/**
 * 控件状态
 */
public class ViewState {
    private View view;
    private boolean enabled = true;
    public ViewState(View view){
        this.view = view;
    }
}
