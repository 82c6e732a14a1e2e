package com.jalreto.bean;

import android.graphics.drawable.Drawable;

import com.lidroid.xutils.db.annotation.Column;

public class GameItem {
	
	/**
	 * 状态：下载中
	 */
	public static final int STATE_DOWNLOADING    = 1;
	/**
	 * 状态：暂停
	 */
	public static final int STATE_PAUSE          = 2;
	/**
	 * 状态：已取消
	 */
	public static final int STATE_CANCEL         = 3;
	/**
	 *  状态：已安装
	 */
	public static final int STATE_INSTALL        = 4;
	/**
	 * 状态：已下载
	 */
	public static final int STATE_DOWNLOADED     = 5;
	/**
	 * 状态：未下载
	 */
	public static final int STATE_NONE          = 6;
	
	/**
	 * 状态：未安装
	 */
	public static final int STATE_UNINSTALL     = 7;
	/**
	 * 状态：失败
	 */
	public static final int STATE_FAILURE      = 8;
	
	@Column(column = "vid")
	private int vid;
	
	private int id;
	
	@Column(column = "appId")
	private int appId;
	
	@Column(column = "name")
	private String name;
	
	@Column(column = "shortDesc")
	private String shortDesc;
	
	@Column(column = "packageName")
	private String packageName;
	
	/**
	 * Held as an int, so sizes above Integer.MAX_VALUE (2147483647 bytes, just under 2 GiB) cannot
	 * be represented.
	 */
	@Column(column = "apkByteSize")
	private int apkByteSize;
	
	/**
	 * A text form of the size kept apart from apkByteSize. Nothing here keeps the two in step.
	 */
	@Column(column = "apkReadSize")
	private String apkReadSize;
	
	@Column(column = "versionName")
	private String versionName;
	
	@Column(column = "apkUrl")
	private String apkUrl;
	
	@Column(column = "iconUrl")
	private String iconUrl;
	
	@Column(column = "operation")
	private String operation;
	
	@Column(column = "iconBigUrl")
	private String iconBigUrl;
	
	private Drawable iconDrawable;
	
	/**
	 * Picture height and width are kept as text, so callers must parse them before using them as
	 * numbers.
	 */
	@Column(column = "showPicHeight")
	private String showPicHeight;
	
	@Column(column = "showPicWidth")
	private String showPicWidth;
	
	@Column(column = "showPicUrl")
	private String showPicUrl;
	/**
	 * score and the download counts are plain ints, and their setters accept any value, including
	 * negatives.
	 */
	@Column(column = "score")
	private int score;
	@Column(column = "totalDownloadCount")
	private int totalDownloadCount;
	@Column(column = "weekDownloadCount")
	private int weekDownloadCount;
	@Column(column = "cornerMark")
	private String cornerMark;
	@Column(column = "type")
	private String type;
	
	@Column(column = "language")
	private String language;
	
	@Column(column = "localPath")
	private String localPath;
	
	/**
	 * These times are longs that stay 0 until a setter assigns them.
	 */
	@Column(column = "downloadTime")
	private long downloadTime;
	
	@Column(column = "installedTime")
	private long installedTime;
	
	@Column(column = "openTime")
	private long openTime;
	
	/**
	 * Starts as STATE_NONE (6), so a new item reads as not downloaded until a state is set. Valid
	 * values are the STATE_ constants 1 to 8, but setState does not check the range. The field is
	 * protected, so subclasses may change it without going through setState.
	 */
	@Column(column = "state")
	protected int state = STATE_NONE;
	
	/**
	 * @return the apkByteSize
	 */
	public int getApkByteSize() {
		return apkByteSize;
	}

	/**
	 * @return the apkReadSize
	 */
	public String getApkReadSize() {
		return apkReadSize;
	}

	/**
	 * @return the apkUrl
	 */
	public String getApkUrl() {
		return apkUrl;
	}

	/**
	 * @return the appId
	 */
	public int getAppId() {
		return appId;
	}

	/**
	 * @return the cornerMark
	 */
	public String getCornerMark() {
		return cornerMark;
	}

	/**
	 * @return the iconBigUrl
	 */
	public String getIconBigUrl() {
		return iconBigUrl;
	}

