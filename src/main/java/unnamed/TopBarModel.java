/*
 * Exposes a page top-bar view model through a single getter for binding.
 */
package unnamed;

/**
 * 顶部工具条
 */
public class TopBarModel
{
    private PageViewModel topBar;

    public PageViewModel getTopBar()
    {
        return topBar;
    }
}
