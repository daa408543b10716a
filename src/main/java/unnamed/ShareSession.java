package unnamed;

/**
 * The share in progress from the player's panels; a panel that closes ends it. Nothing is kept
 * for a share yet, so ending one has nothing to clear.
 */
public class ShareSession {
    public static final Companion Companion = new Companion();

    private static final ShareSession current = new ShareSession();

    public void reset() {
    }

    public static final class Companion {
        public ShareSession getCurrent() {
            return current;
        }
    }
}
