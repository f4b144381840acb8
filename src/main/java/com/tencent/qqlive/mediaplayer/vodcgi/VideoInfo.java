package com.tencent.qqlive.mediaplayer.vodcgi;

import java.util.ArrayList;

/**
 * What the video info CGI answered for a vid: its file, duration and size, the URLs it is
 * served from and the formats (definitions) it has; or the CGI's error.
 */
public class VideoInfo {

	/**
	 * One clip of a video cut in clips: its 1-based index, file name, length in seconds, size in
	 * bytes, and the key (with its id) that the clip's URL carries.
	 */
	public static class Section {
		private int idx = 0;
		private String indexName = "";
		private double duration = 0;
		private long size = 0;
		private String vbkey = "";
		private String vbkeyId = "";

		public void setIdx(int idx) {
			this.idx = idx;
		}

		public String getIndexName() {
			return indexName;
		}

		public double getDuration() {
			return duration;
		}

		public long getSize() {
			return size;
		}

		public String getVbkey() {
			return vbkey;
		}

		public void setVbkey(String vbkey) {
			this.vbkey = vbkey;
		}

		public String getVbkeyId() {
			return vbkeyId;
		}

		public void setVbkeyId(String vbkeyId) {
			this.vbkeyId = vbkeyId;
		}
	}

	/**
	 * A server that serves the file.
	 */
	public static class ReferUrl {
		private String url = "";
		private String path = "";
		private String spip = "";
		private int spPort = 0;
		private int vt = 0;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getSpip() {
			return spip;
		}

		public void setSpip(String spip) {
			this.spip = spip;
		}

		public int getSpPort() {
			return spPort;
		}

		public void setSpPort(int spPort) {
			this.spPort = spPort;
		}

		public int getVt() {
			return vt;
		}

		public void setVt(int vt) {
			this.vt = vt;
		}
	}

	/**
	 * A format of the video: its id, key ("hd", "shd"...), display name, sl 1 for the one
	 * answered for, and lmt, the limit on it (1 or 3: VIP only).
	 */
	public static class ReferFormat {
		private int id;
		private String name = "";
		private String cname = "";
		private int sl;
		private int lmt;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCname() {
			return cname;
		}

		public void setCname(String cname) {
			this.cname = cname;
		}

		public int getSl() {
			return sl;
		}

		public void setSl(int sl) {
			this.sl = sl;
		}

		public int getLmt() {
			return lmt;
		}

		public void setLmt(int lmt) {
			this.lmt = lmt;
		}
	}

	/**
	 * Where the logo sits on the picture.
	 */
	public static class logoInfo {
		public int x;
		public int y;
		public int w;
		public int h;
		public boolean show;
	}

	private int cgiCode = 0;
	private String errMsg = "";
	private String exInfo = "";
	private String exMsg = "";
	private String vid = "";
	private String fileName = "";
	private String vKey = "";
	private String playUrl = "";
	private int duration = 0;
	private long fileSize = 0;
	private int st = 0;
	private int bitrate = 0;
	private int preview = 0;
	private final ArrayList<ReferUrl> urlList = new ArrayList<ReferUrl>();
	private final ArrayList<ReferFormat> formatList = new ArrayList<ReferFormat>();
	private final ArrayList<Section> sectionList = new ArrayList<Section>();
	private logoInfo logo = null;

	public int getCgiCode() {
		return cgiCode;
	}

	public void setCgiCode(int cgiCode) {
		this.cgiCode = cgiCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setExInfo(String exInfo) {
		this.exInfo = exInfo;
	}

	public void setExMsg(String exMsg) {
		this.exMsg = exMsg;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getvKey() {
		return vKey;
	}

	public void setvKey(String vKey) {
		this.vKey = vKey;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public int getSt() {
		return st;
	}

	public void setSt(int st) {
		this.st = st;
	}

	public int getBitrate() {
		return bitrate;
	}

	public int getPreview() {
		return preview;
	}

	public ArrayList<ReferUrl> getUrlList() {
		return urlList;
	}

	public ArrayList<ReferFormat> getFormatList() {
		return formatList;
	}

	public ArrayList<Section> getSectionList() {
		return sectionList;
	}

	public logoInfo getLogoInfo() {
		return logo;
	}

	public void setLogoInfo(logoInfo logo) {
		this.logo = logo;
	}

	/**
	 * The key of the format the answer is for; "" when none is marked.
	 */
	public String getSelectedFormat() {
		for (ReferFormat format : formatList) {
			if (format.getSl() == 1) {
				return format.getName();
			}
		}
		return "";
	}

	public int findMatchedFormatId(String name) {
		for (ReferFormat format : formatList) {
			if (format.getName().equals(name)) {
				return format.getId();
			}
		}
		return 0;
	}

	public int getFirstCdnId() {
		return urlList.isEmpty() ? 0 : urlList.get(0).getVt();
	}

	public String getFirstCdnServer() {
		return urlList.isEmpty() ? "" : urlList.get(0).getUrl();
	}
}
