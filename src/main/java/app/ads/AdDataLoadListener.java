/*
 * Receives the result of AdManager.loadDataAd. On success it keeps the first ad entity in
 * AdManager's entity map under the request key, so a later onDataAdClick with that key can find
 * it, and passes the entity to the callback as DkTmAdBean JSON. An empty or null list, or a load
 * failure, calls onFail instead.
 */
package app.ads;

import com.google.gson.Gson;
import com.tencent.tmsecure.dksdk.util.DkOnDataListener;
import com.tmsdk.module.ad.StyleAdEntity;

import vallavel.com.novel.bean.DkTmAdBean;

import java.util.List;

public final class AdDataLoadListener implements DkOnDataListener {

    public final AdManager.AdDataCallback callback;
    public final String key;

    public AdDataLoadListener(AdManager.AdDataCallback callback, String key) {
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void onLoadFail(String downFlag, String message) {
        Logger.error("DkUtils", downFlag, message);
        if (callback != null) callback.onFail();
    }

    @Override
    public void onLoadSuccess(List<StyleAdEntity> list, String downFlag) {
        Logger.log("DkUtils", downFlag);
        if (list != null && list.size() > 0) {
            StyleAdEntity entity = list.get(0);
            AdManager.getEntityMap().put(key, entity);
            DkTmAdBean bean = DkTmAdBean.getBean(entity);
            String result = new Gson().toJson(bean);
            if (callback != null) callback.onSuccess(result);
        } else {
            Logger.error("DkUtils", "loadTmAdById 没有数据");
            if (callback != null) callback.onFail();
        }
    }
}
