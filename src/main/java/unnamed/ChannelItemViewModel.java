package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableBoolean;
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

/**
 * Binds one list cell from a history record, channel record, native ad or plain item. The same
 * instance can be bound again, so each bind path rewrites the shared fields.
 */
public class ChannelItemViewModel extends BaseItemViewModel {

    protected ac<String> label = new ac<>();
    protected ac<CharSequence> description = new ac<>();
    /**
     * 0x03 selects the three-in-a-row poster and score text. Any other value, including the
     * default 0x02, uses the two-in-a-row layout.
     */
    protected ac<Integer> layoutType = new ac<>(0x02);
    protected ObservableBoolean showBadge = new ObservableBoolean(false);
    protected ObservableBoolean ad = new ObservableBoolean(false);
    protected ac<Drawable> logo = new ac<>();

    protected ac<NativeAd> adItem = new ac<>();

    private ObservableBoolean expressLoaded = new ObservableBoolean(false);
    private ObservableBoolean expressLoading = new ObservableBoolean(false);
    protected ac<NativeExpressADView> expressView = new ac<>((NativeExpressADView) null);

    public ChannelItemViewModel(Activity activity) {
        super(activity);
    }

    public ac<Integer> getLayoutType() {
        return layoutType;
    }

    public ac<String> getLabel() {
        return label;
    }

    public ObservableBoolean getAd() {
        return ad;
    }

    public ac<Drawable> getLogo() {
        return logo;
    }

    public ac<CharSequence> getDescription() {
        return description;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType.a(layoutType);
    }

    public ac<NativeAd> getAdItem() {
        return adItem;
    }

    public ObservableBoolean getExpressLoaded() {
        return expressLoaded;
    }

    public ObservableBoolean getExpressLoading() {
        return expressLoading;
    }

    public ac<NativeExpressADView> getExpressView() {
        return expressView;
    }

