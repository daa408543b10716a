/*
 * One section entry: its kind from the four constants, an optional content item, and a list of
 * videos that starts empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SectionItem {
    public int type = 1;
    public ContentItem content;
    public List<VideoData> videos = new ArrayList<>();
    public static final int TITLE = 1;
    public static final int EPISODE = 2;
    public static final int RECOMMAND = 3;
    public static final int DESCRIPTION = 4;

    public SectionItem(int type) {
        // The field's default of 1 is always replaced here.
        this.type = type;
    }
}
