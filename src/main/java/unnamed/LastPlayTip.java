/*
 * Shows a "last watched" banner for the most recent play-history item. bind wires up the click
 * handling, schedules the banner to hide, and requests one history entry. The result arrives as an
 * EventBus event in onEventgetPlayHistory, which fills in the text and shows the view. The owner
 * must register this object with EventBus for that event to arrive.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LastPlayTip {
    private View rootView;
    private Context context;
    private TextView lastViewText;
    private ContentItem historyItem;

    public void bind(View view) {

        this.rootView = view;
        this.context = view.getContext();

        lastViewText = (TextView) view.findViewById(R.id.last_view_tip);
        ImageView close = (ImageView) view.findViewById(R.id.close_tip);

        View.OnClickListener clickListener = (v) -> onTipClicked(view, v);
        view.setOnClickListener(clickListener);
        lastViewText.setOnClickListener(clickListener);
        close.setOnClickListener(clickListener);

        // The 8000 ms hide timer starts at bind, not when the banner becomes visible.
        view.postDelayed(()-> hideTip(), 8000);

        new PlayHistoryManager().loadPlayHistory(1, true);
    }

    /**
     * The root view shares this listener, but only the text and close ids react, so a tap anywhere
     * else does nothing. A tap on the text before any history has arrived also does nothing.
     */
    private void onTipClicked(View tip, View v) {
        switch (v.getId()) {

            case R.id.last_view_tip:
                if (historyItem == null) {
                    break;
                }
                PlayLauncher.playShow(context, historyItem.getContentId(), historyItem.getContentType(), "观看历史", 0);
                MobclickAgent.onEvent(tip.getContext(),"click_last_play");

                break;
            case R.id.close_tip:
                rootView.setVisibility(View.GONE);
                break;
        }
    }

    private void hideTip() {
        rootView.setVisibility(View.GONE);
    }


    /**
     * Acts only on "get_play_history_one" messages with a non-empty list, and uses the first item.
     * The seek position is looked up by title plus content key, and a value of 0 or less leaves
     * the time part of the text empty.
     */
    @Subscribe(priority = 4, threadMode = ThreadMode.MAIN)
    public void onEventgetPlayHistory(EventMessage<List<ContentItem>> eventMessage){

        if (DeviceUtils.isNull(eventMessage) || !"get_play_history_one".equals(eventMessage.tag)) {
            return;
        }

        if (eventMessage.data == null || eventMessage.data.size() == 0) {
            return;
        }

        historyItem = eventMessage.data.get(0);

        int position = PreferenceUtils.getSeekPosition(context,historyItem.getTitleText()+historyItem.getContentKey());

        String txt = "";
        if (position > 0) {
            txt = TimeFormatUtils.formatDuration(position);
        }

        lastViewText.setText("上次收看 " + historyItem.getTitleText() + " " + txt + ",点击继续观看");
        rootView.setVisibility(View.VISIBLE);
    }
}
