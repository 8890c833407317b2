/*
 * Turns a JSON extra string into a report parameter map. Gson reads the position, source and ad
 * id, and ReportParams.buildReport combines them with the app key.
 */
package vallavel.com.novel.bean;

import app.ads.AppConfig;
import novel.sdk.internal.net.ReportParams;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Map;

public class ReportBean {

    public int positionValue;         //广告位置
    public int adFrom;       //广告来源
    public String advertId;     //广告id    id 具体时广告id数值
    public static Map<String,Object> getReportMap(String extra){
        // Both key arguments come from the same AppConfig.getAppKey call, so buildReport receives
        // one key twice.
        String appKey=AppConfig.getAppKey();
        String secondAppKey=AppConfig.getAppKey();
        int from=0;
        int adPos=0;
        String id="";
        // A null or empty extra keeps adPos 0, from 0 and id "". Otherwise Gson maps JSON keys by
        // field name; for example, {"positionValue":3,"adFrom":2,"advertId":"x"} gives 3, 2 and
        // "x", and a missing advertId leaves id null.
        if(!TextUtils.isEmpty(extra)){
            ReportBean bean=new Gson().fromJson(extra,ReportBean.class);
            adPos=bean.positionValue;
            from=bean.adFrom;
            id=bean.advertId;
        }
        return ReportParams.buildReport(appKey,secondAppKey,adPos,from,id);
    }
}
