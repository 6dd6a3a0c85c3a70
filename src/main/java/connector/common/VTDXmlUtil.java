package connector.common;

import com.ximpleware.AutoPilot;
import com.ximpleware.ParseException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;
import com.ximpleware.XPathParseException;

import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Utility methods for dealing with XML.
 * Uses VTD to extract XML sub-nodes and Xpath from a bytestream of XML data.
 *
 */
public class VTDXmlUtil {

	private VTDXmlUtil() {
		// No implementation
	}

	/**
	 * VTD provides a list of each root xpath node in the given response.
	 * These can be matched to different user and group records.
	 * 
	 * @param xmlResponse
	 * @param rootPath xpath of root node
	 * @param namespaceMappings
	 * @throws Exception 
	 */
	public static List<String> extractNodes(final String xmlResponse, 
			final String rootPath, final Map<String, String> namespaceMappings) throws Exception {

		final List<String> nodes = new ArrayList<String>();

		// read the bytes as UTF8. The location finding must match on bytes not characters.
		final byte[] b = xmlResponse.getBytes(Charset.forName("UTF-8"));

		// Setup a namespace aware parser.
		// XPath 1.0
		VTDGen vg = new VTDGen();
		vg.setDoc(b);
		try {
			// True enables namespace awareness, required for the prefixed XPath declared below.
			vg.parse(true);

		} catch (ParseException e) {
			final String msg = MessageFormat.format("Error initializing VTD generator: {0}", e.getMessage());
			throw new Exception(msg, e);
		}

		final VTDNav vn = vg.getNav();

		// Use an autopilot for the root node loop.
		final AutoPilot ap = new AutoPilot(vn);
		// configure the autopilot with the namespace mappings
		namespaceMappings.entrySet().stream().forEach(entry ->
				ap.declareXPathNameSpace(entry.getKey(), entry.getValue())
				);
		try {
			ap.selectXPath(rootPath);
		} catch (XPathParseException e) {
			final String msg = MessageFormat.format("Error evaluating root path ''{0}'': {1}", rootPath, e.getMessage());
			throw new Exception(msg, e);
		}

		// for each of the root node, find the byte range and extract it.
		while (ap.evalXPath() != -1) {
			// The VTD nav object converts to an offset and length for the full node fragment.
			final long l = vn.getElementFragment();
			// getElementFragment packs length in the high 32 bits and offset in the low 32; e.g.
			// 0x0000000A00000005 gives len 10, off 5.
			final int len = (int) (l >> 32);
			final int off = (int) l;

			// Decoding with the same charset as the encoding keeps multi-byte characters intact
			// across the byte slice.
			final String node = new String(b, off, len, Charset.forName("UTF-8"));
			nodes.add(node);
		}

		// Empty when the root path matches nothing.
		return nodes;
	}

