/*
 * A serializable callback with empty success, failure and click hooks that subclasses override as
 * needed.
 */
package ads.common;

import app.game.parse.AdData;

import java.io.Serializable;

public class AdCallback implements Serializable {
	public static final long serialVersionUID = 1L;

	public void onSuccess(String name) {
	}

	public void onFailed(int code) {
	}

	public void onClick(int type, AdData adData) {
	}
}
