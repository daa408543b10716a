/*
 * Lists the device's storage volumes for choosing a download location. It reads volume paths
 * through a reflective call to StorageManager's getVolumePaths. It then checks whether the
 * emulated internal path is among them and builds a DownloadSdCard for every volume with a
 * non-zero size. Names and the default selection come from the saved "sdcard_path" preference in
 * ScanPreferences. getStorageList must be called to refresh the paths and the internal-volume flag
 * before they are used.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.format.Formatter;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageLister {
	private Context mContext;
	private StorageManager mStorageManager;
	
	private boolean mInternalIsPresent;
	/**
	 * The emulated primary storage path. A volume path equal to it, ignoring case, counts as
	 * internal phone storage.
	 */
	private final String DEVICE_INTERNAL_PATH = File.separator + "storage" + File.separator + "emulated" + File.separator + "0";
	private final String DEVICE_EXTERNAL_PATH = Environment.getExternalStorageDirectory().getPath();
	
	private String[] mVolumePaths;
	/**
	 * Looked up once in the constructor. It stays null when the context is null or the method is
	 * absent, and getVolumePaths then catches the NullPointerException.
	 */
	private Method mVolumePathsMethod;
	@SuppressLint("InlinedApi")
	public StorageLister(Context context) {
		this.mContext = context;
		if (mContext != null) {
			try {
				mStorageManager = (StorageManager)mContext.getSystemService(Context.STORAGE_SERVICE);
				mVolumePathsMethod = mStorageManager.getClass().getMethod("getVolumePaths");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null when the reflective call fails for any of the caught reasons.
	 */
	public String[] getVolumePaths() {
		try {
			return (String[]) mVolumePathsMethod.invoke(mStorageManager);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获得sd,内存所有大小
	 *
	 */
	public static long getTotalSize(String path) {
		  // Block count times block size. A null path or a failing StatFs gives 0. Example: 1000
		  // blocks of 4096 bytes give 4,096,000.
		  long totalSize = 0;
          long blockSize = 0;
          if (path == null)
              return totalSize;
           StatFs stat = null;
           try {
         	  
              stat = new StatFs(path);
              blockSize = stat.getBlockSize();
              totalSize = stat.getBlockCount();
           } catch (Exception e) {
        	   
           }
           totalSize = totalSize * blockSize;
           return totalSize;
	}

	/**
	 * 获得sd,内存可用大小
	 *
	 */
	public static long getAvailableSize(String path) {
		  // Free blocks times block size, computed like getTotalSize. A null path or failure gives
		  // 0.
		  long availSize = 0;
          long blockSize = 0;
          if (path == null)
              return availSize;
           StatFs stat = null;
           try {
         	  
              stat = new StatFs(path);
              blockSize = stat.getBlockSize();
              availSize = stat.getAvailableBlocks();
           } catch (Exception e) {
        	   
           }
           availSize = availSize * blockSize;
           return availSize;
	}
	/**
	 * 获得所有存储卷
	 */
	public List<DownloadSdCard> getStorageList() {
		// Refreshes mVolumePaths and mInternalIsPresent before reading them.
		detectInternal();
		List<DownloadSdCard> storageList = new ArrayList<DownloadSdCard>();
		if (mVolumePaths == null || mVolumePaths.length == 0) {
		} else {
			for (int i = 0; i < mVolumePaths.length; i++) {
				// Volumes reporting a total of 0 are skipped, which also covers paths StatFs
				// cannot read.
				if (getTotalSize(mVolumePaths[i]) != 0) {
					DownloadSdCard download = new DownloadSdCard();
					download.setUseable(true);
					download.setPath(mVolumePaths[i]);
					download.setSize(Formatter.formatFileSize(mContext, getTotalSize(mVolumePaths[i])));
					download.setUsableSize(Formatter.formatFileSize(mContext, getAvailableSize(mVolumePaths[i])));
					// With internal storage present, the internal path is named phone storage and
					// all others SD card. The default is the saved path, or, with nothing saved,
					// every non-internal volume.
					if (mInternalIsPresent) {//有内置sd卡
						if (hasSavedSdCard()) {//内置sd保存默认选中的sd卡
							if (DEVICE_INTERNAL_PATH.equalsIgnoreCase(mVolumePaths[i])) {
								//扩展sd卡是内置sd卡
								download.setName("手机存储");
							} else {
								//扩展sd卡是外置sd卡
								download.setName("SD卡");
								
							}
							if (download.getPath().equals(ScanPreferences.getString(mContext, "sdcard_path"))) {
								download.setDefaultCheck(true);
							}else{
								download.setDefaultCheck(false);
							}
						} else  {//内置sd没有保存默认选中的sd卡
							if (DEVICE_INTERNAL_PATH.equalsIgnoreCase(mVolumePaths[i])) {
								//扩展sd卡是内置sd卡
								download.setDefaultCheck(false);
								download.setName("手机存储");
							} else {
								//扩展sd卡是外置sd卡,并把他设置成默认选中 
								download.setDefaultCheck(true);
								download.setName("SD卡");
							}
						}
					}else {//没有内置sd卡
						// Without internal storage, the external storage directory is the
						// reference path. With a saved path, that directory is named phone storage
						// and the default follows the saved path. With nothing saved, it is named
						// SD card and checked, and other volumes are named phone storage and left
						// unchecked.
						if (hasSavedSdCard()) {//外置sd保存默认选中的sd卡
							if (DEVICE_EXTERNAL_PATH.equalsIgnoreCase(mVolumePaths[i])) {
								download.setName("手机存储");
							} else {
									download.setName("SD卡");
							}
							if (download.getPath().equals(ScanPreferences.getString(mContext, "sdcard_path"))) {
								download.setDefaultCheck(true);
							}else{
								download.setDefaultCheck(false);
							}
							//没有保存默认选中的sd卡
						} else {
							if (DEVICE_EXTERNAL_PATH.equalsIgnoreCase(mVolumePaths[i])) {
								//设置成默认选中
								download.setDefaultCheck(true);
								download.setName("SD卡");
							} else {
								download.setDefaultCheck(false);
								download.setName("手机存储");
							}
						}
						
					}
						storageList.add(download);
				}
			}
		}
		
		//只有一个存储卷时设为手机存储并默认选中
		if (storageList.size()==0) {
		} else if (!mInternalIsPresent) {
			// Exactly one usable volume is always named phone storage and selected, overriding the
			// choices above.
			if (1 == storageList.size()) {
				storageList.get(0).setName("手机存储");
				storageList.get(0).setDefaultCheck(true);
			}
		}else if (1 == storageList.size()) {
			storageList.get(0).setName("手机存储");
			storageList.get(0).setDefaultCheck(true);
		}
		return storageList;
	}
	/**
	 * 判断有没有保存选中的sd卡路径
	 */
	private boolean hasSavedSdCard() {
		// "" is what ScanPreferences returns for a missing key, so this is true only when a path
		// was saved.
		return !"".equals(ScanPreferences.getString(mContext, "sdcard_path"));
	}
	
	/**
	 * Sets the internal flag true when any volume path matches the internal path. When paths are
	 * null or empty, the flag keeps its previous value.
	 */
	private void detectInternal() {
		mVolumePaths = getVolumePaths();
		if (mVolumePaths == null || mVolumePaths.length == 0) {
		} else {
			for (int i = 0; i < mVolumePaths.length; i++) {
				if (DEVICE_INTERNAL_PATH.equalsIgnoreCase(mVolumePaths[i])) {
					mInternalIsPresent = true;
					break;
				}else{
					mInternalIsPresent = false;
				}
			}
		}
	}
}
