/*
 * Gives access to a SQLite city database kept in the app's files directory, copying it from a raw
 * resource the first time it is opened. open must be called before getDatabase returns anything,
 * and getDatabase stays null if opening failed.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import valtalio.mobile.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDatabase {
    private SQLiteDatabase database;
    private Context context;
    private final int bufferSize = 1024;
    private File databaseFile = null;

    public CityDatabase(Context context) {
        this.context = context;

    }

    private String getDatabasePath() {
        return context.getFilesDir().getAbsolutePath();
    }

    public void open() {
        // The path is the files directory plus city_cn.s3db; the same path decides whether the
        // copy step runs.
        database = openDatabase(getDatabasePath() + "/" + "city_cn" + ".s3db");

    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    private SQLiteDatabase openDatabase(String dbfile) {
        try {
            databaseFile = new File(dbfile);
            // The copy happens only when the file is absent, so an existing file is opened as it
            // is.
            if (!databaseFile.exists()) {
                InputStream stream = context.getResources().openRawResource(R.raw.city);
                FileOutputStream outstream = null;
                boolean complete = false;
                try {
                    outstream = new FileOutputStream(dbfile);
                    byte[] buffer = new byte[bufferSize];
                    int count = 0;
                    // Copies in 1024-byte chunks until read reports end of stream.
                    while ((count = stream.read(buffer)) > 0) {
                        outstream.write(buffer, 0, count);
                        outstream.flush();
                    }
                    complete = true;
                } finally {
                    if (outstream != null) {
                        try {
                            outstream.close();
                        } catch (IOException e) {
                            complete = false;
                        }
                    }
                    // A failed copy or failed close deletes the partial file so the next open
                    // starts again from the resource.
                    if (!complete) {
                        databaseFile.delete();
                    }
                    stream.close();
                }
            }
            database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            return database;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any error is printed and null returned; no exception reaches the caller.
        return null;
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }
}
