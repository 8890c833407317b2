package vallavel.com.novel.bean;

/**
 * A server answer: HTTP code and body (data).
 */
public class ResponseBean {
    public int code;
    public String data;
}
