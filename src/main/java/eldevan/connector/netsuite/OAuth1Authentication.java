/*
 * Builds a fresh signed Authorization header on each call. The protocol parameters are sorted,
 * joined and encoded into the base string, which is signed with HMAC under the two joined secrets.
 * The signature is then written into the header along with the other parameters. A new nonce and
 * timestamp make each call's header differ.
 */
package eldevan.connector.netsuite;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.RandomStringUtils;

import eldevan.ConnectorException;

/**
 * The OAuth 1.0a Authorization header of the SuiteQL REST calls, signed with the consumer and token
 * secrets (RFC 5849). The header map holds consumerKey, consumerSecret, tokenId, tokenSecret and realm.
 */
public class OAuth1Authentication {

	private final Map<String, String> headers;

	public OAuth1Authentication(Map<String, String> headers) {
		this.headers = headers;
	}

	/** A fresh header for one request to url with the HTTP method, signed with the algorithm (HMAC-SHA256). */
	public String getOAuth1AuthorizationHeaders(String url, String method, String algorithm) {
		// The TreeMap keeps the keys sorted, which is the order the base string requires; the keys
		// are plain ASCII, so this equals the order of their encoded forms.
		Map<String, String> params = new TreeMap<>();
		params.put("oauth_consumer_key", headers.get("consumerKey"));
		params.put("oauth_nonce", RandomStringUtils.randomAlphanumeric(20));
		params.put("oauth_signature_method", algorithm);
		params.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		params.put("oauth_token", headers.get("tokenId"));
		params.put("oauth_version", "1.0");
		StringBuilder paramString = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			paramString.append(paramString.length() == 0 ? "" : "&").append(encode(param.getKey())).append('=')
					.append(encode(param.getValue()));
		}
		// The whole parameter string is encoded once more, so its = and & become %3D and %26.
		String baseString = method.toUpperCase() + "&" + encode(url) + "&" + encode(paramString.toString());
		String key = encode(headers.get("consumerSecret")) + "&" + encode(headers.get("tokenSecret"));
		// The signature joins the map only after the base string is built, so it is not part of
		// what it signs.
		params.put("oauth_signature", sign(baseString, key, algorithm));
		StringBuilder header = new StringBuilder("OAuth realm=\"").append(headers.get("realm")).append('"');
		for (Map.Entry<String, String> param : params.entrySet()) {
			header.append(',').append(param.getKey()).append("=\"").append(encode(param.getValue())).append('"');
		}
		return header.toString();
	}

	private static String sign(String baseString, String key, String algorithm) {
		// HMAC-SHA256 becomes SHA256, then HmacSHA256, the JCA name. Any failure, such as an
		// unknown algorithm, is wrapped in ConnectorException.
		String macName = "Hmac" + algorithm.replace("HMAC-", "").replace("-", "");
		try {
			Mac mac = Mac.getInstance(macName);
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), macName));
			return Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new ConnectorException(e);
		}
	}

	private static String encode(String value) {
		// Turns form encoding into percent encoding: 'a b*~' gives a+b*%7E from URLEncoder, which
		// then becomes a%20b%2A~. A null value is encoded as the text null.
		return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A")
				.replace("%7E", "~");
	}
}
