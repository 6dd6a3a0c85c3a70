package eldevan.connector;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.ArrayList;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;

public class WorkDay extends AbstractConnector
{
    /**
     * The LOGGER for this class.
     */
    private static final ConnectorLogger LOGGER;


	/*
	 * List of attributes requested by IIQ, to be fetched from Workday.
	 */
    private ArrayList<String> _attributes;


    /**
	 * Prefix for workday response. Incase it is configured in application otherwise it is empty  
	 */
	public String _responsePrefix = "";
	
    /**
     * Fills the given map with the schema attribute XPaths that read from Worker_Job_Data.
	 * 
	 * **/
	public void getModifiedSchemaAttributesMap(Map<String, String> defaultSchemaAttributeMap) {
			// These XPaths match the default map but add a Worker_Job_Data step under
			// Employment_Data. The keys are identical, so filling the same map with both methods
			// lets the later call overwrite the earlier one.
			defaultSchemaAttributeMap.put("CLASS", "concat("+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/" + _responsePrefix+":Position_Data/"
				+ _responsePrefix+":Position_Title,'  ',"+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/" + _responsePrefix+":Position_Data/"
				+ _responsePrefix+":Position_Time_Type_Reference/"+_responsePrefix+":ID[@"+_responsePrefix+":type='Position_Time_Type_ID'],'  ',"+_responsePrefix+":Worker_Data/"
				+ _responsePrefix+":Employment_Data/"+_responsePrefix+":Worker_Job_Data/"+_responsePrefix+":Position_Data/"+_responsePrefix+":Worker_Type_Reference/" + _responsePrefix+":ID[@"
				+ _responsePrefix+":type='Employee_Type_ID'])");

			defaultSchemaAttributeMap.put("JOBCODE", ""+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/"
					+ _responsePrefix+":Position_Data/"+_responsePrefix+":Job_Profile_Summary_Data/"+_responsePrefix+":Job_Profile_Reference/" + _responsePrefix+":ID[@" + _responsePrefix+":type='Job_Profile_ID']");

			defaultSchemaAttributeMap.put("JOBTITLE", ""+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/"
					+ _responsePrefix+":Position_Data/"+_responsePrefix+":Business_Title");

			defaultSchemaAttributeMap.put("LOCATION", ""+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/"
					+ _responsePrefix+":Position_Data/"+_responsePrefix+":Business_Site_Summary_Data/"+_responsePrefix+":Name");


			defaultSchemaAttributeMap.put("FULLPARTTIME", "concat("+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/" +
				_responsePrefix+":Position_Data/"+_responsePrefix+":Position_Title,'  ',"+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/"
				+ _responsePrefix+":Position_Data/"+_responsePrefix+":Position_Time_Type_Reference/"+_responsePrefix+":ID[@" + _responsePrefix+":type='Position_Time_Type_ID'])");

			defaultSchemaAttributeMap.put("ADDRESS_LINE_1", ""+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/" +
				_responsePrefix+ ":Position_Data/"+_responsePrefix+":Business_Site_Summary_Data/"+_responsePrefix+":Address_Data/"+_responsePrefix+":Address_Line_Data[@"+_responsePrefix+":Type = 'ADDRESS_LINE_1']");

			defaultSchemaAttributeMap.put("STATE", ""+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/" +
				_responsePrefix+":Position_Data/"+_responsePrefix+":Business_Site_Summary_Data/"+_responsePrefix+":Address_Data/"+_responsePrefix+":Country_Region_Reference/" + _responsePrefix+":ID[@"
				+ _responsePrefix+":type='Country_Region_ID']");

			defaultSchemaAttributeMap.put("COUNTRY_CODE", ""+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/" +
				_responsePrefix+ ":Position_Data/"+_responsePrefix+":Business_Site_Summary_Data/"+_responsePrefix+":Address_Data/"+_responsePrefix+":Country_Reference/" + _responsePrefix+":ID[@" + 
				_responsePrefix+":type='ISO_3166-1_Numeric-3_Code']");
	}

