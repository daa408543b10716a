// Stand-in for android.databinding.ObservableFloat of the data-binding runtime (not served).
package android.databinding;

public class ObservableFloat extends BaseObservable {
    private float mValue;

    public ObservableFloat(float value) {
        mValue = value;
    }

    public float get() {
        return mValue;
    }
}
