/*
 * Builds an AdData from a game JSON object, copying fixed keys into its setters.
 */
package app.game.parse;

import ads.sdk.util.LogHelper;

import org.json.JSONObject;

/**
 * 
 * @Description: TODO(游戏解析类)
 *
 */
public class GameParser {

	public static AdData parse(JSONObject obj) {
		AdData data = null;
		try {
			String jsonString = obj.toString();
			// A string LogHelper rejects yields null; any exception, including a null obj, also
			// yields null.
			if (!LogHelper.isValidString(jsonString)){
				return null;
			}
			data = new AdData();
			// optString and optLong return "" or 0 for missing keys, so absent fields never throw.
			data.setIcon(obj.optString("icon"));
			data.setGameId(obj.optString("gameid"));
			data.setName(obj.optString("name"));
			data.setDownUrl(obj.optString("downUrl"));//下载地址
			data.setPackageName(obj.optString("packageName"));//包名
			data.setSize(obj.optLong("size")); //apk文件大小
			data.setVersionCode(obj.optString("versioncode"));  //apk版本号
			data.setVersionName(obj.optString("versionname"));//游戏版本
			data.setFileName(obj.optString("fileName"));
			data.setGameDesc(obj.optString("gamedesc"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}
}
