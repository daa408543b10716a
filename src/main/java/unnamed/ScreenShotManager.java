/*
 * Saves bitmaps as JPEG files and clears two working folders, one for screenshots and one for
 * GIFs. Each folder sits under the app's external files directory when storage is mounted and the
 * folder can be made there. Otherwise it sits under the internal files directory. Every public
 * method resolves its folder through getOrCreateDir. One shared INSTANCE is used, because the
 * constructor is private.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public final class ScreenShotManager {
	
	private static final String screenShotDirName = "screen_shot";
	private static final String gifDirName = "gif_dir";
	
    private static final String logTag = "ScreenShotUtil";

    public static final ScreenShotManager INSTANCE = new ScreenShotManager();
    
    private ScreenShotManager() {
    }

    /**
     * 清空截屏文件夹
     */
    public void clearScreenShots( Context context) {
    	// getOrCreateDir makes the folder when it is absent, so clearing may create it first. The
    	// result is null only when no location could be made.
    	File dir = getOrCreateDir(context, screenShotDirName);
        if ( dir != null) {
        	FileUtils.deleteRecursive(dir);
            LogUtil2.debug(logTag,"clear:" + dir.getAbsolutePath());
        }
        
    }
    
    //clear gif dir
    public void clearGifs(Context context){
    	File dir = getOrCreateDir(context, gifDirName);
        if ( dir != null) {
        	FileUtils.deleteRecursive(dir);
            LogUtil2.debug(logTag,"clear:" + dir.getAbsolutePath());
        }
    }
    
    public void clearAll(Context context){
    	clearGifs(context);
    	clearScreenShots(context);
    }
    
    /**
     * 保存截屏
     * @param context
     * @param bitmap
     * @return the file path if success or empty .
     */
    public String saveScreenShot( Context context, Bitmap bitmap) {
        try {
            File destDir = getOrCreateDir(context, screenShotDirName);

            if (destDir != null) {
                // The name holds the current milliseconds. Two saves in the same millisecond share
                // a name, and the second overwrites the first.
                String fileName = "valtalio_mobile" + System.currentTimeMillis() + ".jpeg";
                File file = new File(destDir, fileName);
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    // Quality 100 means the least JPEG compression. The finally block closes the
                    // stream even when compress or flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                    fout.flush();
                } finally {
                    fout.close();// 关闭相应的流
                }
                LogUtil2.debug(logTag,"save image：" + file.getAbsolutePath());
                return file.getAbsolutePath();
            }
            // Returns "" when no folder could be created.
            return "";
        } catch (Throwable thrown) {
            // Rethrows the original exception, such as FileNotFoundException, unwrapped, even
            // though the method declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }
    
    public File getGifDir(Context context){
    	return getOrCreateDir(context, gifDirName);
    }
    
    private File getOrCreateDir( Context context, String dirName) {
    	File dir = null;
    	// External storage comes first. The internal folder is used when the external path is null
    	// or can't be made.
    	if(isExternalStorageMounted()){
    		dir = getExternalDir( context, dirName);
    		if(dir == null){
    			dir = getInternalDir( context, dirName);
    		}
    	}else{
    		dir = getInternalDir( context, dirName);
    	}
        return dir;
    }
    
    /**
     * 判断sdcard是否可用
     * @return
     */
    private boolean isExternalStorageMounted() {
        boolean isMounted = false;
        try {
            String state = Environment.getExternalStorageState();
            isMounted = (Environment.MEDIA_MOUNTED.equals(state));
        } catch (Exception ignored) {
        } finally {
            // Returning inside finally makes any exception from the state query count as not
            // mounted.
            return isMounted;
        }
    }
    
    private File getInternalDir( Context context, String dirName) {
        String cacheDirPath = context.getFilesDir().toString() + "/" + dirName;
        if (ensureDirectory(cacheDirPath)) {
            return new File(cacheDirPath);
        } else {
            return null;
        }
    }
    
    private File getExternalDir( Context context, String dirName) {
        String saveDirPath;
        // getExternalFilesDir can return null when shared storage is unavailable.
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir != null) {
            saveDirPath = externalDir.getAbsolutePath() + "/" + dirName;
            if (ensureDirectory(saveDirPath)) {
                return new File(saveDirPath);
            }
        }
        return null;
    }

    private boolean ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates missing parents and returns false on failure. An existing path
            // that is a plain file also yields false.
            return file.mkdirs();
        } else {
            return file.isDirectory();
        }
    }

    // Rethrows any exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
