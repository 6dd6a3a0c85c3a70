/*
 * Builds the text of three Workday learning queries: digital courses, learning programs and course
 * offerings. Each builder takes a page number, a page size, as-of dates, an API version and an
 * optional id, and fills in the generated request object tree. It narrows the request to one
 * referenced object only when id is non-null, then attaches a response filter from
 * setResponseFilterType. Finally it passes the object and its qualified name to
 * WorkDayFullAggregationRequest.getWorkdayRequest and returns that result's string form. No state
 * is shared beyond the static logger, so the builders can be called in any order.
 */
package eldevan.connector.workdayaccounts;

import connector.common.logging.ConnectorLogger;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;

import workday.com.Count_type1;
import workday.com.Digital_CourseObjectIDType;
import workday.com.Digital_CourseObjectType;
import workday.com.Digital_CourseReferenceEnumeration;
import workday.com.Get_Learning_Course_Offerings_Request;
import workday.com.Get_Learning_Course_Offerings_RequestType;
import workday.com.Get_Learning_Course_Offerings_RequestTypeChoice_type0;
import workday.com.Get_Learning_Digital_Courses_Request;
import workday.com.Get_Learning_Digital_Courses_RequestType;
import workday.com.Get_Learning_Digital_Courses_RequestTypeChoice_type0;
import workday.com.Get_Learning_Programs_Request;
import workday.com.Get_Learning_Programs_RequestType;
import workday.com.Get_Learning_Programs_RequestTypeChoice_type0;
import workday.com.Learning_Course_OfferingObjectIDType;
import workday.com.Learning_Course_OfferingObjectType;
import workday.com.Learning_Course_OfferingReferenceEnumeration;
import workday.com.Learning_Course_Offering_Request_ReferencesType;
import workday.com.Learning_Digital_Course_Request_ReferencesType;
import workday.com.Learning_ProgramObjectIDType;
import workday.com.Learning_ProgramObjectType;
import workday.com.Learning_ProgramReferenceEnumeration;
import workday.com.Learning_Program_Request_ReferencesType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;

/**
 * Builds the Workday Digital Course, Learning Program and Blended Course requests.
 */
public class WorkdayAccountsCourseRequestFactory {

