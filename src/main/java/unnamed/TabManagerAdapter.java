/*
 * Binds tab-manager rows: each TabOutline shows its tab name and an image whose size variant is
 * picked from the screen density given at construction.
 */
package unnamed;

import valtalio.mobile.R;

import java.util.List;

public class TabManagerAdapter extends AnimatedHeaderFooterAdapter {
    /**
     * This stays zero when the two-argument constructor is used, which always picks the small
     * image.
     */
    private int densityDpi;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTabItem(helper, (TabOutline) item);
    }

    public TabManagerAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public TabManagerAdapter(int layoutResId, List<TabOutline> data,
                             int densityDpi) {
        this(layoutResId, data);
        this.densityDpi = densityDpi;
    }

    protected void bindTabItem(BaseViewHolder helper, TabOutline item) {

        helper.setText(R.id.tv_item_tabmanager, (CharSequence) item.tabName);
        LogUtil2.debug("TabManagerAdapter", "mDensityDpi " + densityDpi);
        // Density 480 or more uses "tabletImgLarger", exactly 320 uses "tabletImgMiddel", and any
        // other value, such as 240 or 400, uses "tabletImgSmall".
        if (densityDpi >= 480) {
            FrescoHelper.loadImage(helper.getView(R.id.img_item_tabmanager), item.tabletImage.getString("tabletImgLarger"));
        } else if (densityDpi == 320) {
            FrescoHelper.loadImage(helper.getView(R.id.img_item_tabmanager), item.tabletImage.getString("tabletImgMiddel"));
        } else {
            FrescoHelper.loadImage(helper.getView(R.id.img_item_tabmanager), item.tabletImage.getString("tabletImgSmall"));
        }
    }
}
