/*
 * Routes a URI string to a screen. The custom scheme is split by authority into live play,
 * on-demand play or a page action, and http or https links open WebViewActivity. Every activity
 * starts from the application context with FLAG_ACTIVITY_NEW_TASK, since no activity is at hand.
 * Missing or malformed parameters are logged at debug level or ignored, and then nothing starts.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.home.MultiModuleActivity;
import com.selnofen.mine.credit.InviteFriendActivity;
import com.selnofen.videofilter.VideoFilterActivity;
import com.selnofen.webview.WebViewActivity;

/**
 * scheme统一处理
 */

public class SchemeHandler {

    public static void handleUri(String schemeUrl) {
        if (TextUtils.isEmpty(schemeUrl)) {
            return;
        }

        final Uri uri = Uri.parse(schemeUrl);
        if (uri == null) {
            return;
        }

        final String scheme = uri.getScheme();
        final String authority = uri.getAuthority();
        // The scheme is compared case-sensitively, so an upper-case scheme matches neither branch
        // and is ignored.
        if ("cibn".equals(scheme) && !TextUtils.isEmpty(authority)) {
            switch (authority) {
                case "stream":     // 直播
                    // Play types 4 and 1 select PlayLauncher's VideoEntry and VideoDetail paths,
                    // and the category passed on is 0.
                    playFromScheme(uri, 4);
                    break;
                case "video":   // 点播
                    playFromScheme(uri, 1);
                    break;
                case "page":
                    handlePageScheme(uri);
                    break;
                default:
                    LogUtil2.debug("SchemeHandler", "action:" + authority + "暂不支持");
            }
        } else if ("http".equals(scheme) || "https".equals(scheme)) {   // 跳转到WebViewActivity
            SchemeHandler.openWebView(schemeUrl);
        }

    }

    private static void openWebView(String url) {
        final Intent intent = new Intent(SelnoFenTvApplication.getInstance(), WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra key is the class's simple name, "WebViewActivity", the same key
        // FeedbackLauncher uses for its URL.
        intent.putExtra(WebViewActivity.class.getSimpleName(), url);
        SelnoFenTvApplication.getInstance().startActivity(intent);
    }

    private static void playFromScheme(Uri uri, int playType) {
        final String id = uri.getQueryParameter("id");
        // A missing or empty id is ignored without a log line, and only a non-integer id is
        // logged. Example: id=42 under the stream authority plays show 42 with type 4.
        if (!TextUtils.isEmpty(id)) {
            final int showId;
            try {
                showId = Integer.parseInt(id);
            } catch (NumberFormatException e) {
                LogUtil2.debug("SchemeHandler", "id必须为整数的字符串");
                return;
            }
            PlayLauncher.playShow(SelnoFenTvApplication.getInstance(), showId, playType, "SchemeHandler", 0);
        }
    }

    private static void handlePageScheme(Uri uri) {
        final String alias = uri.getQueryParameter("alias");
        // The alias check comes first, so alias=invitation wins over any type or url given with
        // it.
        if (!TextUtils.isEmpty(alias) && alias.equals("invitation")) {
            openInviteFriend();
            return;
        }

        final String url = uri.getQueryParameter("url");
        int type = 0;
        try {
            // A missing or non-numeric type leaves 0, which matches no case, so the link does
            // nothing.
            type = Integer.parseInt(uri.getQueryParameter("type"));
        } catch (Exception e) {
        }

        switch (type) {
            case 1:
                openMultiModule(uri);
                break;
            case 3:
                // Only a url beginning with "http", which includes "https", is opened in the web
                // view.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                    openWebView(url);
                }
                break;
            case 4:
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // The url parameter holds an encoded URI whose own query carries category_id,
                // title, recommendType and tag_id; it is decoded once and parsed again.
                String decodeUrl = Uri.decode(url);
                openVideoFilter(Uri.parse(decodeUrl));
                break;
        }
    }

    private static void openMultiModule(Uri uri) {
        String menuId = uri.getQueryParameter("id");
        if (TextUtils.isEmpty(menuId)) {
            LogUtil2.debug("SchemeHandler", "menuId不能为空");
            return;
        }
        final Intent intent = new Intent(SelnoFenTvApplication.getInstance(), MultiModuleActivity.class);
        intent.putExtra("menu", menuId);
        // If title is absent, this extra is null.
        intent.putExtra("title", uri.getQueryParameter("title"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SelnoFenTvApplication.getInstance().startActivity(intent);
    }

    private static void openVideoFilter(Uri uri) {
        String categoryId = uri.getQueryParameter("category_id");
        if (!TextUtils.isEmpty(categoryId)) {
            try {
                final Intent intent = new Intent(SelnoFenTvApplication.getInstance(), VideoFilterActivity.class);
                // A non-numeric category_id or recommendType throws here and is caught below, so
                // no activity starts and one debug line is logged.
                intent.putExtra("tabletCategoryId", Integer.valueOf(categoryId));
                intent.putExtra("tabName", uri.getQueryParameter("title"));
                final String recommendType = uri.getQueryParameter("recommendType");
                final String tag_id = uri.getQueryParameter("tag_id");

                if (!TextUtils.isEmpty(recommendType)) {
                    intent.putExtra("recommendType", Integer.valueOf(recommendType));
                }
                if (!TextUtils.isEmpty(tag_id)) {
                    intent.putExtra("tag_id", tag_id);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SelnoFenTvApplication.getInstance().startActivity(intent);
            } catch (Exception ignored) {
                LogUtil2.debug("SchemeHandler", "category id必须为整数的字符串");
            }
        } else {
            LogUtil2.debug("SchemeHandler", "categoryId不能为空");
        }
    }

    private static void openInviteFriend() {
        final Intent intent = new Intent(SelnoFenTvApplication.getInstance(), InviteFriendActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SelnoFenTvApplication.getInstance().startActivity(intent);
    }
}
