package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class DrawableLoader {
    /**
     * Reads from the classpath under com/selnofen/resource/drawable/. Returns null if the
     * resource is absent. The stream is closed after decoding.
     */
    public static Drawable loadDrawable(String fileName) {
        String resource = "com/selnofen/resource/drawable/"+fileName;
        InputStream inputStream = DrawableLoader.class.getClassLoader().getResourceAsStream(resource);
        Drawable drawable = null;
        if(inputStream != null) {
            drawable = new BitmapDrawable(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

}
