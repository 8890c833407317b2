package vallavel.com.novel.bean;

import com.tmsdk.module.ad.StyleAdEntity;

/**
 * A TMS data ad as handed to the page (JSON): title, text, icon, app and its download url.
 */
public class DkTmAdBean {
    public String title;
    public String desc;
    public String icon;
    public String packageName;
    public String downUrl;

    public static DkTmAdBean getBean(StyleAdEntity entity) {
        DkTmAdBean bean = new DkTmAdBean();
        bean.title = entity.mMainTitle;
        bean.desc = entity.mSubTitle;
        bean.icon = entity.mIconUrl;
        bean.packageName = entity.q;
        bean.downUrl = entity.k;
        return bean;
    }
}
