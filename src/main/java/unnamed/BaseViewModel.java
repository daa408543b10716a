package unnamed;

/**
 * Base of the page view models. The page calls these from its own lifecycle; a view model
 * overrides the ones it needs.
 */
public class BaseViewModel {

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void register() {
    }

    public void unregister() {
    }
}
