/*
 * List adapter for String items, with all behaviour inherited from BaseGenericAdapter.
 */
package unnamed;

import android.content.Context;

public final class StringListView extends BaseGenericAdapter<String> {

    public StringListView(Context context) {
        super(context);
    }
}
