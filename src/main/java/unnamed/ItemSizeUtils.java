package unnamed;

import android.content.Context;

import valtalio.mobile.R;

/**
 * Sizes of an item in a grid of equal columns, by the rule FrescoHelper sizes its images with: the
 * columns share the screen width less the list padding; two columns are 7:4, three are 5:7.
 */
public class ItemSizeUtils {
    public static int[] getItemSizeWithExtraHeight(Context context, int columns, int extraHeight) {
        int column = Math.max(columns, 1);
        int padding = ResourceUtil.getDimensionById(R.dimen.padding_list);
        int width = (DeviceUtils.getScreenWidth(context) - (column + 1) * padding) / column;
        int height = column == 3 ? width * 7 / 5 : width * 4 / 7;
        return new int[]{width, height + extraHeight};
    }
}
