/*
 * Wraps one config page bean and forwards its name, id, icon, url and type; getId and getPageId
 * return the same value.
 */
package unnamed;

import com.selnofen.service.response.RspConfig;

import java.util.ArrayList;
import java.util.List;

public class PageItem {
    RspConfig.DataBean.PagesBean page;

    public PageItem(RspConfig.DataBean.PagesBean pagesBean) {
        this.page = pagesBean;
    }

    public String getName() {
        return page.getName();
    }

    public int getId() {
        return page.getId();
    }

    public int getPageId() {
        return page.getId();
    }

    public String getIcon() {
        return page.getIcon();
    }

    public String getUrl() {
        return page.getUrl();
    }

    public int getType() {

        return page.getType();
    }


    /**
     * Always returns a new list. It is empty when DeviceUtils.isCollectionEmpty reports the input
     * empty, and otherwise holds one PageItem per bean in the same order.
     */
    public static List<PageItem> fromList(List<RspConfig.DataBean.PagesBean> pagesBeen) {
        List<PageItem> result = new ArrayList<>();
        if (!DeviceUtils.isCollectionEmpty(pagesBeen)) {
            for (RspConfig.DataBean.PagesBean pagesBean : pagesBeen) {
                result.add(new PageItem(pagesBean));
            }
        }
        return result;
    }


}
