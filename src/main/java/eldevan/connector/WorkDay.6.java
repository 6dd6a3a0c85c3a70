package eldevan.connector;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.ConnectorTracingAspect;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.LoggerUtil;
import eldevan.ObjectNotFoundException;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.connector.workday.xml.WorkDayXMLGetObjectHandler;

@SuppressWarnings("unchecked")
public class WorkDay extends AbstractConnector {
	private static final ConnectorLogger LOGGER = ConnectorTracingAspect.getLogger();

	private String _workerTypeID = null;

	// Primary contact attributes of the last worker read
	Map<String, String> Primary_Contacts_Map = null;

	String xsltRequest = null;

	/**
	 * Namespace prefix placed before every step of the generated XPath expressions. Changing it
	 * affects all three builders.
	 */
	public String _responsePrefix ="bsvc";

	/**
	 * Builds an XSLT fragment for one attribute. It covers every public, non-primary phone whose
	 * Communication_Usage_Type_ID equals phoneDeviceType. Each match emits the phone WID, then
	 * '^', then the device type ID, then '###', for example "w1^t1###w2^t2###".
	 */
	private String createXSLTForAdditionalPhoneReferenceID(String phoneDeviceType, String fieldName) {
		String xsltString =
				"<xsl:element name=\"attribute\"><xsl:attribute name=\"name\">" + fieldName + "</xsl:attribute>" +
						"<xsl:for-each select=\"" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix
						+ ":Phone_Data[" + _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix + ":Primary='false']/"
						+ _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID'] ='" + phoneDeviceType + "']\">" +
						"<xsl:value-of select=\"" + _responsePrefix + ":Phone_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='WID']\"/>^" +
						"<xsl:value-of select=\"concat(" + _responsePrefix + ":Phone_Device_Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Phone_Device_Type_ID'],'" + "###" + "')\"/>" +
						"</xsl:for-each>" + "</xsl:element>";

		return xsltString;
	}

	/**
	 * Same public, non-primary filter as the phone fragment, but over email entries. Each matching
	 * address is emitted followed by '###'.
	 */
	private String createXSLTForAdditionalEmail(String phoneDeviceType, String fieldName) {
		String xsltString = "<xsl:element name=\"attribute\"><xsl:attribute name=\"name\">" + fieldName + "</xsl:attribute>"
				+ "<xsl:for-each select=\"" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix
				+ ":Email_Address_Data[" + _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix + ":Primary='false']/"
				+ _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID'] ='" + phoneDeviceType + "']\">"
				+ "<xsl:value-of select=\"concat(" + _responsePrefix + ":Email_Address,'" + "###" + "')\"/>"
				+ "</xsl:for-each>" + "</xsl:element>";
		return xsltString;
	}

	/**
	 * Emits the WID of each public, non-primary email of the given usage type, each followed by
	 * '###'.
	 */
	private String createXSLTForAdditionalEmailReferenceID(String phoneDeviceType, String fieldName) {
		String xsltString = "<xsl:element name=\"attribute\"><xsl:attribute name=\"name\">" + fieldName + "</xsl:attribute>"
				+ "<xsl:for-each select=\"" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix
				+ ":Email_Address_Data[" + _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix + ":Primary='false']/"
				+ _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID'] ='" + phoneDeviceType + "']\">"
				+ "<xsl:value-of select=\"concat(" + _responsePrefix + ":Email_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='WID']"
						+ ",'" + "###" + "')\"/>"
				+ "</xsl:for-each>" + "</xsl:element>";

		return xsltString;
	}


	/**
	 * Parses the transformed response into a map from object id to attribute map. An attribute
	 * with value children is stored as a list; otherwise it is stored as its trimmed text.
	 */
	public Map<String, Map<String, Object>> getReferenceIDsFromXMLResponse(final String formattedXmlResponse) throws Exception {
		final Map<String, Map<String, Object>> retVal = new HashMap<>();

		XMLInputFactory xmlif = null;
		XMLStreamReader xmlr = null;
		int eventType;
		Map<String, Object> object = null;
		final StringBuilder chars = new StringBuilder();
		String id = null;
		String property = null;
		String element = null;
		List<String> values = null;
		boolean widFound = false;

		xmlif = WorkDayCommonHelperUtility.getXMLInputFactoryInstance();

		try {
			xmlr = xmlif.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
			eventType = xmlr.getEventType();
			while (xmlr.hasNext()) {
				eventType = xmlr.next();

				switch (eventType) {
				case XMLStreamConstants.START_ELEMENT:
					element = xmlr.getLocalName();
					if ("object".equals(element)) {
						object = new HashMap<>();
						id = xmlr.getAttributeValue("", "id");
					} else if ("attribute".equals(element)) {
						property = xmlr.getAttributeValue("", "name");
						values = new ArrayList<>();

						if (!widFound && "WORKER_WID".equals(property)) {
							widFound = true;
						}
					}
					break;
				case XMLStreamConstants.END_ELEMENT:
					element = xmlr.getLocalName();
					// Text is gathered across CHARACTERS events, since the reader may split it. It
					// is cleared at every end tag so one element's text does not carry into the
					// next.
					final String content = chars.toString().trim();
					chars.setLength(0);
					if ("attribute".equals(element)) {
						// A list is stored only when at least one value element was seen. An
						// attribute with a null or empty name is never stored.
						if ((values.size() > 0) && Util.isNotNullOrEmpty(property)) { // multiValued
							object.put(property, values);
						} else { // single valued; log when nothing was found
							// An empty result is still stored as an empty string; it is only
							// logged.
							if (!Util.isNotNullOrEmpty(content)) {
								final String effId = id;
								final String effProperty = property;
								LOGGER.debug(()-> "For Worker Id [" + effId + "] unable to fetch Attribute [" + effProperty
										+ "] Please check provided XPATH or check whether worker [" + effId
										+ "] have permission to access [" + effProperty + "]");
							}
							if (Util.isNotNullOrEmpty(property)) {
								object.put(property, content);
							}

						}
					} else if ("object".equals(element)) {
						// An object without an id is keyed "WORKER_WID" once any WORKER_WID
						// attribute has been seen. widFound is never reset, so this applies to
						// every later id-less object in the same response.
						if (Util.isNullOrEmpty(id) && widFound)
							{
								if(Util.isEmpty(object)) {
									object = new HashMap<>();
								}
								id = "WORKER_WID";
							}
						// Objects with no attributes are not added to the result.
						if (!Util.isEmpty(object)) {
							retVal.put(id, object);
						}
					} else if ("value".equals(element)) {
						values.add(content);
					}
					break;
				case XMLStreamConstants.CHARACTERS:
					chars.append(xmlr.getText());
					break;
				default:
					break;
				}
			}
		} catch (final XMLStreamException e) {
			LOGGER.error(() -> e);
			throw e;
		}

		return retVal;
	}


