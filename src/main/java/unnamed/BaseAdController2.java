/*
 * Base class for ad controllers. Subclasses implement loadAd to fetch an ad for a configured unit
 * and report the result to an optional listener through dispatchAd or dispatchFailed. They
 * implement onAdClicked to act on a click. Shared helpers read fields from the first bid of a
 * parsed ad and route its landing action by type: a download request posted on the event bus, an
 * APK fetched into a local folder and installed, or a dial-dialog event. APK files live under
 * cacheDirName, on external storage when it is mounted and in internal files otherwise.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.adkit.Ad;
import com.selnofen.sdk.player.ThinkoPlayerAdView;
import com.selnofen.service.response.RspConfig;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseAdController2 {

    public abstract void loadAd(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean bean);

    public abstract void onAdClicked(View view);

    /**
     * Callback pair through which a controller passes a finished AdInfo, or a failure, back to its
     * owner.
     */
    public interface AdListener {

        void onAdReady(AdInfo info);

        void onAdFailed();
    }

    protected final int adType;
    protected final int slotId;
    /**
     * May be null. The dispatch methods then drop the result without notice.
     */
    protected AdListener listener;
    /**
     * Relative folder name, resolved against external or internal app storage by getDownloadDir.
     */
    private final String cacheDirName = "ThinkoSdk/thirdapp";


    public BaseAdController2(int adType, int slotId) {
        this.adType = adType;
        this.slotId = slotId;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    protected void dispatchAd(AdInfo ad) {
        if (listener != null) {
            listener.onAdReady(ad);
        }
    }

    protected void dispatchFailed() {
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    /**
     * Reads the ext flag of the first bid in the first seatbid. A null or empty link anywhere on
     * that path throws, gets logged, and yields null to the caller.
     */
    public static String getAdxFlag3(Ad ad) {
        String adxFlag = null;
        try {
            adxFlag = ad.getAdBean().getSeatbid().get(0).getBid().get(0).getExt().getAdxFlag();
        } catch (Exception e) {
            LogUtils.error("BaseAdController", "getAdxFlag is null!");
        }
        return adxFlag;
    }

    //获取deeplink
    public static List<String> getDeepLinks(Ad ad) {
        // Same path as getAdxFlag3 but returns the bid's deep-link list. Any break in the chain is
        // logged and returns null, so callers must null-check.
        List<String> deeplinks = null;
        try {
            deeplinks = ad.getAdBean().getSeatbid().get(0).getBid().get(0).getDeepLink();
        } catch (Exception e) {
            LogUtils.error("BaseAdController", "getDeepLink is null!");
        }
        return deeplinks;
    }

    /**
     * Posts the raw landing URL under event code 1048583 for a subscriber to open. The URL is not
     * checked here.
     */
    public void postLandingUrl(Ad ad) {
        String url = ad.getLandingUrl();
        EventBus.getDefault().post(new EventMessage<>(1048583, url));
    }

    public void handleLanding(Ad ad) {
        // Landing type 1 posts a download request, 2 fetches and installs an APK, and 3 sends the
        // URL authority to a dial dialog. Any other value does nothing.
        if (ad.getLandingType() == 1) {
            startDownload(ad.getLandingUrl(), "");
        } else if (ad.getLandingType() == 2) {
            openApk(ad.getLandingUrl(), "", true);
        } else if (ad.getLandingType() == 3) {
            if (TextUtils.isEmpty(ad.getLandingUrl())) {
                return;
            } else {
                Uri uri = Uri.parse(ad.getLandingUrl());
                if (uri == null) return;
                String ladingUrl = uri.getAuthority();
                EventBus.getDefault().post(new EventMessage<>("show_dial_dialog", ladingUrl));
            }
        }
    }

    public void startDownload(String downloadUrl, String fileName) {
        // The start event, code 21, is posted before the download request so subscribers see it
        // first.
        notifyDownloadStart();
        // Payload is the file name and tag carries the URL. handleLanding passes an empty name
        // here.
        EventMessage eventMessage = new EventMessage<>(5247010, fileName);
        eventMessage.tag = downloadUrl;
        EventBus.getDefault().post(eventMessage);
    }

    private void notifyDownloadStart() {
        EventBus.getDefault().post(new EventMessage<>(21));
    }

    public void openApk(String downloadUrl, String fileName, boolean force) {
        LogUtils.info("BaseAdController", "apk name:" + fileName);
        LogUtils.info("BaseAdController", "apk url:" + downloadUrl);
        // An empty name is guessed from the URL using the APK MIME type, so a URL ending in
        // "/app.apk" gives "app.apk".
        if (TextUtils.isEmpty(fileName)) {
            fileName = URLUtil.guessFileName(downloadUrl, null, "application/vnd.android.package-archive");
        }
        final String packageName = SelnoFenTvApplication.getInstance().getPackageName();
        // For this one package name, the download is handed off through event code 1048592 instead
        // of being done here.
        if (!TextUtils.isEmpty(packageName) && packageName.equals("galmevel.player")) {
            EventMessage eventMessage = new EventMessage<>(1048592, fileName);
            eventMessage.tag = downloadUrl;
            EventBus.getDefault().post(eventMessage);
        } else {
            // fileName is already filled at this point, so the URL-based fallback inside apkExists
            // does not apply here.
            boolean isExists = apkExists(downloadUrl, fileName, cacheDirName);
            if (!isExists) {
                Toast.makeText(SelnoFenTvApplication.getInstance(), "开始下载apk", Toast.LENGTH_SHORT).show();
                File cacheDir = getDownloadDir(SelnoFenTvApplication.getInstance(), cacheDirName);
                // mkdir creates only the last path level.
                if (!cacheDir.exists()) {
                    cacheDir.mkdir();
                }
                String appPath = cacheDir.getPath() + "/" + fileName;
                // Final copies of the name and path let the anonymous callback install the same
                // file that was downloaded.
                final String name = fileName;
                LogUtils.debug("BaseAdController", new StringBuilder().append("[downLoadFile] file: ").append(fileName).append(" filepath: ").append(appPath).toString());
                // Installation is triggered only from onAdComplete. This fires when the download
                // engine finishes, or immediately if the file already exists.
                downloadFile(downloadUrl, fileName, appPath, new ThinkoPlayerAdView.AdCallback() {
                    @Override
                    public void onAdComplete() {
                        ApkFile.getInstance(SelnoFenTvApplication.getInstance()).installApk(name, appPath);
                    }
                });
            } else {
                // An existing file is installed straight from the same path the download would
                // have written to.
                ApkFile.getInstance(SelnoFenTvApplication.getInstance()).installApk(fileName, getDownloadDir(SelnoFenTvApplication.getInstance(), cacheDirName).getPath() + "/" + fileName);
            }
        }
    }


    public void downloadFile(String url, String fileName, String appPath, final ThinkoPlayerAdView.AdCallback callback) {
        // Any file already present at appPath counts as finished. The callback then completes
        // synchronously and no network request is made.
        if (new File(appPath).exists()) {
            LogUtils.debug("BaseAdController", "file: exists");
            callback.onAdComplete();
            return;
        }

        // Each download event is forwarded to the caller's AdCallback. Pause and cancel only run
        // the base handlers and tell the caller nothing.
        DownloadTaskHandle task = DownloadEngine.getInstance().newTask(url)
                .setTarget(appPath, false)
                .setConnectTimeout(5 * 60)
                .setReadTimeout(5 * 60).setCallback(new DownloadCallback() {
                    @Override
                    protected void onStart(DownloadTaskHandle handle, int t, int contentLength) {
                        super.onStart(handle, t, contentLength);
                        callback.onAdStart();
                    }

                    @Override
                    protected void onProgress(DownloadTaskHandle handle, int t, int progress) {
                        super.onProgress(handle, t, progress);
                        // Arguments go progress first, then t, which is the reverse of the engine
                        // callback's order.
                        callback.onProgress(progress, t);
                    }

                    @Override
                    protected void onComplete(DownloadTaskHandle handle) {
                        super.onComplete(handle);
                        callback.onAdComplete();
                    }

                    @Override
                    protected void onPause(DownloadTaskHandle handle, int t, int progress) {
                        super.onPause(handle, t, progress);
                    }

                    @Override
                    protected void onError(DownloadTaskHandle handle, Throwable e) {
                        super.onError(handle, e);
                        // The error is printed and reported through onAdError. No install happens
                        // on this path.
                        e.printStackTrace();
                        callback.onAdError();
                    }

                    @Override
                    protected void onCancel(DownloadTaskHandle handle) {
                        super.onCancel(handle);
                    }
                });
        // The task starts immediately, and all results arrive later through the callback above.
        task.start();
    }


    public boolean apkExists(String downloadUrl, String fileName, String dir) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
        }
        String appPath = getDownloadDir(SelnoFenTvApplication.getInstance(), dir).getPath() + "/" + fileName;
        LogUtils.debug("BaseAdController", new StringBuilder().append("[apkExists] file:").append(appPath).toString());
        boolean isExists = new File(appPath).exists();
        if (isExists) {
            return true;
        }
        return false;
    }

    /**
     * Uses the external app files folder when external storage is mounted. Otherwise it uses an
     * internal files subfolder that ensureDir creates first.
     */
    protected File getDownloadDir(Context context, String dir) {
        String status = Environment.getExternalStorageState();
        File cacheDir;
        if (status.equals(Environment.MEDIA_MOUNTED))
            cacheDir = getExternalDir(dir);
        else {
            String internalPath = context.getFilesDir() + "/" + dir + "/";
            ensureDir(internalPath);
            cacheDir = new File(internalPath);
        }
        return cacheDir;
    }

    private File getExternalDir(String dir) {
        return SelnoFenTvApplication.getInstance().getExternalFilesDir(dir);
    }

    /**
     * Returns false when the path exists but is a file, or when mkdirs fails. getDownloadDir
     * ignores the result either way.
     */
    private boolean ensureDir(String dir) {
        File file = new File(dir);
        if (!file.exists())
            return file.mkdirs();

        if (!file.isDirectory())
            return false;

        return true;
    }
}
