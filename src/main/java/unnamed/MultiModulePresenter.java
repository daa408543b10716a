/*
 * Ties the multi-module tab's data source, view and arguments to HomeChildBasePresenter and adds
 * no behavior of its own.
 */
package unnamed;

import android.os.Bundle;

public class MultiModulePresenter extends HomeChildBasePresenter {
    public MultiModulePresenter(OnResultListener dataSource,
                                HomeContract.View2 view,
                                Bundle arguments) {
        super(dataSource, view, arguments);
    }
}
