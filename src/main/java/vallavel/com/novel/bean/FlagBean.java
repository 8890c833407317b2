package vallavel.com.novel.bean;

/**
 * The device's last known location, sent with reports; empty until set.
 */
public class FlagBean {
    public static String LAT = "";
    public static String LON = "";
}