	/**
	 * Evaluate the given Xpath, using namespaces as supplied
	 * 
	 * @param xmlResponse
	 * @param namespaceMappings prefix to URI namespace mappings for the current document
	 * @param xpath
	 * @return **WARN** returns String if single value, will return List<String> if multi-value
	 * @throws Exception
	 */
	public static Object evaluateXpath(final String xmlResponse, final Map<String,String> namespaceMappings, final String xpath) throws Exception {

		// read the bytes as UTF8 since location indexing must match on bytes not characters.
		final byte[] b = xmlResponse.getBytes(Charset.forName("UTF-8"));

		// Setup a namespace aware parser.
		// XPath 1.0
		VTDGen vg = new VTDGen();
		vg.setDoc(b);
		try {
			vg.parse(true);

		} catch (ParseException e) {
			final String msg = MessageFormat.format("Error initializing VTD generator: {0}", e.getMessage());
			throw new Exception(msg, e);
		}

		final VTDNav vn = vg.getNav();
		// Saves the navigator position; every exit path pops it.
		vn.push();

		// Use an autopilot to select the current node location.
		final AutoPilot apForAttr = new AutoPilot(vn);
		// configure the autopilot with the namespace mappings
		namespaceMappings.entrySet().stream().forEach(entry ->
				apForAttr.declareXPathNameSpace(entry.getKey(), entry.getValue())
				);
		String attribute = null;

		// Text node check
		String xpathLocal = xpath.endsWith("/text()") ? xpath.replace("/text()", "") : xpath;

		// decode escaped quote entities into single quotes
		xpathLocal  = xpathLocal.contains("&amp;#39;")
				? xpathLocal.replace("&amp;#39;", "'") : xpathLocal;
				// Double-escaped forms are replaced after the single-escaped ones, and both quote
				// entities become a single quote.
				xpathLocal  = xpathLocal.contains("&amp;amp;#39;")
						? xpathLocal.replace("&amp;amp;#39;", "'") : xpathLocal;
						xpathLocal  = xpathLocal.contains("&amp;quot;")
								? xpathLocal.replace("&amp;quot;", "'") : xpathLocal;

								xpathLocal  = xpathLocal.contains("&#39;")
										? xpathLocal.replace("&#39;", "'") : xpathLocal;
										xpathLocal  = xpathLocal.contains("&quot;")
												? xpathLocal.replace("&quot;", "'") : xpathLocal;

												// the xpath names an attribute when it is unchanged and its last step is '/@name'
												final int indexOfLastSlash = xpathLocal.lastIndexOf("/");
												// Only an untouched xpath whose last slash starts
												// "/@" is an attribute path; the attribute value is
												// then read from each matched node.
												if (xpathLocal.equals(xpath) && indexOfLastSlash >= 0 && indexOfLastSlash == xpath.lastIndexOf("/@")) {
													// dropping the '/@'
													attribute = xpathLocal.substring(indexOfLastSlash + 2);
												}

												// keep track of no xpath results
												Object value = null;

												// prepare the autpilot for xpath query
												try {
													apForAttr.selectXPath(xpathLocal);

												} catch (Exception e) {
													// reset location for subsequently returned exception
													vn.pop();
													throw e;
												}

												// if it is a function then the result is evaluated to a string
												final Pattern xpathFunction = Pattern.compile("^[a-zA-Z-]+\\(");
												// Paths starting with a name followed by "(", such
												// as count(, are evaluated as a whole to a string
												// instead of iterated.
												if (!xpathFunction.matcher(xpathLocal).find()) {
													// assume the matches will be multi-values
													final List<String> valueList = new ArrayList<String>();
													// for each xpath matched section, extract and store
													try {
														while (apForAttr.evalXPath() != -1) {
															// attribute check
															try {
																// If the attribute is absent on a node, its text is
																// taken instead; nodes with neither add nothing.
																if (      (null != attribute && vn.getAttrVal(attribute) != -1)) {
																	// normalized values vs raw byte serialization (inc tags and/or internal whitespace)
																	valueList.add(vn.toNormalizedString(vn.getAttrVal(attribute)));
																} else {
																	if (vn.getText() != -1) {
																		valueList.add(vn.toNormalizedString(vn.getText()));
																	}
																}
															} catch (Exception e){
																//not critical
																break;
															}
														}
													} catch (Exception e) {
														throw e;
													}

													// a single match is returned as a String, several as a List
													if (!Util.isEmpty(valueList)) {
														// No matches leaves value null; one match yields a
														// String, several a List.
														if (valueList.size() == 1) {
															// single value
															value = valueList.get(0);
														} else {
															// multiple values
															value = valueList;
														}
													}

												} else {
													// function result as a string
													try {
														// A function that matches nothing still yields a
														// string, so value is not null here.
														value = apForAttr.evalXPathToString();
													} catch (Exception e) {
														// reset location for subsequently returned exception
														vn.pop();
														throw e;
													}
												}

												// restore the navigator position
												vn.pop();

												return value;
	}
}
