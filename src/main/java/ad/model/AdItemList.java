/*
 * Holder for a list of ad items; it starts null.
 */
package ad.model;

import app.core.feature.ad.model.AdItem;

import java.util.ArrayList;

public class AdItemList {
    public ArrayList<AdItem> items = null;
};
