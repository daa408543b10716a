package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public class StorageManager {
    private Context context;

    private StorageManager(Context context) {
        this.context = context;
    }

    private static StorageManager instance;

    /**
     * The first context passed in is kept for good, and later ones are ignored. The null check is
     * not synchronized.
     */
    public static StorageManager getInstance(Context context) {
        if (instance == null) {
            instance = new StorageManager(context);
        }
        return instance;
    }

    /**
     * Returns the directory for the given folder name: the app's external files
     * directory when external storage is mounted, otherwise a folder under the internal files directory.
     */
    public File getDownloadDir(Context context, String fileDir) {

        File rootFileDir;

        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            rootFileDir = getExternalDir(fileDir);
        } else {
            // The fallback folder is created when it is missing.
            String dirPath = context.getFilesDir() + "/" + fileDir + "/";
            ensureDir(dirPath);
            rootFileDir = new File(dirPath);
        }

        return rootFileDir;
    }

    /**
     * Returns the app's external files directory for the given folder name.
     */
    private File getExternalDir(String fileDir) {
        return context.getExternalFilesDir(fileDir);
    }


    /**
     * Returns true when the path already is a directory or was just created. It returns false when
     * the path is a plain file or mkdirs fails.
     */
    private boolean ensureDir(String dir) {
        File f = new File(dir);
        if (!f.exists()) {
            return f.mkdirs();
        }

        if (!f.isDirectory()) {
            return false;
        }
        return true;
    }

    /**
     * Opens the installer for the given file in the download directory.
     */
    public void installApk(String fileName, String fileDir) {
        File file = getDownloadDir(context, fileDir);
        String filePath = file.getPath() + "/" + fileName;
        LogUtils.debug("sdk", "[installApk] file:" + filePath);
        file = new File(filePath);

        Intent intent = new Intent();

        // Add Activity flag, must be a NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // For install operation
        intent.setAction(Intent.ACTION_VIEW);

        // Set the file type to make activity recognize the file is apk
        String contentType = FileUtils.getMimeType(file);
        intent.setDataAndType(FileUtils.getContentUri(context, file), contentType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(intent);

        //Install Event
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("name", fileName);
        EventTracker.trackEvent(context, "install app", p);
    }

    private String getAdVideoDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/ThinkoSdk/video/";
    }

    /**
     * Deletes the ad videos under ThinkoSdk/video when at least seven days have passed since the last cleanup.
     */
    public void cleanWeeklyAdVideos() {
        String SP_FILE_NAME = "deleteAdVideoWeekly";
        String KEY_LAST_TIME = "lastTime";

        SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // On the first call the stored time defaults to now, so days is 0 and nothing is deleted.
        long lastDate = preferences.getLong(KEY_LAST_TIME, now);
        // Whole days elapsed. For example, 8 days is 691,200,000 ms, and 691,200,000 / 86,400,000
        // = 8, which is at least 7.
        long days = (now - lastDate) / (24l * 60l * 60l * 1000l);
        if (days >= 7) {
            deleteAdVideos();
        }
        // The timestamp is written on the first call and after each cleanup, so the seven days
        // count from the most recent cleanup.
        if (days >= 7 || !preferences.contains(KEY_LAST_TIME)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(KEY_LAST_TIME, now);
            editor.commit();
        }
    }


    /**
     * Deletes only the entries directly inside the folder; each delete result is ignored.
     */
    private void deleteAdVideos() {
        String filePath = getAdVideoDir();
        if (!TextUtils.isEmpty(filePath)) {
            File albumFile = new File(filePath);
            if (albumFile.exists()) {
                File[] files = albumFile.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                }
            }
        }
    }
}
