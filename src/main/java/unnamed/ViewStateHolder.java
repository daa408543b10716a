/*
 * Wraps a single ViewState, either given directly or created from a view.
 */
package unnamed;

import android.view.View;

public class ViewStateHolder {
    private ViewState state;

    public ViewStateHolder(View view){
        this(new ViewState(view));
    }
    public ViewStateHolder(ViewState state){
        this.state = state;
    }

}
