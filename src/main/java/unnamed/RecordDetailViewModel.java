/*
 * Backs one row of the favorites or history list. bindItem stores the record and fills the title,
 * poster URL and episode line inherited from BaseItemViewModel, and onFavClick either toggles
 * selection or starts playback. Selection changes are not applied to any list here; they are
 * posted as EventBus messages that RecordListAdapter turns into edits of its selected set. The
 * adapter sets selectable and selected before each bind.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import valtalio.mobile.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Item ViewModel for a favorite or history record
 */
public class RecordDetailViewModel extends BaseItemViewModel {
    /**
     * selectable mirrors the adapter's manage mode at bind time, and selected mirrors whether the
     * record is in the adapter's selected list.
     */
    private ObservableBoolean selectable = new ObservableBoolean(false);
    private ObservableBoolean selected = new ObservableBoolean(false);

    protected ObservableField<Integer> columns = new ObservableField<>(2);
    private String sourcePage;

    //========================================================//

    public RecordDetailViewModel(Activity activity, String sourcePage) {
        super(activity);
        // Passed unchanged to PlayLauncher when the row is played.
        this.sourcePage = sourcePage;
    }

    //========================================================//

    public ObservableBoolean getSelectable() {
        return selectable;
    }

    public void setSelectable(Boolean selectable) {
        this.selectable.set(selectable);
    }

    public ObservableBoolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected.set(selected);
    }

    public ObservableField<Integer> getColumns() {
        return columns;
    }

    //========================================================//

    @Override
    protected void bindItem(AdBase item) {
        this.item.set(item);

        bindDetail(this.item.get());
    }

    //========================================================//

    public void onFavClick(View view) {
        // The message comes from the state before the flip: a selected row posts remove and
        // becomes unselected, while an unselected row posts add and becomes selected.
        if (selectable.get()) {
            if (selected.get()) {
                EventBus.getDefault().post(new EventMessage<>("remove_play_history_item", item.get()));
            } else {
                EventBus.getDefault().post(new EventMessage<>("add_play_history_item", item.get()));
            }
            selected.set(!selected.get());
        } else {
            // The bound item must be a ContentItem, or the cast throws.
            PlayLauncher.playShow(activity, ((ContentItem)item.get()).getContentId(), ((ContentItem)item.get()).getContentType(), sourcePage, 0);
        }
    }

    //========================================================//

    private void bindDetail(AdBase item) {
        title.set(item.getTitle());

        // 海报图片
        image.set(ImageUrlUtil.buildImageUrl(item.getImage(), ImageUrlUtil.ImageSizeType.TYPE_TWO_IN_A_ROW));
        // 正在播放的一期
        content.set("");

        // content was reset to empty above, so a reused view model drops the previous item's
        // episode line. Only live channels with a current programme set it again.
        if (item instanceof ProgramItem) {
            ProgramItem fav = (ProgramItem) item;
            if (!TextUtils.isEmpty(fav.getRecommend())) {
                // Example: a non-empty recommend value gives the playing label followed by that
                // value, and characters 0 to 3 of the result get the theme color; an empty value
                // leaves content empty.
                SpannableStringBuilder spannable = new SpannableStringBuilder(ResourceUtil
                        .getStringById(R.string.playing) + fav.getRecommend());
                spannable.setSpan(
                        new ForegroundColorSpan(ResourceUtil.getColorById(R.color.theme_color)),
                        0, 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                content.set(spannable);
            }
        }
    }

}
