/*
 * A plain, mutable holder for one ad slot's title, view id, count and index. Its final getters and
 * setters read and write the fields with no checks, and each int starts at 0 until it is set.
 */
package unnamed;

public final class AdSlotConfig {

    private String title;

    private int viewId;

    private int count;

    private int index;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getViewId() {
        return viewId;
    }

    public final void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }
}
