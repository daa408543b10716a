package unnamed;

/**
 * Forwards each notification to the callback's onChanged with the observable and what code; the
 * Void argument is ignored.
 */
public class DelegateAdapter extends BaseAdapter2<Observable.ObservableCallback, Observable, Void> {

    /**
     * One stateless callback is shared by all instances.
     */
    private static final NotifierCallback<Observable.ObservableCallback, Observable, Void> callback =
            new BaseAdapter2.NotifierCallback<Observable.ObservableCallback, Observable, Void>() {

                @Override
                public void notifyItem(Observable.ObservableCallback callback, final Observable observable,
                                       final int what, final Void arg) {
                    callback.onChanged(observable, what);
                }
            };

    public DelegateAdapter() {
        super(callback);
    }
}
