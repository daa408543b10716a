/*
 * Robolectric tests of the Mine tab's record screens: watch history, favourites, daily check-in,
 * credit tasks and invitations. keep seeds a show and a live channel through ApiManager2, either
 * as favourites or as recent plays, with the channel at the later time. Tests then check ordering,
 * manage-mode deletion and what the store still holds. Check-in and credit tests log in by phone
 * and read results from toasts, the screen's texts and the server's user record.
 */
package com.selnofen.mine.record;

import static valtalio.mobile.AppRule.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.selnofen.mine.credit.CreditDetailActivity;
import com.selnofen.mine.credit.CreditRuleActivity;
import com.selnofen.mine.credit.CreditTaskActivity;
import com.selnofen.mine.credit.CreditTaskCenterActivity;
import com.selnofen.mine.credit.InviteFriendActivity;
import com.selnofen.mine.myfavs.MyFavsActivity;
import com.selnofen.play.PlayActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiManager2;
import unnamed.ContentItem;
import unnamed.DbOperationCallback;
import unnamed.DbOperationEvent;
import unnamed.VideoDetail;
import unnamed.VideoEntry;
import valtalio.mobile.AppRule;

/**
 * Watch history, favourites, daily check-in, credits and invitations, reached from the Mine tab,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * JUnit applies this rule around every test, and all app launching, clicking and server access
     * go through it.
     */
    @Rule
    public final AppRule app = new AppRule();

    private Activity mineTab() {
        app.launchedBefore();
        app.launch();
        return app.click("我的");
    }

    /**
     * Returns the activity that enterPhoneAndCode ends on after the login completes.
     */
    private Activity logIn(String phone) {
        mineTab();
        app.click("请登录");
        return app.enterPhoneAndCode(phone);
    }

    /** A show and a live channel, the channel last: kept by the store as the player keeps them. */
    private static void keep(boolean favourites) {
        VideoDetail show = new VideoDetail();
        show.showId = 1001;
        show.videoId = 100101;
        show.playType = 1;
        show.showName = "长河往事";
        show.videoName = "长河往事 第1集";
        VideoEntry channel = new VideoEntry();
        channel.showId = 1;
        channel.videoId = 1;
        channel.playType = 4;
        channel.showName = "CCTV-1 综合";
        channel.videoName = "CCTV-1 综合";
        // The channel is saved at time 2000 and the show at 1000, so a newest-first list puts the
        // channel above the show; the null passed to save is the third argument.
        if (favourites) {
            ApiManager2.getInstance().save(show, 1000L, null);
            ApiManager2.getInstance().save(channel, 2000L, null);
        } else {
            ApiManager2.getInstance().saveRecentPlay(show, 1000L);
            ApiManager2.getInstance().saveRecentPlay(channel, 2000L);
        }
    }

    @Test
    public void historyListsWhatWasPlayedNewestFirstAndARowPlaysAgain() {
        keep(false);
        mineTab();
        assertTrue(app.click("播放历史") instanceof RecordActivity);
        List<String> texts = app.texts();
        // The channel must appear and come before the show in the screen's texts.
        assertTrue(texts.toString(), texts.indexOf("CCTV-1 综合") >= 0
                && texts.indexOf("CCTV-1 综合") < texts.indexOf("长河往事 第1集"));
        Activity play = app.click("长河往事 第1集");
        assertTrue(play instanceof PlayActivity);
        // The play page it opens shows the show's name.
        assertTrue(app.texts().toString(), app.texts().contains("长河往事"));
    }

    @Test
    public void historyManageModeDeletesTheSelectedRowsDownToTheEmptyState() {
        keep(false);
        mineTab();
        app.click("播放历史");
        // The delete button is absent until manage mode is switched on.
        assertNull(app.find("删除"));
        app.click("管理");
        app.click("删除");
        // Deleting with nothing selected leaves the rows in place and shows a toast.
        assertEquals("请选择要删除的内容", ShadowToast.getTextOfLatestToast());
        app.click("长河往事 第1集");
        app.click("删除");
        // After one row is deleted, the manage button stays because the channel row remains.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("管理", "CCTV-1 综合")));
        assertFalse(app.texts().contains("长河往事 第1集"));
        app.click("管理");
        app.click("全选");
        app.click("删除");
        assertTrue(app.texts().toString(), app.texts().contains("暂无观看记录"));
        // Reopening the history shows the empty state again, so the deletion reached the store and
        // not only the list on screen.
        app.back();
        app.click("播放历史");
        assertTrue(app.texts().toString(), app.texts().contains("暂无观看记录"));
    }

    @Test
    public void historyKeepsTheTwentyNewestAndDropsTheRestFromTheStore() {
        // Saves 22 shows at times 1 to 22, so 节目22 is the newest and 节目1 the oldest.
        for (int i = 1; i <= 22; i++) {
            VideoDetail show = new VideoDetail();
            show.showId = 2000 + i;
            show.videoId = 2000 + i;
            show.playType = 1;
            show.videoName = "节目" + i;
            ApiManager2.getInstance().saveRecentPlay(show, i);
        }
        mineTab();
        Activity history = app.click("播放历史");
        // The list holds 20 rows, two fewer than were saved.
        assertEquals(20, views(history.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0).getAdapter().getItemCount());
        // The third text on screen, the first row, is the newest show.
        assertEquals("节目22", app.texts().get(2));
        List<ContentItem> kept = new ArrayList<>();
        // The store is read back through getPlayHistory with offset 0, and the callback collects
        // the rows into kept.
        ApiManager2.getInstance().getPlayHistory(0, new DbOperationCallback<ArrayList<ContentItem>>() {
            @Override
            public void onSuccess(ArrayList<ContentItem> result, DbOperationEvent event) {
                kept.addAll(result);
            }

            @Override
            public void onFailure(String message, DbOperationEvent event) {
            }
        });
        // 200 ms lets the store call deliver its result before kept is checked.
        app.advance(200);
        assertEquals(20, kept.size());
        // The store dropped the two oldest entries, 节目1 and 节目2, so 节目3 is its twentieth and last
        // row.
        assertEquals("节目3", kept.get(19).getTitle());
    }

    @Test
    public void favouritesKeepLiveAndOnDemandApartAndDeleteInManageMode() {
        keep(true);
        mineTab();
        assertTrue(app.click("我的收藏") instanceof MyFavsActivity);
        // Live ("直播") and on-demand ("点播") favourites sit on separate tabs.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("直播", "点播", "CCTV-1 综合", "长河往事")));
        app.click("管理");
        app.click("CCTV-1 综合");
        app.click("删除");
        // the emptied live tab leaves nothing to manage
        assertEquals(Arrays.asList("我的收藏", "直播", "点播", "暂无收藏", "长河往事"), app.texts());
        app.back();
        app.click("我的收藏");
        // The deleted channel stays gone when the favourites are reopened.
        assertFalse(app.texts().contains("CCTV-1 综合"));
        Activity play = app.click("长河往事");
        assertTrue(play instanceof PlayActivity);
        // un-favoured on its play page, the last favourite is gone from the list on the way back
        View header = (View) AppRule.view(play.getWindow().getDecorView(), ViewPager.class).getParent();
        app.click(AppRule.view(header, ImageView.class));
        // 3 s lets the un-favourite request finish before leaving the page.
        app.advance(3000);
        app.back();
        // Going back opens a dialog, and its first TextView is clicked to leave.
        app.click(AppRule.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class));
        assertFalse(app.texts().toString(), app.texts().contains("长河往事"));
    }

    @Test
    public void checkInOnceADayRaisesTheCreditAndASecondTrySaysItIsDone() {
        logIn("13800000001");
        // Clicking check-in opens the credit task center and checks in at once.
        assertTrue(app.click("签到") instanceof CreditTaskCenterActivity);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        app.back();
        // The credit goes from 120, shown after a failed check-in below, to 125, and the screen
        // then offers "+10积分" for tomorrow.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("125", "已签到", "明日签到可得", "+10积分")));
        // The check-in button is replaced by the "已签到" label.
        assertNull(app.find("签到"));

        // Logging out through the user's name and back in again tests that the once-a-day limit
        // holds across sessions.
        app.click("小明");
        app.click("退出登录");
        logIn("13800000001");
        app.click("签到");
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());
        // The server still holds 125, so the second try added no credit.
        assertEquals(125, app.server().userByPhone("13800000001").get("credit").getAsInt());
    }

    @Test
    public void aCheckInTheServerDoesNotAnswerFailsAndKeepsTheCredit() {
        logIn("13800000001");
        // With the server stopped, the check-in request fails, the toast reports it, and the
        // credit stays at 120 with the check-in button still shown.
        app.server().stop();
        app.click("签到");
        assertEquals("签到失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        app.back();
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("120", "签到")));
    }

    @Test
    public void creditTaskCenterOpensTasksRecordsAndRules() {
        logIn("13800000001");
        assertTrue(app.click("积分任务") instanceof CreditTaskCenterActivity);
        assertTrue(app.click("新手任务") instanceof CreditTaskActivity);
        List<String> tasks = app.texts();
        // "已完成" must come two texts after the phone-binding task, and "未完成" directly after the
        // share task.
        assertTrue(tasks.toString(), tasks.indexOf("已完成") == tasks.indexOf("绑定手机号") + 2
                && tasks.indexOf("未完成") == tasks.indexOf("分享应用") + 1);
        app.back();
        assertTrue(app.click("积分明细") instanceof CreditDetailActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("分享应用获取积分", "+20")));
        app.back();
        Activity rule = app.click("积分规则");
        assertTrue(rule instanceof CreditRuleActivity);
        WebView page = views(rule.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        // The rules page is filled through loadDataWithBaseURL, and its data begins with the first
        // rule.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("1. 每日签到可获得积分"));
    }

    @Test
    public void inviteAFriendSharesTheInviteLinkToWeChat() {
        logIn("13800000001");
        assertTrue(app.click("邀请好友") instanceof InviteFriendActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("20", "好友通过你的链接注册，你可获得20积分。")));
        app.click("分享给微信好友");
        // Sharing before WeChat is installed only shows a toast.
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm through the package manager shadow makes
        // WeChat look installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // WXAPIFactory.setNextResponse primes the next share result as a send-message response,
        // which the app reports with the "分享成功" toast.
        WXAPIFactory.setNextResponse(new BaseResp() {
            @Override
            public int getType() {
                return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
            }
        });
        app.click("分享给微信好友");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // After a successful share, the invite screen stays in front.
        assertTrue(app.current() instanceof InviteFriendActivity);
    }
}
