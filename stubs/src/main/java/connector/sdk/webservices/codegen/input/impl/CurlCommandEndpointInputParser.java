// Stand-in for the web-services SDK's curl command reader (connector.sdk.webservices.codegen.input.impl): an
// endpoint from a curl command line (its URL, -X method, -H headers and -d body).
package connector.sdk.webservices.codegen.input.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.builder.EndpointConfigBuilder;

public class CurlCommandEndpointInputParser {

    private static final Pattern WORD = Pattern.compile("'([^']*)'|\"((?:\\\\.|[^\"\\\\])*)\"|(\\S+)");

    public EndpointConfigBuilder parse(String command, String endpointIdentifier, String operationType) {
        List<String> words = new ArrayList<>();
        Matcher m = WORD.matcher(command.replace("\\\n", " "));
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2).replace("\\\"", "\"") : m.group(3));
        }
        if (words.isEmpty() || !words.get(0).equals("curl")) {
            throw new IllegalArgumentException("Not a curl command: " + command);
        }
        String method = null;
        String url = null;
        String body = null;
        Map<String, String> headers = new LinkedHashMap<>();
        for (int i = 1; i < words.size(); i++) {
            String w = words.get(i);
            switch (w) {
                case "-X":
                case "--request":
                    method = words.get(++i).toUpperCase();
                    break;
                case "-H":
                case "--header":
                    String header = words.get(++i);
                    int colon = header.indexOf(':');
                    headers.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                    break;
                case "-d":
                case "--data":
                case "--data-raw":
                    body = words.get(++i);
                    break;
                default:
                    if (!w.startsWith("-")) {
                        url = w;
                    }
            }
        }
        if (url == null) {
            throw new IllegalArgumentException("The curl command has no URL: " + command);
        }
        if (method == null) {
            method = body == null ? "GET" : "POST";
        }
        return new EndpointConfigBuilder(endpointIdentifier, operationType).url(url)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.valueOf(method)).headers(headers).body(body);
    }
}
