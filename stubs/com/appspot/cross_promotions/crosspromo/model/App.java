// Stand-in for the cross-promotion server's model class of a promoted app (as JSON).
package com.appspot.cross_promotions.crosspromo.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * A promoted app: its preview image, where to get it, its title and its name.
 */
public class App extends GenericJson {

    @Key
    private String previewImageURL;

    @Key
    private String appDownloadURL;

    @Key
    private String title;

    @Key
    private String name;

    public String getPreviewImageURL() {
        return previewImageURL;
    }

    public String getAppDownloadURL() {
        return appDownloadURL;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
