/*
 * Binds download groups into album-list rows, drawing each DownloadGroup as a folder, an
 * in-progress download or a finished item according to its type code. convert casts the adapter
 * item and hands it to bindGroup. bindGroup first wires the click and delete-checkbox listeners,
 * then sets visibility and text for the group's type. It finally picks the thumbnail and progress
 * from the active task, from the first task, or from the group's own image. The delete checkbox
 * writes its state straight back into the group, so the checked flag is restored on the next bind.
 */
package unnamed;

import android.text.format.Formatter;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnofen.SelnoFenTvApplication;

import valtalio.mobile.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 专辑列表、手机催存列表
 */
public final class AlbumListAdapter extends AnimatedHeaderFooterAdapter {

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Items must be DownloadGroup instances; any other type fails the cast with
        // ClassCastException.
        this.convertGroup(helper, (DownloadGroup) item);
    }

    protected void convertGroup(BaseViewHolder helper, DownloadGroup item) {
        this.bindGroup(helper, item);
    }


    public AlbumListAdapter(List<DownloadGroup> data) {
        super(R.layout.item_album_list, data);
    }

    /**
     * Each of the three recognised type branches sets the same nine views shown or hidden, so a
     * recycled row does not keep visibility from a group of another type. A type value other than
     * 0, 1 or 2 skips all three branches.
     */
    private final void bindGroup(BaseViewHolder helper, DownloadGroup group) {
        helper.setOnClickListener(R.id.con, new ContentClickListener())
                .setOnClickListener(R.id.con2, new SecondaryClickListener());
        // The new listener is attached before setChecked runs, so the change event that setChecked
        // fires reaches this group and not the group the row showed before.
        helper.setOnCheckedChangeListener(R.id.item_act_dcl_delCheck, new DelCheckListener(group));
        helper.setVisible(R.id.item_act_dcl_delCheck, group.isSelectable());
        helper.setChecked(R.id.item_act_dcl_delCheck, group.isChecked());

        if (group.getType() == DownloadGroup.Types.folderType()) {
            helper.setVisible(R.id.item_act_dcl_play, false);
            helper.setVisible(R.id.item_act_dcl_status, false);
            helper.setVisible(R.id.iv_shade, false);
            helper.setVisible(R.id.dwn_num, false);
            helper.setVisible(R.id.folder, true);

            // For example, a folder with 3 tasks reads 共3个文件, with the summed byte size formatted
            // beside it.
            helper.setText(R.id.item_act_dcl_fileNum, "共" + group.getTaskCount() + "个文件")
                    .setVisible(R.id.item_act_dcl_fileNum, true);
            helper.setText(R.id.item_act_dcl_fileSize, Formatter.formatFileSize(context, group.getTotalSize()))
                    .setVisible(R.id.item_act_dcl_fileSize, true);


            helper.setVisible(R.id.item_progress, false);
            helper.setVisible(R.id.item_downloading, false);

        } else if (group.getType() == DownloadGroup.Types.downloadingType()) {
            helper.setVisible(R.id.iv_shade, true);
            helper.setBackgroundRes(R.id.item_act_dcl_play, R.drawable.dlcing_dlc).setVisible(R.id.item_act_dcl_play, true);

            helper.setVisible(R.id.item_act_dcl_status, false);
            // Downloading groups show their task count in a badge; the size text is filled further
            // down from the chosen task.
            helper.setVisible(R.id.dwn_num, true).setText(R.id.dwn_num, group.getTaskCount() + "");
            helper.setVisible(R.id.folder, true);

            helper.setVisible(R.id.item_act_dcl_fileNum, false);
            helper.setVisible(R.id.item_act_dcl_fileSize, true);

            helper.setVisible(R.id.item_progress, true);
            helper.setVisible(R.id.item_downloading, true);

        } else if (group.getType() == DownloadGroup.Types.finishedType()) {
            helper.setVisible(R.id.item_act_dcl_play, false);
            helper.setVisible(R.id.item_act_dcl_status, false);
            helper.setVisible(R.id.iv_shade, false);
            helper.setVisible(R.id.dwn_num, false);
            helper.setVisible(R.id.folder, false);

            helper.setVisible(R.id.item_act_dcl_fileNum, true);

            TextView mTxvProgress = (TextView) helper.getView(R.id.item_act_dcl_fileNum);
            DownloadTask task;

            // A finished group must hold at least one task, since get(0) on an empty list throws
            // IndexOutOfBoundsException.
            task = group.getTasks().get(0);

            // The saved seek position is keyed by title followed by id, so a task titled Ep with
            // id 7 is looked up as Ep7.
            int lastPosition = PreferenceUtils.getSeekPosition(SelnoFenTvApplication.getInstance(),
                    task.getTitle() + task.getId());
            // 0 and -1 are sentinel values mapped to the has_read and no_read strings; any other
            // value is shown as a formatted last-play time.
            if (lastPosition == 0) {
                mTxvProgress.setText(R.string.has_read);
            } else if (lastPosition == -1) {
                mTxvProgress.setText(R.string.no_read);
            } else {
                mTxvProgress.setText("上次播放 : " + TimeFormatUtils.formatDuration(lastPosition));
            }

            helper.setText(R.id.item_act_dcl_fileSize, Formatter.formatFileSize(context, group.getTotalSize()))
                    .setVisible(R.id.item_act_dcl_fileSize, true);

            helper.setVisible(R.id.item_progress, false);
            helper.setVisible(R.id.item_downloading, false);
        }

        // A downloading group with a task at sort index 3 shows that task. A downloading group
        // without one shows its first task as paused. Every other group, including a downloading
        // group with no tasks, shows its own image path.
        SimpleDraweeView thumb = (SimpleDraweeView) helper.getView(R.id.item_act_dcl_thumb);
        helper.setText(R.id.item_act_dcl_fileName, group.getGroupName());

        if (group.getType() == DownloadGroup.Types.downloadingType() && group.findDownloadingTask() != null) {
            DownloadTask task = group.findDownloadingTask();
            if (task == null) {
                Intrinsics.throwNpe();
            }

            // getStartTime and getEndTime serve here as bytes done and total bytes, giving text
            // such as 12 MB/40 MB, and the same two values drive the progress bar after an int
            // cast.
            String progressStr = Formatter.formatFileSize(context, task.getStartTime()) + "/" +
                    Formatter.formatFileSize(context, task.getEndTime());

            helper.setVisible(R.id.item_act_dcl_fileSize, true).setText(R.id.item_act_dcl_fileSize, progressStr);

            thumb.setImageURI(task.getLocalPath());

            ProgressBar progressBar = (ProgressBar) helper.getView(R.id.item_progress);
            progressBar.setMax((int) task.getEndTime());
            progressBar.setProgress((int) task.getStartTime());
            helper.setText(R.id.item_downloading, task.getTitle());

        } else if (group.getType() == DownloadGroup.Types.downloadingType() && group.getTasks().size() != 0) {
            DownloadTask task = group.getTasks().get(0);

            String progressStr = Formatter.formatFileSize(context, task.getStartTime()) + "/" +
                    Formatter.formatFileSize(context, task.getEndTime());

            helper.setVisible(R.id.item_act_dcl_fileSize, true).setText(R.id.item_act_dcl_fileSize, progressStr);

            thumb.setImageURI(task.getLocalPath());

            ProgressBar progressBar = (ProgressBar) helper.getView(R.id.item_progress);
            progressBar.setMax((int) task.getEndTime());
            progressBar.setProgress((int) task.getStartTime());
            helper.setText(R.id.item_downloading, task.getTitle());

            // No task has sort index 3 here, so the first task is drawn with the pause drawable
            // and paused text.
            helper.setBackgroundRes(R.id.item_act_dcl_play, R.drawable.pause_dlc);
            helper.setText(R.id.item_act_dcl_status, "已暂停");


        } else {
            thumb.setImageURI(group.getImagePath());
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
         * Holds the group given at creation; each bind makes a fresh listener, so a recycled row
         * writes to the group it currently shows.
         */
        private final DownloadGroup group;

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) {
                group.setChecked(true);
                LogUtil2.error("BaseAdapter", "onCheckedChanged: ");
            } else {
                group.setChecked(false);
            }
        }

        DelCheckListener(DownloadGroup group) {
            this.group = group;
        }
    }

}
