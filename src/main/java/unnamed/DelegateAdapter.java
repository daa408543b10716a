package unnamed;

import android.databinding.CallbackRegistry;
import android.databinding.Observable;

/**
 * Forwards each notification to the callback's onPropertyChanged with the observable and what
 * code; the Void argument is ignored.
 */
public class DelegateAdapter extends CallbackRegistry<Observable.OnPropertyChangedCallback, Observable, Void> {

    /**
     * One stateless callback is shared by all instances.
     */
    private static final NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void> callback =
            new CallbackRegistry.NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void>() {

                @Override
                public void onNotifyCallback(Observable.OnPropertyChangedCallback callback, final Observable observable,
                                       final int what, final Void arg) {
                    callback.onPropertyChanged(observable, what);
                }
            };

    public DelegateAdapter() {
        super(callback);
    }
}
