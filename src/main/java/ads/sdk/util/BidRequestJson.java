/*
 * Serializes a BidRequest object tree into a JSON string with org.json. toJsonString builds the
 * top-level object and hands each nested part to a matching helper. Those helpers reuse
 * versionToJson, sizeToJson and idToJson for shared shapes, so one Version or Size layout appears
 * under media, device, client and adslots alike. Every helper returns an empty JSONObject or
 * JSONArray for null input rather than null. Each helper also catches JSONException locally, so a
 * failed put only cuts short the object it was building.
 */
package ads.sdk.util;

import com.welrelin.liumang.bean.request.Adslot;
import com.welrelin.liumang.bean.request.App;
import com.welrelin.liumang.bean.request.BidRequest;
import com.welrelin.liumang.bean.request.Client;
import com.welrelin.liumang.bean.request.Device;
import com.welrelin.liumang.bean.request.Geo;
import com.welrelin.liumang.bean.request.Id;
import com.welrelin.liumang.bean.request.Media;
import com.welrelin.liumang.bean.request.Network;
import com.welrelin.liumang.bean.request.Size;
import com.welrelin.liumang.bean.request.Version;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidRequestJson {

	/**
	 * bidRequest must not be null, since its getters are called without a check. If one put
	 * throws, the keys added before it remain and the rest are missing, and that partial object is
	 * still serialized and returned.
	 */
	public static String toJsonString(BidRequest bidRequest) {
		JSONObject obj = new JSONObject();
		try {
			// org.json's put removes the key when the value is null, so a null token or any other
			// null getter value leaves that key out entirely rather than writing JSON null.
			obj.put("token", bidRequest.getToken());
			obj.put("media", mediaToJson(bidRequest.getMedia()));
			obj.put("device", deviceToJson(bidRequest.getDevice()));
			obj.put("network", networkToJson(bidRequest.getNetwork()));
			obj.put("client", clientToJson(bidRequest.getClient()));
			obj.put("geo", geoToJson(bidRequest.getGeo()));
			// adslots is always written, as [] at least, because adslotsToJson never returns null.
			obj.put("adslots", adslotsToJson(bidRequest.getAdslots()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Keeps list order. A null or empty list gives []. A null element becomes {} rather than being
	 * skipped, because adslotToJson returns an empty object for null.
	 */
	public static JSONArray adslotsToJson(List<Adslot> list) {
		JSONArray array = new JSONArray();
		if (null != list && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Adslot adslot = list.get(i);
				JSONObject obj = adslotToJson(adslot);
				array.put(obj);
			}
		}
		return array;
	}

	/**
	 * Same shape as adslotsToJson: order is kept, a null list gives [], and a null Id becomes {}.
	 */
	public static JSONArray idsToJson(List<Id> list) {
		JSONArray array = new JSONArray();
		if (null != list && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Id id = list.get(i);
				JSONObject obj = idToJson(id);
				array.put(obj);
			}
		}
		return array;
	}

	/**
	 * The nested app key is always present, as {} when the media has no App.
	 */
	public static JSONObject mediaToJson(Media media) {
		JSONObject obj = new JSONObject();
		if (null != media) {
			try {
				obj.put("id", media.getId());
				obj.put("name", media.getName());
				obj.put("channel_id", media.getChannel_id());
				obj.put("type", media.getType());
				obj.put("app", appToJson(media.getApp()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	public static JSONObject appToJson(App app) {
		JSONObject obj = new JSONObject();
		if (null != app) {
			try {
				obj.put("package_name", app.getPackage_name());
				obj.put("version", versionToJson(app.getVersion()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * Shared by the app version, the device os_version and the client version, so all three carry
	 * the same major/minor/micro/build layout.
	 */
	public static JSONObject versionToJson(Version version) {
		JSONObject obj = new JSONObject();
		if (null != version) {
			try {
				obj.put("major", version.getMajor());
				obj.put("minor", version.getMinor());
				obj.put("micro", version.getMicro());
				obj.put("build", version.getBuild());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	public static JSONObject deviceToJson(Device device) {
		JSONObject obj = new JSONObject();
		if (null != device) {
			try {
				obj.put("type", device.getType());
				obj.put("ids", idsToJson(device.getIds()));
				obj.put("os_type", device.getOs_type());
				obj.put("os_version", versionToJson(device.getOs_version()));
				obj.put("brand", device.getBrand());
				obj.put("model", device.getModel());
				// screen_size uses the same width/height object that each ad slot's size uses.
				obj.put("screen_size", sizeToJson(device.getScreen_size()));
				obj.put("screen_density", device.getScreen_density());
				obj.put("language", device.getLanguage());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	public static JSONObject idToJson(Id id) {
		JSONObject obj = new JSONObject();
		if (null != id) {
			try {
				obj.put("type", id.getType());
				obj.put("id", id.getId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	public static JSONObject sizeToJson(Size size) {
		JSONObject obj = new JSONObject();
		if (null != size) {
			try {
				obj.put("width", size.getWidth());
				obj.put("height", size.getHeight());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	public static JSONObject networkToJson(Network network) {
		JSONObject obj = new JSONObject();
		if (null != network) {
			try {
				obj.put("ip", network.getIp());
				obj.put("type", network.getType());
				obj.put("imsi", network.getImsi());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	public static JSONObject clientToJson(Client client) {
		JSONObject obj = new JSONObject();
		if (null != client) {
			try {
				obj.put("type", client.getType());
				obj.put("version", versionToJson(client.getVersion()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	public static JSONObject geoToJson(Geo geo) {
		JSONObject obj = new JSONObject();
		if (null != geo) {
			try {
				obj.put("type", geo.getType());
				obj.put("longitude", geo.getLongitude());
				obj.put("latitude", geo.getLatitude());
				obj.put("timestamp", geo.getTimestamp());
				obj.put("source", geo.getSource());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * Called once per element by adslotsToJson; each slot is written as its id plus a nested size
	 * object.
	 */
	public static JSONObject adslotToJson(Adslot adslot) {
		JSONObject obj = new JSONObject();
		if (null != adslot) {
			try {
				obj.put("id", adslot.getId());
				obj.put("size", sizeToJson(adslot.getSize()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}
}
