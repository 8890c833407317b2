/*
 * Callback contract through which an ad load reports its loaded views, an error code and message,
 * or a click.
 */
package app.ad.listener;

import app.game.parse.AdData;

import java.util.List;

/**
 * 广告加载结果回调
 */
public interface AdLoadCallback {

    void onSuccess(String configName, List<AdView> adList);

    void onFailed(int errorCode, String errorMsg);

    void onClick(int type, AdData adData);
}
