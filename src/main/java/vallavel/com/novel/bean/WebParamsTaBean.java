package vallavel.com.novel.bean;

/**
 * The page's trial task request: reward, coin name, trial time in seconds and user.
 */
public class WebParamsTaBean {
    public String rewardNum;
    public long taskTime;
    public String userId;
    public String coinName;
}
