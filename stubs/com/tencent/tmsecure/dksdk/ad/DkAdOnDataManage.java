/*
 * Stand-in for the TMS ad SDK's data-ad manager (com.tencent.tmsecure.dksdk.ad): loads ads as
 * data from the stand-in server and sends the app's click/download/install/activation events to it.
 */
package com.tencent.tmsecure.dksdk.ad;

import android.content.Context;

import com.tencent.tmsecure.dksdk.util.DkOnDataListener;
import com.tmsdk.module.ad.StyleAdEntity;

import java.util.List;

public class DkAdOnDataManage {
    public DkAdOnDataManage(Context context) {
    }

    public void loadTmAdById(String appId, int lifecode, final DkOnDataListener listener) {
        TmsClient.load("data", appId, lifecode, new TmsClient.Result() {
            @Override
            public void onAds(List<StyleAdEntity> ads) {
                listener.onLoadSuccess(ads, String.valueOf(lifecode));
            }

            @Override
            public void onError(String message) {
                listener.onLoadFail(String.valueOf(lifecode), message);
            }
        });
    }

    public void onDataAdClick(StyleAdEntity entity) {
        TmsClient.report("click", entity);
    }

    public void onDataAdDown(StyleAdEntity entity) {
        TmsClient.report("download", entity);
    }

    public void onDataAdDownFinished(StyleAdEntity entity, String downFlag) {
        TmsClient.report("downloaded", entity);
    }

    public void onAdDataInstalled(StyleAdEntity entity) {
        TmsClient.report("installed", entity);
    }

    public void onAdDataAppActive(StyleAdEntity entity) {
        TmsClient.report("active", entity);
    }
}
