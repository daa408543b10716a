/*
 * Fills a result card's observable title, content and image from an AdBase item in bindItem. A
 * click starts playback of the bound item through PlayLauncher.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableField;
import android.view.View;

/**
 * One search result card: its poster, title and the programme now on; a tap plays it.
 */
public class SearchResultPresenter extends BaseItemViewModel {

    /**
     * Observable for the layout; it starts at 2 and nothing here changes it.
     */
    private ObservableField<Integer> spanCount = new ObservableField<>(2);

    public SearchResultPresenter(Activity activity) {
        super(activity);
    }

    public ObservableField<Integer> getSpanCount() {
        return spanCount;
    }

    @Override
    protected void bindItem(AdBase item) {
        setItem(item);
        title.set(item.getTitle());
        content.set(item.getContent());
        image.set(ImageUrlUtil.getImageUrl(item, ImageUrlUtil.ImageSizeType.TYPE_TWO_IN_A_ROW));
    }

    public void onResultClick(View view) {
        // The bound item must be a ContentItem; any other AdBase throws ClassCastException here.
        ContentItem content = (ContentItem) item.get();
        PlayLauncher.playShow(activity, content.getContentId(), content.getContentType(), "搜索", 0);
    }
}