	 /**
     *
     * Fills the given map with the default schema attribute XPaths.
     *
     * @param defaultSchemaAttributeMap
     */
    public void getDefaultSchemaAttributesMap(Map<String, String> defaultSchemaAttributeMap) {
        // All paths are relative to a Worker element, because the template iterates over
        // Get_Workers_Response/Response_Data/Worker.
        defaultSchemaAttributeMap.put("CLASS",
                "concat(" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Position_Title,'  '," + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Position_Time_Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Position_Time_Type_ID'],'  '," + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Worker_Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Employee_Type_ID'])");

        defaultSchemaAttributeMap.put("JOBCODE",
                "" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Job_Profile_Summary_Data/" + _responsePrefix + ":Job_Profile_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Job_Profile_ID']");

        defaultSchemaAttributeMap.put("JOBTITLE",
                "" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Business_Title");

        defaultSchemaAttributeMap.put("LOCATION",
                "" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Business_Site_Summary_Data/" + _responsePrefix + ":Name");


        // FULLPARTTIME joins the position title and the time type ID with two spaces. CLASS joins
        // the same two values and adds the employee type ID after two more spaces.
        defaultSchemaAttributeMap.put("FULLPARTTIME", "concat(" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Position_Title,'  '," + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Position_Time_Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Position_Time_Type_ID'])");

        defaultSchemaAttributeMap.put("ADDRESS_LINE_1", "" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Business_Site_Summary_Data/" + _responsePrefix + ":Address_Data/" + _responsePrefix + ":Address_Line_Data[@" + _responsePrefix + ":Type = 'ADDRESS_LINE_1']");

        defaultSchemaAttributeMap.put("STATE", "" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Business_Site_Summary_Data/" + _responsePrefix + ":Address_Data/" + _responsePrefix + ":Country_Region_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Country_Region_ID']");

        defaultSchemaAttributeMap.put("COUNTRY_CODE", "" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Business_Site_Summary_Data/" + _responsePrefix + ":Address_Data/" + _responsePrefix + ":Country_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='ISO_3166-1_Numeric-3_Code']");
    }
    
    /**
	 * This method creates XSLT from the given attribute map.
	 * @param attributeMap
	 * @return the XSLT text
	 * @throws ConnectorException
	 */
	private String createXSLTXmlFromMap(Map<String, String> attributeMap) throws ConnectorException {
		String start;
		String bridge;
		String end;
		String schemaAttr;
		try {
			// The response prefix is read here, inside XSLT creation. Maps built earlier by
			// getDefaultSchemaAttributesMap or getModifiedSchemaAttributesMap keep whatever prefix
			// was set when they ran. When the config value is null or empty, the earlier
			// _responsePrefix is kept.
			String prefix = config.getString("responsePrefix");
			if(Util.isNotNullOrEmpty(prefix)) {
				_responsePrefix = prefix;
				LOGGER.diag(()-> { return "Response prefix used " + _responsePrefix;});
			}

			// The template declares the prefix as a namespace bound to urn:com.workday/bsvc. Every
			// XPath built from _responsePrefix resolves against this binding, so the prefix must
			// be set before this string and before any schema map that uses it.
			start = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>"
					+ "<xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
					+ "<xsl:output method=\"xml\" />"
					+ "<xsl:template match=\"/\" xmlns:"+_responsePrefix+"=\"urn:com.workday/bsvc\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<results>" + "<xsl:for-each select=\"" + _responsePrefix+":Get_Workers_Response/"+ _responsePrefix+":Response_Data/"+ _responsePrefix+":Worker\">"
					+ "<object>" + "<xsl:attribute name=\"id\">"+ "<xsl:value-of select=\""+ _responsePrefix+":Worker_Data/"+ _responsePrefix+":Worker_ID\" />" + "</xsl:attribute>";
			end = "</object>" + "</xsl:for-each>" + "</results>" + "</xsl:template>" + "</xsl:stylesheet>";
			bridge = "";

			if (!Util.isEmpty(attributeMap)) {

				for (Map.Entry<String, String> mapEntry : attributeMap.entrySet()) {
					schemaAttr = mapEntry.getKey();
					String value = mapEntry.getValue();

					// Only attributes listed in _attributes get an XSLT element. Any other map
					// entry is skipped, and its XPath is never used.
					if (_attributes.contains(schemaAttr)) {
						// The reference-ID keys are tested before the multi-value check, so they
						// take the dedicated builders whether or not the schema marks them as
						// multi-valued.
						if (schemaAttr.equalsIgnoreCase("ADDITIONAL_PHONE_HOME_WID")) {
							// The usage type is upper-cased because it is compared exactly against
							// the Communication_Usage_Type_ID text in the XPath filter.
							String type = "Home".toUpperCase();
							//provides XSL txt for extended attribute.
							String phoneXsl = createXSLTForAdditionalPhoneReferenceID(type,schemaAttr);
							bridge = bridge + phoneXsl;

						}else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_PHONE_WORK_WID")) {
							String type = "Work".toUpperCase();
							//provides XSL txt for extended attribute.
							String phoneXsl = createXSLTForAdditionalPhoneReferenceID(type,schemaAttr);
							bridge = bridge + phoneXsl;

						} else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_EMAIL_HOME_WID")) {
						String type = "Home".toUpperCase();
						//provides XSL txt for extended attribute.
						String emailXsl = createXSLTForAdditionalEmailReferenceID(type,schemaAttr);
						bridge = bridge + emailXsl;

						}else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_EMAIL_WORK_WID")) {
							String type = "Work".toUpperCase();
							//provides XSL txt for extended attribute.
							String emailXsl = createXSLTForAdditionalEmailReferenceID(type,schemaAttr);
							bridge = bridge + emailXsl;

						}else if(WorkDayCommonHelperUtility.isMultiValueAttribute(schemaAttr,schema)) {

							// Multi-valued phone and email attributes take dedicated builders that
							// filter by usage type. Every other multi-valued attribute uses the
							// map's XPath through the generic multi-value element.
							if (schemaAttr.equalsIgnoreCase("ADDITIONAL_PHONE_WORK")) {
								String type = "Work".toUpperCase();
								//provides XSL txt for extended attribute.
								String phoneXsl = createXSLTForAdditionalPhone(type,schemaAttr);
								bridge = bridge + phoneXsl;

							} else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_PHONE_HOME")) {
								String type = "Home".toUpperCase();
								//provides XSL txt for extended attribute.
								String phoneXsl = createXSLTForAdditionalPhone(type,schemaAttr);
								bridge = bridge + phoneXsl;

							} else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_EMAIL_ADDRESS_WORK")) {
								String type = "Work".toUpperCase();
								//provides XSL txt for extended attribute.
								String emailXsl = createXSLTForAdditionalEmail(type,schemaAttr);
								bridge = bridge + emailXsl;

							} else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_EMAIL_ADDRESS_HOME")) {
								String type = "Home".toUpperCase();
								//provides XSL txt for extended attribute.
								String emailXsl = createXSLTForAdditionalEmail(type,schemaAttr);
								bridge = bridge + emailXsl;

							} else {
								bridge = bridge 
										+ WorkDayCommonHelperUtility.createCentreElementForMultivalueXPath(value, schemaAttr);}

						} else{
							bridge = bridge 
									+ WorkDayCommonHelperUtility.createCentreElement(value, schemaAttr);}
					}
				}
			}

			// A non-empty XSLTStart in the config replaces the built header in full, including the
			// namespace declaration and the Worker loop. The replacement must therefore supply
			// them itself and open an element that the end string closes.
			if (Util.isNotNullOrEmpty(config.getString("XSLTStart"))) {
				LOGGER.debug(()-> { return "XSLTStart attribute found in application config. replacing it in xslt";});
				start = config.getString("XSLTStart");
			}
			// A non-empty XSLTEnd likewise replaces the closing tags, and it must close everything
			// the start string opened.
			if (Util.isNotNullOrEmpty(config.getString("XSLTEnd"))) {
				LOGGER.debug(()-> { return "XSLTEnd attribute found in application config. replacing it in xslt";});
				end = config.getString("XSLTEnd");
			}

		} catch (Exception e) {
			LOGGER.error(()-> { return "Error occurred in createing XSLT from map :" + e;});
			// Every failure, config lookups included, is logged and rethrown through
			// exceptionBucketing, so callers see only the exception that handler returns.
			throw WorkDayExceptionHandler.exceptionBucketing(e);
		}
		
		// With an empty map, or with no requested attributes in it, the result still holds one
		// object per worker, each carrying only the id attribute.
		return start + bridge + end;
	}
    
