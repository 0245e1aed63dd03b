package com.tellato.android.crosspromo.domain;

/**
 * One cross promotion ad. An ad from the server has a preview image URL and a key string; a
 * bundled ad has a drawable id instead and no key string. Gson stores lists of it.
 */
public class LinkedAd {

    private Integer sequenceNo;
    private String previewImageURL;
    private String link;
    private String title;
    private Integer resId;
    private String name;
    private String viewEventId;
    private String clickEventId;
    private String keyString;
    private String packageName;

    public LinkedAd(Integer sequenceNo, String previewImageURL, String link, String title, Integer resId,
                    String name, String viewEventId, String clickEventId, String keyString,
                    String packageName) {
        this.sequenceNo = sequenceNo;
        this.previewImageURL = previewImageURL;
        this.link = link;
        this.title = title;
        this.resId = resId;
        this.name = name;
        this.viewEventId = viewEventId;
        this.clickEventId = clickEventId;
        this.keyString = keyString;
        this.packageName = packageName;
    }

    public Integer getSequenceNo() {
        return sequenceNo;
    }

    public String getPreviewImageURL() {
        return previewImageURL;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The drawable id of a bundled ad, null for an ad from the server.
     */
    public Integer getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public String getViewEventId() {
        return viewEventId;
    }

    public String getClickEventId() {
        return clickEventId;
    }

    public String getKeyString() {
        return keyString;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "LinkedAd{" +
                "sequenceNo=" + sequenceNo +
                ", previewImageURL='" + previewImageURL + '\'' +
                ", link='" + link + '\'' +
                ", title='" + title + '\'' +
                ", resId=" + resId +
                ", name='" + name + '\'' +
                ", viewEventId='" + viewEventId + '\'' +
                ", clickEventId='" + clickEventId + '\'' +
                ", keyString='" + keyString + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
