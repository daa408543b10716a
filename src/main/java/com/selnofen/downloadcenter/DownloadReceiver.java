/*
 * Handles a broadcast whose "isOs" extra picks the action: value 0 opens the download list screen,
 * or starts the main activity instead when ThinkoEnvironment has no app context. Value 1 passes
 * storage mount and eject broadcasts to the application's storage volume refresh.
 */
package com.selnofen.downloadcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.main.MainActivity;
import com.selnofen.mine.download.DownloadListActivity;

import unnamed.ThinkoEnvironment;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int isos = intent.getIntExtra("isOs", -1);//0: 打开下载列表, 1: 存储卡挂载或弹出
        if (isos == 0) {
            // Without an app context the main activity is started as a launcher entry with the
            // isReceiver extra set to true.
            if (ThinkoEnvironment.getAppContext() == null) {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_MAIN);
                it.setClass(context, MainActivity.class);
                it.putExtra("isReceiver", true);
                it.addCategory(Intent.CATEGORY_LAUNCHER);
                // A receiver's context has no activity task, so FLAG_ACTIVITY_NEW_TASK is needed
                // here and in the branch below.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            } else {
                Intent i = new Intent(context, DownloadListActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }

        if (1 == isos) {
            if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
                SelnoFenTvApplication.getInstance().onStorageVolumesChanged();
            }
            if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
                SelnoFenTvApplication.getInstance().onStorageVolumesChanged();
            }
        }
    }
}
