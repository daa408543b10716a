/*
 * Binds single download tasks into download-list rows. convert casts each item to DownloadTask,
 * and bindTask wires the click and delete-checkbox listeners, then sets the thumbnail, title and
 * last-play text. It styles the row by the task's sort index: 2 to 5 set a status label and icon,
 * while 6 draws a completed row without progress. After the switch, every unfinished task gets its
 * status, shade and progress views shown again, with a done/total size. The checkbox writes its
 * selection back into the task, so it is restored on rebind.
 */
package unnamed;

import android.text.format.Formatter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnofen.SelnoFenTvApplication;

import valtalio.mobile.R;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DownloadListAdapter extends AnimatedHeaderFooterAdapter {

    public static final DownloadListAdapter.Companion companion = new DownloadListAdapter.Companion((DefaultConstructorMarker) null);
    private static final String CLICK_TAG = "click";

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        this.convertTask(helper, (DownloadTask) item);
    }

    protected void convertTask(BaseViewHolder helper, DownloadTask item) {
        this.bindTask(helper, item);
    }

    /**
     * The list is cast unchecked to List<DownloadTask> to match the base constructor.
     */
    public DownloadListAdapter(List<? extends DownloadTask> data) {
        super(R.layout.item_download_list, (List<DownloadTask>) data);
    }

    private final void bindTask(BaseViewHolder helper, DownloadTask task) {
        helper.setOnClickListener(R.id.con, new DownloadListAdapter.ContentClickListener())
                .setOnClickListener(R.id.con2, new DownloadListAdapter.SecondaryClickListener());
        // Attaching the new listener before setChecked keeps the resulting change event on this
        // task instead of the task the recycled row showed before.
        helper.setOnCheckedChangeListener(R.id.item_act_dcl_delCheck, new DownloadListAdapter.DelCheckListener(task));
        helper.setVisible(R.id.item_act_dcl_delCheck, task.isEnabled());
        helper.setChecked(R.id.item_act_dcl_delCheck, task.isSelected());
        SimpleDraweeView thumb = (SimpleDraweeView) helper.getView(R.id.item_act_dcl_thumb);
        thumb.setImageURI(task.getLocalPath());
        helper.setVisible(R.id.free_flag, false);
        helper.setText(R.id.item_act_dcl_fileName, task.getTitle());
        helper.setVisible(R.id.item_act_dcl_fileNum, false);
        ImageView mImgPlay = (ImageView) helper.getView(R.id.item_act_dcl_play);
        TextView mBtnStatus = (TextView) helper.getView(R.id.item_act_dcl_status);
        TextView mTxvFileSize = (TextView) helper.getView(R.id.item_act_dcl_fileSize);
        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.item_progress);
        TextView mTxvProgress = (TextView) helper.getView(R.id.item_act_dcl_last_position);
        mTxvProgress.setVisibility(View.VISIBLE);

        // The seek-position key is title plus id. 0 and -1 are sentinels for the has_read and
        // no_read strings, and other values show a formatted last-play time.
        int lastPosition = PreferenceUtils.getSeekPosition(SelnoFenTvApplication.getInstance(),
                task.getTitle() + task.getId());
        if (lastPosition == 0) {
            mTxvProgress.setText(R.string.has_read);
        } else if (lastPosition == -1) {
            mTxvProgress.setText(R.string.no_read);
        } else {
            mTxvProgress.setText("上次播放 : " + TimeFormatUtils.formatDuration(lastPosition));
        }

        // Sort index 1 and unknown values leave the status text and icon as the row already had
        // them.
        switch (task.getSortIndex()) {
            case 1:
            default:
                break;
            case 2:
                mBtnStatus.setText("等待缓存");


                mImgPlay.setBackgroundResource(R.drawable.waiting_dlc);

                break;
            case 3:
                mBtnStatus.setText("正在下载");

                mImgPlay.setBackgroundResource(R.drawable.dlcing_dlc);
                break;

            case 4:
            case 5:
                mBtnStatus.setText("暂停缓存");
                mImgPlay.setBackgroundResource(R.drawable.pause_dlc);

                break;
            case 6:
                helper.setVisible(R.id.item_progress, false);

                mBtnStatus.setText("下载完成");
                mBtnStatus.setVisibility(View.GONE);
                mImgPlay.setBackgroundResource(R.drawable.complete_dlc);
                mImgPlay.setVisibility(View.GONE);

                // A finished task shows only its getStartTime formatted as a file size.
                mTxvFileSize.setText(Formatter.formatFileSize(context, task.getStartTime()));
                helper.setVisible(R.id.iv_shade, false);
                helper.setVisible(R.id.free_flag, false);
                break;
        }

        // Unfinished tasks restore the views a completed row hides, so a row recycled from a
        // finished task does not leave them gone; the last-play text is hidden again for these
        // tasks.
        if (task.getSortIndex() != 6) {


            mBtnStatus.setVisibility(View.VISIBLE);
            mImgPlay.setVisibility(View.VISIBLE);

            helper.setVisible(R.id.iv_shade, true);
            helper.setVisible(R.id.item_progress, true);
            mTxvProgress.setVisibility(View.GONE);


            // Shows bytes done over total, and the bar takes the same two values cast to int.
            mTxvFileSize.setText((Formatter.formatFileSize(context, task.getStartTime()) + "/" + Formatter.formatFileSize(context, task.getEndTime())));
            progressBar.setMax((int) task.getEndTime());
            progressBar.setProgress((int) task.getStartTime());
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Click handling is inherited from ItemClickListener.
    public final class SecondaryClickListener extends ItemClickListener {
    }

    // Click handling is inherited from ItemClickListener.
    public final class ContentClickListener extends ItemClickListener {
    }

    static final class DelCheckListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Each bind creates a new listener holding the row's current task.
         */
        private final DownloadTask task;

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) {
                task.setSelected(true);
                LogUtil2.error("BaseAdapter", "onCheckedChanged: ");
            } else {
                task.setSelected(false);
            }
        }

        DelCheckListener(DownloadTask task) {
            this.task = task;
        }
    }

}
