/*
 * Describes one storage volume for the download-location picker. It holds a name, path, size
 * strings, a usable flag and whether the volume is the default choice. getType, getAvailable and
 * isSelected return the name, usable size and default flag under other names.
 */
package unnamed;

public class DownloadSdCard {
	/**	SD卡名字*/
	private String name;
	/**	SD卡路径*/
	private String path;
	/**	SD卡大小*/
	private String size;
	/**	SD卡是否可用*/
	private boolean useable;
	/**	SD卡可用空间大小*/
	private String usableSize;
	/**	是否是默认选中SD卡*/
	private boolean defaultCheck;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public void setUseable(boolean useable) {
		this.useable = useable;
	}
	public String getUsableSize() {
		return usableSize;
	}
	public void setUsableSize(String usableSize) {
		this.usableSize = usableSize;
	}
	public boolean isDefaultCheck() {
		return defaultCheck;
	}
	public void setDefaultCheck(boolean defaultCheck) {
		this.defaultCheck = defaultCheck;
	}
	/**
	 * Same value as getName.
	 */
	public String getType() {
		return name;
	}
	/**
	 * Same value as getUsableSize.
	 */
	public String getAvailable() {
		return usableSize;
	}
	/**
	 * Same value as isDefaultCheck.
	 */
	public boolean isSelected() {
		return defaultCheck;
	}
	@Override
	public String toString() {
		return "DownloadSdCard [mSdCardName=" + name + ", mSdCardPath="
				+ path + ", mSdCardPace=" + size + ", mSdCardIsUseable="
				+ useable + ", mSdCardUseablePace=" + usableSize
				+ ", mDefaultCheck=" + defaultCheck + "]";
	}
	
}
