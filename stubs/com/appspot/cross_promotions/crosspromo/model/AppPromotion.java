// Stand-in for the cross-promotion server's model class AppPromotion (one promoted app, as JSON).
package com.appspot.cross_promotions.crosspromo.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * One app in a promotion, with its place in the list and the events its view and click record.
 */
public class AppPromotion extends GenericJson {

    @Key
    private Integer sequenceNo;

    @Key
    private App app;

    @Key
    private String adViewEventId;

    @Key
    private String adClickEventId;

    public Integer getSequenceNo() {
        return sequenceNo;
    }

    public App getApp() {
        return app;
    }

    public String getAdViewEventId() {
        return adViewEventId;
    }

    public String getAdClickEventId() {
        return adClickEventId;
    }
}
