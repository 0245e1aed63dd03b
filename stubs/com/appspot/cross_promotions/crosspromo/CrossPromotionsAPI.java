// Stand-in for the cross-promotion server's client (CrossPromotionsAPI): fetches JSON over HTTP.
package com.appspot.cross_promotions.crosspromo;

import com.appspot.cross_promotions.crosspromo.model.CrossPromo;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Key;

/**
 * Client of the cross-promotion server. The server's root URL comes from the system property
 * {@value #ROOT_URL_PROPERTY}, read when a Builder is made; without it the server on this machine
 * ({@value #DEFAULT_ROOT_URL}) is asked. Both calls are plain GETs answering one CrossPromo as
 * JSON:
 * <ul>
 * <li>{@code {root}crosspromo/v1/apps/{packageName}/locations/{location}/metadata}: the promotion
 * without its list, for its lastModificationDate;</li>
 * <li>{@code {root}crosspromo/v1/apps/{packageName}/locations/{location}/promotion}: the whole
 * promotion.</li>
 * </ul>
 */
public class CrossPromotionsAPI extends AbstractGoogleJsonClient {

    public static final String ROOT_URL_PROPERTY = "crosspromo.rootUrl";
    public static final String DEFAULT_ROOT_URL = "http://localhost:8080/";
    public static final String SERVICE_PATH = "crosspromo/v1/";

    CrossPromotionsAPI(Builder builder) {
        super(builder);
    }

    /**
     * The promotion's metadata (no app promotions) for the app at that location.
     */
    public CrossPromoRequest takeCrossPromoMetadataForApp(String packageName, String location) {
        return new CrossPromoRequest(this, "apps/{packageName}/locations/{location}/metadata", packageName, location);
    }

    /**
     * The whole promotion for the app at that location.
     */
    public CrossPromoRequest takeCrossPromoForApp(String packageName, String location) {
        return new CrossPromoRequest(this, "apps/{packageName}/locations/{location}/promotion", packageName, location);
    }

    /**
     * A GET whose path names the package and the location and whose answer is a CrossPromo.
     */
    public static class CrossPromoRequest extends AbstractGoogleJsonClientRequest<CrossPromo> {

        @Key
        private String packageName;

        @Key
        private String location;

        CrossPromoRequest(CrossPromotionsAPI client, String uriTemplate, String packageName, String location) {
            super(client, "GET", uriTemplate, null, CrossPromo.class);
            this.packageName = packageName;
            this.location = location;
        }
    }

    public static final class Builder extends AbstractGoogleJsonClient.Builder {

        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
            super(transport, jsonFactory, System.getProperty(ROOT_URL_PROPERTY, DEFAULT_ROOT_URL), SERVICE_PATH,
                    httpRequestInitializer, false);
        }

        @Override
        public Builder setHttpRequestInitializer(HttpRequestInitializer httpRequestInitializer) {
            super.setHttpRequestInitializer(httpRequestInitializer);
            return this;
        }

        @Override
        public CrossPromotionsAPI build() {
            return new CrossPromotionsAPI(this);
        }
    }
}
