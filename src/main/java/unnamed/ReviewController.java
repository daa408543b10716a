package unnamed;

/**
 * The player page's holds on playback: a look-back that keeps the current programme when the
 * channel is refreshed, a lock on auto play and a lock that keeps playing when the page stops.
 * None is held until a caller sets it.
 */
public class ReviewController {
    private boolean reviewing;
    private boolean playLocked;
    private boolean pauseLocked;

    public boolean isReviewing() {
        return reviewing;
    }

    public boolean isPlayLocked() {
        return playLocked;
    }

    public boolean isPauseLocked() {
        return pauseLocked;
    }
}
