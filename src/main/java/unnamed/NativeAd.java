/*
 * Basic native ad that stores title, content and image text and meets the native-ad interface with
 * no-op show and click handling. Constructors fill either the id alone or the id, title and
 * content from a menu feed entry. hasShown and hasClicked read flags that only subclasses can
 * raise, through the protected setters, because reportAdShown and clickAd here do nothing.
 */
package unnamed;

import android.view.View;

import com.selnofen.data.bean.AdNativeInterface;
import com.selnofen.service.response.RspMenuDetail;

public class NativeAd extends AdBase implements AdNativeInterface {
    protected String	mTitle;
    protected String	mContent;
    protected String 	mImage;
    public int			mAdId;
    /**
     * -1 until assigned by a caller; nothing in this class sets it.
     */
    public int mAdFocusIndex = -1;

    protected boolean	isReportShowEvent;
    protected boolean	isReportClickEvent;

    public NativeAd() {
    }

    public NativeAd(int adId) {
        mAdId = adId;
    }

    /**
     * The image stays null, and the feed's recommend text becomes the content.
     */
    public NativeAd(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
        mAdId	= feed.getContent_id();
        mTitle	= feed.getTitle();
        mContent	= feed.getRecommend();
    }

    public void	setTitle(String title){	mTitle = title;}
    public void	setContent(String content){mContent = content;}
    public void setImage(String image){ mImage = image;};

    @Override
    public void reportAdShown(View view) {}

    @Override
    public void clickAd(View view) {}

    @Override
    public int getLandingType() { return 0; }

    @Override
    public String getAdNativeType() { return null; }

    @Override
    public String	getTitle() { return mTitle; }

    @Override
    public String	getContent() {	return mContent; }

    @Override
    public String getImage() { return mImage; }

    @Override
    public boolean	hasShown() { return isReportShowEvent; }

    @Override
    public boolean	hasClicked() { return isReportClickEvent; }

    protected void	setReportShowEvent() { isReportShowEvent = true; }

    protected void	setReportClickEvent() { isReportClickEvent = true; }
}
