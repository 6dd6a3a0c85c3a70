/*
 * Turns a multipart batch HTTP response into a list of Resource objects. parseResources reads the
 * outer boundary from the Content-Type header stored by setHeaders, and parseBatchResponse splits
 * the body on that boundary. extractBatchSingleResponses splits any nested change set on its own
 * boundary, and buildIndividualBatchResponse reads each part's status line, content type and body.
 * Successful JSON parts go to JsonResponseParser and XML or Atom parts to XmlResponseParser, each
 * with its own attribute mapping and root path taken from the caller's mappings, while failed
 * parts become error resources. Every method and lambda reports entry, exit and thrown exceptions
 * to one ConnectorTracingAspect through static join point descriptors, so the static setup must
 * finish before any instance is used.
 */
package branobex.connector.pelreto.batch;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.ConnectorTracingAspect;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;
import connector.sdk.webservices.response.HttpResponseParser;
import connector.sdk.webservices.response.JsonResponseParser;
import connector.sdk.webservices.response.XmlResponseParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.connector.pelreto.PelreToConstants;
import branobex.tools.Message;

/**
 * Implements HttpResponseParser for batch responses. An instance holds the headers of one
 * response, so setHeaders has to be called with that response's headers before parseResources is
 * called for its body.
 */
@SuppressWarnings("unchecked")
public class PelreToBatchResponseParser implements HttpResponseParser {
	
	/**
	 * Assigned in the second static block rather than at its declaration, after the join point
	 * descriptors exist, because the initLogger call in that block needs staticInitPart.
	 */
	private static final ConnectorLogger log;
	
	/**
	 * Atom feeds are routed to the XML parser together with application/xml, both when the body is
	 * cut out and when resources are parsed.
	 */
	private static final String CONTENT_TYPE_ATOM_XML = "application/atom+xml";
	
	/**
	 * Curly brackets bound a JSON body: the first '{' and the last '}' in a part mark where the
	 * body starts and ends.
	 */
	private static final char OPEN_CURLY_BRACKET
	= '{';
	
	private static final char CLOSE_CURLY_BRACKET
	= '}';
	
	/**
	 * Angle brackets do the same for XML and Atom bodies, so any header text before the first '<'
	 * is left out of the body.
	 */
	private static final char OPEN_ANGULAR_BRACKET
	= '<';
	
	private static final char CLOSE_ANGULAR_BRACKET
	= '>';
	
	/**
	 * Response headers of the batch call. parseResources reads the Content-Type entry for the
	 * outer boundary and throws if this is still null when it needs the boundary.
	 */
	private Map<String, String> headers;
	
	//Aspect Fields and Methods
	private static transient ConnectorTracingAspect tracingAspectInstance;

