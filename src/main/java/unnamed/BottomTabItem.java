package unnamed;

import com.selnofen.data.bean.BottomPageBean;

/**
 * What BottomNavigationBar shows of one BottomPageBean: name, icon (a local resource, or the
 * normal and selected icon urls), the normal and selected colour resources, and visibility.
 */
public class BottomTabItem {

    private final int normalColor;
    private final int selectedColor;
    private final BottomPageBean page;
    private boolean visible;

    public BottomTabItem(int normalColor, int selectedColor, BottomPageBean page) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.page = page;
        this.visible = page.isShowTab();
    }

    public String getName() {
        return page.getTabName();
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public boolean isNameVisible() {
        return page.isShowTabName();
    }

    public boolean isLocalIcon() {
        return page.isUseFixIcon();
    }

    public int getIconRes() {
        return page.getTabIcon();
    }

    public String getNormalIconUrl() {
        return page.getTabUnSelectUrl();
    }

    public String getSelectedIconUrl() {
        return page.getTabSelectUrl();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
