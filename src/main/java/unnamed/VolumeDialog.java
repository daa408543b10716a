/*
 * Shows speech input loudness as one of seven images, picked from the recognizer's volume level.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import valtalio.mobile.R;

public class VolumeDialog extends Dialog {

    private ImageView volumeImage;

    public VolumeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_custom_sound);
        // volumeImage exists only after Dialog runs onCreate, which happens on the first show.
        // setVolumeLevel needs show to have been called.
        volumeImage = findViewById(R.id.iv_volume);
    }

    @Override
    public void show() {
        super.show();
        // Each time the dialog is shown, it starts with no level image.
        setVolumeLevel(0);
    }

    /**
     * Levels are grouped in fours: 0–3 clear the image, 4–7 show p1, and 28–31 show p7. 32 and
     * above, and negative values, fall to the default and also clear the image.
     */
    public void setVolumeLevel(int level) {
        switch (level / 4) {
            case 7:
                volumeImage.setImageResource(R.drawable.p7);
                break;
            case 6:
                volumeImage.setImageResource(R.drawable.p6);
                break;
            case 5:
                volumeImage.setImageResource(R.drawable.p5);
                break;
            case 4:
                volumeImage.setImageResource(R.drawable.p4);
                break;
            case 3:
                volumeImage.setImageResource(R.drawable.p3);
                break;
            case 2:
                volumeImage.setImageResource(R.drawable.p2);
                break;
            case 1:
                volumeImage.setImageResource(R.drawable.p1);
                break;
            default:
                volumeImage.setImageDrawable(null);
        }
    }
}
