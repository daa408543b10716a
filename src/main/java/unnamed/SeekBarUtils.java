/*
 * Sets a SeekBar's progress only when it differs, skipping redundant updates.
 */
package unnamed;

import android.widget.SeekBar;

public class SeekBarUtils {

  public static void setProgressIfChanged(SeekBar view, int progress) {
    if (progress != view.getProgress()) {
      view.setProgress(progress);
    }
  }

}
