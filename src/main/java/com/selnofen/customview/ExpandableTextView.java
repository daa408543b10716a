package com.selnofen.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The expandable text of com.ms-square (children expandable_text and expand_collapse), for the
 * information of one video: it can be collapsed from code, and each expansion is counted with
 * the video's type, id and name.
 */
public class ExpandableTextView extends com.ms.square.android.expandabletextview.ExpandableTextView {

    private final SparseBooleanArray collapsedStates = new SparseBooleanArray();
    private final HashMap<String, String> video = new HashMap<>();

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnExpandStateChangeListener(new OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (isExpanded) {
                    MobclickAgent.onEvent(getContext(), "expand_video_info", video);
                }
            }
        });
    }

    public void setText(CharSequence text, int playType, String videoId, String videoName) {
        video.put("videotype", String.valueOf(playType));
        video.put("videoid", videoId);
        video.put("videoname", videoName);
        setText(text);
    }

    public void collapse() {
        collapsedStates.clear();
        setText(getText(), collapsedStates, 0);
    }
}
