/*
 * Plain serializable holder of one offered game's details, filled through setters. It has no
 * getters, so readers use the public fields directly. Every field starts as null, or as 0 for
 * size, until its setter is called.
 */
package app.game.parse;

import java.io.Serializable;

/**
 * A game (app) offered by an ad, as GameParser reads it; handed to AdLoadCallback.onClick.
 */
public class AdData implements Serializable {
	public String icon;
	public String gameId;
	public String name;
	public String downUrl;
	public String packageName;
	/**
	 * The only numeric field; the other values, version code included, are kept as text.
	 */
	public long size;
	/**
	 * Held as a string, so comparing version codes numerically needs the caller to parse it.
	 */
	public String versionCode;
	public String versionName;
	public String fileName;
	public String gameDesc;

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setGameDesc(String gameDesc) {
		this.gameDesc = gameDesc;
	}
}