	private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkdayAccountsCourseRequestFactory.class);

	/**
	 * The private constructor keeps the class from being instantiated, since every member is
	 * static and callers use the class name.
	 */
	private WorkdayAccountsCourseRequestFactory() {
		super();
	}
	/**
	 * Creates the Get Digital Course Request type.
	 */
	protected static String createGetDigitalCoursesRequest(int pageNumber, int pageSize, Date asOfEffectiveDate,
														   Calendar asOfEntryDateTime, String version, String id) {
		LOGGER.debug(() -> "Creating Get Learning Courses request ");
		Get_Learning_Digital_Courses_Request getLearningDigitalCoursesRequest = new Get_Learning_Digital_Courses_Request();
		Get_Learning_Digital_Courses_RequestType getLearningDigitalCoursesRequestType = new Get_Learning_Digital_Courses_RequestType();
		getLearningDigitalCoursesRequestType.setVersion(version);
		Get_Learning_Digital_Courses_RequestTypeChoice_type0 getLearningDigitalCoursesRequestTypeChoiceType0 = new Get_Learning_Digital_Courses_RequestTypeChoice_type0();
		// A null id leaves the choice element without Request_References, so the query is not
		// narrowed to one course. A non-null id adds exactly one course reference.
		if (id != null) {
			Learning_Digital_Course_Request_ReferencesType learningDigitalCourseRequestReferencesType = new Learning_Digital_Course_Request_ReferencesType();
			Digital_CourseObjectType digitalCourseObjectType = new Digital_CourseObjectType();
			Digital_CourseObjectIDType digitalCourseObjectIDType = new Digital_CourseObjectIDType();
			Digital_CourseReferenceEnumeration digitalCourseReferenceEnumeration = new Digital_CourseReferenceEnumeration();
			// The reference type tells Workday how to read the id string. Here id must be a
			// Learning_Course_ID value.
			digitalCourseReferenceEnumeration.setDigital_CourseReferenceEnumeration("Learning_Course_ID");
			digitalCourseObjectIDType.setType(digitalCourseReferenceEnumeration);
			digitalCourseObjectIDType.setString(id);
			digitalCourseObjectType.addID(digitalCourseObjectIDType);
			learningDigitalCourseRequestReferencesType.addLearning_Digital_Course_Reference(digitalCourseObjectType);
			getLearningDigitalCoursesRequestTypeChoiceType0.setRequest_References(learningDigitalCourseRequestReferencesType);
		}
		// The choice object is attached even when it is empty, so the request structure is the
		// same in both id cases.
		getLearningDigitalCoursesRequestType.setGet_Learning_Digital_Courses_RequestTypeChoice_type0(getLearningDigitalCoursesRequestTypeChoiceType0);
		// A fresh filter is built on each call, so paging and date values never carry over between
		// requests.
		Response_FilterType responseFilterType = setResponseFilterType(pageNumber, pageSize, asOfEffectiveDate, asOfEntryDateTime);
		getLearningDigitalCoursesRequestType.setResponse_Filter(responseFilterType);
		getLearningDigitalCoursesRequest.setGet_Learning_Digital_Courses_Request(getLearningDigitalCoursesRequestType);
		// The qualified name sets the root element the request object is written under. The
		// toString of the result is the text that is logged and returned.
		String getLearningDigitalCourseRequest = WorkDayFullAggregationRequest.getWorkdayRequest(Get_Learning_Digital_Courses_Request.MY_QNAME, getLearningDigitalCoursesRequest).toString();
		LOGGER.debug(() -> "Get Digital Course request " + getLearningDigitalCourseRequest);
		return getLearningDigitalCourseRequest;
	}

	/**
	 * Creates the Get Program Request type.
	 */

	protected static String createGetProgramRequest(int pageNumber, int pageSize, Date asOfEffectiveDate,
													Calendar asOfEntryDateTime, String version, String id) {
		LOGGER.debug(() -> "Creating Request for Get Learning Program Request");
		Get_Learning_Programs_Request getLearningProgramsRequest = new Get_Learning_Programs_Request();
		Get_Learning_Programs_RequestType getLearningProgramsRequestType = new Get_Learning_Programs_RequestType();
		getLearningProgramsRequestType.setVersion(version);
		Get_Learning_Programs_RequestTypeChoice_type0 getLearningProgramsRequestTypeChoiceType0 = new Get_Learning_Programs_RequestTypeChoice_type0();
		// The same pattern as the digital course builder, applied to learning programs: with no id
		// the program request is sent without references.
		if (id != null) {
			Learning_Program_Request_ReferencesType learningProgramRequestReferencesType = new Learning_Program_Request_ReferencesType();
			Learning_ProgramObjectType learningProgramObjectType = new Learning_ProgramObjectType();
			Learning_ProgramObjectIDType learningProgramObjectIDType = new Learning_ProgramObjectIDType();
			Learning_ProgramReferenceEnumeration learningProgramReferenceEnumeration = new Learning_ProgramReferenceEnumeration();
			// The id is sent with the Learning_Course_ID reference type, the same type the digital
			// course builder uses.
			learningProgramReferenceEnumeration.setLearning_ProgramReferenceEnumeration("Learning_Course_ID");
			learningProgramObjectIDType.setType(learningProgramReferenceEnumeration);
			learningProgramObjectIDType.setString(id);
			learningProgramObjectType.addID(learningProgramObjectIDType);
			learningProgramRequestReferencesType.addLearning_Program_Reference(learningProgramObjectType);
			getLearningProgramsRequestTypeChoiceType0.setRequest_References(learningProgramRequestReferencesType);
		}
		// The choice is set on the request type before the filter and the outer wrapper are filled
		// in, matching the order used in the other two builders.
		getLearningProgramsRequestType.setGet_Learning_Programs_RequestTypeChoice_type0(getLearningProgramsRequestTypeChoiceType0);
		Response_FilterType responseFilterType = setResponseFilterType(pageNumber, pageSize, asOfEffectiveDate, asOfEntryDateTime);
		getLearningProgramsRequestType.setResponse_Filter(responseFilterType);
		getLearningProgramsRequest.setGet_Learning_Programs_Request(getLearningProgramsRequestType);
		// Uses the program request's own qualified name, so the root element differs from the
		// digital course request even though the filter is identical.
		String getLearningProgramRequest = WorkDayFullAggregationRequest.getWorkdayRequest(Get_Learning_Programs_Request.MY_QNAME, getLearningProgramsRequest).toString();
		LOGGER.debug(() -> "Get Learning Program request " + getLearningProgramRequest);
		return getLearningProgramRequest;
	}

	/**
	 * Creates the Get Blended Course Request type.
	 */
	public static String createGetBlendedCourseRequest(int pageNumber, int pageSize, Date asOfEffectiveDate,
													   Calendar asOfEntryDateTime, String apiVersion, String id) {
		
		// Blended courses are queried through the course offerings request, so this builder wraps
		// course offering types rather than a separate blended course type.
		Get_Learning_Course_Offerings_Request getLearningCourseOfferingsRequest = new Get_Learning_Course_Offerings_Request();
		Get_Learning_Course_Offerings_RequestType getLearningCourseOfferingsRequestType = new Get_Learning_Course_Offerings_RequestType();
		getLearningCourseOfferingsRequestType.setVersion(apiVersion);
		Get_Learning_Course_Offerings_RequestTypeChoice_type0 getLearningCourseOfferingsRequestType0 = new Get_Learning_Course_Offerings_RequestTypeChoice_type0();
		if (id != null) {
			Learning_Course_Offering_Request_ReferencesType learningCourseOfferingRequestReferencesType = new Learning_Course_Offering_Request_ReferencesType();
			Learning_Course_OfferingObjectType learningCourseOfferingObjectType = new Learning_Course_OfferingObjectType();
			Learning_Course_OfferingObjectIDType learningCourseOfferingObjectIDType = new Learning_Course_OfferingObjectIDType();
			Learning_Course_OfferingReferenceEnumeration learningCourseOfferingReferenceEnumeration = new Learning_Course_OfferingReferenceEnumeration();
			// Offerings use the Learning_Course_Offering_ID reference type, so a non-null id must
			// be an offering ID rather than a course ID.
			learningCourseOfferingReferenceEnumeration.setLearning_Course_OfferingReferenceEnumeration("Learning_Course_Offering_ID");
			learningCourseOfferingObjectIDType.setType(learningCourseOfferingReferenceEnumeration);
			learningCourseOfferingObjectIDType.setString(id);
			learningCourseOfferingObjectType.addID(learningCourseOfferingObjectIDType);
			learningCourseOfferingRequestReferencesType.addLearning_Course_Offering_Reference(learningCourseOfferingObjectType);
			getLearningCourseOfferingsRequestType0.setRequest_References(learningCourseOfferingRequestReferencesType);
		}
		getLearningCourseOfferingsRequestType.setGet_Learning_Course_Offerings_RequestTypeChoice_type0(getLearningCourseOfferingsRequestType0);
		Response_FilterType responseFilterType = setResponseFilterType(pageNumber, pageSize, asOfEffectiveDate, asOfEntryDateTime);
		getLearningCourseOfferingsRequestType.setResponse_Filter(responseFilterType);
		getLearningCourseOfferingsRequest.setGet_Learning_Course_Offerings_Request(getLearningCourseOfferingsRequestType);
		// The offerings qualified name sets the root element; the string result is logged once and
		// returned.
		String getBlendedCourseRequest = WorkDayFullAggregationRequest.getWorkdayRequest(Get_Learning_Course_Offerings_Request.MY_QNAME, getLearningCourseOfferingsRequest).toString();
		LOGGER.debug(() -> "Get Blended Course request " + getBlendedCourseRequest);
		return getBlendedCourseRequest;
	}


	/**
	 * Sets the Response filter type.
	 */
	protected static Response_FilterType setResponseFilterType(int pageNumber, int pageSize, Date asOfEffectiveDate, Calendar asOfEntryDateTime) {
		Response_FilterType responseFilterType = new Response_FilterType();
		Count_type1 count = new Count_type1();
		// new BigDecimal(int) holds the int exactly. Zero or negative sizes are not checked here
		// and reach the request as given.
		BigDecimal countSize = new BigDecimal(pageSize);
		count.setCount_type0(countSize);
		responseFilterType.setCount(count);
		Page_type1 pageCount = new Page_type1();
		// The page number is converted the same way, with no lower bound enforced, so callers must
		// supply whatever page base Workday expects.
		BigDecimal pageCountNumber = new BigDecimal(pageNumber);
		pageCount.setPage_type0(pageCountNumber);
		responseFilterType.setPage(pageCount);
		// A null date or calendar is passed straight to the setter, leaving that as-of field unset
		// or null in the filter.
		responseFilterType.setAs_Of_Effective_Date(asOfEffectiveDate);
		responseFilterType.setAs_Of_Entry_DateTime(asOfEntryDateTime);
		return responseFilterType;
	}

}
