/*
 * Presents one history record for binding: its title text, a poster URL sized for two items per
 * row, and an action that starts playback with a fixed source-page label.
 */
package unnamed;

import android.content.Context;
import android.databinding.BaseObservable;

public class RecordItemModel extends BaseObservable {

    private ContentItem record;
    private Context context;

    public String getTitle() {
        return record.getTitleText();
    }

    public void openRecord() {
        PlayLauncher.playShow(context, record.getContentId(), record.getContentType(), "观看历史", 0);
    }

    public String getInfoText() {
        return ImageUrlUtil.buildImageUrl(record.getImage(), ImageUrlUtil.ImageSizeType.TYPE_TWO_IN_A_ROW);
    }
}
