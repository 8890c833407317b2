package vallavel.com.novel.bean;

/**
 * The ad server's answer for one position: which source serves it (adFrom), the ad's id and its
 * countdown in seconds. positionValue is set by the app before the bean is passed on.
 */
public class AdBean {
    public int adFrom;
    public String advertId;
    public int countdown;
    public int positionValue;
}
