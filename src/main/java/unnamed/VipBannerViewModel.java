/*
 * Drives a membership banner. The constructor reads the vipbanner ad from AdManager, keeps its
 * ids, jump URL and content URL, and reports it. A tap needs a jump URL: a logged-in user gets a
 * web page built from that URL and their id, opened for a result, while anyone else is sent to
 * phone login. openAgreement opens the service agreement in a web view.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableField;
import android.text.Html;
import android.text.TextUtils;

import com.selnofen.login.PhoneLoginActivity;
import com.selnofen.mine.vip.VipActivity;
import com.selnofen.service.response.RspConfig;
import com.selnofen.webview.WebViewActivity;

public final class VipBannerViewModel
{
    private final Activity activity;

    private ObservableField<String> contentUrl;
    private ObservableField<String> agreementText;
    private String jumpUrl;
    private int adId;
    /**
     * Both ids stay 0 when no usable ad was found, and they are passed to every sendReport call.
     */
    private int unitId;

    //==================================================================//

    public VipBannerViewModel(Activity mActivity)
    {
        this.activity = mActivity;
        this.contentUrl = new ObservableField<>();

        // toString keeps only the characters of the parsed HTML, so the field holds the title text
        // without the underline tags.
        String text = Html.fromHtml("<u>《会员服务协议》</u>").toString();
        agreementText = new ObservableField<>(text);

        loadBanner();
    }

    //==================================================================//

    public final ObservableField<String> getAgreementText()
    {
        return this.agreementText;
    }

    public final ObservableField<String> getContentUrl()
    {
        return this.contentUrl;
    }

    //==================================================================//

    public final void openAgreement()
    {
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        intent.putExtra("title", "会员协议");
        intent.putExtra("WebViewActivity", "http://html.vendor.example/services/protocol.html");
        activity.startActivity(intent);
    }

    public final void onVipButtonClick()
    {
        // With no jump URL, which includes the case where loadBanner found no ad, the tap does
        // nothing.
        if (TextUtils.isEmpty(jumpUrl))
        {
            return;
        }
        if (UserManager.INSTANCE.isLoggedIn())
        {
            // Report code 3 is sent only for logged-in taps, before the web page opens.
            AdManager.getInstance().sendReport(3, adId, unitId);
            Intent intent = new Intent();
            intent.setClass(activity, WebViewActivity.class);
            intent.putExtra("WebViewActivity", buildJumpUrl());
            activity.startActivityForResult(intent, VipActivity.Constants.getRequestCodeVipInfo());
        } else
        {
            PhoneLoginActivity.Companion.start(activity, 0);
        }
    }

    private final String buildJumpUrl()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(jumpUrl);
        // The id follows an ampersand, so jumpUrl is expected to carry a query already; example: a
        // jump URL ending in ?a=1 with user id 42 becomes ?a=1&user_id=42.
        stringBuilder.append("&user_id=");
        stringBuilder.append(UserManager.INSTANCE.getId());
        return stringBuilder.toString();
    }

    private final void loadBanner()
    {
        RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean ad = AdManager.getInstance().getAdByPage("app", "vipbanner");
        // Only the first unit is used; a null ad, a missing or empty unit list, or a null first
        // unit leaves every field at its default.
        if (ad != null && ad.getUnits() != null && !ad.getUnits().isEmpty() && ad.getUnits().get(0) != null)
        {
            adId = ad.getId();
            unitId = ((RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean) ad.getUnits().get(0)).getId();
            AdManager.getInstance().sendReport(1, adId, unitId);
            RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.CustomBean jumpBean = ((RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean) ad.getUnits().get(0))
                    .getCustomBean();
            jumpUrl = jumpBean != null ? jumpBean.getJump_url() : null;
            RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.CustomBean contentBean = ((RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean) ad.getUnits().get(0))
                    .getCustomBean();
            this.contentUrl.set(contentBean != null ? contentBean.getContent_url() : null);
            // Code 1 is reported as soon as a usable ad is found, and code 2 only when it also has
            // a non-empty content URL.
            if (!TextUtils.isEmpty(this.contentUrl.get()))
            {
                AdManager.getInstance().sendReport(2, adId, unitId);
            }
        }
    }
}