    public void updateRecommendText() {
        // Cleared first, so a non-history item or any exception below leaves the description
        // empty.
        description.a("");
        if (item.b() == null) return;
        try {
            if (item.b() instanceof RatedVideoItem) {

                final RatedVideoItem item1 = (RatedVideoItem) item.b();
                // Score "8.5" becomes "8.5分". The score is bold and the trailing 分 is drawn at 0.7
                // size.
                if (0x03 == layoutType.b().intValue()) {
                    final RelativeSizeSpan spanSize = new RelativeSizeSpan(0.7f);
                    final StyleSpan spanStyle = new StyleSpan(android.graphics.Typeface.BOLD);
                    String score = item1.getScore();
                    String source = item1.getScore() + "分";
                    SpannableString spannable = new SpannableString(source);
                    spannable.setSpan(spanSize, score.length(), source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(spanStyle, 0, score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    description.a(spannable);
                } else {
                    // An overlay such as "全10集" becomes "更新至10集". replace swaps every 全, not only
                    // the leading one.
                    if (item1.getOverlay().startsWith("全")) {
                        String str = item1.getOverlay().replace("全", "更新至");
                        description.a(str);
                    } else {
                        description.a(item1.getOverlay());
                    }
                }
            }
        } catch (Exception e) {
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
        // Express-ad state is reset before dispatch so an earlier express view does not carry over
        // to a non-express item.
        expressLoaded.a(false);
        expressView.a(null);
        expressLoading.a(false);
        // NativeAd is tested before ContentItem, so an item of both types binds as an ad. A null item
        // gets only the resets above.
        if (item instanceof NativeAd)
            bindAd((NativeAd) this.item.b());
        else if (item instanceof ContentItem) {
            bindChannelList((ContentItem) this.item.b());
        } else if (item != null)
            bindNormalItem(this.item.b());
    }

    private void bindNormalItem(AdBase baseItem) {
        title.a(baseItem.getTitle());
        content.a(baseItem.getContent());
        showBadge.a(false);
        image.a(baseItem.getImage());
        logo.a(null);
        ad.a(false);
        type.a(0);
        description.a("");
        label.a(null);
    }

    private void bindAd(NativeAd nativeAd) {
        // The badge is shown even when nativeAd is null. In that case title, content, image and
        // adItem are left unchanged.
        showBadge.a(true);
        if (nativeAd != null) {
            title.a(nativeAd.getTitle());
            content.a(nativeAd.getContent());
            image.a(nativeAd.getImage());

            adItem.a(nativeAd);
        }
        logo.a(null);
        ad.a(false);
        // PlatformAdItem is tested first. Its ad flag depends on the DSP type, but it always gets
        // the gdt_logo drawable.
        if (nativeAd instanceof PlatformAdItem) {
            int dspType = nativeAd.getAdNativeType();
            ad.a(AdUtils.isGdtAdType(dspType));
            logo.a(ResourceUtil.getDrawableById(R.drawable.gdt_logo));
        } else if (nativeAd instanceof BaiduAdItem) {
            ad.a(true);
            logo.a(ResourceUtil.getDrawableById(R.drawable.baidu_logo));
        } else if (nativeAd instanceof GdtAdItem) {
            ad.a(true);
            logo.a(ResourceUtil.getDrawableById(R.drawable.gdt_logo));
        } else if (nativeAd instanceof GdtExpressAdItem) {
            expressLoaded.a(true);
            // Registered under mAdId. A later bind resets expressLoading to false, but nothing in
            // this class unregisters it.
            AdStateManager.getInstance().register(((GdtExpressAdItem) nativeAd).mAdId, expressLoading);
            expressView.a(((GdtExpressAdItem) nativeAd).nativeExpressADView);
            ad.a(true);
            logo.a(ResourceUtil.getDrawableById(R.drawable.gdt_logo));
        } else if (nativeAd instanceof CustomAdItem) {
        }
        description.a("");
        label.a(null);
        type.a(0);
    }

    protected void bindChannelList(ContentItem channel) {
        if (channel == null) return;
        ad.a(false);
        logo.a(null);
        showBadge.a(false);
        title.a(channel.getTitle());
        content.a(channel.getContent());
        type.a(channel.getVipType());
        label.a(channel.getOnlineCount());
        // Three-in-a-row cells hide the content text. updateRecommendText runs last because it
        // reads layoutType.
        if (0x03 == layoutType.b()) {
            image.a(PosterUtils.getPosterUrl(channel, PosterUtils.PosterType.TYPE_THREE_IN_A_ROW));
            content.a("");
        } else {
            image.a(PosterUtils.getPosterUrl(channel, PosterUtils.PosterType.TYPE_TWO_IN_A_ROW));
        }
        updateRecommendText();

    }

    /**
     * Dispatch follows the runtime type of item.b(). Null and unmatched types do nothing.
     */
    public void onClick(View view) {
        if (item.b() == null) {
            return;
        }
        if (item.b() instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) item.b();
            nativeAd.clickAd(view);
        } else if (item.b() instanceof ShortcutItem) {
            String url = ((ShortcutItem) item.b()).getUrl();

            // An empty URL shows a toast instead of starting WebViewActivity.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToastRes(R.string.illegal_params);
                return;
            }

            Intent i = new Intent(activity, WebViewActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("WebViewActivity", url);
            i.putExtra("title", item.b().getTitle());
            activity.startActivity(i);

        } else if (item.b() instanceof MenuFeedItem) {
            PlayLauncher.playVideoById(activity, ((MenuFeedItem) item.b()).getVideoId());
        } else if (item.b() instanceof ContentItem) {
            PlayLauncher.playShow(activity, ((ContentItem) item.b()).getContentId(), ((ContentItem) item.b()).getContentType(), "频道列表", 0);
        } else if (item.b() instanceof LinkItem) {
            SchemeHandler.handleUri(((LinkItem) item.b()).getUrl());
        }
    }
}
