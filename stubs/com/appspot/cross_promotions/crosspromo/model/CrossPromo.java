// Stand-in for the cross-promotion server's model class CrossPromo (one promotion, as JSON).
package com.appspot.cross_promotions.crosspromo.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * One promotion: when it last changed (an RFC 3339 date), its apps in order and its key.
 */
public class CrossPromo extends GenericJson {

    @Key
    private DateTime lastModificationDate;

    @Key
    private List<AppPromotion> appPromotions;

    @Key
    private String keyString;

    public DateTime getLastModificationDate() {
        return lastModificationDate;
    }

    public List<AppPromotion> getAppPromotions() {
        return appPromotions;
    }

    public String getKeyString() {
        return keyString;
    }
}
