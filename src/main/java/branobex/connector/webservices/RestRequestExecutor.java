package branobex.connector.webservices;

import connector.common.http.client.HttpResponseWrapper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends an endpoint's request (its method, full URL, header, and its body: the form fields of bodyFormData
 * when bodyFormat is formData, else jsonBody) and checks the reply's status against the endpoint's success
 * codes (e.g. 200 or 2**; any 2xx when none are given).
 */
public class RestRequestExecutor {

    /**
     * @throws Exception "status : reply" (for 401 "401 : Unauthorized") when the status is not a success
     */
    public HttpResponseWrapper executeHttpRequestWrapResponse(WebServicesClient client, EndPoint endPoint) throws Exception {
        // A missing method is sent as GET.
        HttpResponseWrapper response = client.execute(endPoint.getHttpMethodType() == null ? "GET"
                : endPoint.getHttpMethodType().toUpperCase(), endPoint.getFullUrl(), endPoint.getHeader(), entity(endPoint));
        int status = response.getStatus();
        if (!isSuccess(status, endPoint.getResponseCode())) {
            // A 401 gives a fixed message without the reply. Any other failing status includes the
            // reply text. The thrown exception has no cause.
            throw new Exception(status == 401 ? "401 : Unauthorized" : status + " : " + response.getResponse());
        }
        return response;
    }

    @SuppressWarnings("unchecked")
    private static HttpEntity entity(EndPoint endPoint) {
        Map<String, Object> body = endPoint.getBody();
        if (body == null) {
            return null;
        }
        // Form fields are used only when bodyFormat is formData and bodyFormData is a map. Each
        // value goes through String.valueOf, so a null value is sent as "null". Otherwise
        // jsonBody's text is sent, and with neither the request has no body.
        if ("formData".equals(body.get("bodyFormat")) && body.get("bodyFormData") instanceof Map) {
            List<NameValuePair> form = new ArrayList<>();
            ((Map<String, Object>) body.get("bodyFormData")).forEach((k, v) -> form.add(new BasicNameValuePair(k, String.valueOf(v))));
            return new UrlEncodedFormEntity(form, StandardCharsets.UTF_8);
        }
        Object text = body.get("jsonBody");
        return text == null ? null : new StringEntity(text.toString(), StandardCharsets.UTF_8);
    }

    private static boolean isSuccess(int status, List<String> codes) {
        if (codes == null || codes.isEmpty()) {
            // Integer division: 204 / 100 is 2, so every 2xx status passes.
            return status / 100 == 2;
        }
        String text = String.valueOf(status);
        for (String code : codes) {
            // Each code is a regex in which "*" stands for one digit: "2**" becomes "2\d\d" and
            // accepts 200 to 299. matches() needs the whole status, so "20" never accepts 200.
            // Other regex characters in a code keep their regex meaning.
            if (code != null && text.matches(code.trim().replace("*", "\\d"))) {
                return true;
            }
        }
        return false;
    }
}
