/*
 * Adapts a PageItem to TabItem and tolerates a null source: the id falls back to 0, the name and
 * url to null, and the url is the page's icon.
 */
package unnamed;

public class TabItemWrapper implements TabItem {
    private final PageItem source;

    public TabItemWrapper(PageItem source) {
        this.source = source;
    }

    @Override
    public long getId() {
        return source == null ? 0 : source.getId();
    }

    @Override
    public String getName() {
        return source == null ? null : source.getName();
    }

    @Override
    public String getUrl() {
        return source == null ? null : source.getIcon();
    }

    public PageItem getSource() {
        return source;
    }
}
