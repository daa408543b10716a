/*
 * Minimal tab contract: an id, a name and a url string.
 */
package unnamed;

public interface TabItem {
    long getId();

    String getName();

    String getUrl();
}
