/*
 * Pages through past rescinded hires from Workday and returns each one as an attribute map through
 * the Iterator contract. getObjectFromXMLResponse parses a response page into maps keyed by worker
 * id and keeps only objects whose IS_RESCIND value is true or 1. hasNext loads further pages
 * through the inherited addPages and removePage once the current iterator `it` is drained. When no
 * page is left, hasNext marks past rescinded workers as fetched in the shared
 * WorkDayVariablesUtility and closes the executor resources. Callers must call hasNext before each
 * next, because only hasNext moves on to a new page.
 */
package eldevan.connector.workday.iterator;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import eldevan.ConnectorConfig;
import eldevan.connector.WorkDay;
import eldevan.connector.workday.requests.WorkDayRequest;
import eldevan.connector.workday.requests.WorkDayRequestor;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExecutorUtility;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

/**
 * The WorkdayPastRescindedHiresIterator is a class which implements the
 * java.util.Iterator interface.
 *
 */
public class WorkdayPastRescindedHiresIterator extends AbstractWorkDayWorkerIterator implements WorkDayRequestor, Iterator<Map<String, Object>> {
    /**
     * Shared with the base class through the constructor, so the base class's messages also go to
     * this logger.
     */
    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkdayPastRescindedHiresIterator.class);

    /*-----------------------------------------------------------------------
    // CONSTRUCTION
    //----------------------------------------------------------------------*/

    /**
     * Constructs a WorkdayPastRescindedHiresIterator object.
     *
     * @param  request the WorkDayRequest
     * @param  config the ConnectorConfig object which contains configuration information
     * @param  xsltRequest the XSLT used to format the request
     * @param  workVariables the WorkDayVariablesUtility object which maintains state
     * @param  workDayExecutorUtility the WorkDayExecutorUtility
     * @param  connector the WorkDay object which uses the iterator
     */
    public WorkdayPastRescindedHiresIterator(WorkDayRequest request, ConnectorConfig config, String xsltRequest,WorkDayVariablesUtility workVariables,
                                             WorkDayExecutorUtility workDayExecutorUtility, WorkDay connector) {
        // Only the XSLT, config, variables and connector reach the base class; request and
        // workDayExecutorUtility are not passed on here.
        super(LOGGER,xsltRequest,config,workVariables,connector);
    }

    /**
     * Always returns null for this iterator.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public Map<String, Map<String, Object>> getAllWorkers() {
        // Callers get no bulk map from this iterator; rescinded workers are returned only one at a
        // time through hasNext and next.
        return null;
    }

    /*-----------------------------------------------------------------------
    // Iterator METHODS
    //----------------------------------------------------------------------*/

    /**
     * Returns true if there are more objects in the collection.
     *
     * @return true if there are more objects in the collection; false otherwise
     */
    @Override
    public boolean hasNext() {
        boolean bRetval = false;

        // While the current page still has entries, no new page is requested.
        if (it.hasNext()) {
            bRetval = true;

        } else {
            // The current page is drained, so the next page is queued and then taken; removePage's
            // result decides whether iteration goes on.
            addPages();
            boolean isAvailable = removePage();
            bRetval = isAvailable;
            if(!isAvailable) {
            	// Marks the past rescinded set as done in the shared variables, then releases
            	// executor resources, which happens only once every page has been drained.
            	workDayVariables.setPastRescindedWorkersFetched(true);
            	workDayExecutorUtility.closeResources();
            }
        }
        return bRetval;
    }

    /**
     * Gets the next object from the collection.
     *
     * @return Object the next object from the collection
     */
    @Override
    public Map<String, Object> next() {
        // Uses `it` directly, so it relies on a preceding hasNext having loaded a page that still
        // has entries.
        Map<String, Object> obj = it.next();

        //Removing these fields from the worker object - FUTURE_ACTION,FUTURE_DATE,IS_RESCIND,IS_CORRECTED,FUTURE_ACTION_DESCRIPTION
        if(obj.containsKey("FUTURE_ACTION"))
        	obj.remove("FUTURE_ACTION");
        // Each of these five keys is stripped from the returned map; the IS_RESCINDED flag added
        // during parsing stays in place.
        if(obj.containsKey("FUTURE_DATE"))
        	obj.remove("FUTURE_DATE");
        if(obj.containsKey("IS_RESCIND"))
        	obj.remove("IS_RESCIND");
        if(obj.containsKey("IS_CORRECTED"))
        	obj.remove("IS_CORRECTED");
        if(obj.containsKey("FUTURE_ACTION_DESCRIPTION"))
        	obj.remove("FUTURE_ACTION_DESCRIPTION");

        LOGGER.debug(() -> {return "Worker object " + obj;});

        // Drops the entry just returned from the inherited container so it is not handed out
        // again.
        if (obj != null) {
            //Removing this worker id from container.
            remove();
        }

        return obj;
    }

    /**
     * This method generated the Map of map object out of response xml
     *
     * @param formattedXmlResponse
     *            xml response in string format
     * @return Map of rescinded worker objects from the response
     */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked","null"})
    public Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception {

        LOGGER.diag(() -> {return "formattedXmlResponse : " + formattedXmlResponse ;});
        // Result map from worker id to attribute map; a later object with the same id replaces an
        // earlier one.
        Map<String, Map<String, Object>> retVal = new HashMap<>();
        Map<String, Object> object = null;
        XMLStreamReader xmlr = null;
        XMLInputFactory xmlif = WorkDayCommonHelperUtility.getXMLInputFactoryInstance();

        try {
            // "results" is the system id given to the StAX reader, and the response string is
            // parsed without copying it to a file.
            xmlr = xmlif.createXMLStreamReader("results", new StringReader(formattedXmlResponse));

            String name = null;
            String data = null;
            String elementName = null;
            List<String> values = null;
            // Set once any attribute named WORKER_WID appears and never reset, so it affects every
            // later object in this response.
            boolean workdayIdAtrrPresent = false;

            // Collects text across CHARACTERS events, since a parser may split one text node into
            // several events; it is emptied at every end tag.
            StringBuilder chars = new StringBuilder();
            int eventType = 0;
            eventType = xmlr.getEventType();
            boolean isXMLTagHasAttribute;

            while (xmlr.hasNext()) {
                eventType = xmlr.next();
                switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    elementName = xmlr.getLocalName();
                    if ("object".equals(elementName)) {
                        object = new HashMap<String, Object>();
                        // The id attribute becomes the map key for this object, so its value must
                        // be unique across objects.
                        name = xmlr.getAttributeValue("", "id");
                    } else if ("attribute".equals(elementName)) {
                        isXMLTagHasAttribute = true;
                        // The name attribute is the key under which this attribute's text or value
                        // list is stored.
                        data = xmlr.getAttributeValue("", "name");
                        if (isXMLTagHasAttribute) {
                            // A fresh list per attribute, so value elements fill only the
                            // attribute that encloses them.
                            values = new ArrayList<>();
                            if (!workdayIdAtrrPresent && "WORKER_WID".equals(data))
                            {
                                workdayIdAtrrPresent = true;
                            }
                        }
                    } else if ("value".equals(elementName)) {
                        // Do nothing
                    }

                    break;
                case XMLStreamConstants.CHARACTERS:
                    chars.append(xmlr.getText());
                    break;

                case XMLStreamConstants.END_ELEMENT:
                    elementName = xmlr.getLocalName();
                    String charsVal = chars.toString().trim();
                    chars = new StringBuilder();
                    // An attribute with no value children stores its own trimmed text as a String,
                    // for example IS_RESCIND with text 1 is stored as "1"; an attribute with value
                    // children stores the list.
                    if ("attribute".equals(elementName)) {
                        isXMLTagHasAttribute = false;
                        if (!isXMLTagHasAttribute) {
                            if (Util.isEmpty(values) || Util.isNullOrEmpty(data)) {
                                // Empty text means the attribute could not be read, so it is
                                // logged at debug level and nothing is stored.
                                if (!Util.isNotNullOrEmpty(charsVal)) {
                                    String effId = name;
                                    String effproperty = data;
                                    LOGGER.debug(() -> {
                                        return "For Worker Id [" + effId + "] unable to fetch Attribute ["
                                                + effproperty
                                                + "] Please check provided XPATH or check whether worker ["
                                                + effId + "] have permission to access [" + effproperty
                                                + "]";
                                    });
                                }

                                // An attribute is stored only when both its name and its text are
                                // non-empty.
                                if (Util.isNotNullOrEmpty(data) && Util.isNotNullOrEmpty(charsVal)) {
                                    object.put(data, charsVal);
                                }

                            } else {
                                if (object == null) {
                                    object = new HashMap<String, Object>();
                                }
                                object.put(data, values);
                            }
                        }
                    } else if ("object".equals(elementName)) {
                        // Multi-valued attributes are formatted before the rescind check, using
                        // the schema and config.
                        object = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(object, workdaySchema,config);
                        String isRescind = (String)object.get("IS_RESCIND");
                        // IS_RESCIND of "true" in any case or "1" keeps the object; any other
                        // value, or a missing one, drops it, so "false" or "0" gives null.
                        if(!Util.isNullOrEmpty(isRescind) && (isRescind.equalsIgnoreCase("true") || isRescind.equalsIgnoreCase("1"))) {
                        	object.put("IS_RESCINDED", true);
                        }else {
                        	// A dropped object is still passed on below but cannot be added, since
                        	// empty objects are skipped.
                        	object = null;
                        }
                        // When the object had no id attribute but some earlier attribute was
                        // WORKER_WID, the map key falls back to the object's WORKER_WID value, or
                        // to the literal "WORKER_WID" when it has none.
                        if (Util.isNullOrEmpty(name) && workdayIdAtrrPresent) {
                            if (Util.isEmpty(object)) {
                                object = new HashMap<String, Object>();
                            }
                            name = Util.otos(object.getOrDefault("WORKER_WID", "WORKER_WID"));
                        }
                        // Past-terminated conversion cases are applied to the object, and the
                        // result replaces it.
                        object = WorkDayCommonHelperUtility.handlePastTerminatedConversionCases(object,workDayVariables);
                        // An object is kept only when it is non-empty and carries the native
                        // identity the schema requires.
                        if(!Util.isEmpty(object) && WorkDayCommonHelperUtility.checkIfNativeIdentityPresentInRO(object, workdaySchema)) {
                        	retVal.put(name, object);
                        }
                    } else if ("value".equals(elementName)) {
                        // Each value element adds its trimmed text to the list of the enclosing
                        // attribute.
                        values.add(charsVal);
                    }
                    break;
                }

            }
        } catch (XMLStreamException e) {
            // StAX failures are logged and rethrown, so the caller gets no partial result from
            // this page.
            LOGGER.error(() -> {return e;});
            throw e;

        }

        return retVal;
    }

    /**
     * This iterator needs no customization step, so the map it is given is ignored.
     */
    @Override
    public void processCustomization(Map tempCustomiztionMap) throws Exception {
        // do nothing

    }
    @Override
    protected void addRequiredIds(String id) {
    	// Records the id in the shared variables' list of past rescinded hires.
    	workDayVariables.addRescindedHiresPast(id);
    }
}
