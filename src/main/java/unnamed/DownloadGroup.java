/*
 * Groups download tasks under one name, type and image for list display. The type is one of three
 * int codes exposed through the Types helper. addTask keeps the task list free of duplicate ids,
 * and getTotalSize and findDownloadingTask scan that list on each call. deleteAllTasks empties the
 * list one task at a time, first removing each task through DownloadManager or the application's
 * cached videos. For each task it then reports a tracking event, calls ApiManager2.deleteDownload
 * with the id and requests deletion of the task's path. checked and selectable are plain flags
 * that AlbumListAdapter reads for the delete checkbox.
 */
package unnamed;

import android.content.Context;

import com.selnofen.SelnoFenTvApplication;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadGroup {
    private static final int TYPE_DOWNLOADING;
    private static final int TYPE_FINISHED;
    private static final int TYPE_FOLDER;
    /**
     * Types gives static access to the three type codes: downloading 0, finished 1 and folder 2.
     */
    public static final TypeConstants Types;
    private int groupId;
    private String groupName;
    private List<DownloadTask> tasks = new ArrayList<>();
    private int type;
    private String imagePath;
    private long totalSize;
    private boolean checked;
    private boolean selectable;

    static {
        TYPE_DOWNLOADING = 0;
        TYPE_FINISHED = 1;
        TYPE_FOLDER = 2;
        Types = new TypeConstants((DefaultConstructorMarker) null);
    }

    public static final int getTypeDownloading() {
        return TYPE_DOWNLOADING;
    }

    public static final int getTypeFinished() {
        return TYPE_FINISHED;
    }

    public static final int getTypeFolder() {
        return TYPE_FOLDER;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public final int getGroupId() {
        return this.groupId;
    }

    public final void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public final String getImagePath() {
        return this.imagePath;
    }

    public final int getTaskCount() {
        return this.tasks.size();
    }

    public final long getTotalSize() {
        return this.sumTaskSizes();
    }

    public final List<DownloadTask> getTasks() {
        // Returns the live list, so tasks added through it bypass the duplicate-id check in
        // addTask.
        return this.tasks;
    }

    /**
     * Sums getEndTime over all tasks and caches the result in totalSize. For end times 100 and 250
     * it returns 350, and an empty group gives 0.
     */
    private final long sumTaskSizes() {
        Iterable<DownloadTask> taskIterable = this.tasks;
        // The list is presized to the task count.
        Collection<Long> sizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(taskIterable, 10));

        for (DownloadTask task : taskIterable) {
            sizes.add(task.getEndTime());
        }

        this.totalSize = CollectionsKt.sumOfLong(sizes);
        return this.totalSize;
    }

    /**
     * Returns the first task whose sort index is 3, or null when no task has it.
     */
    public final DownloadTask findDownloadingTask() {
        for (DownloadTask task : this.tasks) {
            if (task.getSortIndex() == 3) {
                return task;
            }
        }
        return null;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isSelectable() {
        return this.selectable;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public final void addTask(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }

        Collection<DownloadTask> sameTasks = new ArrayList<>();
        for (DownloadTask task : this.tasks) {
            if (downloadTask.getId() == task.getId()) {
                sameTasks.add(task);
            }
        }

        // a task with the same id is already in the group
        if (!sameTasks.isEmpty()) {
            return;
        }

        this.tasks.add(downloadTask);
    }

    public final void deleteAllTasks() {
        // Each pass handles index 0 and then removes that same task, so the loop ends once the
        // list is empty.
        while (this.tasks.size() > 0) {
            DownloadTask da = this.tasks.get(0);
            // Sort index 6 is the completed state, and such a task is removed from the
            // application's cached videos; any other task goes through DownloadManager.removeTask.
            if (da.getSortIndex() != 6) {
                DownloadManager.getInstance().removeTask(da);
            } else {
                SelnoFenTvApplication.getInstance().removeCachedVideo(da);
            }

            Map params = new HashMap<>();
            params.put("videoId", "" + da.getId());
            params.put("videoName", da.getTitle());
            params.put("showId", "" + da.getType());
            params.put("showName", da.getUrl());
            EventTracker.trackEvent((Context) SelnoFenTvApplication.getInstance(), "fun_deldownloads", params);
            ApiManager2.getInstance().deleteDownload(da.getId());
            CacheFileUtils.requestDeletePath(da.getPath());
            // remove(Object) drops the first equal element, which is the one just read from index
            // 0.
            this.tasks.remove(da);
        }

    }

    public final void clearTasks() {
        this.tasks.clear();
    }

    public final void removeTask(DownloadTask downloadTask) {
        Iterable<Integer> indices = CollectionsKt.getIndices(this.tasks);
        Collection<Integer> matchedIndices = new ArrayList<>();

        for (Integer index : indices) {
            // addTask refuses duplicate ids, so a list filled only through it yields at most one
            // matching index.
            if (downloadTask.getId() == this.tasks.get(index).getId()) {
                matchedIndices.add(index);
            }
        }

        for (Integer index : matchedIndices) {
            // intValue selects remove(int), which removes by position; passing the Integer would
            // call remove(Object) and search for an equal element instead.
            this.tasks.remove(index.intValue());
        }

    }

    public static final class TypeConstants {
        private TypeConstants() {
        }

        public static int downloadingType() {
            return DownloadGroup.getTypeDownloading();
        }

        public static int finishedType() {
            return DownloadGroup.getTypeFinished();
        }

        public static int folderType() {
            return DownloadGroup.getTypeFolder();
        }

        public TypeConstants(DefaultConstructorMarker marker) {
            this();
        }
    }
}
