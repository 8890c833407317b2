/*
 * Turns a bid-response JSON string into BidResponse, Ad and NativeMaterial objects, and then maps
 * one Ad to the FeedMsgBean used for display. parseBidResponse reads the top level and hands the
 * ads array to parseAds, which calls parseAd on each element. parseAd calls parseNativeMaterial,
 * which uses parseSize and parseStringList for the nested parts. Every method catches
 * JSONException itself and returns a partly filled object, so missing fields show up as unset
 * values rather than errors. toFeedMsgBean reads only the parsed NativeMaterial.
 */
package ads.sdk.util;

import android.text.TextUtils;

import com.welrelin.liumang.bean.defined.FeedMsgBean;
import com.welrelin.liumang.bean.request.Size;
import com.welrelin.liumang.bean.response.Ad;
import com.welrelin.liumang.bean.response.BidResponse;
import com.welrelin.liumang.bean.response.NativeMaterial;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidResponseParser {

	/**
	 * Reads success, then ads, then search_id, in that order. The first missing or mistyped one
	 * ends the try, so a response without ads also loses search_id. Null or empty input returns a
	 * fresh BidResponse with nothing set.
	 */
	public static BidResponse parseBidResponse(String bidResponseJson) {

		BidResponse bidResponse = new BidResponse();

		if (!TextUtils.isEmpty(bidResponseJson)) {
			try {
				JSONObject jsonObject = new JSONObject(bidResponseJson);
				bidResponse.setSuccess(jsonObject.getBoolean("success"));
				bidResponse.setAds(parseAds(jsonObject.getJSONArray("ads")));
				bidResponse.setSearch_id(jsonObject.getString("search_id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return bidResponse;
	}

	public static Size parseSize(JSONObject jsonObject) {
		Size size = new Size();
		try {
			// Width is read first. A missing height leaves only width set, and a missing width
			// leaves both unset.
			size.setWidth(jsonObject.getInt("width"));
			size.setHeight(jsonObject.getInt("height"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return size;
	}

	public static NativeMaterial parseNativeMaterial(JSONObject jsonObject) {
		NativeMaterial nativeMaterial = new NativeMaterial();

		// missing list and size fields are skipped; any other missing field ends parsing
		try {
			// Plain getString and getInt calls share the outer try. For example, a missing title
			// stops parsing here, so description, image_url and every field after it stay unset.
			nativeMaterial.setId(jsonObject.getString("id"));
			nativeMaterial.setNative_material_type(jsonObject
					.getInt("native_material_type"));
			nativeMaterial.setInteraction_type(jsonObject
					.getInt("interaction_type"));
			nativeMaterial.setAdicon(jsonObject.getString("adicon"));
			nativeMaterial.setAdlogo(jsonObject.getString("adlogo"));
			nativeMaterial.setTitle(jsonObject.getString("title"));
			nativeMaterial.setDescription(jsonObject.getString("description"));
			nativeMaterial.setImage_url(jsonObject.getString("image_url"));
			try {
				nativeMaterial.setExt_image_url(parseStringList(jsonObject
						.getJSONArray("ext_image_url")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				nativeMaterial
						.setImage_size(parseSize(jsonObject
								.getJSONObject("image_size")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			nativeMaterial.setLogo_url(jsonObject.getString("logo_url"));
			try {
				nativeMaterial.setLogo_size(parseSize(jsonObject
						.getJSONObject("logo_size")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			nativeMaterial.setClick_url(jsonObject.getString("click_url"));
			try {
				nativeMaterial.setImpression_log_url(parseStringList(jsonObject
						.getJSONArray("impression_log_url")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				nativeMaterial.setClick_monitor_url(parseStringList(jsonObject
						.getJSONArray("click_monitor_url")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			nativeMaterial.setApp_name(jsonObject.getString("app_name"));
			nativeMaterial.setPackage_name(jsonObject
					.getString("package_name"));
			try {
				nativeMaterial.setApp_download_start(parseStringList(jsonObject
						.getJSONArray("app_download_start")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				nativeMaterial.setApp_download(parseStringList(jsonObject
						.getJSONArray("app_download")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				nativeMaterial.setApp_install_start(parseStringList(jsonObject
						.getJSONArray("app_install_start")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				nativeMaterial.setApp_install(parseStringList(jsonObject
						.getJSONArray("app_install")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				nativeMaterial.setApp_active(parseStringList(jsonObject
						.getJSONArray("app_active")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			nativeMaterial.setApp_size(jsonObject.getString("app_size"));
			// getInt accepts a number or a numeric string. Any other value ends parsing at the
			// last step, after every earlier field is already set.
			nativeMaterial.setShowTime(jsonObject.getInt("showTime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return nativeMaterial;
	}

	/**
	 * Keeps array order. An element that getString cannot read, such as a JSON null, is skipped,
	 * so the list can be shorter than the array. Null or empty input gives an empty list, never
	 * null.
	 */
	public static List<String> parseStringList(JSONArray jsonArray) {
		List<String> lists = new ArrayList<String>();
		if (null != jsonArray && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					lists.add(jsonArray.getString(i));
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}
		return lists;
	}

	/**
	 * Elements that are not JSON objects make getJSONObject throw and are skipped, so the result
	 * can be shorter than the array. Null or empty input gives an empty list.
	 */
	public static List<Ad> parseAds(JSONArray jsonArray) {
		List<Ad> lists = new ArrayList<Ad>();
		if (null != jsonArray && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					Ad ad = parseAd(jsonArray.getJSONObject(i));
					if (null != ad) {
						lists.add(ad);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return lists;
	}

	/**
	 * Unlike parseNativeMaterial, each field here has its own try, so any mix of fields can be
	 * missing and the rest are still set. The Ad itself is always returned.
	 */
	public static Ad parseAd(JSONObject jsonObject) {
		Ad ad = new Ad();

		try {
			ad.setAdslot_id(jsonObject.getString("adslot_id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			ad.setType(jsonObject.getInt("type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			ad.setMaterial_type(jsonObject.getInt("material_type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			ad.setHtml_snippet(jsonObject.getString("html_snippet"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// When native_material is absent, getJSONObject throws before parseNativeMaterial
			// runs. The Ad then has no native material, and toFeedMsgBean returns an empty bean
			// for it.
			ad.setNative_material(parseNativeMaterial(jsonObject
					.getJSONObject("native_material")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			ad.setAd_source(jsonObject.getString("ad_source"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ad;
	}

	/**
	 * Returns an empty FeedMsgBean when the ad or its native material is missing. Only display,
	 * click and tracking fields are carried over; package name, the download, install and active
	 * lists, app_size and showTime are not.
	 */
	public static FeedMsgBean toFeedMsgBean(Ad ad) {
		FeedMsgBean feedMsg = new FeedMsgBean();

		if (null != ad && null != ad.getNative_material()) {
			NativeMaterial nativeMaterial = ad.getNative_material();
			feedMsg.setId(nativeMaterial.getId());
			feedMsg.setFeedType(nativeMaterial.getNative_material_type());
			feedMsg.setInteractionType(nativeMaterial.getInteraction_type());
			feedMsg.setAdIcon(nativeMaterial.getAdicon());
			feedMsg.setAdLogo(nativeMaterial.getAdlogo());
			feedMsg.setTitle(nativeMaterial.getTitle());
			feedMsg.setDescription(nativeMaterial.getDescription());
			List<String> imageUrl = new ArrayList<String>();
			// image_url holds comma-separated URLs: "a.jpg,b.jpg" gives two entries. split drops
			// trailing empty strings, so "a.jpg," gives one. A missing one reads as empty.
			String[] images = (nativeMaterial.getImage_url() == null ? "" : nativeMaterial.getImage_url()).split(",");
			for (int i = 0; i < images.length; i++) {
				imageUrl.add(images[i]);
			}
			feedMsg.setImageUrl(imageUrl);
			feedMsg.setExtImageUrl(nativeMaterial.getExt_image_url());
			feedMsg.setImageSize(nativeMaterial.getImage_size());

			feedMsg.setLogoUrl(nativeMaterial.getLogo_url());
			feedMsg.setLogoSize(nativeMaterial.getLogo_size());

			feedMsg.setClickUrl(nativeMaterial.getClick_url());

			feedMsg.setImpressionLogUrl(nativeMaterial.getImpression_log_url());
			feedMsg.setClickMonitorUrl(nativeMaterial.getClick_monitor_url());

			feedMsg.setAppName(nativeMaterial.getApp_name());
		}

		return feedMsg;
	}

}
