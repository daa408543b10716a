/*
 * Shows an exit-time ad built from a custom unit's image. show() sends report 1 and then takes one
 * of two paths. With an image URL, it opens a dialog that cannot be cancelled, holding the image
 * and two buttons, and marks the queue item succeeded. Without one, it fails the item and advances
 * the queue. Every click first copies one randomly chosen entry from the unit's comma-separated
 * description to the clipboard and tries to open Alipay. The image and right button then close the
 * dialog and send report 3, while the left quit button closes the dialog and finishes the
 * activity.
 */
package unnamed;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selnofen.adkit.DraweeContentView;
import com.selnofen.main.MainActivity;
import com.selnofen.service.response.RspConfig;

import valtalio.mobile.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OptionPicExitAdController extends BaseExitAd {
    private final String logTag = "AppOptionPicExitAd";

    /**
     * Read once from the unit in the constructor; when it is null, show() takes the failure path.
     */
    private RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.CustomBean customBean;

    public OptionPicExitAdController(ExitAdManager manager, MainActivity activity, AdRequestQueue adLoader,
                                     RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit, int adId, int configId) {
        super(manager, activity, adLoader, unit, adId, configId);
        customBean = unit.getCustomBean();
    }

    @Override
    public void show() {
        AdManager.getInstance().sendReport(1,configId,adId);
        if (customBean != null && !TextUtils.isEmpty(customBean.getContent_url())) {
            showDialog(activity, customBean.getContent_url(), customBean.getDescription(), adId, configId);
            adLoader.onItemSucceeded(index);
            // The dialog is shown before this check, but report 2 is sent only while this item is
            // still the queue's current one.
            if (adLoader.isCurrent(index)) {
                AdManager.getInstance().sendReport(2,configId,adId);
            }
        } else {
            adLoader.onItemFailed(index);
            adLoader.onItemAdvance(index);
        }
    }

    private void showDialog(final MainActivity mainActivity, String url, String alipacket, int adId, int configId) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_quit, null);
        // Any dialog this controller already holds is dismissed before the field is replaced, and
        // the manager is then given the new dialog.
        dismissDialog();
        dialog = new Dialog(mainActivity, R.style.dialog);
        manager.setDialog(dialog);
        dialog.setContentView(contentView);
        // Back presses and outside taps cannot close the dialog; keys go to keyListener instead.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(dismissListener);
        DraweeContentView imageView = (DraweeContentView) contentView.findViewById(R.id.ad_content_view);
        imageView.loadImage(url);
        // 设置图片的点击事件

        imageView.setOnClickListener(v -> {
            onRightClickWithReward(alipacket, configId, adId, v);
        });
        ImageView adLogo = (ImageView) contentView.findViewById(R.id.ad_logo);
        adLogo.setVisibility(View.GONE);
        Button cancelBut = (Button) contentView.findViewById(R.id.btn_left);
        cancelBut.setOnClickListener(v -> {
            onLeftClick(alipacket, v);
        });
        cancelBut.setText(R.string.quit);
        Button confirmBut = (Button) contentView.findViewById(R.id.btn_right);
        confirmBut.setOnClickListener(v -> {
            onRightClick(alipacket, configId, adId, v);
        });
        confirmBut.setText("了解一下");
        dialog.setOnKeyListener(keyListener);
        // A finishing activity skips dialog.show(), yet show() still marks the item as succeeded.
        if (!mainActivity.isFinishing())
            dialog.show();
    }

    /**
     * An image click behaves like the right button: copy and open Alipay, dismiss the dialog, then
     * send report 3.
     */
    private void onRightClickWithReward(String alipacket, int configId, int adId, View v) {
        copyAndOpenAlipay(alipacket);
        dismissDialog();
        AdManager.getInstance().sendReport(3, configId, adId);
    }

    private void onLeftClick(String alipacket, View v) {
        copyAndOpenAlipay(alipacket);
        dismissDialog();
        finishActivity();
    }

    private void onRightClick(String alipacket, int configId, int adId, View v) {
        copyAndOpenAlipay(alipacket);
        dismissDialog();
        AdManager.getInstance().sendReport(3,configId,adId);
    }

    private void copyAndOpenAlipay(String alipackets) {
        if(TextUtils.isEmpty(alipackets)) return;
        // For example, "a,b,c" splits into three entries; the shuffle puts a random one first, and
        // only that entry is copied.
        List<String> arrayLists = Arrays.asList(alipackets.split(","));
        Collections.shuffle(arrayLists);
        // The time of use is stored for any non-empty description, before the copy and the Alipay
        // launch are attempted.
        PreferenceUtils.setAlipacketUsedTime(activity, System.currentTimeMillis());
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip;
        myClip = ClipData.newPlainText("alipay", arrayLists.get(0));
        myClipboard.setPrimaryClip(myClip);
        // Starting the activity throws when no app handles the scheme; by that point the clipboard
        // has already been set.
        try {
            Uri uri = Uri.parse("alipays://platformapi/startapp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
