/*
 * Placeholder list entry whose image, title and content getters all return null.
 */
package unnamed;

public class EmptyListItem extends AdBase {

    public EmptyListItem() {
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }

}