    /**
	 * Forms the XSLT element for additional phones of the given usage type.
	 * @param type
	 * @param schemaAttr
	 * @return xpathBuilder
	 */
	private String createXSLTForAdditionalPhone(String type, String schemaAttr) {
		String xpathBuilder = null;
		String formatedPhone = null;
		String version = config.getString("version");
		// The version match ignores case and is exact, so a value such as "30.10" does not match.
		// An unset or any other version reads Workday_Traditional_Formatted_Phone instead.
		if(Util.isNotNullOrEmpty(version) && (version.equalsIgnoreCase("30.1") || version.equalsIgnoreCase("24.1"))) {
			/*
			 * These stub versions read the phone number from Formatted_Phone.
			 */
			formatedPhone = "Formatted_Phone";
		}
		else {
			formatedPhone = "Workday_Traditional_Formatted_Phone";
		}
		// Each additional phone with a public usage, a non-primary type and a
		// Communication_Usage_Type_ID equal to type is written as number, then "^", then device
		// type, then "###". For example, a phone "+1 555 0100" on a "Mobile" device gives "+1 555
		// 0100^Mobile###". Anything that splits this value later depends on those two separators.
		xpathBuilder = "<xsl:element name=\"attribute\"><xsl:attribute name=\"name\">" + schemaAttr + "</xsl:attribute><xsl:for-each select=\""
				+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/"
				+ _responsePrefix + ":Contact_Data/"+ _responsePrefix + ":Phone_Data" + 
				"["+_responsePrefix+ ":Usage_Data"+ "[@"+ _responsePrefix+":Public='true']/"+ _responsePrefix+":Type_Data"+"[@"+ _responsePrefix+":Primary='false']/"+_responsePrefix+ ":Type_Reference" + "/"
				+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID'] ='" + type+ "']\">"+
				"<xsl:value-of select=\"" +"@"+_responsePrefix + ":"+ formatedPhone+"\"/>"+"^"+ 
				"<xsl:value-of select=\"concat("+_responsePrefix+":Phone_Device_Type_Reference/"+_responsePrefix+ ":ID[@" + _responsePrefix
				+":type='Phone_Device_Type_ID'],"+ "'"+"###"+"'" + ")\"/>"
				+ "</xsl:for-each></xsl:element>";  
		return xpathBuilder;		
	}

}