	/**
	 * Every trace call in this class reaches the aspect through this accessor, so it returns null
	 * until the first static block has assigned tracingAspectInstance.
	 */
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return PelreToBatchResponseParser.tracingAspectInstance;
	}	

	/**
	 * Builds one static join point descriptor for each traced method, constructor, lambda and the
	 * static initializer. Each descriptor carries that member's modifiers, name, declaring class,
	 * parameter types and names and return type, and is built once and reused by every later
	 * Factory.makeJP call.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("PelreToBatchResponseParser.java", PelreToBatchResponseParser.class);
		constructorPart = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "", "", ""), 40);
		setHeadersPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setHeaders", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.util.Map", "headers", "", "void"), 51);
		innerMappingDiagPart = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getInnerAttributeMapping$11", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.lang.String:java.util.Map", "innerMapKey:originalMap", "", "java.lang.Object"), 418);
		headerOrThrowPart = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$extractBoundaryValueFromHeader$10", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "", "", "", "connector.sdk.webservices.exception.WebServicesSdkException"), 399);
		headerSuffixPart = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$extractBoundaryValueFromHeader$9", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.lang.String", "str", "", "java.lang.String"), 397);
		headerValuePart = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$extractBoundaryValueFromHeader$8", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.util.Map", "headerMap", "", "java.lang.String"), 395);
		responseBoundaryLinePart = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$extractBoundaryValueFromResponse$7", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.lang.String", "line", "", "java.lang.Object"), 376);
		batchSingleDiagPart = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$buildIndividualBatchResponse$6", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "branobex.connector.pelreto.batch.BatchSingleResponse", "batchSingleResponse", "", "java.lang.Object"), 352);
		invalidContentTypePart = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$buildIndividualBatchResponse$5", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.lang.String", "singleRawResponse", "", "java.lang.Object"), 343);
		emptyResponsePredicatePart = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$extractBatchSingleResponses$4", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "branobex.connector.pelreto.batch.BatchSingleResponse", "batchSingleResponse", "", "boolean"), 276);
		batchComponentPart = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$parseBatchResponse$3", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.util.List:java.lang.String", "listOfBatchSingleResponse:batchComponent", "", "void"), 170);
		parseBatchDebugPart = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$parseBatchResponse$2", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.lang.String", "boundaryValue", "", "java.lang.Object"), 161);
		parseResourcesPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "parseResources", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.lang.String:java.lang.String:java.util.Map", "rawResponse:rootPath:attributeMappings", "", "java.util.List"), 82);
		extractResourcesDebugPart = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$parseResources$1", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "branobex.connector.pelreto.batch.BatchSingleResponse", "batchSingleResponse", "", "java.lang.Object"), 116);
		parseResourcesDebugPart = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$parseResources$0", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.util.List", "listOfBatchSingleResponse", "", "java.lang.Object"), 87);
		staticInitPart = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.pelreto.batch.PelreToBatchResponseParser"), 41);
		parseBatchResponsePart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "parseBatchResponse", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.lang.String:java.lang.String", "rawResponse:boundaryValue", "", "java.util.List"), 157);
		extractBatchSingleResponsesPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "extractBatchSingleResponses", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.lang.String", "singleRawResponse", "", "java.util.List"), 249);
		buildIndividualPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "buildIndividualBatchResponse", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.lang.String", "singleRawResponse", "", "branobex.connector.pelreto.batch.BatchSingleResponse"), 295);
		extractBoundaryFromResponsePart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "extractBoundaryValueFromResponse", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.lang.String", "rawResponse", "", "java.lang.String"), 372);
		extractBoundaryFromHeaderPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "extractBoundaryValueFromHeader", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.util.Map", "header", "", "java.lang.String"), 393);
		getInnerMappingPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getInnerAttributeMapping", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.util.Map:java.lang.String", "originalMap:innerMapKey", "", "java.util.Map"), 417);
		innerMappingPutPart = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getInnerAttributeMapping$12", "branobex.connector.pelreto.batch.PelreToBatchResponseParser", "java.util.Map:java.lang.String:java.lang.Object", "transformMap:key:value", "", "void"), 424);
	}
	
	static {
		// Must run before the logger block below, because that block passes staticInitPart to
		// initLogger, and before any constructor or method, because each traced call reads these
		// descriptors.
		initJoinPoints();
		// Creates the single aspect instance that localAspectOf hands out to every trace call in
		// this class.
		tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("branobex.connector.pelreto.batch.PelreToBatchResponseParser");
	}
	
	/**
	 * These fields have no initializers, so the values assigned by initJoinPoints in the earlier
	 * static block are kept when the declarations are reached.
	 */
	private static JoinPoint.StaticPart constructorPart;
	private static JoinPoint.StaticPart setHeadersPart;
	private static JoinPoint.StaticPart parseResourcesPart;
	private static JoinPoint.StaticPart parseBatchResponsePart;
	private static JoinPoint.StaticPart extractBatchSingleResponsesPart;
	private static JoinPoint.StaticPart buildIndividualPart;
	private static JoinPoint.StaticPart extractBoundaryFromResponsePart;
	private static JoinPoint.StaticPart extractBoundaryFromHeaderPart;
	private static JoinPoint.StaticPart getInnerMappingPart;
	private static JoinPoint.StaticPart innerMappingPutPart;
	private static JoinPoint.StaticPart innerMappingDiagPart;
	private static JoinPoint.StaticPart headerOrThrowPart;
	private static JoinPoint.StaticPart headerSuffixPart;
	private static JoinPoint.StaticPart headerValuePart;
	private static JoinPoint.StaticPart responseBoundaryLinePart;
	private static JoinPoint.StaticPart batchSingleDiagPart;
	private static JoinPoint.StaticPart invalidContentTypePart;
	private static JoinPoint.StaticPart emptyResponsePredicatePart;
	private static JoinPoint.StaticPart batchComponentPart;
	private static JoinPoint.StaticPart parseBatchDebugPart;
	private static JoinPoint.StaticPart extractResourcesDebugPart;
	private static JoinPoint.StaticPart parseResourcesDebugPart;
	private static JoinPoint.StaticPart staticInitPart;

	static {
		try {
			// initLogger is called with staticInitPart whether getLogger succeeds or fails, except
			// that an ExceptionInInitializerError is rethrown at once without it.
			log = ConnectorLogger.getLogger(PelreToBatchResponseParser.class);
		} catch (Throwable e) {
			if (e instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) e;
			}
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(staticInitPart);
			throw e;
		}
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(staticInitPart);
	}

	/**
	 * Holds no state of its own; the body only reports entry and exit to the tracing aspect, and
	 * reports then rethrows anything thrown.
	 */
	public PelreToBatchResponseParser() {
		JoinPoint point = Factory.makeJP(constructorPart, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	/**
	 * Stores the reference itself, so later changes to the caller's map are seen by
	 * parseResources, and a second call replaces the headers used for the next parse.
	 */
	public void setHeaders(Map<String, String> headers) {
		JoinPoint point = Factory.makeJP(setHeadersPart, this, this, headers);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			this.headers = headers;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}
	
	/**
	 * Returns null, not an empty list, when Util reports rawResponse null or empty or
	 * attributeMappings empty. Otherwise it returns entries in part order: a 2xx JSON or XML/Atom
	 * part adds whatever its delegate parser returns, a 2xx part with any other content type adds
	 * nothing, and each part with another status adds one Resource whose error value is that
	 * part's body.
	 */
	@Override
	public List<Resource> parseResources(String rawResponse, String rootPath, Map<String, String> attributeMappings) {
		JoinPoint point = Factory.makeJP(parseResourcesPart, this, this, new Object[]{rawResponse, rootPath, attributeMappings});
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);

			List<Resource> listOfResources = null;
			if(Util.isNotNullOrEmpty(rawResponse) && !Util.isEmpty(attributeMappings)) {
				// The outer boundary comes from the Content-Type header, so a null headers map or
				// a missing Content-Type entry throws WebServicesSdkException here before any
				// splitting starts.
				final List<BatchSingleResponse> listOfBatchSingleResponse = parseBatchResponse(rawResponse, extractBoundaryValueFromHeader(headers));
				log.diag(()->{List<BatchSingleResponse> gCopy = listOfBatchSingleResponse;
				final JoinPoint pointCopy = Factory.makeJP(parseResourcesDebugPart, null, null, gCopy);
				try {
					ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(pointCopy);
					final String _transValue_ = "List of BatchSingleResponses "+ gCopy;
					ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(pointCopy, _transValue_);
					return _transValue_;
				} catch (Throwable e) {
					ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(pointCopy, e);
					throw e;
				}}
				);
				listOfResources = new ArrayList<Resource>();
				// Each of these is either a new map parsed from the JSON text stored under the
				// named key, or attributeMappings itself when the key is absent or its JSON yields
				// an empty map.
				final Map<String, String> jsonAttributeMapping = getInnerAttributeMapping(attributeMappings,
						"jsonAttributesMapping");
				final Map<String,String> xmlAttributeMapping   = getInnerAttributeMapping(attributeMappings,
						"xmlAttributesMapping");
				// A rootPath entry inside a format's mapping overrides the rootPath argument for
				// that format and is removed so the delegate parser does not receive it as an
				// attribute. When both inner keys are absent both variables are the caller's map,
				// so the JSON step removes rootPath from attributeMappings and the XML step then
				// keeps the rootPath argument.
				String jsonRootPath = rootPath;
				if (!Util.isEmpty(jsonAttributeMapping) && jsonAttributeMapping.containsKey("rootPath")) {
					jsonRootPath = jsonAttributeMapping.get("rootPath");
					jsonAttributeMapping.remove("rootPath");
				}
				String xmlRootPath = rootPath;
				if (!Util.isEmpty(xmlAttributeMapping) && xmlAttributeMapping.containsKey("rootPath")) {
					xmlRootPath = xmlAttributeMapping.get("rootPath");
					xmlAttributeMapping.remove("rootPath");
				}
				for (BatchSingleResponse batchSingleResponse : listOfBatchSingleResponse) {
					log.diag(()->{BatchSingleResponse gCopy = batchSingleResponse;
					final JoinPoint pointCopy = Factory.makeJP(extractResourcesDebugPart, null, null, gCopy);
					try {
						ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(pointCopy);
						final String _transValue_ = "Extracting resources from batch single response "+ gCopy;
						ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(pointCopy, _transValue_);
						return _transValue_;
					} catch (Throwable e) {
						ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(pointCopy, e);
						throw e;
					}}
					);
					// Status codes 200 through 299 count as success; for example 204 is handled by
					// content type while 404 becomes an error resource.
					final int status = batchSingleResponse.getHttpStatusCode();
					if(status >= 200 && status < 300) {
						final String contentType = batchSingleResponse.getContentType();
						// A fresh delegate parser is created for each part, and each receives only
						// that part's body text, not the whole batch.
						if("application/json".equalsIgnoreCase(contentType)) {
							listOfResources.addAll(new JsonResponseParser().parseResources(batchSingleResponse.getBody(), jsonRootPath, jsonAttributeMapping));
						}else if("application/xml".equalsIgnoreCase(contentType) ||
								CONTENT_TYPE_ATOM_XML.equals(contentType)) {
							listOfResources.addAll(new XmlResponseParser().parseResources(batchSingleResponse.getBody(), xmlRootPath, xmlAttributeMapping));
						}
					}else {
						// The body of a failed part is stored as-is; it is null when the part's
						// content type was not JSON, XML or Atom.
						final Resource failedResource = new Resource();
						failedResource.put("error", batchSingleResponse.getBody());
						listOfResources.add(failedResource);
					}
				}
			}
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, listOfResources);
			return listOfResources;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}

	}
	
	/**
	 * Returns a new list, empty when either input is empty, never null. Otherwise each piece
	 * between boundary markers is handed to extractBatchSingleResponses and its results are
	 * appended in order.
	 */
	private List<BatchSingleResponse> parseBatchResponse(String rawResponse, String boundaryValue) {
		JoinPoint point = Factory.makeJP(parseBatchResponsePart, this, this, rawResponse, boundaryValue);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);

			final List<BatchSingleResponse> listOfBatchSingleResponse = new ArrayList<BatchSingleResponse>();
			if(!Util.isEmpty(rawResponse) && !Util.isEmpty(boundaryValue)) {
				log.debug(()-> {
					String sCopy = boundaryValue;
					final JoinPoint pointCopy = Factory.makeJP(parseBatchDebugPart, null, null, sCopy);
					try {
						ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(pointCopy);
						final String _transValue_ = "Parsing the batch response using boundary "+ sCopy;
						ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(pointCopy, _transValue_);
						return _transValue_;
					} catch (Throwable e) {
						ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(pointCopy, e);
						throw e;
					}}
				);
				// String.split takes a regular expression, so the boundary text is read as a
				// pattern. Example with boundary b: --bX--bY--b-- splits into "", X, Y and --, and
				// the limit below drops the final -- piece.
				final String[] allResponses = rawResponse.split("--" + boundaryValue);
				if(!Util.isEmpty(allResponses)) {
					Arrays.stream(allResponses)
					.limit(allResponses.length - 1) //removing the ending "--" string and last string(It is empty string which comes after the last occurrence of boundary) from array
					.filter(Util::isNotNullOrEmpty)
					.forEach((final String batchComponent) -> {
					// Traced like a method, this lambda appends every response the piece yields,
					// so one change-set piece can add several entries to the shared list.
					JoinPoint const_pointCopy = Factory.makeJP(batchComponentPart, this, this, listOfBatchSingleResponse, batchComponent);
					try {
						ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry( const_pointCopy);
								listOfBatchSingleResponse.addAll(extractBatchSingleResponses(batchComponent));
								ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit( const_pointCopy, null);
								return;
								} catch (Throwable e) {
								ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow( const_pointCopy, e);
								throw e;
								}}
					);
				}
			}
			
			List<BatchSingleResponse> batchSingleResponses1 = listOfBatchSingleResponse;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, batchSingleResponses1);
			return batchSingleResponses1;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}

	}
	
	/**
	 * Returns an immutable empty list for a null or empty piece; otherwise a new list of the
	 * responses the piece holds, with empty ones dropped.
	 */
	private List<BatchSingleResponse> extractBatchSingleResponses(String singleRawResponse){
		JoinPoint point = Factory.makeJP(extractBatchSingleResponsesPart, this, this, singleRawResponse);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);

			List<BatchSingleResponse> listOfResponses = null;
			if(null != singleRawResponse && !singleRawResponse.isEmpty()) {
				final List<BatchSingleResponse> listOfResult = new ArrayList<BatchSingleResponse>();
				// A piece containing boundary= is a nested multipart change set; its own boundary
				// is read from its Content-Type line and each sub-part becomes one response.
				// Example: the change set's header sub-part has no HTTP line, so it builds a
				// response with no content type, body or status info, and the filter below removes
				// it.
				if(singleRawResponse.contains("boundary=")){
					//This part is for change set response handling from SF
					final String changeSetBoundary = extractBoundaryValueFromResponse(singleRawResponse);
					final String[] responseFromchangeSet = singleRawResponse.split("--" + changeSetBoundary);
					if(!Util.isEmpty(responseFromchangeSet)) {
						listOfResult.addAll(Arrays.stream(responseFromchangeSet)
								.limit(responseFromchangeSet.length - 1) //removing the ending "--" string and last string(It is empty string which comes after the last occurrence of boundary) from array
								.filter(Util::isNotNullOrEmpty)
								.map(this::buildIndividualBatchResponse)
								.collect(Collectors.toList()));
					}
				}else {
					// A plain piece yields exactly one response before filtering.
					listOfResult.add(buildIndividualBatchResponse(singleRawResponse));
				}
				//Filtering to remove null/empty responses from the list.
				Predicate<BatchSingleResponse> isEmptyResponse = (BatchSingleResponse batchSingleResponse) -> {
				final JoinPoint pointCopy = Factory.makeJP(emptyResponsePredicatePart, null, null, batchSingleResponse);
				try {
				ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(pointCopy);
				// A null response counts as empty; otherwise it is empty only when content type,
				// body and status info are all null, whatever its status code holds.
				boolean voidResponse = true;
				if (null != batchSingleResponse) {
					voidResponse = batchSingleResponse.getContentType() == null &&
					batchSingleResponse.getBody() == null &&
					batchSingleResponse.getHttpStatusInfo() == null;
				}
				final boolean transStateCopy = voidResponse;
				ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(pointCopy, Conversions.booleanObject(transStateCopy));
				return voidResponse;
				} catch (Throwable e) {
				ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(pointCopy, e);
				throw e;
				}
				};
				// negate keeps the non-empty responses, in their original order.
				listOfResponses = listOfResult.stream().filter(isEmptyResponse.negate()).collect(Collectors.toList());
			} else{
				listOfResponses = Collections.emptyList();
			}
			
			List<BatchSingleResponse> result = listOfResponses;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}
	
	/**
	 * Scans the lines for the first one starting with HTTP, takes status code and info from it and
	 * the content type from the next line, then cuts the body out of the whole raw part by the
	 * bracket pair for that content type. When no status line exists the result has code -1 and
	 * null fields.
	 */
	private BatchSingleResponse buildIndividualBatchResponse(String singleRawResponse) {
		JoinPoint point = Factory.makeJP(buildIndividualPart, this, this, singleRawResponse);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);

			BatchSingleResponse response = null;
			// The -1 and null defaults are what the result keeps for anything the part does not
			// provide.
			int httpStatusCode = -1;
			String httpStatusInfo = null;
			String body = null; 
			String contentType = null;
			// Splits on the NEW_LINE constant used as a regular expression; input made only of
			// separators gives an empty array and takes the else branch at the end.
			final String[] singleResponseLines = singleRawResponse.split(PelreToConstants.NEW_LINE);
			if(null != singleResponseLines && singleResponseLines.length > 0) {
			int lineNumber = 0;
			// Makes at most one pass beyond the skipped lines: after the status line is read, or
			// once every line has been skipped, the body is extracted and the loop breaks.
			while (true) {
			if (lineNumber < singleResponseLines.length) {
				String singleLine = singleResponseLines[lineNumber];
				// Empty lines and lines not starting with HTTP, such as part headers, are skipped
				// until the status line appears.
				if(!Util.isNotNullOrEmpty(singleLine) || !singleLine.startsWith("HTTP")) {
					//Skip lines until the status line is found
					lineNumber++;
					continue;
				}
				/**
				 * singleLine format -> This is the first line of the batch single response
				 * HTTP/1.1 <Status-Code> <Reason-Phrase>
				 */
				final String[] httpResponseDetails = singleLine.split("\\s+");
				// Example: HTTP/1.1 201 Created gives code 201 and info Created. A line with fewer
				// than three whitespace-separated tokens throws ArrayIndexOutOfBoundsException,
				// and a non-numeric code throws NumberFormatException, both propagating out of the
				// parse.
				final String status = httpResponseDetails[1];
				httpStatusCode = Util.isNotNullOrEmpty(status) ? Integer.parseInt(status.trim()) : -1;
				httpStatusInfo = httpResponseDetails[2];
				// Only the line right after the status line is read as the content type; if it is
				// some other header, the text between ': ' and ';' is still taken and then matches
				// no known type.
				if (lineNumber + 1 < singleResponseLines.length) {
				singleLine = singleResponseLines[lineNumber+1];
				/**
				 * singleLine format -> This is the line after the status line
				 * Content-Type: <Content Type>;charset=utf-8
				 */
				final int contentTypeEnd = singleLine.indexOf(';') != -1 ? singleLine.indexOf(';') : singleLine.length();
				// Example: Content-Type: application/json;charset=utf-8 has ':' at 12 and ';' at
				// 30, giving characters 14 to 29, application/json. Math.min keeps the start from
				// passing the end, so a line without ':' or with ';' before ':' yields a short or
				// empty value instead of throwing.
				contentType = singleLine.substring(Math.min(singleLine.indexOf(':') + 2, contentTypeEnd), contentTypeEnd);
				}
			}
			int bodyStartElementIndex = -1;
			int bodyEndElementIndex = -1;
			// The search runs over the whole raw part, headers included, so the first '{' anywhere
			// in it starts the body and the last '}' ends it.
			if("application/json".equalsIgnoreCase(contentType)) {
				bodyStartElementIndex = singleRawResponse.indexOf(OPEN_CURLY_BRACKET);
				bodyEndElementIndex = singleRawResponse.lastIndexOf(CLOSE_CURLY_BRACKET);
			}else if("application/xml".equalsIgnoreCase(contentType) ||
					CONTENT_TYPE_ATOM_XML.equalsIgnoreCase(contentType)) {
				bodyStartElementIndex = singleRawResponse.indexOf(OPEN_ANGULAR_BRACKET);
				bodyEndElementIndex = singleRawResponse.lastIndexOf(CLOSE_ANGULAR_BRACKET);
			}else {
				// Any other or missing content type leaves both indexes at -1, so the body stays
				// null and only a debug message is logged.
				log.debug(()-> {
					String sCopy = singleRawResponse;
					final JoinPoint pointCopy = Factory.makeJP(invalidContentTypePart, null, null, sCopy);
					try {
						ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(pointCopy);
						final String _transValue_ = "Invalid content type found for response:" + sCopy;
						ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(pointCopy, _transValue_);
						return _transValue_;
					} catch (Throwable e) {
						ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(pointCopy, e);
						throw e;
					}}
				);
			}
			//This part extracts body(JSON/XML) from single batch response
			if(bodyStartElementIndex != -1 && bodyEndElementIndex != -1) {
				body = singleRawResponse.substring(bodyStartElementIndex, bodyEndElementIndex + 1);
			}
			final BatchSingleResponse transformedBatchSingleResponse = new BatchSingleResponse(httpStatusCode, httpStatusInfo, body, contentType);
			log.diag(()-> {
				BatchSingleResponse gCopy = transformedBatchSingleResponse;
			final JoinPoint pointCopy = Factory.makeJP(batchSingleDiagPart, null, null, gCopy);
			try {
				ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(pointCopy);
				final String _transValue_ = "Transformed batch single response "+gCopy;
				ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(pointCopy, _transValue_);
				return _transValue_;
			} catch (Throwable e) {
				ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(pointCopy, e);
				throw e;
			}}
			);
			// Leaving through break is the only way out of the loop; response is set here or in
			// the else branch below.
			response = transformedBatchSingleResponse;
			break;
			}
			} else{
				// Reached when splitting produced no lines; every field keeps its default value.
				response = new BatchSingleResponse(httpStatusCode, httpStatusInfo, body, contentType);
			}
			
			BatchSingleResponse result = response;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}
	
	
	/**
	 * Returns the text after the first '=' on the first line that starts with Content-Type and
	 * contains boundary. Example: Content-Type: multipart/mixed; boundary=changeset_1 gives
	 * changeset_1. Both matches are case-sensitive.
	 */
	private String extractBoundaryValueFromResponse(final String rawResponse) {
		JoinPoint point = Factory.makeJP(extractBoundaryFromResponsePart, this, this, rawResponse);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);

			final String[] lines = rawResponse.split(PelreToConstants.NEW_LINE);
			for(final String line : lines) {
				if(line.startsWith("Content-Type") && line.contains("boundary")) {
					log.debug(()-> {
						String sCopy = line; 
						final JoinPoint pointCopy = Factory.makeJP(responseBoundaryLinePart, null, null, sCopy);
						try {
							ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(pointCopy);
							final String _transValue_ = "found the line having boundary :"+sCopy;
							ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(pointCopy, _transValue_);
							return _transValue_;
						} catch (Throwable e) {
							ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(pointCopy, e);
							throw e;
						}}
					);
					// The return here leaves the method early, so the exit is reported to the
					// aspect on this path before returning.
					final String boundary = line.substring(line.indexOf("=") + 1);
					ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, boundary);
					return boundary;
				}
			}
			// Reached only when no line matched; the message carries the raw text, and the catch
			// below reports the exception to the aspect before rethrowing it.
			throw new WebServicesSdkException(
					new Message(
							"error_pelreto_acc_agg_null_boundary_in_changeset_response",
							rawResponse
							).getMessage());
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}
	
	
	/**
	 * A null map or a missing or empty Content-Type value ends in orElseThrow with a
	 * WebServicesSdkException. Example: multipart/mixed; boundary=batch_7 gives batch_7, while a
	 * value without '=' is returned whole because indexOf gives -1 and the substring starts at 0.
	 */
	private String extractBoundaryValueFromHeader(final Map<String, String> header) {
		JoinPoint point = Factory.makeJP(extractBoundaryFromHeaderPart, this, this, header);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
		  final String boundary = Optional.ofNullable(header)
			 		.map(headerMap->{
			 			JoinPoint const_pointCopy = Factory.makeJP(headerValuePart, null, null, headerMap);
			 			try {
			 			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(const_pointCopy);
			 			// The key is looked up exactly as Content-Type; how other spellings behave
			 			// depends on the map passed to setHeaders.
			 			final String _transValue_ = headerMap.get("Content-Type");
			 			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(const_pointCopy, _transValue_);
			 			return _transValue_;
			 			} catch (Throwable e) {
			 			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(const_pointCopy, e);
			 			throw e;
			 			}}
			 			)
			 			.filter(Util::isNotNullOrEmpty)
			 			.map(str->{
			 			JoinPoint const_pointCopy0 = Factory.makeJP(headerSuffixPart, null, null, str);
			 			try {
			 			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(const_pointCopy0);
			 			final String _transValue_ = str.substring(str.indexOf("=") + 1);
			 			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(const_pointCopy0, _transValue_);
			 			return _transValue_;
			 			} catch (Throwable e) {
			 			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(const_pointCopy0, e);
			 			throw e;
			 			}}
			 			)
			 			.orElseThrow(()->{
			 			JoinPoint const_pointCopy1 = Factory.makeJP(headerOrThrowPart, null, null);
			 			try {
			 			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(const_pointCopy1);
			 			// The supplier only builds and returns the exception; orElseThrow throws
			 			// it, so the aspect records a normal exit of this lambda.
			 			final WebServicesSdkException _transException_ = new WebServicesSdkException(
			 			new Message(
			 			"error_pelreto_acc_agg_null_boundary_in_response"
			 			).getLocalizedMessage()
			 			);
			 			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(const_pointCopy1, _transException_);
			 			return _transException_;
			 			} catch (Throwable e) {
			 			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(const_pointCopy1, e);
			 			throw e;
			 			}}
			 			)

			 			;
		  ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, boundary);
		  return boundary;
		}
		catch (Throwable e) {
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
		throw e;
		}
		}
	
	
	/**
	 * Reads the value under innerMapKey as a JSON object and returns its entries with every value
	 * turned into a string by toString and null values kept as null. Example: {"name":"title"}
	 * under the key gives name=title. When originalMap is null, lacks the key, or the JSON yields
	 * an empty map, originalMap itself is returned.
	 */
	private Map<String, String> getInnerAttributeMapping(final Map<String, String> originalMap, final String innerMapKey) {
		JoinPoint point = Factory.makeJP(getInnerMappingPart, this, this, originalMap, innerMapKey);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);

			Map<String, String> attributeMapping = originalMap;
			if(null != originalMap && originalMap.containsKey(innerMapKey)) {
			log.debug(()-> {
			  	String sCopy  = innerMapKey; 
			  	Map<String, String> gCopy = originalMap;
				final JoinPoint pointCopy = Factory.makeJP(innerMappingDiagPart, null, null, sCopy, gCopy);
				try {
					ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(pointCopy);
					final String _transValue_ = "Extracting inner attribute mapping for '"+ sCopy +"' from"+gCopy;
					ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(pointCopy, _transValue_);
					return _transValue_;
				} catch (Throwable e) {
					ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(pointCopy, e);
					throw e;
				}});
			final Map<String, Object> jsonMap = JsonUtil.toMap(originalMap.get(innerMapKey));
			if(!Util.isEmpty(jsonMap)) {
				// A new HashMap is built here, so callers may remove rootPath from it without
				// touching originalMap.
				final Map<String, String> transformMap = new HashMap<String, String>();
				jsonMap.forEach((String key, Object value)->{
					JoinPoint const_pointCopy = Factory.makeJP(innerMappingPutPart, null, null, new Object[]{transformMap, key, value});
					try {
					ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(const_pointCopy);
					// Nested objects or arrays become their toString form rather than separate
					// entries.
					transformMap.put(key, null != value ? value.toString() : null);
					ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(const_pointCopy, null);
					return;
					} catch (Throwable e) {
					ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(const_pointCopy, e);
					throw e;
					}}
					);
				attributeMapping = transformMap;
			}
			}
			Map<String, String> map = attributeMapping;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, map);
			return map;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}
	
}
