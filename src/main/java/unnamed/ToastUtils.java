package unnamed;

import android.widget.Toast;

import com.selnofen.SelnoFenTvApplication;

public class ToastUtils {

    public static void showToastRes(int msgId) {
        showToast(ResourceUtil.getStringById(msgId));
    }

    public static void showToast(String msg) {
        // Always uses the application object from getInstance(), so no Activity is
        // needed; the duration is short.
        Toast.makeText(SelnoFenTvApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
