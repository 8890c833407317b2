package vallavel.com.novel.bean;

/**
 * A server answer: HTTP code and body (data).
 */
public class ResponsBean {
    public int code;
    public String data;
}
