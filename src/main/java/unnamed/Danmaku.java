/*
 * Holds one bullet comment's text, color and send time behind getters and setters, and can be
 * built from a comment response bean.
 */
package unnamed;

import com.selnofen.service.response.RspComments;

public class Danmaku {
    private String text;
    private String color;
    private long sendTime;
    private long timeMs;
    public Danmaku() {

    }

    public Danmaku(RspComments.DataBean dataBean) {
        // The play position is multiplied by 1000, so a position of 12 is stored as 12000; only
        // the position and the color are copied from the bean.
        this.timeMs = dataBean.getPlay_position() * 1000;
        this.color = dataBean.getColor();
    }
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

}
