/*
 * Builds image URLs by putting a size suffix before the file extension, chosen by layout type and
 * dropped on wide screens. getImageUrl dispatches on the item's runtime class. Rated items pick a
 * field by type, program items get a time bucket appended, and all others go through
 * buildImageUrl.
 */
package unnamed;

import android.text.TextUtils;

import com.selnofen.SelnoFenTvApplication;

/**
 * 图片url地址
 */

public class ImageUrlUtil {

    public enum ImageSizeType {
        TYPE_THUMB_NAIL,
        TYPE_THREE_IN_A_ROW,
        TYPE_TWO_IN_A_ROW,
        TYPE_SCREEN_WIDE,
        TYPE_FULL_SCREEN
    }

    /**
     * Only TYPE_TWO_IN_A_ROW maps to a non-empty suffix, and even that is cleared when the screen
     * width is over 1080, so every other path returns "".
     */
    public static String getSizeSuffix(ImageSizeType type) {
        String sizePrefix = "";
        switch (type) {
            case TYPE_SCREEN_WIDE:
            case TYPE_FULL_SCREEN:
                sizePrefix = "";
                break;
            case TYPE_THREE_IN_A_ROW:
                sizePrefix = "";
                break;
            case TYPE_TWO_IN_A_ROW:
                sizePrefix = "@w500_h286";
                break;
            case TYPE_THUMB_NAIL:
                sizePrefix = "";
                break;
        }
        if (isLargeScreen()) {
            sizePrefix = "";
        }
        return sizePrefix;
    }

    private static boolean isLargeScreen() {
        // The comparison is strict, so a width of exactly 1080 does not count as large.
        return DeviceUtils.getScreenWidth(SelnoFenTvApplication.getInstance()) > 1080;
    }

    /**
     * 拼接图片url
     */
    public static String buildImageUrl(final String url, final ImageSizeType type) {
        String newUrl = url;
        if (!TextUtils.isEmpty(url)) {
            String sizeSuffix = getSizeSuffix(type);
            if (hasFileExtension(newUrl)) {
                String suffix = newUrl.substring(url.lastIndexOf("."));
                newUrl = newUrl.substring(0, url.lastIndexOf(".")) + sizeSuffix + suffix;
            } else {
                newUrl = newUrl + sizeSuffix;
            }
        }
        return newUrl;
    }

    /**
     * 获取推荐的图片url
     */
    public static String getRatedImageUrl(final RatedVideoItem item, final ImageSizeType type) {
        // Types other than the two listed return an empty string rather than a URL.
        String finalUrl = "";
        switch (type) {
            case TYPE_THREE_IN_A_ROW:
                finalUrl = buildImageUrl(item.getThumbY(), type);
                break;
            case TYPE_TWO_IN_A_ROW:
                finalUrl = buildImageUrl(item.getImage(), type);
                break;
        }
        return finalUrl;
    }

    /**
     * 获取节目表里的图片
     */
    public static String getProgramImageUrl(final ProgramItem programItem) {
        // Dividing milliseconds by 30000 changes the query value once every 30 seconds, so image
        // caches see a new URL at that interval.
        return programItem.getImage() + "?" + System.currentTimeMillis() / (30 * 1000);
    }

    public static String getImageUrl(final AdBase item, final ImageSizeType type) {
        if (item instanceof RatedVideoItem) {
            return getRatedImageUrl((RatedVideoItem) item, type);
        }
        if (item instanceof ProgramItem) {
            return getProgramImageUrl((ProgramItem) item);
        }

        return buildImageUrl(item.getImage(), type);
    }

    /**
     * 有扩展的url
     */
    public static boolean hasFileExtension(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Without any "/" lastIndexOf gives -1 and substring throws; otherwise fileName starts at
        // the last slash, so a dot in the host alone does not count as an extension.
        String fileName = url.substring(url.lastIndexOf("/"));
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        return fileName.contains(".");
    }
}
