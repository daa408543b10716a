/*
 * Row view model for a recommended item. bindItem fills the image, recommend text, VIP type and
 * title from a ContentItem. onLikeClick wraps the item as a play target and posts it in two
 * EventBus messages, with an analytics event in between.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableField;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class LikeActionHandler extends BaseItemViewModel {

    protected ObservableField<String> label = new ObservableField<>();

    public LikeActionHandler(Activity context) {
        super(context);
    }

    @Override
    public void bindItem(AdBase adBase) {
        setItem(adBase);
        updateChannelLabels(adBase);
    }

    public void onLikeClick(View view) {
        ShowChannelInfo info = new ShowChannelInfo();
        // ProgramItem is tested before ContentItem and wrapped as a VideoEntry; items of neither
        // type post an empty ShowChannelInfo.
        if (item.get() instanceof ProgramItem) {
            info = new VideoEntry((ContentItem) item.get());
        } else if (item.get() instanceof ContentItem) {
            info = new VideoDetail((ContentItem) item.get());
        }
        EventMessage eventMessage = new EventMessage(5242883, info);
        eventMessage.tag = "猜你喜欢";
        EventBus.getDefault().post(eventMessage);
        MobclickAgent.onEvent(activity, "click_like");
        EventBus.getDefault().post(new EventMessage(393271, info));
    }

    protected void updateChannelLabels(AdBase adBase) {
        if (adBase instanceof ContentItem) {
            ContentItem contentItem = (ContentItem) adBase;
            // Items that are not ContentItem leave the fields from the previous bind untouched.
            image.set(ImageUrlUtil.buildImageUrl(adBase.getImage(), ImageUrlUtil.ImageSizeType.TYPE_TWO_IN_A_ROW));
            content.set(contentItem.getRecommend());
            type.set(contentItem.getVipType());
            title.set(contentItem.getTitleText());
        }
    }
}
