/*
 * Turns the ad templates returned by the SDK into lookups for three pages: the news list, the
 * article detail page and related news. The constructor dispatches each template by its code to a
 * nested class that precomputes adspace ids. List and related ads map a news position to an
 * adspace id by cycling on the largest serial number, while detail ads keep one top id and one
 * bottom id. Any of the three stays null when no template with its code arrives or when the input
 * list is null.
 */
package com.netease.youliao.newsfeedkit.adapter;

import androidx.annotation.Nullable;

import com.netease.youliao.newsfeed.model.NNFAdDetail;
import com.netease.youliao.newsfeed.model.NNFAdLocations;
import com.netease.youliao.newsfeed.model.NNFAdTemplates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdInfoHolder {
    public static final String LOG_TAG = "NewsFeedClient";
    public List<NNFAdTemplates> templates;
    public DetailAdInfo detailAdInfo;
    public ListAdInfo  listAdInfo;
    public RelatedAdInfo relatedAdInfo;
    public static class AdInfoBase {
        public NNFAdTemplates templates;

        public AdInfoBase (NNFAdTemplates templates) {
            this.templates = templates;
        }
    }
    /**
     * class to store the list ads info.
     */
    public static class ListAdInfo extends AdInfoBase {
        /**
         * The largest serialNo seen, used as the cycle length in getAdspaceId. It stays 0 when no
         * detail has a positive serial number, and then every lookup returns null.
         */
        public int maxSerialNo = 0;
        /**
         * The key is the serialNo itself, except that the detail with the largest serialNo is
         * stored under 0 so it matches the modulo result at the end of each cycle.
         */
        public Map<Integer, String> positionAdspaceIds = new HashMap<>();
        public List<NNFAdDetail> details = new ArrayList<>();
        @Nullable
        public String getAdspaceId(int newsPosition) {
            if(0 == positionAdspaceIds.size() || 0 == maxSerialNo)
                return null;
            // Example: serial numbers 3 and 6 give maxSerialNo 6 and keys 3 and 0. Position 9 maps
            // to key 3, position 12 maps to key 0, and position 4 finds no key and returns null.
            return positionAdspaceIds.get(newsPosition % maxSerialNo);
        }

        public List<NNFAdDetail> getDetails() {
            return details;
        }

        private ListAdInfo(NNFAdTemplates template) {
            super(template);
            // Only the first location is read. The details list keeps every entry in the order the
            // template lists them.
            NNFAdDetail[] adDetails = templates.locations[0].detail;
            for(NNFAdDetail detail : adDetails) {
                if(detail.serialNo > maxSerialNo)
                    maxSerialNo = detail.serialNo;
                details.add(detail);
            }
            for(NNFAdDetail detail : adDetails) {
                // Two details with the same serialNo share a key, and the later one overwrites the
                // earlier id.
                int position = detail.serialNo == maxSerialNo ? 0 : detail.serialNo;
                positionAdspaceIds.put(position, String.valueOf(detail.adspaceId));
            }
        }
    }
    /**
     * class to store the related ads info.
     */
    public static class RelatedAdInfo extends AdInfoBase {
        public int maxSerialNo = 0;
        public Map<Integer, String> positionAdspaceIds = new HashMap<>();
        public List<NNFAdDetail> details = new ArrayList<>();
        @Nullable
        public String getAdspaceId(int newsPosition) {
            // Uses the same cycling lookup as ListAdInfo.getAdspaceId, built from the related
            // template.
            if(0 == positionAdspaceIds.size() || 0 == maxSerialNo)
                return null;
            return positionAdspaceIds.get(newsPosition % maxSerialNo);
        }

        public List<NNFAdDetail> getDetails() {
            return details;
        }


        private RelatedAdInfo(NNFAdTemplates template) {
            super(template);
            NNFAdDetail[] adDetails = templates.locations[0].detail;
            for(NNFAdDetail detail : adDetails) {
                if(detail.serialNo > maxSerialNo)
                    maxSerialNo = detail.serialNo;
                details.add(detail);
            }
            for(NNFAdDetail detail : adDetails) {
                int position = detail.serialNo == maxSerialNo ? 0 : detail.serialNo;
                positionAdspaceIds.put(position, String.valueOf(detail.adspaceId));
            }
        }
    }
    /**
     * Class to contain info of detail ads positions.
     */
    public static class DetailAdInfo extends AdInfoBase {
        @Nullable
        public String topAdspaceId;
        @Nullable
        public String bottomAdspaceId;
        private DetailAdInfo(NNFAdTemplates template) {
            super(template);
            // A location named top or bottom contributes the adspaceId of its first detail, and a
            // later location with the same name replaces it. Other names are ignored, and a field
            // stays null if its location is absent.
            for(NNFAdLocations adLocation : templates.locations) {
                if(adLocation.location.equals("top")) {
                    topAdspaceId = String.valueOf(adLocation.detail[0].adspaceId);
                }
                if(adLocation.location.equals("bottom")) {
                    bottomAdspaceId = String.valueOf(adLocation.detail[0].adspaceId);
                }
            }
        }
    }

    public AdInfoHolder(List<NNFAdTemplates> templates) {
        this.templates = templates;
        if(null == templates) {
            return;
        }
        // A later template with a code already seen replaces the earlier one, and templates with
        // other codes are skipped.
        for(NNFAdTemplates template : templates) {
            if(template.code.equals("list")) {
                listAdInfo = new ListAdInfo(template);
            }
            if(template.code.equals("detail")) {
                detailAdInfo = new DetailAdInfo(template);
            }
            if(template.code.equals("related")) {
                relatedAdInfo = new RelatedAdInfo(template);
            }
        }
    }

    @Nullable
    public DetailAdInfo getDetailAdInfo() {
        return detailAdInfo;
    }

    @Nullable
    public RelatedAdInfo getRelatedAdInfo() {
        return relatedAdInfo;
    }

    @Nullable
    public ListAdInfo getListAdInfo() {
        return listAdInfo;
    }
}
