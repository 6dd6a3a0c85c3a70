/*
 * Gets an OData access token in two POSTs that must run in this order: getSAMLAssertion's reply is
 * the assertion that getAccessToken sends on. Both requests go through post, which builds the
 * endpoint URL from apiUrl and turns any status other than 200 into an IOException. All settings
 * are read from the map on each call, so changes to the map take effect on the next request.
 */
package branobex.connector.pelreto.odata;

import connector.common.http.client.HttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

/**
 * The OAuth2 SAML bearer flow of the OData API: a SAML assertion that the service's identity provider
 * endpoint ({apiUrl}/oauth/idp) signs with the client's private key, exchanged at {apiUrl}/oauth/token for an
 * access token. Settings: apiUrl, clientId, companyId, userId, privateKey.
 */
public class PelreToOauthToken {

    private final Map<String, String> sfConfigMap;

    public PelreToOauthToken(Map<String, String> sfConfigMap) {
        this.sfConfigMap = sfConfigMap;
    }

    public String getSAMLAssertion() throws IOException {
        Map<String, String> form = new HashMap<>();
        form.put("client_id", sfConfigMap.get("clientId"));
        form.put("user_id", sfConfigMap.get("userId"));
        // The identity provider is told the token endpoint's URL, the same URL that getAccessToken
        // later posts the assertion to.
        form.put("token_url", url("/oauth/token"));
        form.put("private_key", sfConfigMap.get("privateKey"));
        return post("/oauth/idp", form);
    }

    public String getAccessToken(String assertion) throws IOException {
        Map<String, String> form = new HashMap<>();
        form.put("company_id", sfConfigMap.get("companyId"));
        form.put("client_id", sfConfigMap.get("clientId"));
        form.put("grant_type", "urn:ietf:params:oauth:grant-type:saml2-bearer");
        form.put("assertion", assertion);
        // The reply must be a JSON object with an access_token member; without it get returns null
        // and getAsString throws a NullPointerException.
        return JsonParser.parseString(post("/oauth/token", form)).getAsJsonObject().get("access_token").getAsString();
    }

    private String url(String path) {
        String apiUrl = sfConfigMap.get("apiUrl");
        // At most one trailing slash is dropped so that the path adds the only one; e.g. apiUrl
        // "x/" with "/oauth/token" gives "x/oauth/token".
        return (apiUrl.endsWith("/") ? apiUrl.substring(0, apiUrl.length() - 1) : apiUrl) + path;
    }

    private String post(String path, Map<String, String> form) throws IOException {
        // Each request uses a new client with no options; the try block closes it even when the
        // status check throws.
        try (HttpClient client = new HttpClient(new HashMap<>())) {
            int status = client.post(url(path), form);
            if (status != 200) {
                // The message carries the path, the status and the reply body, so a rejected
                // assertion or key shows the service's own reason.
                throw new IOException(path + " answered " + status + ": " + client.getBody());
            }
            return client.getBody();
        }
    }
}
