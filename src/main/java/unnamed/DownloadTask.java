/*
 * Holds the data of one download (source and cover URLs, target directory and file name, timing,
 * state, progress and selection flags) and orders tasks by priority. The two full constructors
 * stamp the creation time and build path from dir and fileName. Everything else is plain get/set
 * access. compareTo delegates to compareByPriority, so sorted collections put the lowest priority
 * number first.
 */
package unnamed;

public class DownloadTask implements Comparable {
    private int id;
    private int type;
    private String title;
    private String url;
    private String coverUrl;
    private String localPath;
    private String fileName;
    private long startTime;
    private long endTime;
    /**
     * Default for tasks made with the no-argument constructor; the full constructors overwrite it.
     */
    private int sortIndex = 1;
    /**
     * Starts at 0 in every constructor; only setState changes it.
     */
    private int state;
    private String dir;
    private long createTime;
    private String path;
    private int progress;
    private boolean selected;
    private boolean enabled;
    private int order;
    private String extra;//额外信息字段

    private int priority;//下载优先级

    /**
     * Casts without checking, so comparing with a non-DownloadTask throws ClassCastException and a
     * null argument throws NullPointerException.
     */
    @Override
    public int compareTo(Object o) {
        return compareByPriority((DownloadTask) o);
    }

    /**
     * Leaves all fields at their defaults: createTime 0, path null, sortIndex 1.
     */
    public DownloadTask() {

    }

    public DownloadTask(int id, int type, String title, String url,
                        String coverUrl, String localPath, String fileName, long startTime,
                        long endTime, int sortIndex, String dir, int order, int priority) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.url = url;
        this.coverUrl = coverUrl;
        this.localPath = localPath;
        this.fileName = fileName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sortIndex = sortIndex;
        // createTime is the moment of construction, in milliseconds since the epoch.
        this.createTime = System.currentTimeMillis();
        this.dir = dir;
        // Plain string concatenation adds no separator, so dir needs a trailing one: "/data/dl/" +
        // "a.apk" gives "/data/dl/a.apk", while "/data/dl" would give "/data/dla.apk".
        this.path = dir + fileName;
        this.order = order;
        this.priority = priority;
    }

    /**
     * Same as the constructor above, but also stores extra.
     */
    public DownloadTask(int id, int type, String title, String url,
                        String coverUrl, String localPath, String fileName, long startTime,
                        long endTime, int sortIndex, String dir, int order, String extra, int priority) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.url = url;
        this.coverUrl = coverUrl;
        this.localPath = localPath;
        this.fileName = fileName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sortIndex = sortIndex;
        this.createTime = System.currentTimeMillis();
        this.dir = dir;
        this.path = dir + fileName;
        this.order = order;
        this.extra = extra;
        this.priority = priority;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDir() {
        return dir;
    }

    /**
     * Changing dir or fileName later does not rebuild path; setPath must be called to keep it in
     * step.
     */
    public void setDir(String dir) {
        this.dir = dir;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Returns the difference of the two priorities. Priority 1 against priority 3 gives -2, so the
     * task with priority 1 sorts before the one with 3; equal priorities give 0.
     */
    public int compareByPriority(DownloadTask o2) {
        return this.getPriority() - o2.getPriority();
    }

}
