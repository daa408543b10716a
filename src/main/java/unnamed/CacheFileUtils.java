/*
 * Scans download and cache folders into DownloadTask lists, matches them against a task list, and
 * deletes files, mostly by posting EventBus messages that the singleton instance handles on a
 * background thread. The scan methods read each file's name and byte count. syncFileLists and
 * removeStaleFiles then drop entries found on only one side, either by asking for the file to be
 * deleted or by removing the task through ApiManager2 and DownloadManager. requestDelete and
 * requestDeletePath only post codes 5251073 and 5251072, and onEventFromPlayer acts on them, so
 * those deletions happen only after getInstance() has been register()ed. The storage helpers use
 * StatFs on the application's storage path, while deleteFile, deleteDirectory and deleteChildren
 * delete at once, recursing without entering symbolic links.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.mine.download.DownloadListActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TargetApi(9)
public class CacheFileUtils {
    /**
     * Formats with exactly one decimal place, so 3.14159 becomes "3.1".
     */
    public static final DecimalFormat sizeFormat = new DecimalFormat("0.0");
    /**
     * Matches a run of non-whitespace characters that holds at least one '?', such as "a.mp4?x=1";
     * used with matches(), the whole string must be free of whitespace.
     */
    public static final Pattern queryUrlPattern = Pattern.compile("\\S*[?]\\S*");
    public static final int TOAST_SECOND_FIVEHUN = 500;
    public static final int TOAST_SECOND_FIFTH = 1500;
    public static final int TOAST_SECOND_TEWNHUN = 2000;

    /**
     * Created lazily by getInstance; it is the object register() subscribes, so it is the receiver
     * in this class for the deletion messages posted below.
     */
    private static CacheFileUtils instance;

    public static final int DOWNLOAD_RECEIVER_ID = 9999;
    //正确下载完成
    public static final int ISCOMPLETE = 1;
    public static final int DEFAULT_MINUS_FIRST_NUM = -1;
    public static final int DEFAULT_FIRST_NUM = 1;
    public static final int DEFAULT_SEC_NUM = 2;
    public static final int DEFAULT_THI_NUM = 3;
    public static final int DEFAULT_ZERO_NUM = 0;
    public static final int FIFTY = 50;

    private CacheFileUtils() {

    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static CacheFileUtils getInstance() {
        if (instance == null) {
            instance = new CacheFileUtils();
        }
        return instance;
    }

    /**
     * Must run before deletion requests are expected to take effect, because EventBus hands posted
     * messages only to registered subscribers.
     */
    public void register() {
        EventBusUtil.register(this);
    }

    public void unregister() {
        EventBusUtil.unregister(this);
    }

    /**
     * Null or empty paths are ignored. Otherwise onEventFromPlayer later deletes the path, or the
     * path plus ".temp" if the plain path does not exist.
     */
    public static void requestDeletePath(String path) {

        if (TextUtils.isEmpty(path))
            return;

        EventMessage message = new EventMessage<String>(5251072, path);
        EventBus.getDefault().post(message);
    }

    @SuppressLint("NewApi")
    public static int getUsedSpacePercent() {
        long total = getTotalSpace();

        // Gives the used share of total bytes as a truncated whole percent: with 100 GB total and
        // 25 GB free, (100 - 25) / 100 * 100 gives 75. When StatFs fails, both sizes are 0, 0/0 is
        // NaN, and the int cast turns NaN into 0.
        return (int) ((double) (total - getAvailableSpace()) / total * 100);
    }

    /**
     * 扫描路径下合法的下载任务以及缓存
     *
     * @param scanPath 待扫描的路径
     * @param dir2     另外一个待扫描的路径
     * @return 包含下载任务与缓存文件的foo.txt.temp形式
     */
    public static List<DownloadTask> listCachedFiles(String scanPath, String dir2) {
        // Both given folders are read the same way. Each entry is opened to get its byte count,
        // and its name is cut at ".temp", so "movie.mp4.temp" gives "movie.mp4". An entry that
        // cannot be opened, including a subfolder (FileInputStream throws for one), is printed and
        // skipped.
        List<DownloadTask> cachedFiles = new ArrayList<>();

        File dir = new File(scanPath);
        File dir2_bk = new File(dir2);

        if (dir.exists()) {
            File[] files = dir.listFiles();

            if (files != null && files.length != 0) {
                for (File file : files) {
                    DownloadTask DownloadTask = new DownloadTask();
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        DownloadTask.setFileName(file.getName().split("\\.temp")[0]);
                        // The path keeps the folder, so a file with no entry can be deleted.
                        DownloadTask.setPath(file.getParent() + File.separator + DownloadTask.getFileName());
                        // The start time field carries the byte count reported by available();
                        // syncFileLists later copies it to the matching task as that task's end
                        // time.
                        DownloadTask.setStartTime(fis.available());
                        cachedFiles.add(DownloadTask);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) try { fis.close(); } catch (IOException ignored) { }
                    }
                }
            }
        }

        if (dir2_bk.exists()) {
            File[] files = dir2_bk.listFiles();

            if (files != null && files.length != 0) {
                for (File file : files) {
                    DownloadTask DownloadTask = new DownloadTask();
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        DownloadTask.setFileName(file.getName().split("\\.temp")[0]);
                        DownloadTask.setPath(file.getParent() + File.separator + DownloadTask.getFileName());
                        DownloadTask.setStartTime(fis.available());
                        cachedFiles.add(DownloadTask);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) try { fis.close(); } catch (IOException ignored) { }
                    }
                }
            }
        }

        // Files in the fixed ggnetroid folder record their full path in dir rather than path.
        // Subfolders, and the folder itself when it is empty, go to requestDelete, so they
        // disappear later on the event thread rather than during this scan.
        File rootCacheDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                "ggnetroid" + File.separator);
        if (rootCacheDir.exists()) {

            File[] files = rootCacheDir.listFiles();

            if (files == null || files.length == 0) {
                requestDelete(rootCacheDir);
            } else {
                for (File file : files) {
                    if (file.isFile()) {
                        DownloadTask DownloadTask = new DownloadTask();
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(file);
                            DownloadTask.setFileName(file.getName().split("\\.temp")[0]);
                            DownloadTask.setStartTime(fis.available());
                            DownloadTask.setDir(file.getAbsolutePath());
                            cachedFiles.add(DownloadTask);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fis != null) try { fis.close(); } catch (IOException ignored) { }
                        }
                    }
                    if (file.isDirectory()) {
                        requestDelete(file);
                    }

                }
            }

        }


        return cachedFiles;
    }

    /**
     * Like listCachedFiles but for a single folder, and entries from that folder get only a name
     * and a byte count, with no path set.
     */
    public static List<DownloadTask> listDownloadFiles(String path) {
        List<DownloadTask> downFiles = new ArrayList<>();
        File dir = new File(path);

        if (dir.exists()) {
            File[] files = dir.listFiles();

            if (files != null && files.length != 0) {
                for (File file : files) {
                    DownloadTask downloadTask = new DownloadTask();
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        downloadTask.setFileName(file.getName().split("\\.temp")[0]);
                        downloadTask.setStartTime(fis.available());
                        downFiles.add(downloadTask);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) try { fis.close(); } catch (IOException ignored) { }
                    }
                }
            }
        }

        File rootCacheDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                "ggnetroid" + File.separator);
        if (rootCacheDir.exists()) {
            File[] files = rootCacheDir.listFiles();

            if (files == null || files.length == 0) {
                requestDelete(rootCacheDir);
            } else {
                for (File file : files) {
                    if (file.isFile()) {
                        DownloadTask DownloadTask = new DownloadTask();
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(file);
                            DownloadTask.setFileName(file.getName().split("\\.temp")[0]);
                            DownloadTask.setStartTime(fis.available());
                            DownloadTask.setDir(file.getAbsolutePath());
                            downFiles.add(DownloadTask);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fis != null) try { fis.close(); } catch (IOException ignored) { }
                        }
                    }
                    if (file.isDirectory()) {
                        requestDelete(file);
                    }

                }
            }
        }

        return downFiles;
    }

    /**
     * Matches by file name alone and returns the first hit, so looking for "b" in [a, b] returns
     * 1. A null list, a null task, an empty list or a missing name all give -1.
     */
    public static int indexOfFile(List<DownloadTask> fileList, DownloadTask f) {
        if (fileList == null || f == null)
            return -1;

        if (fileList.size() == 0)
            return -1;

        for (int i = 0; i < fileList.size(); ++i) {
            if (f.getFileName().equals(fileList.get(i).getFileName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 同步2个列表
     * 同步后的列表特征
     * 1.不包含在realFiles中的文件(不存在)
     * 需要删除
     * 2.都存在的文件都在realFiles列表中
     * 3.被下载的contrastFiles文件长度将被设为真实长度
     *
     * @param realFiles     实际存在的文件
     * @param contrastFiles 比较的文件列表
     */
    public static void syncFileLists(List<DownloadTask> realFiles, List<DownloadTask> contrastFiles) {
        // Walks the real files. A name also found in contrastFiles copies its byte count into that
        // task's end time. A name absent there has its file deletion requested and is removed from
        // realFiles through the iterator, which avoids a ConcurrentModificationException. Only
        // after that are tasks with no real file pruned, so both lists end up holding the same
        // names. A null contrastFiles makes indexOfFile return -1 for every file, so every real
        // file is deleted.
        if (null == realFiles)
            return;
        Iterator<DownloadTask> it = realFiles.iterator();
        while (it.hasNext()) {
            DownloadTask realF = it.next();
            int index;
            if (-1 != (index = indexOfFile(contrastFiles, realF))) {
                //文件中补充真实的已下载长度
                contrastFiles.get(index).setEndTime(realF.getStartTime());
            } else {
                //真实文件中的存在但缓存列表不存在,删除真实文件
                requestDeletePath(realF.getPath());
                it.remove();
            }
        }
        removeStaleFiles(contrastFiles, realFiles);
    }


    /**
     * 扫描列表中,删除文件系统中不存在的文件(以及"实体任务")
     *
     * @param scannedFilelist 待扫描的列表
     * @param realFilelist    文件系统中实际存在的文件列表
     */
    public static void removeStaleFiles(List<DownloadTask> scannedFilelist, List<DownloadTask> realFilelist) {

        // A null or empty list is left unchanged.
        if (scannedFilelist == null || scannedFilelist.size() == DEFAULT_ZERO_NUM)
            return;

        Iterator<DownloadTask> it = scannedFilelist.iterator();

        while (it.hasNext()) {
            DownloadTask f = it.next();
            // A null realFilelist also yields -1 here, so every task in the scanned list counts as
            // having no file.
            if (-1 == indexOfFile(realFilelist, f)) {
                // Tasks whose sort index is 2 are kept even without a file. Every other such task
                // is deleted by id through ApiManager2.deleteDownload, dropped from this list, and
                // removed from DownloadManager's list.
                if (f.getSortIndex() != 2) {
                    ApiManager2.getInstance().deleteDownload(f.getId());
                    it.remove();
                    DownloadManager.getInstance().removeFromList(f);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(18)
    public static long getTotalSpace() {
        long size = 0;
        try {
            @SuppressWarnings("deprecation")
            android.os.StatFs fs = new android.os.StatFs(SelnoFenTvApplication.getInstance().getStoragePath());
            // Both factors are widened to long before multiplying, because 4096-byte blocks times
            // 8,000,000 blocks already exceeds the int range. Any exception, such as a bad storage
            // path, leaves the result at 0.
            size = (long) fs.getBlockSize() * (long) fs.getBlockCount();
        } catch (Exception e) {

        }

        return size;
    }

    /**
     * 可用空间是否大于所需大小的1.2倍
     *
     * @return
     */
    public static boolean hasEnoughSpace(long size) {
        // Requires free space above 1.2 times the request: for 1000 bytes, more than 1200 must be
        // free. Because getAvailableSpace returns 0 on failure, any positive request then fails.
        return CacheFileUtils.getAvailableSpace() > size * 1.2;
    }

    public static long getAvailableSpace() {
        long size = 0;
        try {
            @SuppressWarnings("deprecation")
            android.os.StatFs fs = new android.os.StatFs(SelnoFenTvApplication.getInstance().getStoragePath());
            // Available blocks times block size, the same calculation as getTotalSpace; the result
            // is 0 if StatFs throws.
            size = (long) fs.getBlockSize() * (long) fs.getAvailableBlocks();
        } catch (Exception e) {
        }

        return size;
    }

    /**
     * 外部存储是否存在--假如不可用则同时返回false
     *
     * @return false:如果外部存储不存在
     */
    public static boolean isExternalStorageMounted() {
        // Only the exact MEDIA_MOUNTED state counts, so a read-only mount, for example, returns
        // false.
        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 计算字符串的MD5并以id为前缀
     *
     * @param str
     * @return
     */
    public static String md5Hex(int id, String str) {
        MessageDigest messageDigest = null;
        try {

            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }

        // Each char is cast to byte, which keeps only its low 8 bits, so characters above 255 are
        // not hashed as their UTF-8 bytes.
        byte[] byteArray = new byte[str.toCharArray().length];

        for (int i = 0; i < str.toCharArray().length; i++) {
            byteArray[i] = (byte) str.toCharArray()[i];
        }
        byte[] md5Bytes = messageDigest.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255. Values below 16 get a leading
            // zero, so every byte yields two hex digits and the hash has 32 characters.
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }

        // The id is prepended as decimal text with no separator, so id 7 gives "7" followed by the
        // 32 hex digits.
        return id + hexValue.toString();
    }

    /**
     * 清除手机下载的碎片文件
     */
    public static void clearDownloadFiles(Context context) throws Exception {

        //先把外部设备的缓存碎片清除
        for (DownloadSdCard file : SelnoFenTvApplication.getInstance().getSdCards()) {
            // Plain files directly inside each card's StarsDownload folder are deleted at once,
            // while subfolders are left in place.
            File storeS = new File(file.getPath() + SelnoFenTvApplication.DIR_PREFIX + "StarsDownload");

            if (storeS != null && storeS.exists()) {
                File[] audios = storeS.listFiles();
                if (audios != null && audios.length != 0) {
                    for (File audio : audios) {
                        if (!audio.isDirectory())
                            audio.delete();
                    }
                }
            }
        }

        File rootCacheDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                "ggnetroid" + File.separator);

        // The ggnetroid cache folder is removed later, on the event thread, through requestDelete.
        requestDelete(rootCacheDir);
    }

    public static void clearAdDownloadFiles() {
        //先把外部设备的缓存碎片清除
        for (DownloadSdCard file : SelnoFenTvApplication.getInstance().getSdCards()) {
            // Every entry, file or folder, in each card's AdStarsDownload folder is queued for
            // deletion; the folder itself stays.
            File storeS = new File(file.getPath() + SelnoFenTvApplication.DIR_PREFIX + "AdStarsDownload");

            if (storeS != null && storeS.exists()) {
                File[] audios = storeS.listFiles();
                if (audios != null && audios.length != 0) {
                    for (File audio : audios) {
                        requestDelete(audio);
                    }
                }
            }
        }
    }


    public static void ensureDirectory(String dir) {

        File directory = new File(dir);

        if (!directory.exists()) {
            // mkdirs also creates missing parent folders; its result is not checked.
            directory.mkdirs();
        }

    }

    /**
     * Posts code 5251073. onEventFromPlayer then deletes a file directly, or for a folder re-posts
     * each child before deleting the folder.
     */
    public static void requestDelete(File file) {
        EventMessage message = new EventMessage<File>(5251073, file);
        EventBus.getDefault().post(message);
    }

    public static void deleteChildren(File file) {
        //检测地址合法性
        if (!file.exists())
            return;

        if (!file.isDirectory())
            return;

        // listFiles returns null on an I/O error, which ends the method without deleting anything.
        File[] files = file.listFiles();

        if (files == null)
            return;

        for (File f : files) {
            try {
                // A failing child is printed and the loop goes on, so one undeletable file does
                // not stop the rest. deleteFile and deleteDirectory call back into this method for
                // subfolders.
                deleteFile(f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteFile(File file) throws IOException {
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else {
            // Existence is read before the delete so that a failure is reported as
            // FileNotFoundException when the file was already gone, and as IOException otherwise.
            boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file);
                }
                String message =
                        "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
    }

    public static void deleteDirectory(File directory) throws IOException {
        if (!directory.exists()) {
            return;
        }

        try {
            // A symbolic link's target contents are never walked; only the link entry itself is
            // deleted below. An IOException from resolving canonical paths is printed, and
            // deletion goes on.
            if (!isSymbolicLink(directory)) {
                deleteChildren(directory);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // delete fails on a folder that still has children, for example after one child could not
        // be deleted, and that failure becomes an IOException.
        boolean result = directory.delete();
        if (!result) {
            String message =
                    "Unable to delete directory " + directory + ".";
            throw new IOException(message);
        }
    }

    /**
     * Resolves the parent canonically and rebuilds the file under it, so only the last name
     * segment can differ between the canonical and absolute forms; a difference means that segment
     * is a link. A file with no parent is compared as given.
     */
    public static boolean isSymbolicLink(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("File must not be null");
        }
        // With backslash separators the method reports no link at all and returns false.
        if (isWindowsSeparator()) {
            return false;
        }
        File fileInCanonicalDir = null;
        if (file.getParent() == null) {
            fileInCanonicalDir = file;
        } else {
            File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
        }

        if (fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile())) {
            return false;
        } else {
            return true;
        }

    }

    private static final char fileSeparatorChar = File.separatorChar;

    static boolean isWindowsSeparator() {
        return fileSeparatorChar == '\\';
    }


    /**
     * ASYNC mode runs this method on an EventBus background thread, so the code that posts never
     * waits for disk work.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventFromPlayer(EventMessage event) {
        switch (event.code) {
            case 5251072:
                String path = (String) event.data;
                File f = new File(path);
                // The plain path is tried first, and path plus ".temp" only when the plain path is
                // absent, which matches the names the scans strip. Either way the download list is
                // sent a refresh message afterwards.
                if (f != null && f.exists()) {
                    f.delete();
                } else {
                    f = new File(path + ".temp");
                    if (f != null && f.exists())
                        f.delete();
                }
                EventBus.getDefault().post(new EventMessage(DownloadListActivity.Keys.refreshDwnCenterKey()));
                break;
            case 5251073:
                File delaydeleteFile = (File) event.data;

                if (delaydeleteFile.isFile()) {
                    delaydeleteFile.delete();
                } else if (delaydeleteFile.isDirectory()) {
                    File[] files = delaydeleteFile.listFiles();

                    // An empty folder, or one whose listing fails, is deleted, and the handler
                    // returns at once.
                    if (files == null || files.length == 0) {
                        delaydeleteFile.delete();
                        return;
                    }

                    for (int i = 0; i < files.length; ++i) {
                        // Children are re-posted rather than deleted here, so each one is handled
                        // as its own event, and nested folders recurse the same way.
                        requestDelete(files[i]);
                    }

                    delaydeleteFile.delete();
                }
                break;
            default:
                break;
        }


    }


}