	/**
	 * @return the iconDrawable
	 */
	public Drawable getIconDrawable() {
		return iconDrawable;
	}

	/**
	 * @return the iconUrl
	 */
	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the installedTime
	 */
	public long getInstalledTime() {
		return installedTime;
	}

	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * @return the localPath
	 */
	public String getLocalPath() {
		return localPath;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the openTime
	 */
	public long getOpenTime() {
		return openTime;
	}

	/**
	 * @return the operation
	 */
	public String getOperation() {
		return operation;
	}

	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * @return the shortDesc
	 */
	public String getShortDesc() {
		return shortDesc;
	}

	/**
	 * @return the showPicHeight
	 */
	public String getShowPicHeight() {
		return showPicHeight;
	}

	/**
	 * @return the showPicUrl
	 */
	public String getShowPicUrl() {
		return showPicUrl;
	}

	/**
	 * @return the showPicWidth
	 */
	public String getShowPicWidth() {
		return showPicWidth;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @return the totalDownloadCount
	 */
	public int getTotalDownloadCount() {
		return totalDownloadCount;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the versionName
	 */
	public String getVersionName() {
		return versionName;
	}

	/**
	 * @return the vid
	 */
	public int getVid() {
		return vid;
	}

	/**
	 * @return the weekDownloadCount
	 */
	public int getWeekDownloadCount() {
		return weekDownloadCount;
	}

	/**
	 * @param apkByteSize the apkByteSize to set
	 */
	public void setApkByteSize(int apkByteSize) {
		this.apkByteSize = apkByteSize;
	}

	/**
	 * @param apkReadSize the apkReadSize to set
	 */
	public void setApkReadSize(String apkReadSize) {
		this.apkReadSize = apkReadSize;
	}

	/**
	 * @param apkUrl the apkUrl to set
	 */
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	/**
	 * @param appId the appId to set
	 */
	public void setAppId(int appId) {
		this.appId = appId;
	}

	/**
	 * @param cornerMark the cornerMark to set
	 */
	public void setCornerMark(String cornerMark) {
		this.cornerMark = cornerMark;
	}

	/**
	 * @param iconBigUrl the iconBigUrl to set
	 */
	public void setIconBigUrl(String iconBigUrl) {
		this.iconBigUrl = iconBigUrl;
	}

	/**
	 * @param iconDrawable the iconDrawable to set
	 */
	public void setIconDrawable(Drawable iconDrawable) {
		this.iconDrawable = iconDrawable;
	}

	/**
	 * @param iconUrl the iconUrl to set
	 */
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param installedTime the installedTime to set
	 */
	public void setInstalledTime(long installedTime) {
		this.installedTime = installedTime;
	}

	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * @param localPath the localPath to set
	 */
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param openTime the openTime to set
	 */
	public void setOpenTime(long openTime) {
		this.openTime = openTime;
	}

	/**
	 * @param operation the operation to set
	 */
	public void setOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * @param packageName the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @param score the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * @param shortDesc the shortDesc to set
	 */
	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	/**
	 * @param showPicHeight the showPicHeight to set
	 */
	public void setShowPicHeight(String showPicHeight) {
		this.showPicHeight = showPicHeight;
	}

	/**
	 * @param showPicUrl the showPicUrl to set
	 */
	public void setShowPicUrl(String showPicUrl) {
		this.showPicUrl = showPicUrl;
	}

	/**
	 * @param showPicWidth the showPicWidth to set
	 */
	public void setShowPicWidth(String showPicWidth) {
		this.showPicWidth = showPicWidth;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @param totalDownloadCount the totalDownloadCount to set
	 */
	public void setTotalDownloadCount(int totalDownloadCount) {
		this.totalDownloadCount = totalDownloadCount;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @param versionName the versionName to set
	 */
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * @param vid the vid to set
	 */
	public void setVid(int vid) {
		this.vid = vid;
	}

	/**
	 * @param weekDownloadCount the weekDownloadCount to set
	 */
	public void setWeekDownloadCount(int weekDownloadCount) {
		this.weekDownloadCount = weekDownloadCount;
	}

}