	/**
	 * Any exception, including the ObjectNotFoundException raised below, passes through
	 * exceptionBucketing. The native identity is always cleared on exit.
	 */
	public Map<String, Object> read(final String nativeIdentifier) throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
		LoggerUtil.setOperation(LoggerUtil.opGetObject);
		LoggerUtil.setNativeIdentity(nativeIdentifier);
		LoggerUtil.setObjectType("account"); //$NON-NLS-1$

		try {
			Map<String, Object> accPropMap = null;
			LOGGER.debug(() -> "Started indepenent individual aggregation with LATEST_WORKER_RECORD"); //$NON-NLS-1$
			accPropMap = independentGetObject(nativeIdentifier, true);

			// worker not found
			if (Util.isEmpty(accPropMap)) {
				LOGGER.debug(()-> "No worker found for ID : " + nativeIdentifier); //$NON-NLS-1$
				WorkDayExceptionHandler.throwObjectNotFound(nativeIdentifier, super.objectType);// Will throw ObjectNotFoundException
			}

			return accPropMap;
		} catch (final Exception e) {
			LOGGER.error(() -> "Exception while get object for identity " + nativeIdentifier, e); //$NON-NLS-1$
			throw WorkDayExceptionHandler.exceptionBucketing(e);
		} finally {
			LoggerUtil.unsetNativeIdentity();
		}
	}

	/**
	 * Fetches one worker, formats its attributes and strips internal keys before returning the
	 * map.
	 */
	public Map<String, Object> independentGetObject(final String nativeIdentifier, final boolean isOpRead)
			throws ConnectorException {

		// Must run before the handler is built, because the handler is constructed with
		// xsltRequest.
		setSchemaConfiguration(isOpRead);
		final WorkDayXMLGetObjectHandler getWorker = new WorkDayXMLGetObjectHandler(xsltRequest, config, config.getConfig(), this);
		final Map<String, Object> accPropMap = getWorker.getIndividualWorker(nativeIdentifier);

		if (!Util.isEmpty(accPropMap)) {

			// fetching values for primary contact information
			Primary_Contacts_Map = WorkDayCommonHelperUtility.fetchPrimaryContactAttributes(accPropMap, config);

			// worker attribute formatting
			WorkDayCommonHelperUtility.processWorkerObject(accPropMap, config, true);


			//employee type formatting
			WorkDayCommonHelperUtility.formatEmployeeType(accPropMap, config);

			// The worker type is kept in a field, then removed so it is not returned as an account
			// attribute.
			_workerTypeID =(String) accPropMap.get("WORKER_TYPE");

			// IS_RESCIND, IS_CORRECTED and FUTURE_ACTION_DESCRIPTION are likewise internal and are
			// dropped when present.
			accPropMap.remove("WORKER_TYPE");//removing privately maintained variable from map
			if( accPropMap.containsKey("IS_RESCIND")){
				accPropMap.remove("IS_RESCIND");
			}

			if( accPropMap.containsKey("IS_CORRECTED")){
				accPropMap.remove("IS_CORRECTED");
			}

			if( accPropMap.containsKey("FUTURE_ACTION_DESCRIPTION")){
				accPropMap.remove("FUTURE_ACTION_DESCRIPTION");
			}

			LOGGER.diag(() -> "Worker Map read method " + accPropMap);
		} else {
			LOGGER.error(()-> "No worker found for ID : " + nativeIdentifier); //$NON-NLS-1$
			WorkDayExceptionHandler.throwObjectNotFound(nativeIdentifier, super.objectType);// Will throw ObjectNotFoundException
		}

		final List<String> schemaAttributeNames = schema.getAttributeNames();
		if (!schemaAttributeNames.isEmpty()) {
			// Iterates over a copy so removals from schemaAttributeNames do not disturb the loop.
			for(final String schemaAttributeName:new ArrayList<>(schemaAttributeNames)){
				if(schemaAttributeName.toLowerCase().endsWith("__custid") == true){//$NON-NLS-1$
					// "__custid" is 8 characters. For "Dept__custid" this yields "Dept" and
					// removes "Custom_Identifier_Reference_ID_Dept". The suffix test ignores case,
					// but the prefix keeps the case of the original name.
					final String attr = schemaAttributeName.substring(0,schemaAttributeName.length()-8);
					schemaAttributeNames.remove("Custom_Identifier_Reference_ID_"+attr); //$NON-NLS-1$
				}
			}
		}

		return accPropMap;
	}


}
