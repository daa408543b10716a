/*
 * Holds the display values for one comment row as observable fields that a data-bound layout can
 * read. bind copies one RspComments.DataBean into those fields, cleaning the text with EmojiUtil
 * and joining relative time and location into one string.
 */
package unnamed;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.selnofen.service.response.RspComments;

public class CommentItemModel {


    private Context context;
    protected ObservableField<String> avatar = new ObservableField<>();
    protected ObservableField<String> content = new ObservableField<>();
    protected ObservableField<String> nickname = new ObservableField<>();
    protected ObservableField<String> title = new ObservableField<>();
    protected ObservableBoolean hasTitle = new ObservableBoolean();
    protected ObservableField<String> timeAndLocation = new ObservableField<>();


    public CommentItemModel(Context context) {
        this.context = context;
    }
    public ObservableField<String> getAvatar() {
        return avatar;
    }

    public ObservableField<String> getContent() {
        return content;
    }

    public ObservableField<String> getNickname() {
        return nickname;
    }

    public ObservableField<String> getTitle() {
        return title;
    }

    public ObservableField<String> getTimeAndLocation() {
        return timeAndLocation;
    }

    public ObservableBoolean getHasTitle() {
        return hasTitle;
    }

    /**
     * Overwrites every field, so a recycled row shows no leftover values from the previous
     * comment.
     */
    public void bind(RspComments.DataBean data) {
        avatar.set(data.getAvatar());
        String source = data.getContent();
        content.set(EmojiUtil.decodeUnicodeEscapes(source));
        String location1 = data.getLocation();
        String title1 = data.getTitle();
        nickname.set(EmojiUtil.removeSoftBankEmoji(data.getNickname()));
        // posted_at is in seconds and is scaled to milliseconds, so 90 becomes 90000. The string
        // concatenation turns a null location into the text "null".
        String date = TimeFormatUtils.getRelativeTime(data.getPosted_at() * 1000L) + " " + location1;
        timeAndLocation.set(date);
        // Both null and empty titles count as no title.
        if (TextUtils.isEmpty(title1)) {
            hasTitle.set(false);
        }else
            hasTitle.set(true);
        title.set(title1);
    }
}
