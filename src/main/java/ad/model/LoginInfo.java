/*
 * Account id and login key strings, which toString joins together.
 */
package ad.model;

public class LoginInfo {	
	public String accountId; 
	public String loginKey;
    @Override
    public String toString(){
	    return "accountId:" + accountId + "loginKey:" + loginKey;
    }
}
