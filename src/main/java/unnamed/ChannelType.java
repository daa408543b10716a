/*
 * Describes one row of a channel listing: a kind from the constants below, titles, an API name,
 * and lists of AdBase items and StringTriple channels that start empty rather than null. typeId is
 * fixed by the constructor and is kept apart from the public, mutable type field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ChannelType {
    public static final int TITLE = 1;
    public static final int TWO_IMG = 2;
    public static final int THREE_IMG = 3;
    public static final int ONE_IMG = 5;
    public static final int NAV_ICON = 7;

    public int type;                    // ONE_IMG THREE_IMG
    /**
     * Stays -1 until a caller assigns a real position.
     */
    public int position = -1;

    public String headerTitle;

    public String title;
    public String subtitle;
    public String apiName;            // 请求接口名
    public String jumpTitle;
    public ArrayList<AdBase> items = new ArrayList<>();
    public List<StringTriple> channels = new ArrayList<>();

    protected int typeId;

    public ChannelType(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public String toString() {
        return ("ChannelType{" +
                "mType=" + type +
                ", mPosition=" + position +
                ", mHeaderTitle='" + headerTitle + '\'' +
                ", mTitle='" + title + '\'' +
                ", mApiName='" + apiName + '\'' +
                ", mJumpTitle='" + jumpTitle + '\'' +
                ", mItems=" + items +
                '}');
    }

    public int getTypeId() {
        return typeId;
    }
}
