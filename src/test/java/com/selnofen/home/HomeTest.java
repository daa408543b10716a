/*
 * Walks the Home and Discover tabs from a launched main screen and checks where each tap or deep
 * link lands. Tests find text views by their text, click them through AppRule and advance the main
 * looper. They then compare the new screen's simple class name, the shown texts in layout order,
 * or the URL a WebView last loaded against the rule's server. Popups and dialogs are read through
 * Robolectric's latest popup window and latest dialog, and some flows are started by posting
 * EventBus messages or by passing URIs to SchemeHandler.
 */
package com.selnofen.home;

import static valtalio.mobile.AppRule.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.selnofen.interactwebview.CarInterface;
import com.selnofen.interactwebview.InteractWebView;
import com.selnofen.interactwebview.PointStoreJSInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.EventMessage;
import unnamed.HomeMultiAdapter;
import unnamed.SchemeHandler;
import valtalio.mobile.AppRule;
import valtalio.mobile.R;

/**
 * The Home and Discover tabs and what they open: module pages, the tab manager, search, the
 * category filter, web pages and deep links, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Every test starts here: a launch after a recorded earlier launch, returning the main screen.
     */
    private Activity main() {
        app.launchedBefore();
        return app.launch();
    }

    /** The shown text views of the current screen with this text, in layout order. */
    private List<TextView> all(String text) {
        List<TextView> found = new ArrayList<>();
        for (TextView v : views(app.current().getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            // contentEquals compares the whole text, so all("长河") matches a history entry of 长河
            // but not 长河往事.
            if (text.contentEquals(v.getText())) {
                found.add(v);
            }
        }
        return found;
    }

    private String screen() {
        // Compared by simple name, so tests need not import each screen's class.
        return app.current().getClass().getSimpleName();
    }

    private ViewPager homePager() {
        // Looked up on whatever screen is current, so it only finds the home pager while
        // MainActivity is in front.
        return (ViewPager) app.current().findViewById(R.id.vp);
    }

    @Test
    public void homeTabShowsItsPagesAndACardPlaysAndTheTopBarOpensSearchAndHistory() {
        main();
        List<String> texts = app.texts();
        // The text list is passed as the message, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("推荐", "电视剧", "电影", "活动", "热播剧集", "长河往事", "海上明月")));
        assertEquals("SearchActivity", app.click("搜索").getClass().getSimpleName());
        app.back();
        assertEquals("RecordActivity", app.click("历史").getClass().getSimpleName());
        app.back();
        // The same title can appear on more than one card, so the first match in layout order is
        // clicked.
        assertEquals("PlayActivity", app.click(all("海上明月").get(0)).getClass().getSimpleName());
        assertTrue(app.texts().contains("海上明月"));
    }

    @Test
    public void cardsFollowTheirSchemeOrOpenTheirWebPage() {
        main();
        assertEquals("InviteFriendActivity", app.click("邀请好友").getClass().getSimpleName());
        app.back();
        // Scrolling each home list to its end makes the feed bind its last modules, where the 会员活动
        // card sits.
        for (RecyclerView list : views(app.current().getWindow().getDecorView(), RecyclerView.class, new ArrayList<>())) {
            if (list.getAdapter() instanceof HomeMultiAdapter) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
        }
        app.advance(100);
        Activity web = app.click("会员活动");
        assertEquals("WebViewActivity", web.getClass().getSimpleName());
        WebView page = views(web.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        assertEquals(app.server().url() + "h5/activity", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void categoryPopupPicksAPageAndSwitchTabFollowsAName() {
        main();
        app.click("全部");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup lists its header texts first, then the channels in tab order.
        assertEquals(Arrays.asList("全部频道", "编辑", "收起", "推荐", "电视剧", "电影", "活动"), AppRule.texts(popup.getContentView()));
        View movies = null;
        for (TextView v : views(popup.getContentView(), TextView.class, new ArrayList<>())) {
            if ("电影".contentEquals(v.getText())) {
                movies = v;
            }
        }
        app.click(movies);
        assertFalse(popup.isShowing());
        // 电影 is the third channel, so the pager sits at index 2, counting from 推荐 at 0 and 电视剧 at
        // 1.
        assertEquals(2, homePager().getCurrentItem());

        // switch_tab carries a page title; 活动 is the fourth channel, so it maps to index 3 once
        // the looper has run.
        EventBus.getDefault().post(new EventMessage<>("switch_tab", "活动"));
        app.advance(100);
        assertEquals(3, homePager().getCurrentItem());
    }

    @Test
    public void tabManagerPickReachesTheHomeTab() {
        main();
        // The || tries the parent's long click first and the text view's only if the parent's
        // returns false.
        assertTrue(((View) all("全部").get(0).getParent()).performLongClick() || all("全部").get(0).performLongClick());
        // advance returns the screen that is in front after 500 ms, here the tab manager the long
        // click opened.
        Activity manager = app.advance(500);
        assertEquals("TabManagerActivity", manager.getClass().getSimpleName());
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("推荐", "电视剧", "电影", "活动")));
        app.click("电影");
        assertEquals("MainActivity", screen());
        assertEquals(2, homePager().getCurrentItem());
    }

    @Test
    public void dragInTheCategoryPopupReordersTheHomeTabs() throws Exception {
        main();
        app.click("全部");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (TextView v : views(popup.getContentView(), TextView.class, new ArrayList<>())) {
            if ("编辑".contentEquals(v.getText())) {
                app.click(v);
            }
        }
        RecyclerView tabs = views(popup.getContentView(), RecyclerView.class, new ArrayList<>()).get(0);
        // ItemTouchHelper keeps its callback in a private field, so it is read by reflection, with
        // the helper taken as the list's first item decoration, and the drag is driven through it
        // directly.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) callback.get(tabs.getItemDecorationAt(0));
        // 电影 (header 0, 推荐 1) is dropped on 电视剧; the fixed 推荐 takes no drop
        RecyclerView.ViewHolder movies = tabs.findViewHolderForAdapterPosition(3);
        assertFalse(drag.onMove(tabs, movies, tabs.findViewHolderForAdapterPosition(1)));
        assertTrue(drag.onMove(tabs, movies, tabs.findViewHolderForAdapterPosition(2)));
        // clearView ends the drag, and after it 电影 is page 1 and 电视剧 page 2 of the home pager.
        drag.clearView(tabs, movies);
        app.advance(100);
        assertEquals("电影", homePager().getAdapter().getPageTitle(1));
        assertEquals("电视剧", homePager().getAdapter().getPageTitle(2));
    }

    /** The program CCTV-1 has on now, by the server stand-in's schedule (data/live.json). */
    private static String cctv1OnNow() {
        // Hour bands are tested in order on the JVM clock's local hour: at 10 the first two tests
        // fail and 电视剧 长河往事 is returned; at 19 the result is 新闻联播.
        int hour = java.time.LocalTime.now().getHour();
        return hour < 6 ? "精彩重播" : hour < 9 ? "朝闻天下" : hour < 12 ? "电视剧 长河往事"
                : hour < 19 ? "新闻30分" : hour < 20 ? "新闻联播" : "黄金剧场";
    }

    @Test
    public void discoverTabShowsItsPagesAndCards() {
        main();
        app.click("发现");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("热门", "专题", "正在热播", "CCTV-1 综合", cctv1OnNow())));
        assertEquals("PlayActivity", app.click("CCTV-1 综合").getClass().getSimpleName());
    }

    @Test
    public void partnerCardOpensThePartnersChannelsAndOnePlays() {
        main();
        app.click("发现");
        app.click("合作频道");
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("合作频道甲", "合作频道乙")));
        assertEquals("CooperationDetailActivity", app.click("合作频道甲").getClass().getSimpleName());
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("合作频道甲", "CCTV-1 综合", "湖南卫视")));
        assertEquals("PlayActivity", app.click("湖南卫视").getClass().getSimpleName());
    }

    @Test
    public void bottomPageOfAnotherTypeShowsItsPage() {
        main();
        app.click("福利");
        List<String> loaded = new ArrayList<>();
        for (WebView web : views(app.current().getWindow().getDecorView(), WebView.class, new ArrayList<>())) {
            loaded.add(shadowOf(web).getLastLoadedUrl());
        }
        // The page can hold several WebViews, so the last URL each one loaded is collected, and
        // one of them must be the red-packet page.
        assertTrue(loaded.toString(), loaded.contains(app.server().url() + "h5/redpacket"));
    }

    @Test
    public void moreOpensTheSecondLevelPageWithItsTitle() {
        main();
        Activity page = app.click(all("更多").get(0));
        assertEquals("MultiModuleActivity", page.getClass().getSimpleName());
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("热门", "正在热播", "湖南卫视", "云端少年")));
    }

    @Test
    public void navCardOpensTheCategoryFilterWhoseTagsNarrowTheResults() {
        main();
        // get(1) takes the second 电视剧 text in layout order, the navigation card rather than the
        // first match.
        Activity filter = app.click(all("电视剧").get(1));
        assertEquals("VideoFilterActivity", filter.getClass().getSimpleName());
        List<String> texts = app.texts();
        assertEquals("电视剧", texts.get(0));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("古装", "悬疑", "内地", "长河往事", "小城故事", "海上明月")));
        app.click("悬疑");
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("长河往事"));
        assertFalse(texts.toString(), texts.contains("海上明月"));
    }

    private EditText searchInput() {
        return views(app.current().getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0);
    }

    private void search(String keyword) {
        // The search fires as the keyboard's search action, the same path as pressing the IME key,
        // and the 500 ms after it lets the results load.
        searchInput().setText(keyword);
        searchInput().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.advance(500);
    }

    @Test
    public void searchShowsHotItemsResultsInTabsAndKeepsItsHistoryTillDeleted() {
        main();
        app.click("搜索");
        // Comparing the whole list also pins the order, with no history entries before the first
        // search.
        assertEquals(Arrays.asList("取消", "搜索历史", "热门搜索", "长河往事", "云端少年", "湖南卫视", "山海之间"), app.texts());

        search("长河");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("直播", "视频", "长河往事", "没有相关的频道")));
        assertFalse(texts.toString(), texts.contains("搜索历史"));

        // Emptying the input returns to the start view, where the keyword just searched now
        // appears under 搜索历史.
        searchInput().setText("");
        app.advance(500);
        assertEquals(Arrays.asList("取消", "搜索历史", "长河", "热门搜索", "长河往事", "云端少年", "湖南卫视", "山海之间"), app.texts());
        ((View) all("长河").get(0).getParent()).performLongClick();
        // The long click above, sent to the entry's parent, opens the delete dialog after this
        // wait; its 确定 removes the entry and restores the list seen before any search.
        app.advance(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View decor = dialog.getWindow().getDecorView();
        assertEquals(Arrays.asList("确定删除这条搜索记录吗？", "取消", "确定"), AppRule.texts(decor));
        for (TextView v : views(decor, TextView.class, new ArrayList<>())) {
            if ("确定".contentEquals(v.getText())) {
                app.click(v);
            }
        }
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("取消", "搜索历史", "热门搜索", "长河往事", "云端少年", "湖南卫视", "山海之间"), app.texts());
    }

    @Test
    public void searchWithoutMatchesShowsTheEmptyStateAndAHotItemPlays() {
        main();
        app.click("搜索");
        search("没有这个");
        assertTrue(app.texts().toString(), app.texts().contains("没有找到相关内容"));
        // A keyword with a quote must stay in the input exactly as typed.
        search("没有'这个");
        assertEquals("没有'这个", searchInput().getText().toString());
        app.back();
        app.click("搜索");
        assertEquals("PlayActivity", app.click("山海之间").getClass().getSimpleName());
    }

    @Test
    public void webTabLoadsItsPage() {
        main();
        app.click("活动");
        WebView web = views(app.current().getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        assertEquals(app.server().url() + "h5/activity", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webPageBridgesShareLogInAndClose() throws Exception {
        main();
        app.click(all("更多").get(0));
        // SchemeHandler is given a plain http URL on the rule's server, and that opens the in-app
        // WebViewActivity.
        SchemeHandler.handleUri(app.server().url() + "h5/activity");
        Activity page = app.advance(500);
        assertEquals("WebViewActivity", page.getClass().getSimpleName());
        InteractWebView web = views(page.getWindow().getDecorView(), InteractWebView.class, new ArrayList<>()).get(0);
        assertEquals(app.server().url() + "h5/activity", shadowOf(web).getLastLoadedUrl());

        // the page calls its bridges on a thread of its own
        CarInterface car = (CarInterface) shadowOf(web).getJavascriptInterface(CarInterface.JSNAME);
        // The bridge call runs and is joined on a thread of its own, and the looper is then
        // advanced so that whatever it posted to the main thread runs.
        Thread share = new Thread(() -> car.openshare("会员活动", "畅看大片", app.server().url() + "h5/activity?a=1", ""));
        share.start();
        share.join();
        app.advance(500);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(AppRule.texts(popup.getContentView()).contains("朋友圈"));
        popup.dismiss();

        PointStoreJSInterface store = (PointStoreJSInterface) shadowOf(web).getJavascriptInterface(PointStoreJSInterface.JSNAME);
        // With nobody logged in the bridge reports id 0, and UserLogin opens the phone login
        // screen.
        assertEquals("{\"id\":0}", store.getUserId());
        store.UserLogin();
        assertEquals("PhoneLoginActivity", app.advance(500).getClass().getSimpleName());
        app.back();

        // goback closes the web page and returns to the MultiModuleActivity that 更多 opened.
        car.goback();
        assertEquals("MultiModuleActivity", app.advance(500).getClass().getSimpleName());
    }

    @Test
    public void deepLinksOpenTheScreensTheyName() {
        main();
        // Each URI is handled from the current screen and the new screen is read 500 ms later; the
        // title parameter becomes that page's first text.
        SchemeHandler.handleUri("cibn://page?type=1&id=41&title=%E7%83%AD%E9%97%A8");
        assertEquals("MultiModuleActivity", app.advance(500).getClass().getSimpleName());
        assertEquals("热门", app.texts().get(0));
        // type 4 carries a percent-encoded cibn filter URI, and the filter screen shows that URI's
        // title as its first text.
        SchemeHandler.handleUri("cibn://page?type=4&url=cibn%3A%2F%2Ffilter%3Fcategory_id%3D2%26title%3D%E7%94%B5%E5%BD%B1");
        assertEquals("VideoFilterActivity", app.advance(500).getClass().getSimpleName());
        assertEquals("电影", app.texts().get(0));
        // Uri.encode keeps the web page's URL from splitting the outer query string.
        SchemeHandler.handleUri("cibn://page?type=3&url=" + Uri.encode(app.server().url() + "h5/topic"));
        assertEquals("WebViewActivity", app.advance(500).getClass().getSimpleName());
        SchemeHandler.handleUri("cibn://page?alias=invitation");
        assertEquals("InviteFriendActivity", app.advance(500).getClass().getSimpleName());
        SchemeHandler.handleUri("cibn://video?id=1002");
        assertEquals("PlayActivity", app.advance(500).getClass().getSimpleName());
        assertTrue(app.texts().contains("小城故事"));
        SchemeHandler.handleUri("cibn://stream?id=4");
        assertEquals("PlayActivity", app.advance(500).getClass().getSimpleName());
        assertTrue(app.texts().toString(), app.texts().contains("湖南卫视"));
    }
}
