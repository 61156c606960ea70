package com.priderio.app.smartheadset.android.utils;

/**
 * One song of the list: what the server sends, where it is saved and how far its download is.
 */
public class MusicInfo {

	private String musicName;
	private String musicSinger;
	private String musicUrl;
	private String musicFullname;
	private String savePath;
	/**
	 * Download states: 0 none, 1 downloading, 2 succeeded, 3 failed
	 */
	private int downloadState = 0;
	private long curLength = 0;
	private long totalLength = 0;

	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	public String getMusicSinger() {
		return musicSinger;
	}

	public void setMusicSinger(String musicSinger) {
		this.musicSinger = musicSinger;
	}

	public String getMusicUrl() {
		return musicUrl;
	}

	public void setMusicUrl(String musicUrl) {
		this.musicUrl = musicUrl;
	}

	public String getMusicFullname() {
		return musicFullname;
	}

	public void setMusicFullname(String musicFullname) {
		this.musicFullname = musicFullname;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public long getCurLength() {
		return curLength;
	}

	public void setCurLength(long curLength) {
		this.curLength = curLength;
	}

	public long getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}

	/**
	 * A song is known by its URL alone, so it stays the same key while its download state and
	 * lengths change.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MusicInfo)) {
			return false;
		}
		String url = ((MusicInfo) o).musicUrl;
		return musicUrl == null ? url == null : musicUrl.equals(url);
	}

	@Override
	public int hashCode() {
		return musicUrl == null ? 0 : musicUrl.hashCode();
	}
}
