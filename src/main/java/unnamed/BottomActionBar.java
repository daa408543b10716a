/*
 * Holds the select-all and delete click handlers for a bottom action bar. HistoryViewModel and
 * RecordPanelViewModel fill them in their constructors, and the fields are readable both directly
 * and through getters.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public class BottomActionBar
{
    /**
     * Both listeners stay null until their setter is called.
     */
    public View.OnClickListener selectAllListener;
    public View.OnClickListener deleteListener;
    private Activity activity;

    //=====================================================//

    public BottomActionBar(Activity activity)
    {
        this.activity = activity;
    }

    //=====================================================//

    public View.OnClickListener getSelectAllListener()
    {
        return selectAllListener;
    }

    public void setSelectAllListener(View.OnClickListener selectAllListener)
    {
        this.selectAllListener = selectAllListener;
    }

    public View.OnClickListener getDeleteListener()
    {
        return deleteListener;
    }

    public void setDeleteListener(View.OnClickListener deleteListener)
    {
        this.deleteListener = deleteListener;
    }
}
