package vallavel.com.novel.bean;

/**
 * The page's click on a TMS data ad: the key the ad was loaded under.
 */
public class DkTmClickBean {
    public String downLoadKey;
}
