/*
 * File helpers bound to a Context. The constructor records whether external storage is mounted,
 * its path, and the app's private files directory. The methods create, delete, append to or read
 * the last line of a file named by folder and file name. Append and read catch their own
 * exceptions, so they fail silently or return an empty result.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileStorage {
    private Context context;
    private String externalPath;    // Sdcard
    private String filesPath;       // /data

    private boolean sdcardMounted = false;      // is sdcard mounted

    public FileStorage(Context context) {
        this.context = context;
        sdcardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        externalPath = Environment.getExternalStorageDirectory().getPath();
        File files = this.context.getFilesDir();
        if (files == null) {
            // Fallback path built from the package name when getFilesDir returns null.
            filesPath = "/data/data/" + context.getPackageName() + "/files";
        } else {
            filesPath = files.getPath();
        }
    }

    public File createFile(String folderPath, String fileName) throws IOException {
        // The double slash is collapsed to one separator by File. Parent folders are not created,
        // so createNewFile throws IOException when the folder is missing.
        File destDir = new File(folderPath + "//" + fileName);
        if (!destDir.exists()) {
            destDir.createNewFile();
        }
        return destDir;
    }

    public boolean deleteFile(String folderPath, String fileName) {
        File destDir = new File(folderPath + "//" + fileName);
        // Returns false for a missing file or a directory instead of deleting it.
        if (!destDir.exists() || destDir.isDirectory()) {
            return false;
        }
        return destDir.delete();
    }

    public void appendToFile(String data, String folderPath, String fileName) {
        try {
            File file = new File(folderPath + "//" + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Seeking to the current length makes the write an append; getBytes uses the platform
            // default charset.
            RandomAccessFile ra = new RandomAccessFile(file, "rw");
            try {
                ra.seek(file.length());
                ra.write(data.getBytes());
            } finally {
                ra.close();
            }
        } catch (Exception e) {

        }
    }

    public String readLastLine(String folderPath, String fileName) {
        String tmp, result = "";
        try {
            BufferedReader read = new BufferedReader(new FileReader(folderPath + "//" + fileName));
            try {
                // Reads the whole file and keeps only the last line; an empty or missing file
                // returns "".
                while ((tmp = read.readLine()) != null){
                    result = tmp;
                }
            } finally {
                read.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public String getFilesPath() {
        return filesPath;
    }
}
