package unnamed;

/**
 * Plain data holder describing an available update and where to fetch it.
 */
public final class DownloadInfo {

	/** 任意版本更新 */
	public boolean force;
	/** 版本 */
	public String version;
	/** 描述 */
	public String description;
	/** 下载地址 */
	public String url;
	/** 文件名*/
    public String path;
}
