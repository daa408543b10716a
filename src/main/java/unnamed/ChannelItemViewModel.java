/*
 * Fills the observable fields of a channel-list cell from an AdBase, chosen by the item's runtime
 * type: ad, content item or plain item. bindItem stores the item first, and bindByType then clears
 * the express-ad state before dispatching, so a reused cell starts without a leftover express
 * view. layoutType picks the image size and how the description is built: 3 means three-in-a-row,
 * and any other value uses two-in-a-row. onClick dispatches on the item type to an ad click, a web
 * page, video playback, show playback or a scheme URI.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.selnofen.data.bean.BaiduAdItem;
import com.selnofen.data.bean.CustomAdItem;
import com.selnofen.data.bean.GdtAdItem;
import com.selnofen.data.bean.GdtExpressAdItem;
import com.selnofen.data.bean.PlatformAdItem;
import com.selnofen.webview.WebViewActivity;

import valtalio.mobile.R;

public class ChannelItemViewModel extends BaseItemViewModel {

    protected ObservableField<String> label = new ObservableField<>();
    protected ObservableField<CharSequence> description = new ObservableField<>();
    /**
     * Defaults to 2. Only bindings made after it is set use the new value, since bindChannelList
     * and updateRecommendText read it at bind time.
     */
    protected ObservableField<Integer> layoutType = new ObservableField<>(0x02);
    protected ObservableBoolean showBadge = new ObservableBoolean(false);
    protected ObservableBoolean ad = new ObservableBoolean(false);
    protected ObservableField<Drawable> logo = new ObservableField<>();

    protected ObservableField<NativeAd> adItem = new ObservableField<>();

    /**
     * Express-ad state. expressLoaded marks a bound GdtExpressAdItem, expressLoading is handed to
     * AdStateManager under the ad id, and expressView holds that ad's view.
     */
    private ObservableBoolean expressLoaded = new ObservableBoolean(false);
    private ObservableBoolean expressLoading = new ObservableBoolean(false);
    protected ObservableField<NativeExpressADView> expressView = new ObservableField<>((NativeExpressADView) null);

    public ChannelItemViewModel(Activity activity) {
        super(activity);
    }

    public ObservableField<Integer> getLayoutType() {
        return layoutType;
    }

    public ObservableField<String> getLabel() {
        return label;
    }

    public ObservableBoolean getAd() {
        return ad;
    }

    public ObservableField<Drawable> getLogo() {
        return logo;
    }

    public ObservableField<CharSequence> getDescription() {
        return description;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType.set(layoutType);
    }

    public ObservableField<NativeAd> getAdItem() {
        return adItem;
    }

    public ObservableBoolean getExpressLoaded() {
        return expressLoaded;
    }

    public ObservableBoolean getExpressLoading() {
        return expressLoading;
    }

    public ObservableField<NativeExpressADView> getExpressView() {
        return expressView;
    }

    /**
     * Clears the description first, so any item that is not a RatedVideoItem ends with an empty
     * description. In layout 3 it shows the score followed by 分, with the score in bold and the
     * suffix at 70% size. For example, score "8.5" gives "8.5分", bold over 0..3 and smaller text
     * over 3..4.
     */
    public void updateRecommendText() {
        description.set("");
        if (item.get() == null) return;
        try {
            if (item.get() instanceof RatedVideoItem) {

                final RatedVideoItem item1 = (RatedVideoItem) item.get();
                if (0x03 == layoutType.get().intValue()) {
                    final RelativeSizeSpan spanSize = new RelativeSizeSpan(0.7f);
                    final StyleSpan spanStyle = new StyleSpan(android.graphics.Typeface.BOLD);
                    String score = item1.getScore();
                    String source = item1.getScore() + "分";
                    SpannableString spannable = new SpannableString(source);
                    spannable.setSpan(spanSize, score.length(), source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(spanStyle, 0, score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    description.set(spannable);
                } else {
                    // Every 全 in an overlay that starts with 全 is replaced by 更新至. Any other
                    // overlay is shown unchanged.
                    if (item1.getOverlay().startsWith("全")) {
                        String str = item1.getOverlay().replace("全", "更新至");
                        description.set(str);
                    } else {
                        description.set(item1.getOverlay());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while building the text is only logged, such as a null score, overlay
            // or layoutType, and the description stays empty.
            LogUtil2.info("ChannelItemViewModel", "setRecommendType error!");
        }
    }

    public ObservableBoolean getShowBadge() {
        return showBadge;
    }

    @Override
    public void bindItem(AdBase item) {
        setItem(item);
        bindByType(item);
    }

    private void bindByType(AdBase item) {
        // Reset on every bind, so a cell that last showed an express ad does not keep its view or
        // flags.
        expressLoaded.set(false);
        expressView.set(null);
        expressLoading.set(false);
        // NativeAd is tested before ContentItem, so an item of both types binds as an ad. A null item
        // gets only the resets above.
        if (item instanceof NativeAd)
            bindAd((NativeAd) this.item.get());
        else if (item instanceof ContentItem) {
            bindChannelList((ContentItem) this.item.get());
        } else if (item != null)
            bindNormalItem(this.item.get());
    }

    /**
     * Clears the logo, ad flag, badge, description and label, so nothing carries over from a
     * previous ad or channel binding.
     */
    private void bindNormalItem(AdBase baseItem) {
        title.set(baseItem.getTitle());
        content.set(baseItem.getContent());
        showBadge.set(false);
        image.set(baseItem.getImage());
        logo.set(null);
        ad.set(false);
        type.set(0);
        description.set("");
        label.set(null);
    }

    /**
     * Always shows the badge. A null ad keeps the previous title, content, image and adItem, while
     * the flags and fields below are still reset.
     */
    private void bindAd(NativeAd nativeAd) {
        showBadge.set(true);
        if (nativeAd != null) {
            title.set(nativeAd.getTitle());
            content.set(nativeAd.getContent());
            image.set(nativeAd.getImage());

            adItem.set(nativeAd);
        }
        logo.set(null);
        ad.set(false);
        // The ad flag is set for Baidu, Gdt and Gdt express items. Platform items set it only when
        // AdUtils reports a Gdt type, yet they always get the Gdt logo. Custom items end with no
        // logo and the flag false.
        if (nativeAd instanceof PlatformAdItem) {
            String dspType = nativeAd.getAdNativeType();
            ad.set(AdUtils.isGdtAdType(dspType));
            logo.set(ResourceUtil.getDrawableById(R.drawable.gdt_logo));
        } else if (nativeAd instanceof BaiduAdItem) {
            ad.set(true);
            logo.set(ResourceUtil.getDrawableById(R.drawable.baidu_logo));
        } else if (nativeAd instanceof GdtAdItem) {
            ad.set(true);
            logo.set(ResourceUtil.getDrawableById(R.drawable.gdt_logo));
        } else if (nativeAd instanceof GdtExpressAdItem) {
            expressLoaded.set(true);
            AdStateManager.getInstance().register(((GdtExpressAdItem) nativeAd).mAdId, expressLoading);
            expressView.set(((GdtExpressAdItem) nativeAd).nativeExpressADView);
            ad.set(true);
            logo.set(ResourceUtil.getDrawableById(R.drawable.gdt_logo));
        } else if (nativeAd instanceof CustomAdItem) {
        }
        description.set("");
        label.set(null);
        type.set(0);
    }

    /**
     * A null channel leaves every field as it was. Layout 3 uses three-in-a-row image sizes and
     * clears content, while other layouts use two-in-a-row sizes. label shows the online count and
     * type holds the VIP type.
     */
    protected void bindChannelList(ContentItem channel) {
        if (channel == null) return;
        ad.set(false);
        logo.set(null);
        showBadge.set(false);
        title.set(channel.getTitle());
        content.set(channel.getContent());
        type.set(channel.getVipType());
        label.set(channel.getOnlineCount());
        if (0x03 == layoutType.get()) {
            image.set(ImageUrlUtil.getImageUrl(channel, ImageUrlUtil.ImageSizeType.TYPE_THREE_IN_A_ROW));
            content.set("");
        } else {
            image.set(ImageUrlUtil.getImageUrl(channel, ImageUrlUtil.ImageSizeType.TYPE_TWO_IN_A_ROW));
        }
        updateRecommendText();

    }

    /**
     * Dispatch follows the runtime type of item.get(). Null and unmatched types do nothing.
     */
    public void onClick(View view) {
        if (item.get() == null) {
            return;
        }
        // NativeAd is tested first, so an item that is also one of the later types is handled as
        // an ad click.
        if (item.get() instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) item.get();
            nativeAd.clickAd(view);
        } else if (item.get() instanceof ShortcutItem) {
            String url = ((ShortcutItem) item.get()).getUrl();

            // An empty or null URL shows an illegal-params toast and opens nothing.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToastRes(R.string.illegal_params);
                return;
            }

            Intent i = new Intent(activity, WebViewActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The URL is passed under the extra key "WebViewActivity" and the item's title under
            // "title".
            i.putExtra("WebViewActivity", url);
            i.putExtra("title", item.get().getTitle());
            activity.startActivity(i);

        } else if (item.get() instanceof MenuFeedItem) {
            PlayLauncher.playVideoById(activity, ((MenuFeedItem) item.get()).getVideoId());
        } else if (item.get() instanceof ContentItem) {
            PlayLauncher.playShow(activity, ((ContentItem) item.get()).getContentId(), ((ContentItem) item.get()).getContentType(), "频道列表", 0);
        } else if (item.get() instanceof LinkItem) {
            SchemeHandler.handleUri(((LinkItem) item.get()).getUrl());
        }
    }
}
