/*
 * Wraps one DownloadTask, set at construction and read back through getTask.
 */
package unnamed;

public class DownloadTaskHolder {
	private DownloadTask task;

	public DownloadTaskHolder(DownloadTask task) {
		this.task = task;
	}

	public DownloadTask getTask() {
		return this.task;
	}
}
