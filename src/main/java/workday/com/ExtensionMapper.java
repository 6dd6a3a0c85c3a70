/*
 * Maps a schema type, given as a namespace URI and a local type name, to a bean class and returns
 * the object that class's Factory.parse builds from the supplied XMLStreamReader. The single
 * static method tests a fixed sequence of if-blocks, each pairing the urn:com.workday/bsvc
 * namespace with one type string, and returns from the first block whose two strings both equal
 * the inputs. Calls share no state; the only thing carried between steps is the reader, whose
 * cursor the chosen parse moves. A pair that no block names ends in an ADBException that quotes
 * both inputs.
 */
package workday.com;

import javax.xml.stream.XMLStreamReader;

import org.apache.axis2.databinding.ADBException;

/**
 * These annotations only silence compiler warnings for unchecked operations, unused members and
 * casts; they have no effect on which class is chosen or on what is thrown at run time.
 */
@SuppressWarnings({"unchecked", "unused", "cast"})
public class ExtensionMapper {


    // Takes the namespace and local name of a schema type plus a reader placed at that type's
    // content, and returns the bean built by the first matching block. Each comparison calls
    // equals on a string literal, so a null namespaceURI or typeName cannot raise a
    // NullPointerException here: it fails every block and reaches the final throw. Nothing here
    // catches exceptions, so any failure inside a chosen Factory.parse leaves this method
    // unchanged through the throws clause.
    public static java.lang.Object getTypeObject(java.lang.String namespaceURI, java.lang.String typeName, XMLStreamReader reader) throws java.lang.Exception {

        // Every block repeats the same namespace literal. Because && short-circuits, a call from
        // another namespace costs one failed comparison per block before the final throw, while a
        // call in this namespace also runs the type-name comparison in each block it passes.
        // Matching is exact and case-sensitive: 'learning_content_currency_amount_type1', or the
        // right name with a trailing space, matches no block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Content_Currency_Amount_type1".equals(typeName)) {

            // Returning here ends the search, so no later block is evaluated for this pair. The
            // declared return type is Object, so the caller must cast to the class it expects,
            // here Learning_Content_Currency_Amount_type1.
            return Learning_Content_Currency_Amount_type1.Factory.parse(reader);


        }

        // ObjectIDType, ObjectType, Type and ReferenceEnumeration names built on one stem are
        // separate strings with separate classes. Learning_LessonObjectIDType here is distinct
        // from Learning_LessonType, Learning_LessonObjectType and
        // Learning_LessonReferenceEnumeration further down. No prefix or family matching takes
        // place, so the whole suffix must be given.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_LessonObjectIDType".equals(typeName)) {

            // The reader is passed on untouched. How far its cursor moves is decided by the
            // Factory.parse that runs, and the caller gets the reader back in whatever position
            // that parse leaves it.
            return Learning_LessonObjectIDType.Factory.parse(reader);


        }

        // Trace: for ('urn:com.workday/bsvc', 'External_Learning_UserReferenceEnumeration') the
        // two earlier blocks pass the namespace test but fail the type test, and this block is the
        // first where both equals calls return true, so its parse result is returned.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_Learning_UserReferenceEnumeration".equals(typeName)) {

            return External_Learning_UserReferenceEnumeration.Factory.parse(reader);


        }

        // Lesson_Order_type1 and the later Lesson_Order_type3 differ only in their numeric suffix
        // and map to different classes. Passing 'Lesson_Order_type3' fails this block's type
        // check, and the search continues down to the block that names that exact string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Lesson_Order_type1".equals(typeName)) {

            return Lesson_Order_type1.Factory.parse(reader);


        }

        // Attendance_StatusReferenceEnumeration, Attendance_StatusObjectType and
        // Attendance_StatusObjectIDType each have their own block at different places in the
        // sequence. The order of blocks has no effect on which class a given string maps to. It
        // only sets how many comparisons run before the match.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Attendance_StatusReferenceEnumeration".equals(typeName)) {

            return Attendance_StatusReferenceEnumeration.Factory.parse(reader);


        }

        // Response_GroupType and Response_DataType names for the same stem, such as
        // Learner_Group_Rule_Response_GroupType here and Learner_Group_Rule_Response_DataType
        // later, are different strings and resolve to different bean classes.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Group_Rule_Response_GroupType".equals(typeName)) {

            return Learner_Group_Rule_Response_GroupType.Factory.parse(reader);


        }

        // A request type and its response type are not grouped together.
        // Edit_Learning_Course_Additional_Data_ResponseType appears here, and its RequestType
        // counterpart appears in a separate block further on. Each is found only by its own full
        // string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Edit_Learning_Course_Additional_Data_ResponseType".equals(typeName)) {

            return Edit_Learning_Course_Additional_Data_ResponseType.Factory.parse(reader);


        }

        // Get_Learning_Program_Additional_Data_RequestType and the matching ResponseType sit far
        // apart in the sequence. Either can be found from any position, because the scan visits
        // every block until one matches.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Program_Additional_Data_RequestType".equals(typeName)) {

            return Get_Learning_Program_Additional_Data_RequestType.Factory.parse(reader);


        }

        // Put request types resolve like any other name: one literal compared with equals and one
        // Factory.parse call. Nothing here checks whether the reader actually sits at an element
        // of this type. That check, if any, belongs to the parse that runs.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Extended_Enterprise_Learner_Type_RequestType".equals(typeName)) {

            return Put_Extended_Enterprise_Learner_Type_RequestType.Factory.parse(reader);


        }

        // Learning_Organization_Payment_Configuration_Request_ReferencesType is one of several
        // strings sharing this long stem, alongside the WSType, DataType, Response_DataType and
        // ObjectType variants found elsewhere. Only the exact full name selects this class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Organization_Payment_Configuration_Request_ReferencesType".equals(typeName)) {

            return Learning_Organization_Payment_Configuration_Request_ReferencesType.Factory.parse(reader);


        }

        // LocationObjectIDType, the later LocationReferenceEnumeration and LocationObjectType are
        // three distinct entries. A caller holding the type name from the document must pass it
        // unchanged, because a near variant lands on another class or on the final throw.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "LocationObjectIDType".equals(typeName)) {

            return LocationObjectIDType.Factory.parse(reader);


        }

        // Only the numbered names written out here are recognised. 'Rating_Count_type1' matches,
        // but 'Rating_Count_type2' appears in no block and would end in the ADBException.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Rating_Count_type1".equals(typeName)) {

            return Rating_Count_type1.Factory.parse(reader);


        }

        // The User_Response_DataType entry for external learning users is separate from
        // External_Learning_User_DataType and External_Learning_UserType found later. Each of
        // these strings needs its own block to resolve.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_Learning_User_Response_DataType".equals(typeName)) {

            return External_Learning_User_Response_DataType.Factory.parse(reader);


        }

        // Pricing_Recorded_Training_Credit_Amount_type1 and the later
        // Pricing_Recorded_Currency_Amount_type1 share the same prefix and suffix and differ only
        // in the middle word. Each maps to its own class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Pricing_Recorded_Training_Credit_Amount_type1".equals(typeName)) {

            return Pricing_Recorded_Training_Credit_Amount_type1.Factory.parse(reader);


        }

        // Request_ReferencesType names follow one pattern throughout, but each is listed on its
        // own. Adding a new one means adding a new block before the final throw, with a string not
        // already used by another block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Enrollment_Pricing_Record_Request_ReferencesType".equals(typeName)) {

            return Learning_Enrollment_Pricing_Record_Request_ReferencesType.Factory.parse(reader);


        }

        // Learning_ContentReferenceEnumeration is matched here, while Learning_ContentObjectType
        // and Learning_ContentObjectIDType are matched by separate blocks much later. The three
        // are never confused because equals compares every character.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_ContentReferenceEnumeration".equals(typeName)) {

            return Learning_ContentReferenceEnumeration.Factory.parse(reader);


        }

        // Get_Training_Credit_Mappings_RequestType shares its stem with
        // Training_Credit_MappingType, Training_Credit_Mapping_DataType and several other entries.
        // The plural 'Mappings' here is part of the string, and the singular form would not match.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Training_Credit_Mappings_RequestType".equals(typeName)) {

            return Get_Training_Credit_Mappings_RequestType.Factory.parse(reader);


        }

        // Once the namespace test has passed, the type-name test alone decides the branch. A
        // response type such as this one resolves the same way a request type does.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Import_Process_ResponseType".equals(typeName)) {

            return Put_Import_Process_ResponseType.Factory.parse(reader);


        }

        // Extended_Enterprise entries are spread across the whole sequence rather than kept
        // together. Finding one takes as many comparisons as there are blocks before it, which
        // matters only for speed.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Extended_Enterprise_Affiliations_ResponseType".equals(typeName)) {

            return Get_Extended_Enterprise_Affiliations_ResponseType.Factory.parse(reader);


        }

        // Learning_Other_Unit_Type_Request_ReferencesType is distinct from the later
        // Learning_Other_Unit_Type_Request_CriteriaType. References and Criteria variants of a
        // request always have separate blocks and classes.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Other_Unit_Type_Request_ReferencesType".equals(typeName)) {

            return Learning_Other_Unit_Type_Request_ReferencesType.Factory.parse(reader);


        }

        // Revenue_TreatmentObjectType here, Revenue_TreatmentReferenceEnumeration and
        // Revenue_TreatmentObjectIDType later: three strings and three classes that share only a
        // stem.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Revenue_TreatmentObjectType".equals(typeName)) {

            return Revenue_TreatmentObjectType.Factory.parse(reader);


        }

        // Cancel_Course_Offering_DataType, Cancel_Course_Offering_RequestType and
        // Cancel_Course_Offering_ResponseType appear at different points in the sequence. The
        // suffix after the shared stem alone selects the class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Cancel_Course_Offering_DataType".equals(typeName)) {

            return Cancel_Course_Offering_DataType.Factory.parse(reader);


        }

        // A Response_DataType name and the plain DataType of the same stem, here
        // Extended_Enterprise_Learner_Response_DataType against the later
        // Extended_Enterprise_Learner_DataType, resolve separately.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Learner_Response_DataType".equals(typeName)) {

            return Extended_Enterprise_Learner_Response_DataType.Factory.parse(reader);


        }

        // Learning_Virtual_Classroom_Request_ReferencesType is one of four virtual classroom
        // entries, together with DataType, Response_DataType and Type. None of them overlaps with
        // the Virtual_Classroom_Meeting names, which begin without the Learning_ prefix.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Virtual_Classroom_Request_ReferencesType".equals(typeName)) {

            return Learning_Virtual_Classroom_Request_ReferencesType.Factory.parse(reader);


        }

        // Enroll_In_Learning_Content_ResponseType is matched here and its RequestType much later.
        // A caller that swaps the two strings gets the other bean class with no error at this
        // step.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Enroll_In_Learning_Content_ResponseType".equals(typeName)) {

            return Enroll_In_Learning_Content_ResponseType.Factory.parse(reader);


        }

        // 'Subscriber' here and 'Subscription' in other entries differ by only a few letters.
        // Learning_Content_SubscriberReferenceEnumeration and
        // Learning_Content_SubscriptionReferenceEnumeration are separate blocks with separate
        // classes.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Content_SubscriberReferenceEnumeration".equals(typeName)) {

            return Learning_Content_SubscriberReferenceEnumeration.Factory.parse(reader);


        }

        // The lowercase 'from' inside Learning_Course_Offering_Data_from_CourseType is part of the
        // literal. Because equals is case-sensitive, 'Data_From_Course' would miss this block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Offering_Data_from_CourseType".equals(typeName)) {

            return Learning_Course_Offering_Data_from_CourseType.Factory.parse(reader);


        }

        // The Manage_ request and response types for internal instructors and for external
        // instructors are four separate entries. 'Internal' and 'External' are compared like any
        // other part of the string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Internal_Learning_Instructor_ResponseType".equals(typeName)) {

            return Manage_Internal_Learning_Instructor_ResponseType.Factory.parse(reader);


        }

        // Put_Extended_Enterprise_Job_Profile_RequestType and its ResponseType are matched in
        // separate blocks. The job profile stem also appears in Type, DataType, ObjectType,
        // ObjectIDType and ReferenceEnumeration entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Extended_Enterprise_Job_Profile_RequestType".equals(typeName)) {

            return Put_Extended_Enterprise_Job_Profile_RequestType.Factory.parse(reader);


        }

        // This is one of the longest literals in the sequence. It is matched in full like every
        // other name, with no truncation or prefix test, so the whole string must be present.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Enrollment_Pricing_Record_Document_Payment_Status_ResponseType".equals(typeName)) {

            return Put_Learning_Enrollment_Pricing_Record_Document_Payment_Status_ResponseType.Factory.parse(reader);


        }

        // Put_Learner_Pricing_Rule_ResponseType belongs to the Learner_Pricing_Rule family. That
        // family also has RequestType, DataType, Response_DataType, Response_GroupType, Type and
        // Metadata_Singleton entries, each with its own branch.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learner_Pricing_Rule_ResponseType".equals(typeName)) {

            return Put_Learner_Pricing_Rule_ResponseType.Factory.parse(reader);


        }

        // Multi_Course_TemplateObjectType is matched here, with Multi_Course_TemplateObjectIDType
        // and Multi_Course_TemplateReferenceEnumeration matched later. All three share one
        // namespace test and differ only in the type string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Multi_Course_TemplateObjectType".equals(typeName)) {

            return Multi_Course_TemplateObjectType.Factory.parse(reader);


        }

        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Spotlight_Card_ResponseType".equals(typeName)) {

            return Put_Learning_Spotlight_Card_ResponseType.Factory.parse(reader);


        }

        // Trace: 'Learning_Enrollment_Pricing_RecordReferenceEnumeration' fails every earlier
        // block's type test and matches here. 'Learning_Enrollment_Pricing_RecordObjectIDType'
        // also fails this block and continues to its own entry further down.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Enrollment_Pricing_RecordReferenceEnumeration".equals(typeName)) {

            return Learning_Enrollment_Pricing_RecordReferenceEnumeration.Factory.parse(reader);


        }

        // Inactive_DataType has a short, generic name, and the match still requires the exact
        // string. 'Inactive_Data' without the Type suffix would reach the ADBException.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Inactive_DataType".equals(typeName)) {

            return Inactive_DataType.Factory.parse(reader);


        }

        // Schedule_Distribution_MethodObjectType here,
        // Schedule_Distribution_MethodReferenceEnumeration and
        // Schedule_Distribution_MethodObjectIDType later. The blocks are independent, so moving
        // one does not change how any string resolves.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Schedule_Distribution_MethodObjectType".equals(typeName)) {

            return Schedule_Distribution_MethodObjectType.Factory.parse(reader);


        }

        // The Custom_Validation names split into two families, Custom_Validation_Rule_* and
        // Custom_Validation_Context*, plus Custom_Validation_DataType. The extra '_Rule' in this
        // literal keeps it apart from Custom_Validation_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Custom_Validation_Rule_DataType".equals(typeName)) {

            return Custom_Validation_Rule_DataType.Factory.parse(reader);


        }

        // Learning_Prerequisite_ContentReferenceEnumeration is separate from the
        // Learning_Prerequisite_Rule* entries. The word after 'Prerequisite_' decides which group
        // of blocks can match.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Prerequisite_ContentReferenceEnumeration".equals(typeName)) {

            return Learning_Prerequisite_ContentReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Prerequisite_Rule_Item_DataType is distinct from
        // Learning_Prerequisite_Rule_DataType further on. The extra '_Item' segment is enough to
        // send the call to a different class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Prerequisite_Rule_Item_DataType".equals(typeName)) {

            return Learning_Prerequisite_Rule_Item_DataType.Factory.parse(reader);


        }

        // Learning_Navigation_ItemType is one of several navigation item entries, alongside
        // ObjectIDType, ObjectType, ReferenceEnumeration, DataType, Response_DataType,
        // Response_GroupType and Request_ReferencesType. Each has its own block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Navigation_ItemType".equals(typeName)) {

            return Learning_Navigation_ItemType.Factory.parse(reader);


        }

        // WorkerObjectType, WorkerObjectIDType and WorkerReferenceEnumeration are matched in three
        // separate places. A null typeName fails this test like any other, because the literal is
        // the receiver of equals.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "WorkerObjectType".equals(typeName)) {

            return WorkerObjectType.Factory.parse(reader);


        }

        // Request_CriteriaType and Request_ReferencesType for blended courses are two entries.
        // Which one applies depends entirely on the typeName the caller passes.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Blended_Course_Request_CriteriaType".equals(typeName)) {

            return Learning_Blended_Course_Request_CriteriaType.Factory.parse(reader);


        }

        // Min_Enrollment_Capacity_type1 and the later Minimum_Enrollment_Capacity_type1 are
        // different strings that map to different classes. The same holds for
        // Max_Enrollment_Capacity_type1 and Maximum_Enrollment_Capacity_type1. No abbreviation is
        // expanded before comparing.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Min_Enrollment_Capacity_type1".equals(typeName)) {

            return Min_Enrollment_Capacity_type1.Factory.parse(reader);


        }

        // Extended_Enterprise_AffiliationReferenceEnumeration is distinct from
        // Extended_Enterprise_Affiliation_AbstractReferenceEnumeration later on. The '_Abstract'
        // segment changes the string, so the two never match each other's block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_AffiliationReferenceEnumeration".equals(typeName)) {

            return Extended_Enterprise_AffiliationReferenceEnumeration.Factory.parse(reader);


        }

        // External_FieldObjectIDType here, with External_FieldReferenceEnumeration and
        // External_FieldObjectType further on. Each suffix selects its own Factory.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_FieldObjectIDType".equals(typeName)) {

            return External_FieldObjectIDType.Factory.parse(reader);


        }

        // User_LanguageObjectIDType, User_LanguageReferenceEnumeration and User_LanguageObjectType
        // resolve in three separate blocks spread through the sequence.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "User_LanguageObjectIDType".equals(typeName)) {

            return User_LanguageObjectIDType.Factory.parse(reader);


        }

        // Learning_Security_SegmentObjectType is separate from Learning_Topic_Security_SegmentType
        // and the other Learning_Topic_Security_Segment names. The missing 'Topic_' keeps this
        // string distinct.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Security_SegmentObjectType".equals(typeName)) {

            return Learning_Security_SegmentObjectType.Factory.parse(reader);


        }

        // The doubled underscore in Security_Group__All_ReferenceEnumeration belongs to the
        // literal. A name with a single underscore at that point is a different string and falls
        // through.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Security_Group__All_ReferenceEnumeration".equals(typeName)) {

            return Security_Group__All_ReferenceEnumeration.Factory.parse(reader);


        }

        // Manage_Lesson_ResponseType and Manage_Lesson_RequestType are matched in separate blocks.
        // Manage_Learning_Course_* names are a different family, because 'Lesson' and
        // 'Learning_Course' differ at that position.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Lesson_ResponseType".equals(typeName)) {

            return Manage_Lesson_ResponseType.Factory.parse(reader);


        }

        // Virtual_Classroom_MeetingReferenceEnumeration is one of three meeting entries, with
        // ObjectIDType and ObjectType later. None begins with 'Learning_', so none collides with
        // the Learning_Virtual_Classroom names.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Virtual_Classroom_MeetingReferenceEnumeration".equals(typeName)) {

            return Virtual_Classroom_MeetingReferenceEnumeration.Factory.parse(reader);


        }

        // Manage_Learning_Course_ResponseType, Manage_Learning_Course_RequestType and
        // Manage_Learning_Course_DataType all share one stem. The final segment alone decides the
        // class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Learning_Course_ResponseType".equals(typeName)) {

            return Manage_Learning_Course_ResponseType.Factory.parse(reader);


        }

        // Equivalency_Enabled_ContentObjectType is separate from the Equivalency_Rule* entries.
        // Both groups share the leading word, and equals compares the whole string, so they never
        // cross.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Equivalency_Enabled_ContentObjectType".equals(typeName)) {

            return Equivalency_Enabled_ContentObjectType.Factory.parse(reader);


        }

        // 'Behaviour' is spelled with 'ou' in this literal and in the other behaviour entries. A
        // typeName spelled 'Behavior' matches no block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Lesson_BehaviourObjectIDType".equals(typeName)) {

            return Learning_Lesson_BehaviourObjectIDType.Factory.parse(reader);


        }

        // Manage_Equivalency_Rule_RequestType differs from Put_Equivalency_Rule_RequestType
        // further on only in its leading verb. The two are separate entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Equivalency_Rule_RequestType".equals(typeName)) {

            return Manage_Equivalency_Rule_RequestType.Factory.parse(reader);


        }

        // Schedule_Distribution_MethodReferenceEnumeration shares its stem with the ObjectType
        // entry above. A match on either string depends on the suffix alone.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Schedule_Distribution_MethodReferenceEnumeration".equals(typeName)) {

            return Schedule_Distribution_MethodReferenceEnumeration.Factory.parse(reader);


        }

        // The Get_Learning_Digital_Courses request and response types use the plural 'Courses'.
        // The singular 'Digital_Course' appears in other names such as
        // Learning_Digital_CourseType, which are different strings.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Digital_Courses_RequestType".equals(typeName)) {

            return Get_Learning_Digital_Courses_RequestType.Factory.parse(reader);


        }

        // Total_Results_type1, Total_Pages_type1 and Page_Results_type1 are three entries with
        // overlapping words. Each resolves only by its exact literal.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Total_Results_type1".equals(typeName)) {

            return Total_Results_type1.Factory.parse(reader);


        }

        // Get_Learning_Assessors_ResponseType uses the plural 'Assessors'. Learning_AssessorType
        // and the other assessor entries use the singular, so the two forms never match each
        // other's block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Assessors_ResponseType".equals(typeName)) {

            return Get_Learning_Assessors_ResponseType.Factory.parse(reader);


        }

        // Media_Lesson_DataType is distinct from MediaObjectType, MediaObjectIDType,
        // MediaReferenceEnumeration and the Media_Settings* entries. 'Media_' followed by 'Lesson'
        // selects only this block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Media_Lesson_DataType".equals(typeName)) {

            return Media_Lesson_DataType.Factory.parse(reader);


        }

        // Accounting_Worktag_TypeObjectIDType is distinct from
        // Accounting_Worktag_and_Aggregation_DimensionObjectIDType. The segment after
        // 'Accounting_Worktag_' differs, so each has its own block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Accounting_Worktag_TypeObjectIDType".equals(typeName)) {

            return Accounting_Worktag_TypeObjectIDType.Factory.parse(reader);


        }

        // Learning_Enrollment_Request_CriteriaType is one of many Learning_Enrollment entries. The
        // Pricing_Record names share the prefix but continue differently, so they never match this
        // literal.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Enrollment_Request_CriteriaType".equals(typeName)) {

            return Learning_Enrollment_Request_CriteriaType.Factory.parse(reader);


        }

        // Learning_Organization_Price_Display_OptionObjectIDType, its ReferenceEnumeration and its
        // ObjectType appear at three different places. Lookup by the exact string is unaffected by
        // where they sit.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Organization_Price_Display_OptionObjectIDType".equals(typeName)) {

            return Learning_Organization_Price_Display_OptionObjectIDType.Factory.parse(reader);


        }

        // Put_Learning_Custom_Slider_RequestType contains 'Custom_'. Learning_SliderObjectType and
        // Learning_SliderObjectIDType do not, so a name with or without 'Custom' resolves to a
        // different family.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Custom_Slider_RequestType".equals(typeName)) {

            return Put_Learning_Custom_Slider_RequestType.Factory.parse(reader);


        }

        // Business_Process_ParametersType is one of three Business_Process_* entries, next to
        // Business_Process_Comment_DataType and Business_Process_Attachment_DataType. Each maps
        // independently.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Business_Process_ParametersType".equals(typeName)) {

            return Business_Process_ParametersType.Factory.parse(reader);


        }

        // Put_Learning_Security_Segment_ResponseType and
        // Put_Learning_Security_Category_ResponseType differ only in 'Segment' against 'Category'.
        // Each has its own branch.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Security_Segment_ResponseType".equals(typeName)) {

            return Put_Learning_Security_Segment_ResponseType.Factory.parse(reader);


        }

        // Learning_Page_ItemReferenceEnumeration and the Learning_Page_Content* entries share
        // 'Learning_Page_'. The next word, Item or Content, decides the family.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Page_ItemReferenceEnumeration".equals(typeName)) {

            return Learning_Page_ItemReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Security_SegmentObjectIDType pairs with the ObjectType entry above and the
        // ReferenceEnumeration entry later. All three must be spelled in full to match.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Security_SegmentObjectIDType".equals(typeName)) {

            return Learning_Security_SegmentObjectIDType.Factory.parse(reader);


        }

        // External_Learning_Instructor_Response_DataType and
        // Internal_Learning_Instructor_Response_DataType are separate entries that differ only in
        // their first word.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_Learning_Instructor_Response_DataType".equals(typeName)) {

            return External_Learning_Instructor_Response_DataType.Factory.parse(reader);


        }

        // Validation_ErrorType is distinct from Validation_FaultType and
        // Validation_Message_DataType. Each is a separate branch with its own Factory.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Validation_ErrorType".equals(typeName)) {

            return Validation_ErrorType.Factory.parse(reader);


        }

        // Edit_Learning_Program_Additional_Data_RequestType belongs to a set of Edit_ operations
        // for courses, course offerings and programs. The object word in the middle of each
        // literal keeps these entries apart.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Edit_Learning_Program_Additional_Data_RequestType".equals(typeName)) {

            return Edit_Learning_Program_Additional_Data_RequestType.Factory.parse(reader);


        }

        // Learning_Imported_RecordObjectIDType and Learning_Imported_ContentObjectIDType differ
        // only in Record against Content. Each maps to its own class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Imported_RecordObjectIDType".equals(typeName)) {

            return Learning_Imported_RecordObjectIDType.Factory.parse(reader);


        }

        // Put_Learning_Content_Subscription_RequestType is matched here. Its ResponseType and the
        // Get_Learning_Content_Subscriptions pair, with plural 'Subscriptions', are separate
        // entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Content_Subscription_RequestType".equals(typeName)) {

            return Put_Learning_Content_Subscription_RequestType.Factory.parse(reader);


        }

        // Enrollable_Course_BehaviourReferenceEnumeration uses the same 'Behaviour' spelling as
        // the lesson behaviour entries, and 'Enrollable' is spelled with a double l. A one-letter
        // variation misses the block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Enrollable_Course_BehaviourReferenceEnumeration".equals(typeName)) {

            return Enrollable_Course_BehaviourReferenceEnumeration.Factory.parse(reader);


        }

        // LocationReferenceEnumeration completes the Location trio with the ObjectIDType entry
        // earlier and the ObjectType entry later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "LocationReferenceEnumeration".equals(typeName)) {

            return LocationReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_TopicReferenceEnumeration is separate from Learning_Topic_Security_Segment* and
        // Learning_Topic_* request and response entries. The character after 'Learning_Topic'
        // decides the group: 'R' here, '_' for the others.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_TopicReferenceEnumeration".equals(typeName)) {

            return Learning_TopicReferenceEnumeration.Factory.parse(reader);


        }

        // Get_Learning_Catalogs_ResponseType is plural. Learning_CatalogType,
        // Learning_Catalog_DataType and Learning_Catalog_Name_type1 are singular and resolve
        // elsewhere.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Catalogs_ResponseType".equals(typeName)) {

            return Get_Learning_Catalogs_ResponseType.Factory.parse(reader);


        }

        // Learning_CatalogObjectIDType is one of the catalog reference types.
        // Learning_CatalogObjectType and Learning_CatalogReferenceEnumeration have separate
        // blocks.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_CatalogObjectIDType".equals(typeName)) {

            return Learning_CatalogObjectIDType.Factory.parse(reader);


        }

        // Drop_Course_Event_SubcategoryObjectType shares 'Event_Subcategory' with the
        // Cancel_Course_Offering_Event_Subcategory and Cancel_Enrollment_Event_Subcategory
        // entries. The leading words distinguish them.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Drop_Course_Event_SubcategoryObjectType".equals(typeName)) {

            return Drop_Course_Event_SubcategoryObjectType.Factory.parse(reader);


        }

        // Get_Learning_Custom_Sliders_RequestType is plural, and the Put_ and
        // Learning_Custom_Slider entries are singular. Each form matches only its own block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Custom_Sliders_RequestType".equals(typeName)) {

            return Get_Learning_Custom_Sliders_RequestType.Factory.parse(reader);


        }

        // Get_Extended_Enterprise_Learners_RequestType uses 'Learners'. The
        // Get_Extended_Enterprise_Learner_Types pair has 'Learner_Types', so the two do not
        // overlap.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Extended_Enterprise_Learners_RequestType".equals(typeName)) {

            return Get_Extended_Enterprise_Learners_RequestType.Factory.parse(reader);


        }

        // Edit_Learning_Course_Additional_Data_RequestType matches only this block. The
        // ResponseType near the start of the sequence is a different string that maps to a
        // different class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Edit_Learning_Course_Additional_Data_RequestType".equals(typeName)) {

            return Edit_Learning_Course_Additional_Data_RequestType.Factory.parse(reader);


        }

        // Learning_AssessorType is one of the singular assessor entries, with ObjectType,
        // ObjectIDType, ReferenceEnumeration, DataType, Response_DataType and
        // Request_ReferencesType forms elsewhere.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_AssessorType".equals(typeName)) {

            return Learning_AssessorType.Factory.parse(reader);


        }

        // Get_Internal_Learning_Instructors_RequestType and
        // Get_External_Learning_Instructors_RequestType have the same shape. Only the first word
        // separates them.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Internal_Learning_Instructors_RequestType".equals(typeName)) {

            return Get_Internal_Learning_Instructors_RequestType.Factory.parse(reader);


        }

        // Learning_Lesson_Request_ReferencesType and the later
        // Learning_Lesson_Request_CriteriaType are a References and Criteria pair with separate
        // classes.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Lesson_Request_ReferencesType".equals(typeName)) {

            return Learning_Lesson_Request_ReferencesType.Factory.parse(reader);


        }

        // Put_Learning_Imported_Record_RequestType is distinct from
        // Put_Learning_Imported_Content_RequestType. Record and Content are compared as part of
        // the whole string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Imported_Record_RequestType".equals(typeName)) {

            return Put_Learning_Imported_Record_RequestType.Factory.parse(reader);


        }

        // Custom_Report_DefinitionObjectType is separate from Report_Definition__All_ObjectType.
        // The leading 'Custom_' and the '__All_' segment make the strings unrelated for equals.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Custom_Report_DefinitionObjectType".equals(typeName)) {

            return Custom_Report_DefinitionObjectType.Factory.parse(reader);


        }

        // Manage_Learning_Certification_Rule_DataType is one of three
        // Manage_Learning_Certification_Rule entries, with RequestType and ResponseType later. The
        // final segment picks the class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Learning_Certification_Rule_DataType".equals(typeName)) {

            return Manage_Learning_Certification_Rule_DataType.Factory.parse(reader);


        }

        // MediaObjectIDType has no underscore between 'Media' and 'Object'. Media_Settings* and
        // Media_Lesson_DataType do, and they belong to other blocks.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "MediaObjectIDType".equals(typeName)) {

            return MediaObjectIDType.Factory.parse(reader);


        }

        // Learning_ProgramObjectIDType is one of several program entries, with ObjectType, Type,
        // ReferenceEnumeration, DataType and various Request and Response forms. No two share a
        // literal.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_ProgramObjectIDType".equals(typeName)) {

            return Learning_ProgramObjectIDType.Factory.parse(reader);


        }

        // Relational_OperatorObjectIDType, Relational_OperatorObjectType and
        // Relational_OperatorReferenceEnumeration resolve in three separate branches.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Relational_OperatorObjectIDType".equals(typeName)) {

            return Relational_OperatorObjectIDType.Factory.parse(reader);


        }

        // Manage_Extended_Enterprise_Learner_ResponseType and its RequestType appear at different
        // positions. Neither lookup depends on the other having run before.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Extended_Enterprise_Learner_ResponseType".equals(typeName)) {

            return Manage_Extended_Enterprise_Learner_ResponseType.Factory.parse(reader);


        }

        // LocaleObjectType is matched here, LocaleObjectIDType and LocaleReferenceEnumeration
        // later. Locale and Location share a prefix but diverge at the fifth letter, so they never
        // match each other's blocks.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "LocaleObjectType".equals(typeName)) {

            return LocaleObjectType.Factory.parse(reader);


        }

        // This Document_Payment_Status_DataType entry ends in '_DataType'. The
        // Put_..._Document_Payment_Status request and response types end differently, so each
        // reaches a different Factory.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Enrollment_Pricing_Record_Document_Payment_Status_DataType".equals(typeName)) {

            return Learning_Enrollment_Pricing_Record_Document_Payment_Status_DataType.Factory.parse(reader);


        }

        // Other_Unit_Type_DataType has no 'Learning_' prefix, unlike
        // Learning_Other_Unit_Type_DataType later. The two are distinct strings with distinct
        // classes.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Other_Unit_Type_DataType".equals(typeName)) {

            return Other_Unit_Type_DataType.Factory.parse(reader);


        }

        // Lesson_Order_type3 pairs with Lesson_Order_type1 near the start. A caller passing the
        // wrong numeric suffix gets the other class with no error at this step, so the name taken
        // from the document has to be used as is.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Lesson_Order_type3".equals(typeName)) {

            return Lesson_Order_type3.Factory.parse(reader);


        }

        // Manage_External_Learning_Instructor_ResponseType resolves here, and its RequestType
        // resolves much later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_External_Learning_Instructor_ResponseType".equals(typeName)) {

            return Manage_External_Learning_Instructor_ResponseType.Factory.parse(reader);


        }

        // Supervisory_OrganizationReferenceEnumeration, Supervisory_OrganizationObjectType and
        // Supervisory_OrganizationObjectIDType are separate entries. 'Supervisory_Organization' is
        // unrelated to the Learning_Organization names.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Supervisory_OrganizationReferenceEnumeration".equals(typeName)) {

            return Supervisory_OrganizationReferenceEnumeration.Factory.parse(reader);


        }

        // The Get_Extended_Enterprise_Job_Profiles request and response types are plural. The
        // singular Job_Profile forms belong to other blocks.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Extended_Enterprise_Job_Profiles_RequestType".equals(typeName)) {

            return Get_Extended_Enterprise_Job_Profiles_RequestType.Factory.parse(reader);


        }

        // Custom_Validation_Rule_Request_CriteriaType and
        // Custom_Validation_Rule_Request_ReferencesType are a Criteria and References pair, each
        // matched on its own.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Custom_Validation_Rule_Request_CriteriaType".equals(typeName)) {

            return Custom_Validation_Rule_Request_CriteriaType.Factory.parse(reader);


        }

        // Put_Learning_Lessons_RequestType uses 'Lessons' in the plural, where
        // Manage_Lesson_RequestType uses the singular. They are different operations as far as
        // this mapping is concerned.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Lessons_RequestType".equals(typeName)) {

            return Put_Learning_Lessons_RequestType.Factory.parse(reader);


        }

        // Learning_Course_Offering_Additional_Data_Request_ReferencesType is longer than
        // Learning_Course_Additional_Data_Request_ReferencesType by the word 'Offering'. The two
        // resolve separately.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Offering_Additional_Data_Request_ReferencesType".equals(typeName)) {

            return Learning_Course_Offering_Additional_Data_Request_ReferencesType.Factory.parse(reader);


        }

        // Learning_Blended_Course_Request_ReferencesType completes the blended-course References
        // and Criteria pair started earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Blended_Course_Request_ReferencesType".equals(typeName)) {

            return Learning_Blended_Course_Request_ReferencesType.Factory.parse(reader);


        }

        // Learning_Imported_Record_Request_ReferencesType and
        // Learning_Imported_Content_Request_ReferencesType differ in one word. Each has its own
        // block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Imported_Record_Request_ReferencesType".equals(typeName)) {

            return Learning_Imported_Record_Request_ReferencesType.Factory.parse(reader);


        }

        // Extended_Enterprise_AffiliationObjectType is distinct from
        // Extended_Enterprise_Affiliation_AbstractObjectType. The '_Abstract' segment separates
        // two families of affiliation reference names.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_AffiliationObjectType".equals(typeName)) {

            return Extended_Enterprise_AffiliationObjectType.Factory.parse(reader);


        }

        // Training_Credit_Mapping_DataType differs from
        // Training_Credit_Currency_Mapping_Row_DataType and
        // Training_Credit_Mappings_Response_DataType. Each variation of the stem is its own entry.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Training_Credit_Mapping_DataType".equals(typeName)) {

            return Training_Credit_Mapping_DataType.Factory.parse(reader);


        }

        // The schema name contains a hyphen ('__-_'), which cannot appear in a Java identifier.
        // The literal keeps the schema's spelling for the comparison, while the class called below
        // uses three underscores in its place.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Simple_Card__Tenanted__-_Card_DefinitionReferenceEnumeration".equals(typeName)) {

            // The class name differs from the matched string: the '-' became '_'. Renaming either
            // side independently would break this mapping, because the string must match the
            // incoming typeName and the class must match the bean class.
            return Learning_Simple_Card__Tenanted___Card_DefinitionReferenceEnumeration.Factory.parse(reader);


        }

        // Document_Payment_StatusObjectIDType, Document_Payment_StatusObjectType and
        // Document_Payment_StatusReferenceEnumeration are three separate entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Document_Payment_StatusObjectIDType".equals(typeName)) {

            return Document_Payment_StatusObjectIDType.Factory.parse(reader);


        }

        // Get_Learning_Vendors_RequestType is plural. The Learning_Vendor* and
        // Put_Learning_Vendor* names are singular, so the plural and singular forms never match
        // each other's blocks.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Vendors_RequestType".equals(typeName)) {

            return Get_Learning_Vendors_RequestType.Factory.parse(reader);


        }

        // Get_Learning_Blended_Courses_RequestType is plural, and
        // Put_Learning_Blended_Courses_RequestType is plural as well. The leading verb keeps them
        // apart.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Blended_Courses_RequestType".equals(typeName)) {

            return Get_Learning_Blended_Courses_RequestType.Factory.parse(reader);


        }

        // Learning_Prerequisite_Rule_DataType is the shorter sibling of
        // Learning_Prerequisite_Rule_Item_DataType near the start. Because equals compares whole
        // strings, the shorter name never catches the longer one.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Prerequisite_Rule_DataType".equals(typeName)) {

            return Learning_Prerequisite_Rule_DataType.Factory.parse(reader);


        }

        // Extended_Enterprise_LearnerObjectType is distinct from
        // Extended_Enterprise_Learner_TypeObjectType. Only an underscore and the word 'Type'
        // separate them, which is enough to reach a different Factory.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_LearnerObjectType".equals(typeName)) {

            return Extended_Enterprise_LearnerObjectType.Factory.parse(reader);


        }

        // Learning_Imported_ContentObjectType pairs with Learning_Imported_ContentObjectIDType and
        // Learning_Imported_ContentReferenceEnumeration, all matched separately.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Imported_ContentObjectType".equals(typeName)) {

            return Learning_Imported_ContentObjectType.Factory.parse(reader);


        }

        // Average_Rating_type1 and Rating_Count_type1 share 'Rating' but are unrelated strings for
        // this lookup.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Average_Rating_type1".equals(typeName)) {

            return Average_Rating_type1.Factory.parse(reader);


        }

        // Learning_Certification_RuleObjectIDType is one of the certification rule entries, with
        // ObjectType, Type, ReferenceEnumeration, DataType, Response_DataType and
        // Request_ReferencesType forms. Each is matched by its own block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Certification_RuleObjectIDType".equals(typeName)) {

            return Learning_Certification_RuleObjectIDType.Factory.parse(reader);


        }

        // Completion_StatusObjectType, Completion_StatusObjectIDType and
        // Completion_StatusReferenceEnumeration are three entries spread through the sequence.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Completion_StatusObjectType".equals(typeName)) {

            return Completion_StatusObjectType.Factory.parse(reader);


        }

        // Unique_IdentifierReferenceEnumeration resolves here, and its ObjectIDType and ObjectType
        // resolve later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Unique_IdentifierReferenceEnumeration".equals(typeName)) {

            return Unique_IdentifierReferenceEnumeration.Factory.parse(reader);


        }

        // Extended_Enterprise_AffiliationObjectIDType belongs to the non-Abstract affiliation
        // family, and Extended_Enterprise_Affiliation_AbstractObjectIDType belongs to the other.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_AffiliationObjectIDType".equals(typeName)) {

            return Extended_Enterprise_AffiliationObjectIDType.Factory.parse(reader);


        }

        // Get_Learning_Security_Categories_RequestType is plural.
        // Put_Learning_Security_Category_RequestType and the Learning_Security_Category* names are
        // singular.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Security_Categories_RequestType".equals(typeName)) {

            return Get_Learning_Security_Categories_RequestType.Factory.parse(reader);


        }

        // Learning_Page_Item_Response_DataType is distinct from Learning_Page_Item_DataType. The
        // '_Response' segment changes the target class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Page_Item_Response_DataType".equals(typeName)) {

            return Learning_Page_Item_Response_DataType.Factory.parse(reader);


        }

        // Revenue_CategoryObjectIDType, Revenue_CategoryReferenceEnumeration and
        // Revenue_CategoryObjectType are separate from the Revenue_Treatment and
        // Revenue_Recognition_Schedule_Template entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Revenue_CategoryObjectIDType".equals(typeName)) {

            return Revenue_CategoryObjectIDType.Factory.parse(reader);


        }

        // Put_Training_Credit_Mapping_ResponseType is singular, and the
        // Get_Training_Credit_Mappings pair is plural. Each form maps to its own class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Training_Credit_Mapping_ResponseType".equals(typeName)) {

            return Put_Training_Credit_Mapping_ResponseType.Factory.parse(reader);


        }

        // Learning_Pricing_DataType shares no full literal with Learner_Pricing_Rule_DataType or
        // Advanced_Pricing_Rule_DataType. 'Learning' and 'Learner' differ by a few letters and
        // still resolve separately.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Pricing_DataType".equals(typeName)) {

            return Learning_Pricing_DataType.Factory.parse(reader);


        }

        // Training_Credit_MappingType is the plain Type form. Training_Credit_MappingObjectType
        // and Training_Credit_MappingObjectIDType are reference forms with their own blocks.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Training_Credit_MappingType".equals(typeName)) {

            return Training_Credit_MappingType.Factory.parse(reader);


        }

        // SurveyReferenceEnumeration, SurveyObjectIDType and SurveyObjectType are matched
        // separately. Survey_Lesson_DataType has an underscore after 'Survey' and belongs to
        // another block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "SurveyReferenceEnumeration".equals(typeName)) {

            return SurveyReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_CatalogObjectType is one of the catalog reference entries, next to the
        // ObjectIDType entry earlier and the ReferenceEnumeration entry later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_CatalogObjectType".equals(typeName)) {

            return Learning_CatalogObjectType.Factory.parse(reader);


        }

        // Import_Learning_Enrollment_RequestType is distinct from
        // Put_Learning_Enrollment_RequestType and
        // Bulk_Import_Admin_Drop_Learning_Enrollment_RequestType. The leading words decide the
        // class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Import_Learning_Enrollment_RequestType".equals(typeName)) {

            return Import_Learning_Enrollment_RequestType.Factory.parse(reader);


        }

        // Learning_Skill_LevelReferenceEnumeration, Learning_Skill_LevelObjectType and
        // Learning_Skill_LevelObjectIDType are separate from the SkillObjectType family, which
        // lacks the 'Learning_' prefix.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Skill_LevelReferenceEnumeration".equals(typeName)) {

            return Learning_Skill_LevelReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Navigation_ItemObjectIDType is one of the navigation item reference forms. Its
        // ObjectType and ReferenceEnumeration siblings appear elsewhere.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Navigation_ItemObjectIDType".equals(typeName)) {

            return Learning_Navigation_ItemObjectIDType.Factory.parse(reader);


        }

        // Attendance_Duration_type1 and Total_Course_Duration_type1 both end in 'Duration_type1'
        // but differ earlier in the string, so each reaches its own class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Attendance_Duration_type1".equals(typeName)) {

            return Attendance_Duration_type1.Factory.parse(reader);


        }

        // Custom_Validation_ContextObjectIDType belongs to the Context family.
        // Custom_Validation_ContextObjectType and Custom_Validation_ContextReferenceEnumeration
        // follow later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Custom_Validation_ContextObjectIDType".equals(typeName)) {

            return Custom_Validation_ContextObjectIDType.Factory.parse(reader);


        }

        // Learning_Enrollment_Response_DataType is distinct from Learning_Enrollment_DataType and
        // Learning_Enrollment_HV_DataType. The segment before '_DataType' picks the class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Enrollment_Response_DataType".equals(typeName)) {

            return Learning_Enrollment_Response_DataType.Factory.parse(reader);


        }

        // Workday_Common_HeaderType is mapped like any element type here. Nothing in this method
        // treats header content differently from body content.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Workday_Common_HeaderType".equals(typeName)) {

            return Workday_Common_HeaderType.Factory.parse(reader);


        }

        // Learner_Pricing_Rule_Response_DataType and Learner_Pricing_Rule_Response_GroupType
        // differ only in their final segment. Each has its own block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Pricing_Rule_Response_DataType".equals(typeName)) {

            return Learner_Pricing_Rule_Response_DataType.Factory.parse(reader);


        }

        // Learning_Other_Unit_TypeReferenceEnumeration is distinct from
        // Learning_Other_Unit_Type_All_ReferenceEnumeration. The '_All_' segment separates two
        // families.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Other_Unit_TypeReferenceEnumeration".equals(typeName)) {

            return Learning_Other_Unit_TypeReferenceEnumeration.Factory.parse(reader);


        }

        // Get_Learning_Enrollments_RequestType is plural, while Learning_EnrollmentType and the
        // other enrollment entries are singular.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Enrollments_RequestType".equals(typeName)) {

            return Get_Learning_Enrollments_RequestType.Factory.parse(reader);


        }

        // Schedule_Distribution_MethodObjectIDType is the third member of this stem's set. All
        // three are independent blocks.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Schedule_Distribution_MethodObjectIDType".equals(typeName)) {

            return Schedule_Distribution_MethodObjectIDType.Factory.parse(reader);


        }

        // Learning_Course_Offering_Detail_DataType is distinct from
        // Learning_Course_Offering_DataType. The extra 'Detail_' segment changes the target class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Offering_Detail_DataType".equals(typeName)) {

            return Learning_Course_Offering_Detail_DataType.Factory.parse(reader);


        }

        // Get_Learning_Vendors_ResponseType pairs with the RequestType entry earlier in the
        // sequence.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Vendors_ResponseType".equals(typeName)) {

            return Get_Learning_Vendors_ResponseType.Factory.parse(reader);


        }

        // Get_Learning_Certification_Rules_ResponseType is plural, and
        // Manage_Learning_Certification_Rule_ResponseType is singular with a different verb. Each
        // maps to its own class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Certification_Rules_ResponseType".equals(typeName)) {

            return Get_Learning_Certification_Rules_ResponseType.Factory.parse(reader);


        }

        // File_Name_type1, File_Name_type3 and File_Name_type5 follow in quick succession, and
        // Filename_type1 without the underscore appears near the end. Each of the four strings
        // maps to its own class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "File_Name_type1".equals(typeName)) {

            return File_Name_type1.Factory.parse(reader);


        }

        // Learning_Enrollment_Pricing_RecordObjectIDType is matched here. The ReferenceEnumeration
        // form came earlier, and ObjectType and Type follow later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Enrollment_Pricing_RecordObjectIDType".equals(typeName)) {

            return Learning_Enrollment_Pricing_RecordObjectIDType.Factory.parse(reader);


        }

        // Learning_Digital_Course_Request_CriteriaType and
        // Learning_Digital_Course_Request_ReferencesType are a separate Criteria and References
        // pair.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Digital_Course_Request_CriteriaType".equals(typeName)) {

            return Learning_Digital_Course_Request_CriteriaType.Factory.parse(reader);


        }

        // File_Name_type3 sits between File_Name_type1 and File_Name_type5. A suffix that is not
        // listed, such as type2 or type4, reaches the final throw.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "File_Name_type3".equals(typeName)) {

            return File_Name_type3.Factory.parse(reader);


        }

        // Learning_Navigation_Item_Response_DataType is distinct from
        // Learning_Navigation_Item_Response_GroupType, which appears near the end.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Navigation_Item_Response_DataType".equals(typeName)) {

            return Learning_Navigation_Item_Response_DataType.Factory.parse(reader);


        }

        // Learning_Prerequisite_ContentObjectType is one of three prerequisite content entries.
        // They are kept apart from the prerequisite rule entries by the word after
        // 'Prerequisite_'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Prerequisite_ContentObjectType".equals(typeName)) {

            return Learning_Prerequisite_ContentObjectType.Factory.parse(reader);


        }

        // File_Name_type5 is the last numbered File_Name entry here. With type1 and type3 above
        // it, these are the only three numbers this method accepts for that stem.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "File_Name_type5".equals(typeName)) {

            return File_Name_type5.Factory.parse(reader);


        }

        // Learning_Organization_Payment_Configuration_WSType ends in '_WSType' rather than
        // '_DataType'. That suffix makes it a separate string from the payment configuration
        // DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Organization_Payment_Configuration_WSType".equals(typeName)) {

            return Learning_Organization_Payment_Configuration_WSType.Factory.parse(reader);


        }

        // Extended_Enterprise_Learner_DataType and Extended_Enterprise_Learner_Type_DataType
        // differ by '_Type'. The shorter name does not match the longer entry.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Learner_DataType".equals(typeName)) {

            return Extended_Enterprise_Learner_DataType.Factory.parse(reader);


        }

        // Learning_Certification_RuleObjectType is a reference form, and
        // Learning_Certification_RuleType, later in the sequence, is the plain type. They map to
        // different classes.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Certification_RuleObjectType".equals(typeName)) {

            return Learning_Certification_RuleObjectType.Factory.parse(reader);


        }

        // Time_ZoneReferenceEnumeration, Time_ZoneObjectIDType and Time_ZoneObjectType are three
        // entries. The underscore in 'Time_Zone' is part of each literal.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Time_ZoneReferenceEnumeration".equals(typeName)) {

            return Time_ZoneReferenceEnumeration.Factory.parse(reader);


        }

        // External_Learning_User_WS_Phone_DataType keeps its '_WS_' segment in the literal.
        // Dropping it leaves a string that no block names.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_Learning_User_WS_Phone_DataType".equals(typeName)) {

            return External_Learning_User_WS_Phone_DataType.Factory.parse(reader);


        }

        // The doubled underscore in Report_Definition__All_ReferenceEnumeration must be present.
        // The ObjectType and ObjectIDType forms of this stem use the same double underscore.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Report_Definition__All_ReferenceEnumeration".equals(typeName)) {

            return Report_Definition__All_ReferenceEnumeration.Factory.parse(reader);


        }

        // Training_Credit_Mapping_Request_ReferencesType is singular 'Mapping'. The plural appears
        // only in the Get_ names and in Training_Credit_Mappings_Response_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Training_Credit_Mapping_Request_ReferencesType".equals(typeName)) {

            return Training_Credit_Mapping_Request_ReferencesType.Factory.parse(reader);


        }

        // Allowed_Worktag_DataType and Default_Worktag_DataType differ only in their first word.
        // Each has its own branch.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Allowed_Worktag_DataType".equals(typeName)) {

            return Allowed_Worktag_DataType.Factory.parse(reader);


        }

        // Put_Learning_Virtual_Classroom_ResponseType is matched here and its RequestType near the
        // end.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Virtual_Classroom_ResponseType".equals(typeName)) {

            return Put_Learning_Virtual_Classroom_ResponseType.Factory.parse(reader);


        }

        // Learning_Navigation_ItemObjectType finishes the navigation item reference trio with the
        // ObjectIDType and ReferenceEnumeration forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Navigation_ItemObjectType".equals(typeName)) {

            return Learning_Navigation_ItemObjectType.Factory.parse(reader);


        }

        // Get_External_Learning_Instructors_RequestType is matched here, and the Internal
        // counterpart appeared earlier. The first word decides the class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_External_Learning_Instructors_RequestType".equals(typeName)) {

            return Get_External_Learning_Instructors_RequestType.Factory.parse(reader);


        }

        // Learning_ProgramReferenceEnumeration is separate from Learning_ProgramObjectIDType and
        // Learning_ProgramObjectType. Each suffix has one block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_ProgramReferenceEnumeration".equals(typeName)) {

            return Learning_ProgramReferenceEnumeration.Factory.parse(reader);


        }

        // The trailing double underscore in 'Integration_System__Audited_' is followed directly by
        // 'ObjectIDType'. Every character, including the underscores, is compared.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Integration_System__Audited_ObjectIDType".equals(typeName)) {

            return Integration_System__Audited_ObjectIDType.Factory.parse(reader);


        }

        // Learning_Imported_Content_Response_DataType and
        // Learning_Imported_Record_Response_DataType mirror each other, and each resolves only to
        // its own class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Imported_Content_Response_DataType".equals(typeName)) {

            return Learning_Imported_Content_Response_DataType.Factory.parse(reader);


        }

        // Learner_Group_RuleType is the plain type. The Learner_Group_Rule_* request and response
        // entries and the Metadata_Singleton entries are other strings.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Group_RuleType".equals(typeName)) {

            return Learner_Group_RuleType.Factory.parse(reader);


        }

        // Learning_CourseType is distinct from Learning_CourseObjectType,
        // Learning_CourseObjectIDType and Learning_CourseReferenceEnumeration, and from
        // Learning_Course_* names with an underscore after 'Course'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_CourseType".equals(typeName)) {

            return Learning_CourseType.Factory.parse(reader);


        }

        // Put_Learning_Custom_Slider_ResponseType pairs with the RequestType entry earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Custom_Slider_ResponseType".equals(typeName)) {

            return Put_Learning_Custom_Slider_ResponseType.Factory.parse(reader);


        }

        // Learning_TopicObjectIDType sits between the ReferenceEnumeration form earlier and the
        // ObjectType form later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_TopicObjectIDType".equals(typeName)) {

            return Learning_TopicObjectIDType.Factory.parse(reader);


        }

        // Cancel_Learning_Enrollment_RequestType, Cancel_Learning_Enrollment_ResponseType and
        // Cancel_Learning_Enrollment_DataType are three entries sharing one stem.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Cancel_Learning_Enrollment_RequestType".equals(typeName)) {

            return Cancel_Learning_Enrollment_RequestType.Factory.parse(reader);


        }

        // Put_Learning_Vendor_RequestType is singular, while Get_Learning_Vendors_RequestType is
        // plural. Each has its own class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Vendor_RequestType".equals(typeName)) {

            return Put_Learning_Vendor_RequestType.Factory.parse(reader);


        }

        // Enrollable_Course_BehaviourObjectIDType completes, with the ReferenceEnumeration earlier
        // and the ObjectType later, the trio for this stem.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Enrollable_Course_BehaviourObjectIDType".equals(typeName)) {

            return Enrollable_Course_BehaviourObjectIDType.Factory.parse(reader);


        }

        // Learner_Pricing_Rule_Response_GroupType has a sibling Response_DataType entry. The two
        // differ only in their last word.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Pricing_Rule_Response_GroupType".equals(typeName)) {

            return Learner_Pricing_Rule_Response_GroupType.Factory.parse(reader);


        }

        // Put_Learning_Page_Item_ResponseType is matched here and its RequestType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Page_Item_ResponseType".equals(typeName)) {

            return Put_Learning_Page_Item_ResponseType.Factory.parse(reader);


        }

        // Default_Worktag_DataType is the counterpart of Allowed_Worktag_DataType and is matched
        // independently.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Default_Worktag_DataType".equals(typeName)) {

            return Default_Worktag_DataType.Factory.parse(reader);


        }

        // Item_Unit_Price_type1 is one of several price-related numbered names, such as
        // Price_Per_Credit_type1 and VSOE_Price_type1. Each is an exact literal.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Item_Unit_Price_type1".equals(typeName)) {

            return Item_Unit_Price_type1.Factory.parse(reader);


        }

        // Learning_Course_DataType is distinct from Manage_Learning_Course_DataType and
        // Learning_Course_Custom_DataType. The text around 'Learning_Course' picks the class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_DataType".equals(typeName)) {

            return Learning_Course_DataType.Factory.parse(reader);


        }

        // Retrain_Window_Unit_Value_type1 and Retrain_WindowType share 'Retrain_Window' and map to
        // different classes.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Retrain_Window_Unit_Value_type1".equals(typeName)) {

            return Retrain_Window_Unit_Value_type1.Factory.parse(reader);


        }

        // Get_Sales_Items_ResponseType is plural. Sales_ItemType, Sales_Item_DataType and the
        // other sales item entries are singular.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Sales_Items_ResponseType".equals(typeName)) {

            return Get_Sales_Items_ResponseType.Factory.parse(reader);


        }

        // Learning_VendorObjectType is one of the vendor reference forms, with
        // Learning_VendorObjectIDType and Learning_VendorReferenceEnumeration elsewhere.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_VendorObjectType".equals(typeName)) {

            return Learning_VendorObjectType.Factory.parse(reader);


        }

        // Report_Definition__All_ObjectType keeps the same double underscore as its
        // ReferenceEnumeration and ObjectIDType siblings.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Report_Definition__All_ObjectType".equals(typeName)) {

            return Report_Definition__All_ObjectType.Factory.parse(reader);


        }

        // As with the other simple card entries, the schema string keeps its hyphen. The Java
        // class called below replaces it with an underscore, so string and class name differ on
        // purpose.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Simple_Card__Tenanted__-_Card_Definition_DataType".equals(typeName)) {

            // The class name has '___' where the matched literal has '__-_'. Both spellings must
            // stay as they are for the call to succeed.
            return Learning_Simple_Card__Tenanted___Card_Definition_DataType.Factory.parse(reader);


        }

        // Instructor_Led_Lesson_Offering_DataType is distinct from Instructor_Led_Lesson_DataType
        // and from the Webinar variants. '_Offering' and '_Webinar' each change the target class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Instructor_Led_Lesson_Offering_DataType".equals(typeName)) {

            return Instructor_Led_Lesson_Offering_DataType.Factory.parse(reader);


        }

        // Learning_Navigation_Item_DataType is distinct from
        // Learning_Navigation_Item_Response_DataType. Only '_Response_' separates them.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Navigation_Item_DataType".equals(typeName)) {

            return Learning_Navigation_Item_DataType.Factory.parse(reader);


        }

        // Get_Learning_Spotlight_Cards_ResponseType is plural, and Learning_Spotlight_CardType and
        // Put_Learning_Spotlight_Card_* are singular.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Spotlight_Cards_ResponseType".equals(typeName)) {

            return Get_Learning_Spotlight_Cards_ResponseType.Factory.parse(reader);


        }

        // Learning_ProgramType is the plain program type. The Learning_Program_* names with an
        // underscore after 'Program' are other entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_ProgramType".equals(typeName)) {

            return Learning_ProgramType.Factory.parse(reader);


        }

        // Instructor_Led_Webinar_Lesson_DataType and
        // Instructor_Led_Webinar_Lesson_Offering_DataType differ by '_Offering'. Each is matched
        // on its own.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Instructor_Led_Webinar_Lesson_DataType".equals(typeName)) {

            return Instructor_Led_Webinar_Lesson_DataType.Factory.parse(reader);


        }

        // Sales_Item_GroupObjectIDType belongs to the group family, which has an underscore before
        // 'Group'. Sales_ItemObjectIDType belongs to a different family.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Sales_Item_GroupObjectIDType".equals(typeName)) {

            return Sales_Item_GroupObjectIDType.Factory.parse(reader);


        }

        // Get_Learning_Prerequisite_Rules_RequestType is plural.
        // Put_Learning_Prerequisite_Rule_RequestType and
        // Manage_Learning_Prerequisite_Rule_RequestType are singular with different verbs.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Prerequisite_Rules_RequestType".equals(typeName)) {

            return Get_Learning_Prerequisite_Rules_RequestType.Factory.parse(reader);


        }

        // Learning_Imported_RecordObjectType is one of the record reference forms.
        // Learning_Imported_RecordType, the plain type, appears later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Imported_RecordObjectType".equals(typeName)) {

            return Learning_Imported_RecordObjectType.Factory.parse(reader);


        }

        // Get_External_Learning_Users_ResponseType pairs with
        // Get_External_Learning_Users_RequestType later in the sequence.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_External_Learning_Users_ResponseType".equals(typeName)) {

            return Get_External_Learning_Users_ResponseType.Factory.parse(reader);


        }

        // Learner_Group_Rule_Metadata_SingletonObjectType and its ObjectIDType and
        // ReferenceEnumeration siblings form a set parallel to the
        // Learner_Pricing_Rule_Metadata_Singleton entries. The second word, Group or Pricing,
        // separates them.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Group_Rule_Metadata_SingletonObjectType".equals(typeName)) {

            return Learner_Group_Rule_Metadata_SingletonObjectType.Factory.parse(reader);


        }

        // Extended_Enterprise_Learner_TypeObjectIDType belongs to the learner-type family, not the
        // learner family. The '_Type' before 'ObjectIDType' decides which.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Learner_TypeObjectIDType".equals(typeName)) {

            return Extended_Enterprise_Learner_TypeObjectIDType.Factory.parse(reader);


        }

        // Sales_Item_Response_DataType and Sales_Item_Response_GroupType are a pair with separate
        // classes.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Sales_Item_Response_DataType".equals(typeName)) {

            return Sales_Item_Response_DataType.Factory.parse(reader);


        }

        // Learning_Content_Subscription_DataType is distinct from
        // Learning_Content_Subscription_Response_DataType and from the Subscriber entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Content_Subscription_DataType".equals(typeName)) {

            return Learning_Content_Subscription_DataType.Factory.parse(reader);


        }

        // RoleObjectIDType, RoleReferenceEnumeration and RoleObjectType are three entries for the
        // same stem.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "RoleObjectIDType".equals(typeName)) {

            return RoleObjectIDType.Factory.parse(reader);


        }

        // Cancel_Learning_Enrollment_ResponseType is matched here, and its RequestType appeared
        // earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Cancel_Learning_Enrollment_ResponseType".equals(typeName)) {

            return Cancel_Learning_Enrollment_ResponseType.Factory.parse(reader);


        }

        // Learning_Lesson_DataType is distinct from Learning_Lesson_Response_DataType and
        // Learning_Lesson_Content_DataType. The segment before '_DataType' decides.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Lesson_DataType".equals(typeName)) {

            return Learning_Lesson_DataType.Factory.parse(reader);


        }

        // Web_Service_Background_Process_RuntimeReferenceEnumeration has ObjectType and
        // ObjectIDType siblings elsewhere in the sequence.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Web_Service_Background_Process_RuntimeReferenceEnumeration".equals(typeName)) {

            return Web_Service_Background_Process_RuntimeReferenceEnumeration.Factory.parse(reader);


        }

        // Other_Unit_Value_type3 comes before Other_Unit_Value_type1. Order does not matter here,
        // because each numbered string has exactly one block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Other_Unit_Value_type3".equals(typeName)) {

            return Other_Unit_Value_type3.Factory.parse(reader);


        }

        // Other_Unit_Value_type1 maps to its own class, separate from type3 just above and from
        // Other_Unit_Type_Value_DataType, which has '_Type_' in the middle.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Other_Unit_Value_type1".equals(typeName)) {

            return Other_Unit_Value_type1.Factory.parse(reader);


        }

        // Extended_Enterprise_Job_ProfileType is the plain type. The ObjectType, ObjectIDType and
        // ReferenceEnumeration forms are reference types with their own blocks.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Job_ProfileType".equals(typeName)) {

            return Extended_Enterprise_Job_ProfileType.Factory.parse(reader);


        }

        // Internal_Learning_InstructorObjectIDType is separate from
        // Learning_InstructorObjectIDType. The leading 'Internal_' belongs to the string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Internal_Learning_InstructorObjectIDType".equals(typeName)) {

            return Internal_Learning_InstructorObjectIDType.Factory.parse(reader);


        }

        // Media_SettingsType is the plain type, distinct from Media_Settings_DataType,
        // Media_Settings_Response_DataType and Media_Settings_Request_ReferencesType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Media_SettingsType".equals(typeName)) {

            return Media_SettingsType.Factory.parse(reader);


        }

        // Put_Learning_Imported_Content_ResponseType is matched here and its RequestType a few
        // blocks later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Imported_Content_ResponseType".equals(typeName)) {

            return Put_Learning_Imported_Content_ResponseType.Factory.parse(reader);


        }

        // Extended_Enterprise_Affiliation_AbstractReferenceEnumeration belongs to the Abstract
        // family. Its ObjectType and ObjectIDType appear elsewhere.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Affiliation_AbstractReferenceEnumeration".equals(typeName)) {

            return Extended_Enterprise_Affiliation_AbstractReferenceEnumeration.Factory.parse(reader);


        }

        // SurveyObjectIDType sits between SurveyReferenceEnumeration earlier and SurveyObjectType
        // later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "SurveyObjectIDType".equals(typeName)) {

            return SurveyObjectIDType.Factory.parse(reader);


        }

        // Learning_Organization_Price_Display_OptionReferenceEnumeration is the second of three
        // price display option entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Organization_Price_Display_OptionReferenceEnumeration".equals(typeName)) {

            return Learning_Organization_Price_Display_OptionReferenceEnumeration.Factory.parse(reader);


        }

        // Workdrive_ContentObjectType is distinct from Workdrive_Document_ContentObjectType.
        // '_Document' separates two families.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Workdrive_ContentObjectType".equals(typeName)) {

            return Workdrive_ContentObjectType.Factory.parse(reader);


        }

        // Learning_Prerequisite_RuleObjectIDType belongs to the rule reference forms, with
        // ObjectType and ReferenceEnumeration later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Prerequisite_RuleObjectIDType".equals(typeName)) {

            return Learning_Prerequisite_RuleObjectIDType.Factory.parse(reader);


        }

        // Media_Settings_Response_DataType is one of the media settings entries, each selected by
        // its own suffix.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Media_Settings_Response_DataType".equals(typeName)) {

            return Media_Settings_Response_DataType.Factory.parse(reader);


        }

        // Get_Learning_Assessors_RequestType pairs with the ResponseType entry earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Assessors_RequestType".equals(typeName)) {

            return Get_Learning_Assessors_RequestType.Factory.parse(reader);


        }

        // Country_Predefined_Person_Name_Component_ValueObjectType is one of three entries sharing
        // this long stem. Because equals compares every character, a shortened form matches none
        // of them.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Country_Predefined_Person_Name_Component_ValueObjectType".equals(typeName)) {

            return Country_Predefined_Person_Name_Component_ValueObjectType.Factory.parse(reader);


        }

        // Extended_Enterprise_Affiliation_Image_DataType is distinct from
        // Extended_Enterprise_Affiliation_DataType. The '_Image' segment selects this class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Affiliation_Image_DataType".equals(typeName)) {

            return Extended_Enterprise_Affiliation_Image_DataType.Factory.parse(reader);


        }

        // Instructor_Led_Lesson_DataType is the shortest of the instructor-led lesson names. It
        // matches only when nothing follows 'Lesson' except '_DataType'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Instructor_Led_Lesson_DataType".equals(typeName)) {

            return Instructor_Led_Lesson_DataType.Factory.parse(reader);


        }

        // Get_Learning_Imported_Records_ResponseType is plural. Put_Learning_Imported_Record_* is
        // singular.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Imported_Records_ResponseType".equals(typeName)) {

            return Get_Learning_Imported_Records_ResponseType.Factory.parse(reader);


        }

        // Learning_OrganizationObjectType is distinct from Supervisory_OrganizationObjectType and
        // from the Learning_Organization_Payment and Price_Display names.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_OrganizationObjectType".equals(typeName)) {

            return Learning_OrganizationObjectType.Factory.parse(reader);


        }

        // Put_Learning_Imported_Content_RequestType pairs with the ResponseType a few blocks
        // earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Imported_Content_RequestType".equals(typeName)) {

            return Put_Learning_Imported_Content_RequestType.Factory.parse(reader);


        }

        // Learning_Skill_LevelObjectType is one of three skill level entries, separate from
        // SkillObjectType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Skill_LevelObjectType".equals(typeName)) {

            return Learning_Skill_LevelObjectType.Factory.parse(reader);


        }

        // Put_Learning_Vendor_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Vendor_ResponseType".equals(typeName)) {

            return Put_Learning_Vendor_ResponseType.Factory.parse(reader);


        }

        // Learning_Prerequisite_Rule_Response_DataType differs from
        // Learning_Prerequisite_Rule_DataType by '_Response'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Prerequisite_Rule_Response_DataType".equals(typeName)) {

            return Learning_Prerequisite_Rule_Response_DataType.Factory.parse(reader);


        }

        // Archived_External_Learning_User_DataType is distinct from
        // External_Learning_User_DataType. The leading 'Archived_' belongs to the string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Archived_External_Learning_User_DataType".equals(typeName)) {

            return Archived_External_Learning_User_DataType.Factory.parse(reader);


        }

        // Tax_ApplicabilityObjectType, Tax_ApplicabilityObjectIDType and
        // Tax_ApplicabilityReferenceEnumeration are three separate entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Tax_ApplicabilityObjectType".equals(typeName)) {

            return Tax_ApplicabilityObjectType.Factory.parse(reader);


        }

        // Equivalency_Rule_Request_ReferencesType and Equivalency_Rule_Request_CriteriaType form a
        // References and Criteria pair.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Equivalency_Rule_Request_ReferencesType".equals(typeName)) {

            return Equivalency_Rule_Request_ReferencesType.Factory.parse(reader);


        }

        // Learning_Page_Item_Request_ReferencesType is the only request entry for page items here,
        // and it resolves like every other entry.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Page_Item_Request_ReferencesType".equals(typeName)) {

            return Learning_Page_Item_Request_ReferencesType.Factory.parse(reader);


        }

        // Tax_ApplicabilityObjectIDType follows the ObjectType entry just above. Nearby placement
        // has no effect on matching.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Tax_ApplicabilityObjectIDType".equals(typeName)) {

            return Tax_ApplicabilityObjectIDType.Factory.parse(reader);


        }

        // Report_Definition__All_ObjectIDType completes the three Report_Definition__All entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Report_Definition__All_ObjectIDType".equals(typeName)) {

            return Report_Definition__All_ObjectIDType.Factory.parse(reader);


        }

        // Training_Credit_Mappings_Response_DataType uses the plural 'Mappings' inside a DataType
        // name, unlike the singular Training_Credit_Mapping_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Training_Credit_Mappings_Response_DataType".equals(typeName)) {

            return Training_Credit_Mappings_Response_DataType.Factory.parse(reader);


        }

        // Custom_Validation_Rule_Request_ReferencesType pairs with the Criteria form earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Custom_Validation_Rule_Request_ReferencesType".equals(typeName)) {

            return Custom_Validation_Rule_Request_ReferencesType.Factory.parse(reader);


        }

        // Accounting_Worktag_TypeReferenceEnumeration pairs with
        // Accounting_Worktag_TypeObjectIDType and Accounting_Worktag_TypeObjectType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Accounting_Worktag_TypeReferenceEnumeration".equals(typeName)) {

            return Accounting_Worktag_TypeReferenceEnumeration.Factory.parse(reader);


        }

        // Get_Learning_Imported_Contents_RequestType uses the plural 'Contents'.
        // Learning_Imported_Content* names are singular.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Imported_Contents_RequestType".equals(typeName)) {

            return Get_Learning_Imported_Contents_RequestType.Factory.parse(reader);


        }

        // Learning_Imported_Content_Request_ReferencesType mirrors the record variant and is
        // matched separately.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Imported_Content_Request_ReferencesType".equals(typeName)) {

            return Learning_Imported_Content_Request_ReferencesType.Factory.parse(reader);


        }

        // Country_Phone_CodeObjectType is separate from CountryObjectType. '_Phone_Code' changes
        // the class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Country_Phone_CodeObjectType".equals(typeName)) {

            return Country_Phone_CodeObjectType.Factory.parse(reader);


        }

        // Effective_Dated_Web_Service_Additional_DataType is matched by its full literal. Any
        // shortened form reaches the final throw.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Effective_Dated_Web_Service_Additional_DataType".equals(typeName)) {

            return Effective_Dated_Web_Service_Additional_DataType.Factory.parse(reader);


        }

        // Workdrive_ContentReferenceEnumeration belongs to the Workdrive_Content family, not the
        // Workdrive_Document_Content family.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Workdrive_ContentReferenceEnumeration".equals(typeName)) {

            return Workdrive_ContentReferenceEnumeration.Factory.parse(reader);


        }

        // Equivalency_Enabled_ContentObjectIDType completes the Equivalency_Enabled_Content trio
        // with ObjectType and ReferenceEnumeration.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Equivalency_Enabled_ContentObjectIDType".equals(typeName)) {

            return Equivalency_Enabled_ContentObjectIDType.Factory.parse(reader);


        }

        // Extended_Enterprise_Job_ProfileObjectIDType is one of the job profile reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Job_ProfileObjectIDType".equals(typeName)) {

            return Extended_Enterprise_Job_ProfileObjectIDType.Factory.parse(reader);


        }

        // Learning_Enrollment_HV_DataType is matched by its exact name. It differs from
        // Learning_Enrollment_DataType by the '_HV' segment.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Enrollment_HV_DataType".equals(typeName)) {

            return Learning_Enrollment_HV_DataType.Factory.parse(reader);


        }

        // Learning_Topic_Security_Segment_DataType is distinct from
        // Learning_Security_SegmentObjectType. The 'Topic_' segment decides the family.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Topic_Security_Segment_DataType".equals(typeName)) {

            return Learning_Topic_Security_Segment_DataType.Factory.parse(reader);


        }

        // Custom_Report_DefinitionObjectIDType completes the Custom_Report_Definition trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Custom_Report_DefinitionObjectIDType".equals(typeName)) {

            return Custom_Report_DefinitionObjectIDType.Factory.parse(reader);


        }

        // Put_Learning_Content_Subscription_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Content_Subscription_ResponseType".equals(typeName)) {

            return Put_Learning_Content_Subscription_ResponseType.Factory.parse(reader);


        }

        // Get_Learning_Other_Unit_Types_ResponseType is plural, and the Learning_Other_Unit_Type*
        // names are singular.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Other_Unit_Types_ResponseType".equals(typeName)) {

            return Get_Learning_Other_Unit_Types_ResponseType.Factory.parse(reader);


        }

        // Total_Course_Duration_type1 shares 'Duration_type1' with Attendance_Duration_type1 but
        // differs before it.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Total_Course_Duration_type1".equals(typeName)) {

            return Total_Course_Duration_type1.Factory.parse(reader);


        }

        // Internal_Learning_InstructorType is the plain type. The ObjectIDType, ObjectType and
        // ReferenceEnumeration forms resolve separately.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Internal_Learning_InstructorType".equals(typeName)) {

            return Internal_Learning_InstructorType.Factory.parse(reader);


        }

        // Drop_Course_Event_SubcategoryObjectIDType pairs with the ObjectType form earlier and the
        // ReferenceEnumeration form later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Drop_Course_Event_SubcategoryObjectIDType".equals(typeName)) {

            return Drop_Course_Event_SubcategoryObjectIDType.Factory.parse(reader);


        }

        // Learning_Imported_RecordType is the plain record type, distinct from
        // Learning_Imported_RecordObjectType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Imported_RecordType".equals(typeName)) {

            return Learning_Imported_RecordType.Factory.parse(reader);


        }

        // Put_Learning_Assessor_ResponseType pairs with Put_Learning_Assessor_RequestType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Assessor_ResponseType".equals(typeName)) {

            return Put_Learning_Assessor_ResponseType.Factory.parse(reader);


        }

        // Order_type5, Order_type3, Order_type7 and Order_type1 appear out of numeric order. Each
        // string maps to its own class regardless of position, and a bare 'Order' matches none of
        // them.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Order_type5".equals(typeName)) {

            return Order_type5.Factory.parse(reader);


        }

        // Order_type3 is one of the four Order numbered entries. The suffix must match exactly,
        // and 'Order_type2' falls through.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Order_type3".equals(typeName)) {

            return Order_type3.Factory.parse(reader);


        }

        // Learning_Program_Custom_Object_DataType is distinct from
        // Learning_Program_Custom_DataType. The extra 'Object_' segment changes the class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Program_Custom_Object_DataType".equals(typeName)) {

            return Learning_Program_Custom_Object_DataType.Factory.parse(reader);


        }

        // Order_type7 is the highest numbered Order entry. Lesson_Order_type* and
        // Content_Order_type1 begin with other words and are separate strings.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Order_type7".equals(typeName)) {

            return Order_type7.Factory.parse(reader);


        }

        // Learning_Navigation_ItemReferenceEnumeration completes the navigation item reference
        // forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Navigation_ItemReferenceEnumeration".equals(typeName)) {

            return Learning_Navigation_ItemReferenceEnumeration.Factory.parse(reader);


        }

        // Manage_Learning_Course_DataType is distinct from Learning_Course_DataType. The leading
        // 'Manage_' changes the class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Learning_Course_DataType".equals(typeName)) {

            return Manage_Learning_Course_DataType.Factory.parse(reader);


        }

        // Learning_Course_Additional_Data_Response_DataType mirrors the program and course
        // offering additional-data responses. Each resolves by its own literal.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Additional_Data_Response_DataType".equals(typeName)) {

            return Learning_Course_Additional_Data_Response_DataType.Factory.parse(reader);


        }

        // Admin_Drop_Learning_Enrollment_ResponseType pairs with two request-side names,
        // Admin_Drop_Learning_Enrollment_RequestType and
        // Admin_Drop_Learning_Enrollment_RequestRootType, both matched elsewhere.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Admin_Drop_Learning_Enrollment_ResponseType".equals(typeName)) {

            return Admin_Drop_Learning_Enrollment_ResponseType.Factory.parse(reader);


        }

        // Get_Learning_Course_Offerings_ResponseType is distinct from
        // Get_Learning_Course_Offerings_Additional_Data_ResponseType. The longer name does not
        // reach this block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Course_Offerings_ResponseType".equals(typeName)) {

            return Get_Learning_Course_Offerings_ResponseType.Factory.parse(reader);


        }

        // Learning_Organization_Payment_ConfigurationReferenceEnumeration belongs to the payment
        // configuration reference forms, with ObjectType and ObjectIDType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Organization_Payment_ConfigurationReferenceEnumeration".equals(typeName)) {

            return Learning_Organization_Payment_ConfigurationReferenceEnumeration.Factory.parse(reader);


        }

        // Order_type1 closes the Order family set. Trace: 'Order_type1' fails the type test in the
        // Order_type5, Order_type3 and Order_type7 blocks before matching here.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Order_type1".equals(typeName)) {

            return Order_type1.Factory.parse(reader);


        }

        // Learning_Imported_Record_DataType is distinct from
        // Learning_Imported_Record_Response_DataType by '_Response'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Imported_Record_DataType".equals(typeName)) {

            return Learning_Imported_Record_DataType.Factory.parse(reader);


        }

        // Training_Credit_Currency_Mapping_Row_DataType is matched only by this full string.
        // 'Currency_Mapping' is not shared with the other Training_Credit_Mapping entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Training_Credit_Currency_Mapping_Row_DataType".equals(typeName)) {

            return Training_Credit_Currency_Mapping_Row_DataType.Factory.parse(reader);


        }

        // Sales_ItemObjectIDType differs from Sales_Item_GroupObjectIDType. The '_Group' segment
        // separates the two.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Sales_ItemObjectIDType".equals(typeName)) {

            return Sales_ItemObjectIDType.Factory.parse(reader);


        }

        // And_Or_OperatorsReferenceEnumeration, And_Or_OperatorsObjectIDType and
        // And_Or_OperatorsObjectType are three entries with one stem.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "And_Or_OperatorsReferenceEnumeration".equals(typeName)) {

            return And_Or_OperatorsReferenceEnumeration.Factory.parse(reader);


        }

        // Drop_Course_Event_SubcategoryReferenceEnumeration completes this subcategory trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Drop_Course_Event_SubcategoryReferenceEnumeration".equals(typeName)) {

            return Drop_Course_Event_SubcategoryReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Enrollment_Pricing_RecordType is the plain type, distinct from its ObjectType
        // and ObjectIDType reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Enrollment_Pricing_RecordType".equals(typeName)) {

            return Learning_Enrollment_Pricing_RecordType.Factory.parse(reader);


        }

        // Purchase_Item_AbstractObjectType has ObjectIDType and ReferenceEnumeration siblings
        // elsewhere.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Purchase_Item_AbstractObjectType".equals(typeName)) {

            return Purchase_Item_AbstractObjectType.Factory.parse(reader);


        }

        // Edit_Learning_Program_Additional_Data_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Edit_Learning_Program_Additional_Data_ResponseType".equals(typeName)) {

            return Edit_Learning_Program_Additional_Data_ResponseType.Factory.parse(reader);


        }

        // Extended_Enterprise_Affiliation_AbstractObjectType belongs to the Abstract family, not
        // to Extended_Enterprise_AffiliationObjectType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Affiliation_AbstractObjectType".equals(typeName)) {

            return Extended_Enterprise_Affiliation_AbstractObjectType.Factory.parse(reader);


        }

        // Learning_EnrollmentReferenceEnumeration is one of the enrollment reference forms, with
        // Learning_EnrollmentObjectType and Learning_EnrollmentObjectIDType elsewhere.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_EnrollmentReferenceEnumeration".equals(typeName)) {

            return Learning_EnrollmentReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_TopicObjectType completes the topic reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_TopicObjectType".equals(typeName)) {

            return Learning_TopicObjectType.Factory.parse(reader);


        }

        // Include_Subordinate_Learning_Organizations_DataType uses 'Organizations' in the plural
        // inside the literal.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Include_Subordinate_Learning_Organizations_DataType".equals(typeName)) {

            return Include_Subordinate_Learning_Organizations_DataType.Factory.parse(reader);


        }

        // Condition_Rule_Data_WWSType and Condition_Item_Data_WWSType differ only in Rule against
        // Item. Each is a separate branch.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Condition_Rule_Data_WWSType".equals(typeName)) {

            return Condition_Rule_Data_WWSType.Factory.parse(reader);


        }

        // Page_Results_type1 is distinct from Page_type1 and Page_type3. The '_Results' segment
        // separates them.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Page_Results_type1".equals(typeName)) {

            return Page_Results_type1.Factory.parse(reader);


        }

        // Learning_Registerable_StatusObjectType is separate from Learning_RegisterableObjectType.
        // The '_Status' segment decides.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Registerable_StatusObjectType".equals(typeName)) {

            return Learning_Registerable_StatusObjectType.Factory.parse(reader);


        }

        // Learning_Program_Response_GroupType and Learning_Program_Response_DataType are a pair
        // with separate classes.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Program_Response_GroupType".equals(typeName)) {

            return Learning_Program_Response_GroupType.Factory.parse(reader);


        }

        // Learning_Program_Request_ReferencesType and Learning_Program_Request_CriteriaType are a
        // References and Criteria pair.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Program_Request_ReferencesType".equals(typeName)) {

            return Learning_Program_Request_ReferencesType.Factory.parse(reader);


        }

        // External_Learning_Instructor_DataType is distinct from
        // External_Learning_Instructor_Response_DataType and from the Internal counterpart.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_Learning_Instructor_DataType".equals(typeName)) {

            return External_Learning_Instructor_DataType.Factory.parse(reader);


        }

        // Cancel_Course_Offering_RequestType is matched here. Its DataType came earlier and its
        // ResponseType follows later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Cancel_Course_Offering_RequestType".equals(typeName)) {

            return Cancel_Course_Offering_RequestType.Factory.parse(reader);


        }

        // Learning_AssessorObjectIDType is one of the assessor reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_AssessorObjectIDType".equals(typeName)) {

            return Learning_AssessorObjectIDType.Factory.parse(reader);


        }

        // Cancel_Course_Offering_Event_SubcategoryObjectType is distinct from
        // Cancel_Enrollment_Event_SubcategoryObjectType. 'Course_Offering' against 'Enrollment'
        // decides.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Cancel_Course_Offering_Event_SubcategoryObjectType".equals(typeName)) {

            return Cancel_Course_Offering_Event_SubcategoryObjectType.Factory.parse(reader);


        }

        // Learning_Topic_Security_Segment_Request_CriteriaType pairs with a Request_ReferencesType
        // near the end.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Topic_Security_Segment_Request_CriteriaType".equals(typeName)) {

            return Learning_Topic_Security_Segment_Request_CriteriaType.Factory.parse(reader);


        }

        // Country_Predefined_Person_Name_Component_ValueObjectIDType is the ObjectIDType member of
        // this long-stem trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Country_Predefined_Person_Name_Component_ValueObjectIDType".equals(typeName)) {

            return Country_Predefined_Person_Name_Component_ValueObjectIDType.Factory.parse(reader);


        }

        // Time_ZoneObjectIDType is the middle member of the three Time_Zone entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Time_ZoneObjectIDType".equals(typeName)) {

            return Time_ZoneObjectIDType.Factory.parse(reader);


        }

        // Learning_Content_Subscription_Response_DataType is distinct from
        // Learning_Content_Subscription_DataType by '_Response'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Content_Subscription_Response_DataType".equals(typeName)) {

            return Learning_Content_Subscription_Response_DataType.Factory.parse(reader);


        }

        // Learning_Time_UnitObjectType, Learning_Time_UnitReferenceEnumeration and
        // Learning_Time_UnitObjectIDType are three entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Time_UnitObjectType".equals(typeName)) {

            return Learning_Time_UnitObjectType.Factory.parse(reader);


        }

        // Learning_Prerequisite_RuleType is the plain rule type, separate from its reference forms
        // and DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Prerequisite_RuleType".equals(typeName)) {

            return Learning_Prerequisite_RuleType.Factory.parse(reader);


        }

        // Get_Learning_Topics_ResponseType is plural and pairs with
        // Get_Learning_Topics_RequestType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Topics_ResponseType".equals(typeName)) {

            return Get_Learning_Topics_ResponseType.Factory.parse(reader);


        }

        // Extended_Enterprise_LearnerType is the plain learner type.
        // Extended_Enterprise_Learner_TypeType is a different entry.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_LearnerType".equals(typeName)) {

            return Extended_Enterprise_LearnerType.Factory.parse(reader);


        }

        // Get_Learning_Imported_Records_RequestType pairs with the ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Imported_Records_RequestType".equals(typeName)) {

            return Get_Learning_Imported_Records_RequestType.Factory.parse(reader);


        }

        // Content_Type_type3 comes before Content_Type_type1. Each numbered string has its own
        // class, and the word 'Type' inside the stem is part of the literal.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Content_Type_type3".equals(typeName)) {

            return Content_Type_type3.Factory.parse(reader);


        }

        // Count_type1 is distinct from Rating_Count_type1. The shorter string does not match the
        // longer one, because equals compares entire strings.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Count_type1".equals(typeName)) {

            return Count_type1.Factory.parse(reader);


        }

        // Content_Type_type1 pairs with Content_Type_type3 just above. Swapping the suffix selects
        // the other class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Content_Type_type1".equals(typeName)) {

            return Content_Type_type1.Factory.parse(reader);


        }

        // Extended_Enterprise_AffiliationType is the plain affiliation type, separate from the
        // ObjectType, ObjectIDType and Abstract forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_AffiliationType".equals(typeName)) {

            return Extended_Enterprise_AffiliationType.Factory.parse(reader);


        }

        // Internal_Learning_Instructor_Response_DataType mirrors the External variant and is
        // matched separately.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Internal_Learning_Instructor_Response_DataType".equals(typeName)) {

            return Internal_Learning_Instructor_Response_DataType.Factory.parse(reader);


        }

        // Get_Training_Credit_Mappings_ResponseType pairs with the RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Training_Credit_Mappings_ResponseType".equals(typeName)) {

            return Get_Training_Credit_Mappings_ResponseType.Factory.parse(reader);


        }

        // Delivery_ModeObjectIDType, Delivery_ModeReferenceEnumeration and Delivery_ModeObjectType
        // are three separate entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Delivery_ModeObjectIDType".equals(typeName)) {

            return Delivery_ModeObjectIDType.Factory.parse(reader);


        }

        // Condition_Rule_CategoryObjectIDType is distinct from Condition_RuleObjectIDType. The
        // '_Category' segment changes the class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Condition_Rule_CategoryObjectIDType".equals(typeName)) {

            return Condition_Rule_CategoryObjectIDType.Factory.parse(reader);


        }

        // Custom_Report_DefinitionReferenceEnumeration is the third Custom_Report_Definition form.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Custom_Report_DefinitionReferenceEnumeration".equals(typeName)) {

            return Custom_Report_DefinitionReferenceEnumeration.Factory.parse(reader);


        }

        // The lowercase 'without' in Get_Learner_Group_Rules_without_Dependencies_ResponseType is
        // part of the literal. 'Without' with a capital W would not match.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learner_Group_Rules_without_Dependencies_ResponseType".equals(typeName)) {

            return Get_Learner_Group_Rules_without_Dependencies_ResponseType.Factory.parse(reader);


        }

        // Manage_Learning_Prerequisite_Rule_RequestType is distinct from
        // Put_Learning_Prerequisite_Rule_RequestType by its leading verb.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Learning_Prerequisite_Rule_RequestType".equals(typeName)) {

            return Manage_Learning_Prerequisite_Rule_RequestType.Factory.parse(reader);


        }

        // Admin_Drop_Learning_Enrollment_RequestRootType and
        // Admin_Drop_Learning_Enrollment_RequestType are two different strings. 'RequestRoot' here
        // maps to its own class, and 'RequestType' resolves in a later block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Admin_Drop_Learning_Enrollment_RequestRootType".equals(typeName)) {

            return Admin_Drop_Learning_Enrollment_RequestRootType.Factory.parse(reader);


        }

        // Supervisory_OrganizationObjectType is the ObjectType member of the supervisory
        // organization trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Supervisory_OrganizationObjectType".equals(typeName)) {

            return Supervisory_OrganizationObjectType.Factory.parse(reader);


        }

        // Learning_Program_Additional_Data_Response_DataType parallels the course and course
        // offering additional-data responses.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Program_Additional_Data_Response_DataType".equals(typeName)) {

            return Learning_Program_Additional_Data_Response_DataType.Factory.parse(reader);


        }

        // Learning_Course_Offering_Additional_Data_Response_DataType is longer than the course
        // variant by 'Offering_'. Each resolves separately.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Offering_Additional_Data_Response_DataType".equals(typeName)) {

            return Learning_Course_Offering_Additional_Data_Response_DataType.Factory.parse(reader);


        }

        // Put_Extended_Enterprise_Affiliation_ResponseType pairs with its RequestType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Extended_Enterprise_Affiliation_ResponseType".equals(typeName)) {

            return Put_Extended_Enterprise_Affiliation_ResponseType.Factory.parse(reader);


        }

        // Put_Learning_Security_Segment_RequestType pairs with the ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Security_Segment_RequestType".equals(typeName)) {

            return Put_Learning_Security_Segment_RequestType.Factory.parse(reader);


        }

        // Condition_Entry_OptionReferenceEnumeration, Condition_Entry_OptionObjectIDType and
        // Condition_Entry_OptionObjectType are three entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Condition_Entry_OptionReferenceEnumeration".equals(typeName)) {

            return Condition_Entry_OptionReferenceEnumeration.Factory.parse(reader);


        }

        // Manage_Learning_Certification_Rule_RequestType is the request member of the Manage
        // certification rule trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Learning_Certification_Rule_RequestType".equals(typeName)) {

            return Manage_Learning_Certification_Rule_RequestType.Factory.parse(reader);


        }

        // Learner_Pricing_Rule_Request_CriteriaType pairs with
        // Learner_Pricing_Rule_Request_ReferencesType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Pricing_Rule_Request_CriteriaType".equals(typeName)) {

            return Learner_Pricing_Rule_Request_CriteriaType.Factory.parse(reader);


        }

        // Learning_Lesson_Request_CriteriaType pairs with the References form earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Lesson_Request_CriteriaType".equals(typeName)) {

            return Learning_Lesson_Request_CriteriaType.Factory.parse(reader);


        }

        // Equivalency_Rule_DataType is distinct from Equivalency_Rule_Response_DataType and
        // Equivalency_RuleType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Equivalency_Rule_DataType".equals(typeName)) {

            return Equivalency_Rule_DataType.Factory.parse(reader);


        }

        // Custom_Validation_RuleType is the plain type. The Custom_Validation_Rule_* forms have an
        // underscore after 'Rule' and resolve elsewhere.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Custom_Validation_RuleType".equals(typeName)) {

            return Custom_Validation_RuleType.Factory.parse(reader);


        }

        // Learning_Navigation_Item_Request_ReferencesType is the request entry for navigation
        // items.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Navigation_Item_Request_ReferencesType".equals(typeName)) {

            return Learning_Navigation_Item_Request_ReferencesType.Factory.parse(reader);


        }

        // Learning_Custom_SliderType is distinct from Learning_SliderObjectType. 'Custom_' belongs
        // to the string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Custom_SliderType".equals(typeName)) {

            return Learning_Custom_SliderType.Factory.parse(reader);


        }

        // Learning_Assessor_Request_ReferencesType is one of the assessor request entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Assessor_Request_ReferencesType".equals(typeName)) {

            return Learning_Assessor_Request_ReferencesType.Factory.parse(reader);


        }

        // SurveyObjectType closes the three Survey reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "SurveyObjectType".equals(typeName)) {

            return SurveyObjectType.Factory.parse(reader);


        }

        // Manage_External_Learning_User_RequestType pairs with
        // Manage_External_Learning_User_ResponseType near the end.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_External_Learning_User_RequestType".equals(typeName)) {

            return Manage_External_Learning_User_RequestType.Factory.parse(reader);


        }

        // Get_Learning_Programs_ResponseType pairs with Get_Learning_Programs_RequestType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Programs_ResponseType".equals(typeName)) {

            return Get_Learning_Programs_ResponseType.Factory.parse(reader);


        }

        // Learning_GradeReferenceEnumeration is distinct from
        // Learning_Grading_SchemeReferenceEnumeration. 'Grade' against 'Grading_Scheme' decides.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_GradeReferenceEnumeration".equals(typeName)) {

            return Learning_GradeReferenceEnumeration.Factory.parse(reader);


        }

        // InstanceObjectType and Instance_IDType differ in both the underscore and the suffix.
        // Each has its own branch.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "InstanceObjectType".equals(typeName)) {

            return InstanceObjectType.Factory.parse(reader);


        }

        // Maximum_Enrollment_Capacity_type1 is a different string from
        // Max_Enrollment_Capacity_type1. A caller must pass whichever spelling the document uses.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Maximum_Enrollment_Capacity_type1".equals(typeName)) {

            return Maximum_Enrollment_Capacity_type1.Factory.parse(reader);


        }

        // Sales_Item_Request_CriteriaType pairs with Sales_Item_Request_ReferencesType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Sales_Item_Request_CriteriaType".equals(typeName)) {

            return Sales_Item_Request_CriteriaType.Factory.parse(reader);


        }

        // Put_Learning_Security_Category_RequestType pairs with its ResponseType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Security_Category_RequestType".equals(typeName)) {

            return Put_Learning_Security_Category_RequestType.Factory.parse(reader);


        }

        // External_Learning_UserObjectIDType pairs with External_Learning_UserObjectType and
        // External_Learning_UserReferenceEnumeration.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_Learning_UserObjectIDType".equals(typeName)) {

            return External_Learning_UserObjectIDType.Factory.parse(reader);


        }

        // Put_Learning_Enrollment_ResponseType pairs with Put_Learning_Enrollment_RequestType
        // later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Enrollment_ResponseType".equals(typeName)) {

            return Put_Learning_Enrollment_ResponseType.Factory.parse(reader);


        }

        // Learning_Spotlight_Card_Response_DataType is one of the spotlight card entries, each
        // selected by its own suffix.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Spotlight_Card_Response_DataType".equals(typeName)) {

            return Learning_Spotlight_Card_Response_DataType.Factory.parse(reader);


        }

        // Learning_Page_ContentObjectIDType belongs to the page content family, separate from the
        // page item family.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Page_ContentObjectIDType".equals(typeName)) {

            return Learning_Page_ContentObjectIDType.Factory.parse(reader);


        }

        // Extended_Enterprise_Learner_Type_Response_DataType pairs with
        // Extended_Enterprise_Learner_Type_Response_GroupType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Learner_Type_Response_DataType".equals(typeName)) {

            return Extended_Enterprise_Learner_Type_Response_DataType.Factory.parse(reader);


        }

        // Get_Learning_Other_Unit_Types_RequestType pairs with the ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Other_Unit_Types_RequestType".equals(typeName)) {

            return Get_Learning_Other_Unit_Types_RequestType.Factory.parse(reader);


        }

        // LocationObjectType is the last Location entry. Trace: 'LocationObjectType' fails the
        // LocationObjectIDType and LocationReferenceEnumeration blocks before matching here.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "LocationObjectType".equals(typeName)) {

            return LocationObjectType.Factory.parse(reader);


        }

        // Learning_EnrollmentObjectType is one of the enrollment reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_EnrollmentObjectType".equals(typeName)) {

            return Learning_EnrollmentObjectType.Factory.parse(reader);


        }

        // Custom_Validation_DataType lacks the '_Rule' of Custom_Validation_Rule_DataType, so the
        // two never match each other's block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Custom_Validation_DataType".equals(typeName)) {

            return Custom_Validation_DataType.Factory.parse(reader);


        }

        // MediaReferenceEnumeration is one of the Media reference forms, with MediaObjectIDType
        // and MediaObjectType elsewhere.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "MediaReferenceEnumeration".equals(typeName)) {

            return MediaReferenceEnumeration.Factory.parse(reader);


        }

        // Get_Learning_Organization_Payment_Configuration_ResponseType pairs with its RequestType
        // later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Organization_Payment_Configuration_ResponseType".equals(typeName)) {

            return Get_Learning_Organization_Payment_Configuration_ResponseType.Factory.parse(reader);


        }

        // Media_Settings_Request_ReferencesType is the request entry for media settings.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Media_Settings_Request_ReferencesType".equals(typeName)) {

            return Media_Settings_Request_ReferencesType.Factory.parse(reader);


        }

        // Registration_Record_StatusObjectIDType, Registration_Record_StatusReferenceEnumeration
        // and Registration_Record_StatusObjectType are three entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Registration_Record_StatusObjectIDType".equals(typeName)) {

            return Registration_Record_StatusObjectIDType.Factory.parse(reader);


        }

        // Unit_of_MeasureReferenceEnumeration has a lowercase 'of' in the literal.
        // 'Unit_Of_Measure' would not match.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Unit_of_MeasureReferenceEnumeration".equals(typeName)) {

            return Unit_of_MeasureReferenceEnumeration.Factory.parse(reader);


        }

        // Unit_of_MeasureObjectIDType uses the same lowercase 'of' as its siblings.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Unit_of_MeasureObjectIDType".equals(typeName)) {

            return Unit_of_MeasureObjectIDType.Factory.parse(reader);


        }

        // CertificationObjectIDType is separate from the Learning_Certification_Rule entries,
        // which carry a 'Learning_' prefix and a '_Rule' segment.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "CertificationObjectIDType".equals(typeName)) {

            return CertificationObjectIDType.Factory.parse(reader);


        }

        // External_Learning_UserObjectType completes the external learning user reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_Learning_UserObjectType".equals(typeName)) {

            return External_Learning_UserObjectType.Factory.parse(reader);


        }

        // Learning_Page_ItemObjectIDType belongs to the page item family, with
        // ReferenceEnumeration, ObjectType and Type forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Page_ItemObjectIDType".equals(typeName)) {

            return Learning_Page_ItemObjectIDType.Factory.parse(reader);


        }

        // Learning_Program_Additional_Data_Request_ReferencesType parallels the course and course
        // offering request references.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Program_Additional_Data_Request_ReferencesType".equals(typeName)) {

            return Learning_Program_Additional_Data_Request_ReferencesType.Factory.parse(reader);


        }

        // Training_Activity_Lesson_DataType is distinct from
        // Training_Activity_Lesson_Offering_DataType by '_Offering'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Training_Activity_Lesson_DataType".equals(typeName)) {

            return Training_Activity_Lesson_DataType.Factory.parse(reader);


        }

        // Bulk_Import_Admin_Drop_Learning_Enrollment_RequestType begins with 'Bulk_Import_'. The
        // Admin_Drop_* and Import_Learning_Enrollment_* names are other entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Bulk_Import_Admin_Drop_Learning_Enrollment_RequestType".equals(typeName)) {

            return Bulk_Import_Admin_Drop_Learning_Enrollment_RequestType.Factory.parse(reader);


        }

        // Get_Archived_External_Learning_User_RequestType is singular 'User', unlike
        // Get_External_Learning_Users_*.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Archived_External_Learning_User_RequestType".equals(typeName)) {

            return Get_Archived_External_Learning_User_RequestType.Factory.parse(reader);


        }

        // Enroll_In_Learning_Course_DataType is distinct from the Enroll_In_Learning_Content
        // request and response types. Course against Content decides.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Enroll_In_Learning_Course_DataType".equals(typeName)) {

            return Enroll_In_Learning_Course_DataType.Factory.parse(reader);


        }

        // Put_Learning_Topic_RequestType pairs with Put_Learning_Topic_ResponseType near the end.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Topic_RequestType".equals(typeName)) {

            return Put_Learning_Topic_RequestType.Factory.parse(reader);


        }

        // Learning_Digital_Course_Request_ReferencesType pairs with the Criteria form earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Digital_Course_Request_ReferencesType".equals(typeName)) {

            return Learning_Digital_Course_Request_ReferencesType.Factory.parse(reader);


        }

        // Country_Phone_CodeObjectIDType belongs to the Country_Phone_Code trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Country_Phone_CodeObjectIDType".equals(typeName)) {

            return Country_Phone_CodeObjectIDType.Factory.parse(reader);


        }

        // Learning_Security_CategoryObjectIDType is one of the security category reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Security_CategoryObjectIDType".equals(typeName)) {

            return Learning_Security_CategoryObjectIDType.Factory.parse(reader);


        }

        // Condition_RuleObjectType is distinct from Condition_Rule_CategoryObjectType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Condition_RuleObjectType".equals(typeName)) {

            return Condition_RuleObjectType.Factory.parse(reader);


        }

        // Put_Media_Settings_RequestType pairs with Put_Media_Settings_ResponseType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Media_Settings_RequestType".equals(typeName)) {

            return Put_Media_Settings_RequestType.Factory.parse(reader);


        }

        // Get_Learning_Content_Subscriptions_RequestType uses the plural 'Subscriptions'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Content_Subscriptions_RequestType".equals(typeName)) {

            return Get_Learning_Content_Subscriptions_RequestType.Factory.parse(reader);


        }

        // Learning_Content_SubscriptionObjectIDType is one of the subscription reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Content_SubscriptionObjectIDType".equals(typeName)) {

            return Learning_Content_SubscriptionObjectIDType.Factory.parse(reader);


        }

        // Get_Learning_Spotlight_Cards_RequestType pairs with the ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Spotlight_Cards_RequestType".equals(typeName)) {

            return Get_Learning_Spotlight_Cards_RequestType.Factory.parse(reader);


        }

        // Edit_Learning_Course_Offering_Additional_Data_ResponseType pairs with its RequestType
        // later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Edit_Learning_Course_Offering_Additional_Data_ResponseType".equals(typeName)) {

            return Edit_Learning_Course_Offering_Additional_Data_ResponseType.Factory.parse(reader);


        }

        // CurrencyReferenceEnumeration, CurrencyObjectIDType and CurrencyObjectType are three
        // entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "CurrencyReferenceEnumeration".equals(typeName)) {

            return CurrencyReferenceEnumeration.Factory.parse(reader);


        }

        // Get_Learning_Virtual_Classrooms_ResponseType uses the plural 'Classrooms'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Virtual_Classrooms_ResponseType".equals(typeName)) {

            return Get_Learning_Virtual_Classrooms_ResponseType.Factory.parse(reader);


        }

        // Learning_Enrollment_Pricing_RecordObjectType is the ObjectType reference form for
        // pricing records.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Enrollment_Pricing_RecordObjectType".equals(typeName)) {

            return Learning_Enrollment_Pricing_RecordObjectType.Factory.parse(reader);


        }

        // Local_Person_Name_Detail_DataType is distinct from Person_Name_Detail_DataType. The
        // leading 'Local_' decides.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Local_Person_Name_Detail_DataType".equals(typeName)) {

            return Local_Person_Name_Detail_DataType.Factory.parse(reader);


        }

        // Learning_Course_Offering_DataType is the shortest of the course offering data names. It
        // matches only with nothing between 'Offering' and '_DataType'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Offering_DataType".equals(typeName)) {

            return Learning_Course_Offering_DataType.Factory.parse(reader);


        }

        // Put_Training_Credit_Mapping_RequestType pairs with the ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Training_Credit_Mapping_RequestType".equals(typeName)) {

            return Put_Training_Credit_Mapping_RequestType.Factory.parse(reader);


        }

        // Learning_CourseReferenceEnumeration is one of the course reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_CourseReferenceEnumeration".equals(typeName)) {

            return Learning_CourseReferenceEnumeration.Factory.parse(reader);


        }

        // Put_Extended_Enterprise_Affiliation_RequestType pairs with the ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Extended_Enterprise_Affiliation_RequestType".equals(typeName)) {

            return Put_Extended_Enterprise_Affiliation_RequestType.Factory.parse(reader);


        }

        // Learning_Lesson_Response_DataType is distinct from Learning_Lesson_DataType by
        // '_Response'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Lesson_Response_DataType".equals(typeName)) {

            return Learning_Lesson_Response_DataType.Factory.parse(reader);


        }

        // Extended_Enterprise_Affiliation_Inactive_StatusType is a separate string from
        // Inactive_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Affiliation_Inactive_StatusType".equals(typeName)) {

            return Extended_Enterprise_Affiliation_Inactive_StatusType.Factory.parse(reader);


        }

        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Content_Currency_Amount_type1".equals(typeName)) {

            return Learning_Content_Currency_Amount_type1.Factory.parse(reader);


        }

        // External_FieldReferenceEnumeration is the ReferenceEnumeration member of the
        // External_Field trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_FieldReferenceEnumeration".equals(typeName)) {

            return External_FieldReferenceEnumeration.Factory.parse(reader);


        }

        // Other_Unit_Type_Value_DataType is distinct from Other_Unit_Type_DataType by '_Value'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Other_Unit_Type_Value_DataType".equals(typeName)) {

            return Other_Unit_Type_Value_DataType.Factory.parse(reader);


        }

        // LocaleObjectIDType is the ObjectIDType member of the Locale trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "LocaleObjectIDType".equals(typeName)) {

            return LocaleObjectIDType.Factory.parse(reader);


        }

        // Media_Settings_DataType is one of the media settings entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Media_Settings_DataType".equals(typeName)) {

            return Media_Settings_DataType.Factory.parse(reader);


        }

        // RichText carries no Type, DataType or numbered suffix. The match needs exactly
        // 'RichText' with that capitalisation.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "RichText".equals(typeName)) {

            return RichText.Factory.parse(reader);


        }

        // Put_Learning_Catalog_RequestType pairs with Put_Learning_Catalog_ResponseType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Catalog_RequestType".equals(typeName)) {

            return Put_Learning_Catalog_RequestType.Factory.parse(reader);


        }

        // Multi_Course_TemplateObjectIDType completes two of the three multi-course template
        // forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Multi_Course_TemplateObjectIDType".equals(typeName)) {

            return Multi_Course_TemplateObjectIDType.Factory.parse(reader);


        }

        // Retrain_WindowType is the plain type, distinct from Retrain_Window_Unit_Value_type1.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Retrain_WindowType".equals(typeName)) {

            return Retrain_WindowType.Factory.parse(reader);


        }

        // Learning_LessonType is the plain lesson type, separate from its reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_LessonType".equals(typeName)) {

            return Learning_LessonType.Factory.parse(reader);


        }

        // CountryReferenceEnumeration is distinct from Country_Phone_CodeReferenceEnumeration and
        // from the Country_Predefined entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "CountryReferenceEnumeration".equals(typeName)) {

            return CountryReferenceEnumeration.Factory.parse(reader);


        }

        // Supervisory_OrganizationObjectIDType completes the supervisory organization trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Supervisory_OrganizationObjectIDType".equals(typeName)) {

            return Supervisory_OrganizationObjectIDType.Factory.parse(reader);


        }

        // Project_TemplateReferenceEnumeration, Project_TemplateObjectIDType and
        // Project_TemplateObjectType are three entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Project_TemplateReferenceEnumeration".equals(typeName)) {

            return Project_TemplateReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Digital_CourseType is distinct from Digital_CourseObjectType, which lacks the
        // 'Learning_' prefix.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Digital_CourseType".equals(typeName)) {

            return Learning_Digital_CourseType.Factory.parse(reader);


        }

        // Put_Learning_Digital_Course_RequestType is singular 'Course', unlike
        // Get_Learning_Digital_Courses_*.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Digital_Course_RequestType".equals(typeName)) {

            return Put_Learning_Digital_Course_RequestType.Factory.parse(reader);


        }

        // Get_Learning_Lessons_RequestType pairs with Get_Learning_Lessons_ResponseType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Lessons_RequestType".equals(typeName)) {

            return Get_Learning_Lessons_RequestType.Factory.parse(reader);


        }

        // Learning_Lesson_BehaviourObjectType is one of the lesson behaviour forms, spelled with
        // 'Behaviour'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Lesson_BehaviourObjectType".equals(typeName)) {

            return Learning_Lesson_BehaviourObjectType.Factory.parse(reader);


        }

        // Enroll_In_Learning_Content_RequestType pairs with the ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Enroll_In_Learning_Content_RequestType".equals(typeName)) {

            return Enroll_In_Learning_Content_RequestType.Factory.parse(reader);


        }

        // Accounting_Worktag_and_Aggregation_DimensionReferenceEnumeration has a lowercase 'and'
        // in the literal, which must match exactly.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Accounting_Worktag_and_Aggregation_DimensionReferenceEnumeration".equals(typeName)) {

            return Accounting_Worktag_and_Aggregation_DimensionReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Other_Unit_Type_All_ObjectIDType is distinct from
        // Learning_Other_Unit_TypeObjectIDType a few blocks later. The '_All_' segment sends the
        // call to a different class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Other_Unit_Type_All_ObjectIDType".equals(typeName)) {

            return Learning_Other_Unit_Type_All_ObjectIDType.Factory.parse(reader);


        }

        // Completion_StatusObjectIDType completes the completion status trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Completion_StatusObjectIDType".equals(typeName)) {

            return Completion_StatusObjectIDType.Factory.parse(reader);


        }

        // Purchase_Item_AbstractObjectIDType is the ObjectIDType member of the
        // Purchase_Item_Abstract set.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Purchase_Item_AbstractObjectIDType".equals(typeName)) {

            return Purchase_Item_AbstractObjectIDType.Factory.parse(reader);


        }

        // Learning_Other_Unit_TypeObjectIDType has no '_All_'. Trace: for this string the
        // Learning_Other_Unit_Type_All_ObjectIDType block fails at the character after 'Type', and
        // this block matches.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Other_Unit_TypeObjectIDType".equals(typeName)) {

            return Learning_Other_Unit_TypeObjectIDType.Factory.parse(reader);


        }

        // Digital_CourseObjectType is distinct from Learning_Digital_CourseType. Each is its own
        // entry.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Digital_CourseObjectType".equals(typeName)) {

            return Digital_CourseObjectType.Factory.parse(reader);


        }

        // Sales_ItemType is the plain sales item type, separate from its reference forms and
        // DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Sales_ItemType".equals(typeName)) {

            return Sales_ItemType.Factory.parse(reader);


        }

        // Put_Learning_Other_Unit_Type_RequestType pairs with its ResponseType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Other_Unit_Type_RequestType".equals(typeName)) {

            return Put_Learning_Other_Unit_Type_RequestType.Factory.parse(reader);


        }

        // Learning_Topic_Request_ReferencesType pairs with Learning_Topic_Request_CriteriaType
        // later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Topic_Request_ReferencesType".equals(typeName)) {

            return Learning_Topic_Request_ReferencesType.Factory.parse(reader);


        }

        // Learning_Catalog_Response_DataType is distinct from Learning_Catalog_DataType by
        // '_Response'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Catalog_Response_DataType".equals(typeName)) {

            return Learning_Catalog_Response_DataType.Factory.parse(reader);


        }

        // Get_Equivalency_Rules_ResponseType pairs with Get_Equivalency_Rules_RequestType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Equivalency_Rules_ResponseType".equals(typeName)) {

            return Get_Equivalency_Rules_ResponseType.Factory.parse(reader);


        }

        // Learning_Course_Lesson_DataType is distinct from
        // Learning_Course_Offering_Lesson_DataType by 'Offering_'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Lesson_DataType".equals(typeName)) {

            return Learning_Course_Lesson_DataType.Factory.parse(reader);


        }

        // Drop_Learning_Enrollment_DataType is distinct from the Admin_Drop_* names. The leading
        // word decides.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Drop_Learning_Enrollment_DataType".equals(typeName)) {

            return Drop_Learning_Enrollment_DataType.Factory.parse(reader);


        }

        // Learning_Certification_Rule_Response_DataType is one of the certification rule entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Certification_Rule_Response_DataType".equals(typeName)) {

            return Learning_Certification_Rule_Response_DataType.Factory.parse(reader);


        }

        // Learning_ProgramObjectType is one of the program reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_ProgramObjectType".equals(typeName)) {

            return Learning_ProgramObjectType.Factory.parse(reader);


        }

        // External_Learning_InstructorReferenceEnumeration is distinct from
        // Internal_Learning_InstructorReferenceEnumeration and
        // Learning_InstructorReferenceEnumeration.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_Learning_InstructorReferenceEnumeration".equals(typeName)) {

            return External_Learning_InstructorReferenceEnumeration.Factory.parse(reader);


        }

        // Price_in_Training_Credits_type3 and the next block's type1 share a stem with a lowercase
        // 'in'. Price_in_Training_Credits_DataType, later on, is a third class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Price_in_Training_Credits_type3".equals(typeName)) {

            return Price_in_Training_Credits_type3.Factory.parse(reader);


        }

        // Price_in_Training_Credits_type1 pairs with type3 just above. The suffix alone selects
        // the class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Price_in_Training_Credits_type1".equals(typeName)) {

            return Price_in_Training_Credits_type1.Factory.parse(reader);


        }

        // Put_Learning_Prerequisite_Rule_RequestType is the Put variant. The Manage_ and Get_
        // variants are other entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Prerequisite_Rule_RequestType".equals(typeName)) {

            return Put_Learning_Prerequisite_Rule_RequestType.Factory.parse(reader);


        }

        // Training_Credit_MappingObjectType is one of the training credit mapping reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Training_Credit_MappingObjectType".equals(typeName)) {

            return Training_Credit_MappingObjectType.Factory.parse(reader);


        }

        // Get_Internal_Learning_Instructors_ResponseType pairs with the RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Internal_Learning_Instructors_ResponseType".equals(typeName)) {

            return Get_Internal_Learning_Instructors_ResponseType.Factory.parse(reader);


        }

        // Country_Phone_CodeReferenceEnumeration completes the Country_Phone_Code trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Country_Phone_CodeReferenceEnumeration".equals(typeName)) {

            return Country_Phone_CodeReferenceEnumeration.Factory.parse(reader);


        }

        // SkillObjectType, SkillObjectIDType and SkillReferenceEnumeration are separate from the
        // Learning_Skill_Level entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "SkillObjectType".equals(typeName)) {

            return SkillObjectType.Factory.parse(reader);


        }

        // Learning_Prerequisite_Rule_QualifierObjectIDType is one of the qualifier forms, with
        // ReferenceEnumeration and ObjectType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Prerequisite_Rule_QualifierObjectIDType".equals(typeName)) {

            return Learning_Prerequisite_Rule_QualifierObjectIDType.Factory.parse(reader);


        }

        // SkillObjectIDType sits next to SkillObjectType. Adjacent blocks are still independent.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "SkillObjectIDType".equals(typeName)) {

            return SkillObjectIDType.Factory.parse(reader);


        }

        // Learning_Organization_Price_Display_OptionObjectType completes the price display option
        // trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Organization_Price_Display_OptionObjectType".equals(typeName)) {

            return Learning_Organization_Price_Display_OptionObjectType.Factory.parse(reader);


        }

        // Instructor_Led_Ad_Hoc_Location_DataType is matched by its full string, including
        // 'Ad_Hoc'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Instructor_Led_Ad_Hoc_Location_DataType".equals(typeName)) {

            return Instructor_Led_Ad_Hoc_Location_DataType.Factory.parse(reader);


        }

        // Sales_Item_GroupObjectType completes two of the three sales item group forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Sales_Item_GroupObjectType".equals(typeName)) {

            return Sales_Item_GroupObjectType.Factory.parse(reader);


        }

        // Learning_Course_Additional_Data_Request_ReferencesType is distinct from the Offering
        // variant by the missing 'Offering_'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Additional_Data_Request_ReferencesType".equals(typeName)) {

            return Learning_Course_Additional_Data_Request_ReferencesType.Factory.parse(reader);


        }

        // External_FieldObjectType completes the External_Field trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_FieldObjectType".equals(typeName)) {

            return External_FieldObjectType.Factory.parse(reader);


        }

        // Get_Extended_Enterprise_Learners_ResponseType pairs with the RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Extended_Enterprise_Learners_ResponseType".equals(typeName)) {

            return Get_Extended_Enterprise_Learners_ResponseType.Factory.parse(reader);


        }

        // Learning_Organization_Payment_Configuration_Response_DataType is one of the payment
        // configuration entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Organization_Payment_Configuration_Response_DataType".equals(typeName)) {

            return Learning_Organization_Payment_Configuration_Response_DataType.Factory.parse(reader);


        }

        // Learning_InstructorObjectType is distinct from Internal_Learning_InstructorObjectType
        // and External_Learning_InstructorObjectType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_InstructorObjectType".equals(typeName)) {

            return Learning_InstructorObjectType.Factory.parse(reader);


        }

        // Person_Name_Detail_DataType is the shorter of the two name detail entries, with
        // Local_Person_Name_Detail_DataType the other.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Person_Name_Detail_DataType".equals(typeName)) {

            return Person_Name_Detail_DataType.Factory.parse(reader);


        }

        // Related_Worktags_by_Worktag_Type_DataType has a lowercase 'by' and the plural
        // 'Worktags'. Both must match exactly.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Related_Worktags_by_Worktag_Type_DataType".equals(typeName)) {

            return Related_Worktags_by_Worktag_Type_DataType.Factory.parse(reader);


        }

        // Learning_SliderObjectType lacks 'Custom_', which separates it from
        // Learning_Custom_SliderType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_SliderObjectType".equals(typeName)) {

            return Learning_SliderObjectType.Factory.parse(reader);


        }

        // CountryObjectType is the ObjectType member of the Country trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "CountryObjectType".equals(typeName)) {

            return CountryObjectType.Factory.parse(reader);


        }

        // Extended_Enterprise_Job_Profile_Request_ReferencesType is the request entry for job
        // profiles.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Job_Profile_Request_ReferencesType".equals(typeName)) {

            return Extended_Enterprise_Job_Profile_Request_ReferencesType.Factory.parse(reader);


        }

        // Learning_Vendor_Request_ReferencesType is the request entry for vendors.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Vendor_Request_ReferencesType".equals(typeName)) {

            return Learning_Vendor_Request_ReferencesType.Factory.parse(reader);


        }

        // Learning_GradeObjectType is one of the grade forms, separate from the grading scheme
        // forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_GradeObjectType".equals(typeName)) {

            return Learning_GradeObjectType.Factory.parse(reader);


        }

        // Learning_Prerequisite_Rule_QualifierReferenceEnumeration is the ReferenceEnumeration
        // member of the qualifier trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Prerequisite_Rule_QualifierReferenceEnumeration".equals(typeName)) {

            return Learning_Prerequisite_Rule_QualifierReferenceEnumeration.Factory.parse(reader);


        }

        // Get_Learning_Courses_Additional_Data_RequestType uses the plural 'Courses', unlike the
        // singular Edit_Learning_Course_Additional_Data_*.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Courses_Additional_Data_RequestType".equals(typeName)) {

            return Get_Learning_Courses_Additional_Data_RequestType.Factory.parse(reader);


        }

        // Person_Name_Suffix_DataType and Person_Name_Prefix_DataType differ only in Suffix
        // against Prefix.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Person_Name_Suffix_DataType".equals(typeName)) {

            return Person_Name_Suffix_DataType.Factory.parse(reader);


        }

        // Get_Learning_Page_Items_RequestType uses the plural 'Items'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Page_Items_RequestType".equals(typeName)) {

            return Get_Learning_Page_Items_RequestType.Factory.parse(reader);


        }

        // Maintain_Archived_External_Learning_User_RequestType begins with 'Maintain_', which
        // separates it from the Get_Archived_* entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Maintain_Archived_External_Learning_User_RequestType".equals(typeName)) {

            return Maintain_Archived_External_Learning_User_RequestType.Factory.parse(reader);


        }

        // Get_Learning_Course_Offerings_Additional_Data_RequestType is longer than
        // Get_Learning_Course_Offerings_RequestType. Neither matches the other's block.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Course_Offerings_Additional_Data_RequestType".equals(typeName)) {

            return Get_Learning_Course_Offerings_Additional_Data_RequestType.Factory.parse(reader);


        }

        // Trace: 'Get_Learning_Navigation_Items_ResponseType' fails the type test in every earlier
        // block in this namespace, one equals call each, and matches here. Its RequestType
        // resolves further on.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Navigation_Items_ResponseType".equals(typeName)) {

            return Get_Learning_Navigation_Items_ResponseType.Factory.parse(reader);


        }

        // ImageObjectIDType, ImageReferenceEnumeration and ImageObjectType are three entries,
        // separate from the Learning_Image_* DataTypes.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "ImageObjectIDType".equals(typeName)) {

            return ImageObjectIDType.Factory.parse(reader);


        }

        // Learning_VendorObjectIDType is one of the vendor reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_VendorObjectIDType".equals(typeName)) {

            return Learning_VendorObjectIDType.Factory.parse(reader);


        }

        // Country_Predefined_Person_Name_Component_ValueReferenceEnumeration completes this
        // long-stem trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Country_Predefined_Person_Name_Component_ValueReferenceEnumeration".equals(typeName)) {

            return Country_Predefined_Person_Name_Component_ValueReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Custom_Slider_Response_DataType is one of the custom slider entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Custom_Slider_Response_DataType".equals(typeName)) {

            return Learning_Custom_Slider_Response_DataType.Factory.parse(reader);


        }

        // Learning_AssessorObjectType is one of the assessor reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_AssessorObjectType".equals(typeName)) {

            return Learning_AssessorObjectType.Factory.parse(reader);


        }

        // Cancel_Learning_Enrollment_DataType is the DataType member of the cancel enrollment
        // trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Cancel_Learning_Enrollment_DataType".equals(typeName)) {

            return Cancel_Learning_Enrollment_DataType.Factory.parse(reader);


        }

        // Get_Learning_Page_Items_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Page_Items_ResponseType".equals(typeName)) {

            return Get_Learning_Page_Items_ResponseType.Factory.parse(reader);


        }

        // Learning_Enrollment_DataType is the plain enrollment DataType, separate from the
        // Response, HV and Pricing_Record variants.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Enrollment_DataType".equals(typeName)) {

            return Learning_Enrollment_DataType.Factory.parse(reader);


        }

        // Equivalency_RuleType is the plain type, separate from its reference forms and DataTypes.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Equivalency_RuleType".equals(typeName)) {

            return Equivalency_RuleType.Factory.parse(reader);


        }

        // Custom_Validation_Rule_Response_DataType pairs with
        // Custom_Validation_Rule_Response_GroupType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Custom_Validation_Rule_Response_DataType".equals(typeName)) {

            return Custom_Validation_Rule_Response_DataType.Factory.parse(reader);


        }

        // Get_Learning_Digital_Courses_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Digital_Courses_ResponseType".equals(typeName)) {

            return Get_Learning_Digital_Courses_ResponseType.Factory.parse(reader);


        }

        // Put_Learning_Organization_Payment_Configuration_RequestType pairs with its ResponseType
        // later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Organization_Payment_Configuration_RequestType".equals(typeName)) {

            return Put_Learning_Organization_Payment_Configuration_RequestType.Factory.parse(reader);


        }

        // Document_Payment_StatusObjectType is one of the document payment status forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Document_Payment_StatusObjectType".equals(typeName)) {

            return Document_Payment_StatusObjectType.Factory.parse(reader);


        }

        // Learning_ContentObjectType is one of the learning content reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_ContentObjectType".equals(typeName)) {

            return Learning_ContentObjectType.Factory.parse(reader);


        }

        // This request literal is as long as its ResponseType counterpart and differs only in
        // Request against Response. Both are matched in full.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Enrollment_Pricing_Record_Document_Payment_Status_RequestType".equals(typeName)) {

            return Put_Learning_Enrollment_Pricing_Record_Document_Payment_Status_RequestType.Factory.parse(reader);


        }

        // Extended_Enterprise_Learner_Request_ReferencesType is distinct from
        // Extended_Enterprise_Learner_Type_Request_ReferencesType by '_Type'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Learner_Request_ReferencesType".equals(typeName)) {

            return Extended_Enterprise_Learner_Request_ReferencesType.Factory.parse(reader);


        }

        // Learning_Course_OfferingReferenceEnumeration is one of the course offering reference
        // forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_OfferingReferenceEnumeration".equals(typeName)) {

            return Learning_Course_OfferingReferenceEnumeration.Factory.parse(reader);


        }

        // Manage_Lesson_RequestType pairs with the ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Lesson_RequestType".equals(typeName)) {

            return Manage_Lesson_RequestType.Factory.parse(reader);


        }

        // Card_Definition_Button__Tenanted__DataType keeps its doubled underscores on both sides
        // of 'Tenanted'. Here no hyphen is present, and the class name matches the literal.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Card_Definition_Button__Tenanted__DataType".equals(typeName)) {

            return Card_Definition_Button__Tenanted__DataType.Factory.parse(reader);


        }

        // Get_Learning_Security_Segments_RequestType uses the plural 'Segments'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Security_Segments_RequestType".equals(typeName)) {

            return Get_Learning_Security_Segments_RequestType.Factory.parse(reader);


        }

        // Learning_Prerequisite_ContentObjectIDType completes the prerequisite content trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Prerequisite_ContentObjectIDType".equals(typeName)) {

            return Learning_Prerequisite_ContentObjectIDType.Factory.parse(reader);


        }

        // Survey_Lesson_DataType is distinct from the Survey reference forms by its underscore and
        // '_Lesson'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Survey_Lesson_DataType".equals(typeName)) {

            return Survey_Lesson_DataType.Factory.parse(reader);


        }

        // Workdrive_ContentObjectIDType belongs to the Workdrive_Content family.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Workdrive_ContentObjectIDType".equals(typeName)) {

            return Workdrive_ContentObjectIDType.Factory.parse(reader);


        }

        // Get_Learning_Blended_Courses_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Blended_Courses_ResponseType".equals(typeName)) {

            return Get_Learning_Blended_Courses_ResponseType.Factory.parse(reader);


        }

        // WorkerObjectIDType is one of the three Worker entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "WorkerObjectIDType".equals(typeName)) {

            return WorkerObjectIDType.Factory.parse(reader);


        }

        // Equivalency_Rule_Request_CriteriaType pairs with the References form earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Equivalency_Rule_Request_CriteriaType".equals(typeName)) {

            return Equivalency_Rule_Request_CriteriaType.Factory.parse(reader);


        }

        // Learning_Content_Subscription_Request_ReferencesType is the request entry for
        // subscriptions.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Content_Subscription_Request_ReferencesType".equals(typeName)) {

            return Learning_Content_Subscription_Request_ReferencesType.Factory.parse(reader);


        }

        // Learner_Group_Rule_Response_DataType pairs with the Response_GroupType near the start.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Group_Rule_Response_DataType".equals(typeName)) {

            return Learner_Group_Rule_Response_DataType.Factory.parse(reader);


        }

        // Revenue_Recognition_Schedule_TemplateReferenceEnumeration has ObjectIDType and
        // ObjectType siblings.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Revenue_Recognition_Schedule_TemplateReferenceEnumeration".equals(typeName)) {

            return Revenue_Recognition_Schedule_TemplateReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Skill_LevelObjectIDType completes the skill level trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Skill_LevelObjectIDType".equals(typeName)) {

            return Learning_Skill_LevelObjectIDType.Factory.parse(reader);


        }

        // Extended_Enterprise_Affiliation_Request_ReferencesType is the request entry for
        // affiliations.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Affiliation_Request_ReferencesType".equals(typeName)) {

            return Extended_Enterprise_Affiliation_Request_ReferencesType.Factory.parse(reader);


        }

        // Workdrive_Document_ContentReferenceEnumeration belongs to the Document family, separate
        // from Workdrive_Content.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Workdrive_Document_ContentReferenceEnumeration".equals(typeName)) {

            return Workdrive_Document_ContentReferenceEnumeration.Factory.parse(reader);


        }

        // Internal_Learning_InstructorReferenceEnumeration is one of the internal instructor
        // forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Internal_Learning_InstructorReferenceEnumeration".equals(typeName)) {

            return Internal_Learning_InstructorReferenceEnumeration.Factory.parse(reader);


        }

        // Extended_Enterprise_Learner_TypeObjectType is one of the learner-type reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Learner_TypeObjectType".equals(typeName)) {

            return Extended_Enterprise_Learner_TypeObjectType.Factory.parse(reader);


        }

        // Learner_Pricing_Rule_Metadata_SingletonReferenceEnumeration parallels the
        // Learner_Group_Rule metadata entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Pricing_Rule_Metadata_SingletonReferenceEnumeration".equals(typeName)) {

            return Learner_Pricing_Rule_Metadata_SingletonReferenceEnumeration.Factory.parse(reader);


        }

        // Learner_Pricing_Rule_Metadata_SingletonObjectIDType is the ObjectIDType member of the
        // pricing metadata trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Pricing_Rule_Metadata_SingletonObjectIDType".equals(typeName)) {

            return Learner_Pricing_Rule_Metadata_SingletonObjectIDType.Factory.parse(reader);


        }

        // Learning_Page_ContentObjectType is one of the page content forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Page_ContentObjectType".equals(typeName)) {

            return Learning_Page_ContentObjectType.Factory.parse(reader);


        }

        // Revenue_CategoryReferenceEnumeration is one of the revenue category forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Revenue_CategoryReferenceEnumeration".equals(typeName)) {

            return Revenue_CategoryReferenceEnumeration.Factory.parse(reader);


        }

        // External_Content_Lesson_DataType is distinct from the External_Learning_* names.
        // 'Content' follows 'External_' here.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_Content_Lesson_DataType".equals(typeName)) {

            return External_Content_Lesson_DataType.Factory.parse(reader);


        }

        // Learning_InstructorReferenceEnumeration is the un-prefixed instructor form, separate
        // from the Internal_ and External_ forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_InstructorReferenceEnumeration".equals(typeName)) {

            return Learning_InstructorReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Custom_Slider_Request_ReferencesType is the request entry for custom sliders.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Custom_Slider_Request_ReferencesType".equals(typeName)) {

            return Learning_Custom_Slider_Request_ReferencesType.Factory.parse(reader);


        }

        // And_Or_OperatorsObjectIDType is one of the And_Or_Operators trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "And_Or_OperatorsObjectIDType".equals(typeName)) {

            return And_Or_OperatorsObjectIDType.Factory.parse(reader);


        }

        // Learning_Topic_Request_CriteriaType pairs with the References form earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Topic_Request_CriteriaType".equals(typeName)) {

            return Learning_Topic_Request_CriteriaType.Factory.parse(reader);


        }

        // Learning_Page_ItemObjectType is one of the page item reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Page_ItemObjectType".equals(typeName)) {

            return Learning_Page_ItemObjectType.Factory.parse(reader);


        }

        // Get_Learner_Group_Rules_ResponseType is distinct from the '_without_Dependencies_'
        // variant.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learner_Group_Rules_ResponseType".equals(typeName)) {

            return Get_Learner_Group_Rules_ResponseType.Factory.parse(reader);


        }

        // Learning_Imported_ContentObjectIDType is one of the imported content reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Imported_ContentObjectIDType".equals(typeName)) {

            return Learning_Imported_ContentObjectIDType.Factory.parse(reader);


        }

        // Learning_Page_ContentReferenceEnumeration completes the page content trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Page_ContentReferenceEnumeration".equals(typeName)) {

            return Learning_Page_ContentReferenceEnumeration.Factory.parse(reader);


        }

        // Get_Learning_Certification_Rules_RequestType pairs with the ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Certification_Rules_RequestType".equals(typeName)) {

            return Get_Learning_Certification_Rules_RequestType.Factory.parse(reader);


        }

        // Learning_Assessor_Response_DataType is one of the assessor entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Assessor_Response_DataType".equals(typeName)) {

            return Learning_Assessor_Response_DataType.Factory.parse(reader);


        }

        // Extended_Enterprise_LearnerReferenceEnumeration is distinct from
        // Extended_Enterprise_Learner_TypeReferenceEnumeration.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_LearnerReferenceEnumeration".equals(typeName)) {

            return Extended_Enterprise_LearnerReferenceEnumeration.Factory.parse(reader);


        }

        // Put_Learner_Pricing_Rule_RequestType pairs with the ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learner_Pricing_Rule_RequestType".equals(typeName)) {

            return Put_Learner_Pricing_Rule_RequestType.Factory.parse(reader);


        }

        // Extended_Enterprise_Learner_Type_Request_ReferencesType pairs with
        // Extended_Enterprise_Learner_Type_Request_CriteriaType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Learner_Type_Request_ReferencesType".equals(typeName)) {

            return Extended_Enterprise_Learner_Type_Request_ReferencesType.Factory.parse(reader);


        }

        // Learning_Content_SubscriptionReferenceEnumeration differs from the Subscriber variant
        // near the start by only a few letters.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Content_SubscriptionReferenceEnumeration".equals(typeName)) {

            return Learning_Content_SubscriptionReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Virtual_Classroom_Response_DataType is one of the virtual classroom entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Virtual_Classroom_Response_DataType".equals(typeName)) {

            return Learning_Virtual_Classroom_Response_DataType.Factory.parse(reader);


        }

        // Put_Learning_Page_Item_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Page_Item_RequestType".equals(typeName)) {

            return Put_Learning_Page_Item_RequestType.Factory.parse(reader);


        }

        // Manage_Learning_Program_DataType is one of the Manage program trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Learning_Program_DataType".equals(typeName)) {

            return Manage_Learning_Program_DataType.Factory.parse(reader);


        }

        // Learning_Program_Custom_DataType lacks the 'Object_' of
        // Learning_Program_Custom_Object_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Program_Custom_DataType".equals(typeName)) {

            return Learning_Program_Custom_DataType.Factory.parse(reader);


        }

        // Learning_Image_Attachment_DataType is distinct from Learning_Image_DataType by
        // '_Attachment'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Image_Attachment_DataType".equals(typeName)) {

            return Learning_Image_Attachment_DataType.Factory.parse(reader);


        }

        // Get_Learning_Security_Segments_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Security_Segments_ResponseType".equals(typeName)) {

            return Get_Learning_Security_Segments_ResponseType.Factory.parse(reader);


        }

        // VSOE_Price_type1 is matched by its exact uppercase literal. 'Vsoe_Price_type1' reaches
        // the final throw.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "VSOE_Price_type1".equals(typeName)) {

            return VSOE_Price_type1.Factory.parse(reader);


        }

        // Learning_SliderReferenceEnumeration is one of the non-custom slider forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_SliderReferenceEnumeration".equals(typeName)) {

            return Learning_SliderReferenceEnumeration.Factory.parse(reader);


        }

        // Get_Learning_Enrollments_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Enrollments_ResponseType".equals(typeName)) {

            return Get_Learning_Enrollments_ResponseType.Factory.parse(reader);


        }

        // Learner_Group_Rule_Metadata_SingletonReferenceEnumeration is one of the group metadata
        // trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Group_Rule_Metadata_SingletonReferenceEnumeration".equals(typeName)) {

            return Learner_Group_Rule_Metadata_SingletonReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Catalog_Request_ReferencesType is the request entry for catalogs.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Catalog_Request_ReferencesType".equals(typeName)) {

            return Learning_Catalog_Request_ReferencesType.Factory.parse(reader);


        }

        // Get_Learning_Organization_Payment_Configuration_RequestType pairs with the ResponseType
        // earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Organization_Payment_Configuration_RequestType".equals(typeName)) {

            return Get_Learning_Organization_Payment_Configuration_RequestType.Factory.parse(reader);


        }

        // Total_Pages_type1 is distinct from Total_Results_type1 and Page_type1.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Total_Pages_type1".equals(typeName)) {

            return Total_Pages_type1.Factory.parse(reader);


        }

        // Get_Learning_Custom_Sliders_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Custom_Sliders_ResponseType".equals(typeName)) {

            return Get_Learning_Custom_Sliders_ResponseType.Factory.parse(reader);


        }

        // Delivery_ModeReferenceEnumeration is one of the Delivery_Mode trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Delivery_ModeReferenceEnumeration".equals(typeName)) {

            return Delivery_ModeReferenceEnumeration.Factory.parse(reader);


        }

        // Training_Activity_Lesson_Offering_DataType is longer than
        // Training_Activity_Lesson_DataType by '_Offering'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Training_Activity_Lesson_Offering_DataType".equals(typeName)) {

            return Training_Activity_Lesson_Offering_DataType.Factory.parse(reader);


        }

        // Learning_Course_OfferingObjectIDType is one of the course offering reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_OfferingObjectIDType".equals(typeName)) {

            return Learning_Course_OfferingObjectIDType.Factory.parse(reader);


        }

        // Advanced_Expiration_Rule_DataType is distinct from Advanced_Pricing_Rule_DataType by
        // Expiration against Pricing.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Advanced_Expiration_Rule_DataType".equals(typeName)) {

            return Advanced_Expiration_Rule_DataType.Factory.parse(reader);


        }

        // Manage_Learning_Certification_Rule_ResponseType completes the Manage certification rule
        // trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Learning_Certification_Rule_ResponseType".equals(typeName)) {

            return Manage_Learning_Certification_Rule_ResponseType.Factory.parse(reader);


        }

        // Learning_Prerequisite_Rule_QualifierObjectType completes the qualifier trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Prerequisite_Rule_QualifierObjectType".equals(typeName)) {

            return Learning_Prerequisite_Rule_QualifierObjectType.Factory.parse(reader);


        }

        // Contract_Line_TypeObjectIDType, Contract_Line_TypeObjectType and
        // Contract_Line_TypeReferenceEnumeration are three entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Contract_Line_TypeObjectIDType".equals(typeName)) {

            return Contract_Line_TypeObjectIDType.Factory.parse(reader);


        }

        // Learning_CourseObjectType is one of the course reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_CourseObjectType".equals(typeName)) {

            return Learning_CourseObjectType.Factory.parse(reader);


        }

        // Learning_Registerable_StatusObjectIDType is one of the registerable status forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Registerable_StatusObjectIDType".equals(typeName)) {

            return Learning_Registerable_StatusObjectIDType.Factory.parse(reader);


        }

        // Learning_Security_CategoryObjectType is one of the security category reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Security_CategoryObjectType".equals(typeName)) {

            return Learning_Security_CategoryObjectType.Factory.parse(reader);


        }

        // Manage_Equivalency_Rule_ResponseType pairs with the RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Equivalency_Rule_ResponseType".equals(typeName)) {

            return Manage_Equivalency_Rule_ResponseType.Factory.parse(reader);


        }

        // Sales_Item_DataType is distinct from Sales_Item_Response_DataType by '_Response'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Sales_Item_DataType".equals(typeName)) {

            return Sales_Item_DataType.Factory.parse(reader);


        }

        // Overall_Course_Score_type1 is distinct from Overall_Score_type1. The extra 'Course_'
        // selects a different class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Overall_Course_Score_type1".equals(typeName)) {

            return Overall_Course_Score_type1.Factory.parse(reader);


        }

        // Put_Custom_Validation_Rule_ResponseType pairs with its RequestType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Custom_Validation_Rule_ResponseType".equals(typeName)) {

            return Put_Custom_Validation_Rule_ResponseType.Factory.parse(reader);


        }

        // Extended_Enterprise_Affiliation_AbstractObjectIDType completes the Abstract affiliation
        // forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Affiliation_AbstractObjectIDType".equals(typeName)) {

            return Extended_Enterprise_Affiliation_AbstractObjectIDType.Factory.parse(reader);


        }

        // Learner_Pricing_Rule_DataType is distinct from Learning_Pricing_DataType. 'Learner'
        // against 'Learning' is enough.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Pricing_Rule_DataType".equals(typeName)) {

            return Learner_Pricing_Rule_DataType.Factory.parse(reader);


        }

        // Get_Learner_Group_Rules_without_Dependencies_RequestType keeps the lowercase 'without'
        // of its ResponseType counterpart.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learner_Group_Rules_without_Dependencies_RequestType".equals(typeName)) {

            return Get_Learner_Group_Rules_without_Dependencies_RequestType.Factory.parse(reader);


        }

        // Third_Party_Evidence_type1 is matched only by this exact string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Third_Party_Evidence_type1".equals(typeName)) {

            return Third_Party_Evidence_type1.Factory.parse(reader);


        }

        // Learning_Certification_RuleType is the plain certification rule type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Certification_RuleType".equals(typeName)) {

            return Learning_Certification_RuleType.Factory.parse(reader);


        }

        // Revenue_Recognition_Schedule_TemplateObjectIDType is one of the revenue recognition
        // schedule template forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Revenue_Recognition_Schedule_TemplateObjectIDType".equals(typeName)) {

            return Revenue_Recognition_Schedule_TemplateObjectIDType.Factory.parse(reader);


        }

        // Get_External_Learning_Users_RequestType pairs with the ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_External_Learning_Users_RequestType".equals(typeName)) {

            return Get_External_Learning_Users_RequestType.Factory.parse(reader);


        }

        // Registration_Record_StatusReferenceEnumeration is one of the registration record status
        // trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Registration_Record_StatusReferenceEnumeration".equals(typeName)) {

            return Registration_Record_StatusReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Course_Response_GroupType pairs with Learning_Course_Response_DataType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Response_GroupType".equals(typeName)) {

            return Learning_Course_Response_GroupType.Factory.parse(reader);


        }

        // Archived_External_Learning_UserType is the plain archived-user type, separate from
        // Archived_External_Learning_User_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Archived_External_Learning_UserType".equals(typeName)) {

            return Archived_External_Learning_UserType.Factory.parse(reader);


        }

        // Custom_Validation_ContextReferenceEnumeration is one of the validation context forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Custom_Validation_ContextReferenceEnumeration".equals(typeName)) {

            return Custom_Validation_ContextReferenceEnumeration.Factory.parse(reader);


        }

        // Validation_Message_DataType is distinct from Validation_ErrorType and
        // Validation_FaultType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Validation_Message_DataType".equals(typeName)) {

            return Validation_Message_DataType.Factory.parse(reader);


        }

        // Extended_Enterprise_Affiliation_DataType is the plain affiliation DataType, separate
        // from the Image and Response variants.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Affiliation_DataType".equals(typeName)) {

            return Extended_Enterprise_Affiliation_DataType.Factory.parse(reader);


        }

        // Extended_Enterprise_Learner_TypeType ends in 'TypeType'. The doubled word is part of the
        // literal, and a single 'Type' gives a different string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Learner_TypeType".equals(typeName)) {

            return Extended_Enterprise_Learner_TypeType.Factory.parse(reader);


        }

        // Learning_Imported_Record_Response_DataType mirrors the content variant and resolves
        // separately.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Imported_Record_Response_DataType".equals(typeName)) {

            return Learning_Imported_Record_Response_DataType.Factory.parse(reader);


        }

        // Learning_Other_Unit_Type_All_ReferenceEnumeration is one of the '_All_' forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Other_Unit_Type_All_ReferenceEnumeration".equals(typeName)) {

            return Learning_Other_Unit_Type_All_ReferenceEnumeration.Factory.parse(reader);


        }

        // RoleReferenceEnumeration is one of the Role trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "RoleReferenceEnumeration".equals(typeName)) {

            return RoleReferenceEnumeration.Factory.parse(reader);


        }

        // Custom_Validation_Rule_Response_GroupType pairs with
        // Custom_Validation_Rule_Response_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Custom_Validation_Rule_Response_GroupType".equals(typeName)) {

            return Custom_Validation_Rule_Response_GroupType.Factory.parse(reader);


        }

        // Learning_Imported_Content_DataType is distinct from Learning_Imported_Record_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Imported_Content_DataType".equals(typeName)) {

            return Learning_Imported_Content_DataType.Factory.parse(reader);


        }

        // Document_Payment_StatusReferenceEnumeration completes the document payment status trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Document_Payment_StatusReferenceEnumeration".equals(typeName)) {

            return Document_Payment_StatusReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_AssessorReferenceEnumeration is one of the assessor reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_AssessorReferenceEnumeration".equals(typeName)) {

            return Learning_AssessorReferenceEnumeration.Factory.parse(reader);


        }

        // Put_Media_Settings_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Media_Settings_ResponseType".equals(typeName)) {

            return Put_Media_Settings_ResponseType.Factory.parse(reader);


        }

        // Waitlist_Capacity_type3 pairs with Waitlist_Capacity_type1 later. Each numbered string
        // has its own class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Waitlist_Capacity_type3".equals(typeName)) {

            return Waitlist_Capacity_type3.Factory.parse(reader);


        }

        // WorkerReferenceEnumeration completes the Worker trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "WorkerReferenceEnumeration".equals(typeName)) {

            return WorkerReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Lesson_BehaviourReferenceEnumeration is one of the lesson behaviour forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Lesson_BehaviourReferenceEnumeration".equals(typeName)) {

            return Learning_Lesson_BehaviourReferenceEnumeration.Factory.parse(reader);


        }

        // Custom_Validation_ContextObjectType completes the validation context trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Custom_Validation_ContextObjectType".equals(typeName)) {

            return Custom_Validation_ContextObjectType.Factory.parse(reader);


        }

        // Extended_Enterprise_Learner_Type_Request_CriteriaType pairs with the References form
        // earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Learner_Type_Request_CriteriaType".equals(typeName)) {

            return Extended_Enterprise_Learner_Type_Request_CriteriaType.Factory.parse(reader);


        }

        // Learning_Custom_Slider_DataType is one of the custom slider entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Custom_Slider_DataType".equals(typeName)) {

            return Learning_Custom_Slider_DataType.Factory.parse(reader);


        }

        // Edit_Learning_Course_Offering_Additional_Data_RequestType pairs with its ResponseType
        // earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Edit_Learning_Course_Offering_Additional_Data_RequestType".equals(typeName)) {

            return Edit_Learning_Course_Offering_Additional_Data_RequestType.Factory.parse(reader);


        }

        // User_LanguageReferenceEnumeration is one of the User_Language trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "User_LanguageReferenceEnumeration".equals(typeName)) {

            return User_LanguageReferenceEnumeration.Factory.parse(reader);


        }

        // The schema string starts with a lowercase 'parent', while the class called below starts
        // with an uppercase 'Parent'. The comparison uses the lowercase form, so
        // 'Parent_type_type2' as a typeName would not match.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "parent_type_type2".equals(typeName)) {

            // A Java class name that differs in case from the matched string is valid here,
            // because the link between them is this explicit branch. Renaming the literal to match
            // the class would stop the schema name from resolving.
            return Parent_type_type2.Factory.parse(reader);


        }

        // Learning_Course_Custom_DataType lacks the 'Object_' of
        // Learning_Course_Custom_Object_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Custom_DataType".equals(typeName)) {

            return Learning_Course_Custom_DataType.Factory.parse(reader);


        }

        // Web_Service_Background_Process_RuntimeObjectType is one of the background process
        // runtime forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Web_Service_Background_Process_RuntimeObjectType".equals(typeName)) {

            return Web_Service_Background_Process_RuntimeObjectType.Factory.parse(reader);


        }

        // parent_type_type0 comes after type2 and before type1. Each numbered lowercase string
        // maps to its uppercase-named class, and order has no effect.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "parent_type_type0".equals(typeName)) {

            return Parent_type_type0.Factory.parse(reader);


        }

        // parent_type_type1 is the third lowercase parent_type entry. Trace: 'parent_type_type1'
        // fails the type2 and type0 blocks before matching here.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "parent_type_type1".equals(typeName)) {

            return Parent_type_type1.Factory.parse(reader);


        }

        // Get_Learning_Prerequisite_Rules_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Prerequisite_Rules_ResponseType".equals(typeName)) {

            return Get_Learning_Prerequisite_Rules_ResponseType.Factory.parse(reader);


        }

        // Learning_Course_Offering_Lesson_DataType is distinct from
        // Learning_Course_Lesson_DataType by 'Offering_'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Offering_Lesson_DataType".equals(typeName)) {

            return Learning_Course_Offering_Lesson_DataType.Factory.parse(reader);


        }

        // Learning_RegisterableObjectType is distinct from Learning_Registerable_StatusObjectType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_RegisterableObjectType".equals(typeName)) {

            return Learning_RegisterableObjectType.Factory.parse(reader);


        }

        // ImageReferenceEnumeration is one of the Image trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "ImageReferenceEnumeration".equals(typeName)) {

            return ImageReferenceEnumeration.Factory.parse(reader);


        }

        // Learner_Group_Rule_Request_ReferencesType pairs with
        // Learner_Group_Rule_Request_CriteriaType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Group_Rule_Request_ReferencesType".equals(typeName)) {

            return Learner_Group_Rule_Request_ReferencesType.Factory.parse(reader);


        }

        // Get_Archived_External_Learning_User_Request_ReferencesType is separate from
        // Get_Archived_External_Learning_User_RequestType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Archived_External_Learning_User_Request_ReferencesType".equals(typeName)) {

            return Get_Archived_External_Learning_User_Request_ReferencesType.Factory.parse(reader);


        }

        // Get_Learning_Topics_RequestType pairs with the ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Topics_RequestType".equals(typeName)) {

            return Get_Learning_Topics_RequestType.Factory.parse(reader);


        }

        // Learning_Imported_ContentType is the plain imported content type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Imported_ContentType".equals(typeName)) {

            return Learning_Imported_ContentType.Factory.parse(reader);


        }

        // Extended_Enterprise_Learner_Type_Response_GroupType pairs with the Response_DataType
        // earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Learner_Type_Response_GroupType".equals(typeName)) {

            return Extended_Enterprise_Learner_Type_Response_GroupType.Factory.parse(reader);


        }

        // Learning_Grading_SchemeReferenceEnumeration is one of the grading scheme forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Grading_SchemeReferenceEnumeration".equals(typeName)) {

            return Learning_Grading_SchemeReferenceEnumeration.Factory.parse(reader);


        }

        // Pricing_Recorded_Currency_Amount_type1 pairs with
        // Pricing_Recorded_Training_Credit_Amount_type1 near the start.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Pricing_Recorded_Currency_Amount_type1".equals(typeName)) {

            return Pricing_Recorded_Currency_Amount_type1.Factory.parse(reader);


        }

        // Get_External_Learning_Instructors_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_External_Learning_Instructors_ResponseType".equals(typeName)) {

            return Get_External_Learning_Instructors_ResponseType.Factory.parse(reader);


        }

        // Learning_ContentObjectIDType completes the learning content reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_ContentObjectIDType".equals(typeName)) {

            return Learning_ContentObjectIDType.Factory.parse(reader);


        }

        // Overall_Score_type1 is the shorter sibling of Overall_Course_Score_type1.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Overall_Score_type1".equals(typeName)) {

            return Overall_Score_type1.Factory.parse(reader);


        }

        // Waitlist_Capacity_type1 pairs with type3 earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Waitlist_Capacity_type1".equals(typeName)) {

            return Waitlist_Capacity_type1.Factory.parse(reader);


        }

        // IconObjectIDType, IconReferenceEnumeration and IconObjectType are three entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "IconObjectIDType".equals(typeName)) {

            return IconObjectIDType.Factory.parse(reader);


        }

        // Admin_Drop_Learning_Enrollment_RequestType ends in 'RequestType', not 'RequestRootType'.
        // The two names reach different classes.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Admin_Drop_Learning_Enrollment_RequestType".equals(typeName)) {

            return Admin_Drop_Learning_Enrollment_RequestType.Factory.parse(reader);


        }

        // Learning_Spotlight_CardType is the plain spotlight card type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Spotlight_CardType".equals(typeName)) {

            return Learning_Spotlight_CardType.Factory.parse(reader);


        }

        // Learning_Organization_Payment_ConfigurationObjectType is one of the payment
        // configuration reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Organization_Payment_ConfigurationObjectType".equals(typeName)) {

            return Learning_Organization_Payment_ConfigurationObjectType.Factory.parse(reader);


        }

        // Manage_Course_Offering_RequestType pairs with Manage_Course_Offering_ResponseType and
        // Manage_Course_Offering_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Course_Offering_RequestType".equals(typeName)) {

            return Manage_Course_Offering_RequestType.Factory.parse(reader);


        }

        // Learning_Organization_Payment_ConfigurationObjectIDType completes the payment
        // configuration reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Organization_Payment_ConfigurationObjectIDType".equals(typeName)) {

            return Learning_Organization_Payment_ConfigurationObjectIDType.Factory.parse(reader);


        }

        // Extended_Enterprise_Persona_Status_DataType is matched by its full literal.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Persona_Status_DataType".equals(typeName)) {

            return Extended_Enterprise_Persona_Status_DataType.Factory.parse(reader);


        }

        // Digital_CourseReferenceEnumeration is one of the Digital_Course trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Digital_CourseReferenceEnumeration".equals(typeName)) {

            return Digital_CourseReferenceEnumeration.Factory.parse(reader);


        }

        // UOM_Priced_at_Quantities_of_type1 mixes uppercase and lowercase words. Every character's
        // case must match.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "UOM_Priced_at_Quantities_of_type1".equals(typeName)) {

            return UOM_Priced_at_Quantities_of_type1.Factory.parse(reader);


        }

        // Get_Learning_Enrollment_Pricing_Records_ResponseType uses the plural 'Records'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Enrollment_Pricing_Records_ResponseType".equals(typeName)) {

            return Get_Learning_Enrollment_Pricing_Records_ResponseType.Factory.parse(reader);


        }

        // Attendance_StatusObjectType is one of the attendance status trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Attendance_StatusObjectType".equals(typeName)) {

            return Attendance_StatusObjectType.Factory.parse(reader);


        }

        // Learning_Other_Unit_TypeObjectType lacks '_All_' and belongs to the non-All forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Other_Unit_TypeObjectType".equals(typeName)) {

            return Learning_Other_Unit_TypeObjectType.Factory.parse(reader);


        }

        // Quicklink_ItemObjectType, Quicklink_ItemObjectIDType and
        // Quicklink_ItemReferenceEnumeration are three entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Quicklink_ItemObjectType".equals(typeName)) {

            return Quicklink_ItemObjectType.Factory.parse(reader);


        }

        // CurrencyObjectIDType is one of the Currency trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "CurrencyObjectIDType".equals(typeName)) {

            return CurrencyObjectIDType.Factory.parse(reader);


        }

        // Learning_Course_Offering_Response_DataType is one of the course offering entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Offering_Response_DataType".equals(typeName)) {

            return Learning_Course_Offering_Response_DataType.Factory.parse(reader);


        }

        // Learning_InstructorObjectIDType is the un-prefixed instructor ObjectIDType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_InstructorObjectIDType".equals(typeName)) {

            return Learning_InstructorObjectIDType.Factory.parse(reader);


        }

        // Job_ProfileObjectType is distinct from Extended_Enterprise_Job_ProfileObjectType. The
        // prefix decides.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Job_ProfileObjectType".equals(typeName)) {

            return Job_ProfileObjectType.Factory.parse(reader);


        }

        // Get_Learning_Imported_Contents_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Imported_Contents_ResponseType".equals(typeName)) {

            return Get_Learning_Imported_Contents_ResponseType.Factory.parse(reader);


        }

        // Max_Enrollment_Capacity_type1 is not Maximum_Enrollment_Capacity_type1. No abbreviation
        // is expanded before the comparison.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Max_Enrollment_Capacity_type1".equals(typeName)) {

            return Max_Enrollment_Capacity_type1.Factory.parse(reader);


        }

        // Get_Learning_Enrollment_Pricing_Records_RequestType pairs with the ResponseType just
        // before.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Enrollment_Pricing_Records_RequestType".equals(typeName)) {

            return Get_Learning_Enrollment_Pricing_Records_RequestType.Factory.parse(reader);


        }

        // Learning_Program_DataType is the plain program DataType, separate from
        // Manage_Learning_Program_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Program_DataType".equals(typeName)) {

            return Learning_Program_DataType.Factory.parse(reader);


        }

        // Unit_of_MeasureObjectType completes the Unit_of_Measure trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Unit_of_MeasureObjectType".equals(typeName)) {

            return Unit_of_MeasureObjectType.Factory.parse(reader);


        }

        // Learning_VendorType is the plain vendor type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_VendorType".equals(typeName)) {

            return Learning_VendorType.Factory.parse(reader);


        }

        // Learning_Course_Response_DataType pairs with Learning_Course_Response_GroupType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Response_DataType".equals(typeName)) {

            return Learning_Course_Response_DataType.Factory.parse(reader);


        }

        // Put_Extended_Enterprise_Job_Profile_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Extended_Enterprise_Job_Profile_ResponseType".equals(typeName)) {

            return Put_Extended_Enterprise_Job_Profile_ResponseType.Factory.parse(reader);


        }

        // Equivalency_Rule_Response_DataType is one of the equivalency rule entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Equivalency_Rule_Response_DataType".equals(typeName)) {

            return Equivalency_Rule_Response_DataType.Factory.parse(reader);


        }

        // Internal_Learning_Instructor_DataType mirrors External_Learning_Instructor_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Internal_Learning_Instructor_DataType".equals(typeName)) {

            return Internal_Learning_Instructor_DataType.Factory.parse(reader);


        }

        // Quicklink_ItemObjectIDType is one of the Quicklink trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Quicklink_ItemObjectIDType".equals(typeName)) {

            return Quicklink_ItemObjectIDType.Factory.parse(reader);


        }

        // Expiration_Recurrence_DataType is distinct from Recurrence_Format_Value_type1.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Expiration_Recurrence_DataType".equals(typeName)) {

            return Expiration_Recurrence_DataType.Factory.parse(reader);


        }

        // Equivalency_RuleObjectType is one of the equivalency rule reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Equivalency_RuleObjectType".equals(typeName)) {

            return Equivalency_RuleObjectType.Factory.parse(reader);


        }

        // Put_Custom_Validation_Rule_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Custom_Validation_Rule_RequestType".equals(typeName)) {

            return Put_Custom_Validation_Rule_RequestType.Factory.parse(reader);


        }

        // Learning_EnrollmentObjectIDType is one of the enrollment reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_EnrollmentObjectIDType".equals(typeName)) {

            return Learning_EnrollmentObjectIDType.Factory.parse(reader);


        }

        // Put_Learning_Enrollment_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Enrollment_RequestType".equals(typeName)) {

            return Put_Learning_Enrollment_RequestType.Factory.parse(reader);


        }

        // Learning_Enrollment_Pricing_Record_DataType is one of the pricing record entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Enrollment_Pricing_Record_DataType".equals(typeName)) {

            return Learning_Enrollment_Pricing_Record_DataType.Factory.parse(reader);


        }

        // Learning_Content_Training_Credit_Amount_type1 pairs with
        // Learning_Content_Currency_Amount_type1. Each maps to its own class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Content_Training_Credit_Amount_type1".equals(typeName)) {

            return Learning_Content_Training_Credit_Amount_type1.Factory.parse(reader);


        }

        // Learning_LessonObjectType is one of the lesson reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_LessonObjectType".equals(typeName)) {

            return Learning_LessonObjectType.Factory.parse(reader);


        }

        // Instance_IDType has an underscore before 'IDType', unlike the many ObjectIDType names,
        // and is matched only by this exact string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Instance_IDType".equals(typeName)) {

            return Instance_IDType.Factory.parse(reader);


        }

        // Get_Extended_Enterprise_Learner_Types_RequestType pairs with the ResponseType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Extended_Enterprise_Learner_Types_RequestType".equals(typeName)) {

            return Get_Extended_Enterprise_Learner_Types_RequestType.Factory.parse(reader);


        }

        // Validation_FaultType is distinct from Processing_FaultType. Each is a separate branch.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Validation_FaultType".equals(typeName)) {

            return Validation_FaultType.Factory.parse(reader);


        }

        // Person_Name_Prefix_DataType pairs with Person_Name_Suffix_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Person_Name_Prefix_DataType".equals(typeName)) {

            return Person_Name_Prefix_DataType.Factory.parse(reader);


        }

        // Sales_ItemReferenceEnumeration is one of the sales item reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Sales_ItemReferenceEnumeration".equals(typeName)) {

            return Sales_ItemReferenceEnumeration.Factory.parse(reader);


        }

        // Manage_Learning_Course_RequestType is one of the Manage course trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Learning_Course_RequestType".equals(typeName)) {

            return Manage_Learning_Course_RequestType.Factory.parse(reader);


        }

        // Condition_Item_Data_WWSType pairs with Condition_Rule_Data_WWSType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Condition_Item_Data_WWSType".equals(typeName)) {

            return Condition_Item_Data_WWSType.Factory.parse(reader);


        }

        // Learning_Page_Item_DataType is one of the page item entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Page_Item_DataType".equals(typeName)) {

            return Learning_Page_Item_DataType.Factory.parse(reader);


        }

        // Legal_Name_DataType is matched only by this string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Legal_Name_DataType".equals(typeName)) {

            return Legal_Name_DataType.Factory.parse(reader);


        }

        // External_Learning_UserType is the plain external user type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_Learning_UserType".equals(typeName)) {

            return External_Learning_UserType.Factory.parse(reader);


        }

        // Get_Learning_Navigation_Items_RequestType pairs with the ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Navigation_Items_RequestType".equals(typeName)) {

            return Get_Learning_Navigation_Items_RequestType.Factory.parse(reader);


        }

        // LocaleReferenceEnumeration completes the Locale trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "LocaleReferenceEnumeration".equals(typeName)) {

            return LocaleReferenceEnumeration.Factory.parse(reader);


        }

        // Virtual_Classroom_MeetingObjectIDType is one of the meeting trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Virtual_Classroom_MeetingObjectIDType".equals(typeName)) {

            return Virtual_Classroom_MeetingObjectIDType.Factory.parse(reader);


        }

        // Put_Learning_Spotlight_Card_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Spotlight_Card_RequestType".equals(typeName)) {

            return Put_Learning_Spotlight_Card_RequestType.Factory.parse(reader);


        }

        // Learning_Vendor_Response_DataType is one of the vendor entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Vendor_Response_DataType".equals(typeName)) {

            return Learning_Vendor_Response_DataType.Factory.parse(reader);


        }

        // Attendance_StatusObjectIDType completes the attendance status trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Attendance_StatusObjectIDType".equals(typeName)) {

            return Attendance_StatusObjectIDType.Factory.parse(reader);


        }

        // Value_type1 is a short generic name. Longer names ending in 'Value_type1', such as
        // Other_Unit_Value_type1, do not match it, because equals compares whole strings.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Value_type1".equals(typeName)) {

            return Value_type1.Factory.parse(reader);


        }

        // Learning_Prerequisite_Rule_Request_ReferencesType is the request entry for prerequisite
        // rules.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Prerequisite_Rule_Request_ReferencesType".equals(typeName)) {

            return Learning_Prerequisite_Rule_Request_ReferencesType.Factory.parse(reader);


        }

        // Condition_Rule_CategoryObjectType is one of the condition rule category forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Condition_Rule_CategoryObjectType".equals(typeName)) {

            return Condition_Rule_CategoryObjectType.Factory.parse(reader);


        }

        // Learning_SliderObjectIDType is one of the non-custom slider forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_SliderObjectIDType".equals(typeName)) {

            return Learning_SliderObjectIDType.Factory.parse(reader);


        }

        // Learning_Instructor_Request_CriteriaType pairs with
        // Learning_Instructor_Request_ReferencesType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Instructor_Request_CriteriaType".equals(typeName)) {

            return Learning_Instructor_Request_CriteriaType.Factory.parse(reader);


        }

        // Get_Extended_Enterprise_Learner_Types_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Extended_Enterprise_Learner_Types_ResponseType".equals(typeName)) {

            return Get_Extended_Enterprise_Learner_Types_ResponseType.Factory.parse(reader);


        }

        // Revenue_TreatmentReferenceEnumeration is one of the revenue treatment forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Revenue_TreatmentReferenceEnumeration".equals(typeName)) {

            return Revenue_TreatmentReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Virtual_ClassroomType is the plain virtual classroom type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Virtual_ClassroomType".equals(typeName)) {

            return Learning_Virtual_ClassroomType.Factory.parse(reader);


        }

        // Get_Learning_Lessons_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Lessons_ResponseType".equals(typeName)) {

            return Get_Learning_Lessons_ResponseType.Factory.parse(reader);


        }

        // Manage_Internal_Learning_Instructor_RequestType pairs with the ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Internal_Learning_Instructor_RequestType".equals(typeName)) {

            return Manage_Internal_Learning_Instructor_RequestType.Factory.parse(reader);


        }

        // Extended_Enterprise_Job_ProfileReferenceEnumeration is one of the job profile reference
        // forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Job_ProfileReferenceEnumeration".equals(typeName)) {

            return Extended_Enterprise_Job_ProfileReferenceEnumeration.Factory.parse(reader);


        }

        // Learner_Group_Rule_Metadata_SingletonObjectIDType completes the group metadata trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Group_Rule_Metadata_SingletonObjectIDType".equals(typeName)) {

            return Learner_Group_Rule_Metadata_SingletonObjectIDType.Factory.parse(reader);


        }

        // Project_TemplateObjectIDType is one of the Project_Template trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Project_TemplateObjectIDType".equals(typeName)) {

            return Project_TemplateObjectIDType.Factory.parse(reader);


        }

        // Relational_OperatorObjectType is one of the relational operator trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Relational_OperatorObjectType".equals(typeName)) {

            return Relational_OperatorObjectType.Factory.parse(reader);


        }

        // Get_Extended_Enterprise_Job_Profiles_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Extended_Enterprise_Job_Profiles_ResponseType".equals(typeName)) {

            return Get_Extended_Enterprise_Job_Profiles_ResponseType.Factory.parse(reader);


        }

        // CurrencyObjectType completes the Currency trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "CurrencyObjectType".equals(typeName)) {

            return CurrencyObjectType.Factory.parse(reader);


        }

        // Price_Per_Credit_type1 is matched only by this exact string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Price_Per_Credit_type1".equals(typeName)) {

            return Price_Per_Credit_type1.Factory.parse(reader);


        }

        // CompetencyObjectType, CompetencyObjectIDType and CompetencyReferenceEnumeration are
        // three entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "CompetencyObjectType".equals(typeName)) {

            return CompetencyObjectType.Factory.parse(reader);


        }

        // Event_Attachment_CategoryObjectIDType is one of the event attachment category forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Event_Attachment_CategoryObjectIDType".equals(typeName)) {

            return Event_Attachment_CategoryObjectIDType.Factory.parse(reader);


        }

        // Learning_Other_Unit_TypeType ends in 'TypeType', like
        // Extended_Enterprise_Learner_TypeType, and needs both words.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Other_Unit_TypeType".equals(typeName)) {

            return Learning_Other_Unit_TypeType.Factory.parse(reader);


        }

        // Extended_Enterprise_Job_Profile_DataType is one of the job profile entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Job_Profile_DataType".equals(typeName)) {

            return Extended_Enterprise_Job_Profile_DataType.Factory.parse(reader);


        }

        // Condition_RuleReferenceEnumeration is distinct from
        // Condition_Rule_CategoryReferenceEnumeration.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Condition_RuleReferenceEnumeration".equals(typeName)) {

            return Condition_RuleReferenceEnumeration.Factory.parse(reader);


        }

        // Get_Media_Settings_ResponseType pairs with Get_Media_Settings_RequestType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Media_Settings_ResponseType".equals(typeName)) {

            return Get_Media_Settings_ResponseType.Factory.parse(reader);


        }

        // Put_Learning_Blended_Courses_RequestType uses the plural 'Courses', like the Get_
        // variant.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Blended_Courses_RequestType".equals(typeName)) {

            return Put_Learning_Blended_Courses_RequestType.Factory.parse(reader);


        }

        // Get_Archived_External_Learning_User_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Archived_External_Learning_User_ResponseType".equals(typeName)) {

            return Get_Archived_External_Learning_User_ResponseType.Factory.parse(reader);


        }

        // Learning_OrganizationReferenceEnumeration is one of the learning organization forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_OrganizationReferenceEnumeration".equals(typeName)) {

            return Learning_OrganizationReferenceEnumeration.Factory.parse(reader);


        }

        // Quicklink_ItemReferenceEnumeration completes the Quicklink trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Quicklink_ItemReferenceEnumeration".equals(typeName)) {

            return Quicklink_ItemReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Topic_DataType is one of the topic entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Topic_DataType".equals(typeName)) {

            return Learning_Topic_DataType.Factory.parse(reader);


        }

        // Learning_Security_CategoryReferenceEnumeration is one of the security category forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Security_CategoryReferenceEnumeration".equals(typeName)) {

            return Learning_Security_CategoryReferenceEnumeration.Factory.parse(reader);


        }

        // Cancel_Enrollment_Event_SubcategoryReferenceEnumeration is distinct from the
        // Cancel_Course_Offering variant.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Cancel_Enrollment_Event_SubcategoryReferenceEnumeration".equals(typeName)) {

            return Cancel_Enrollment_Event_SubcategoryReferenceEnumeration.Factory.parse(reader);


        }

        // ImageObjectType completes the Image trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "ImageObjectType".equals(typeName)) {

            return ImageObjectType.Factory.parse(reader);


        }

        // Learning_Program_Content_DataType is one of the program entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Program_Content_DataType".equals(typeName)) {

            return Learning_Program_Content_DataType.Factory.parse(reader);


        }

        // Response_ResultsType is distinct from Response_FilterType. Each is a separate branch.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Response_ResultsType".equals(typeName)) {

            return Response_ResultsType.Factory.parse(reader);


        }

        // CertificationReferenceEnumeration is one of the Certification trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "CertificationReferenceEnumeration".equals(typeName)) {

            return CertificationReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Time_UnitReferenceEnumeration is one of the time unit trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Time_UnitReferenceEnumeration".equals(typeName)) {

            return Learning_Time_UnitReferenceEnumeration.Factory.parse(reader);


        }

        // Put_Learning_Navigation_Item_ResponseType pairs with its RequestType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Navigation_Item_ResponseType".equals(typeName)) {

            return Put_Learning_Navigation_Item_ResponseType.Factory.parse(reader);


        }

        // Learning_Time_UnitObjectIDType completes the time unit trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Time_UnitObjectIDType".equals(typeName)) {

            return Learning_Time_UnitObjectIDType.Factory.parse(reader);


        }

        // Learning_Spotlight_Card_Request_ReferencesType is the request entry for spotlight cards.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Spotlight_Card_Request_ReferencesType".equals(typeName)) {

            return Learning_Spotlight_Card_Request_ReferencesType.Factory.parse(reader);


        }

        // Learning_Course_Custom_Object_DataType is the longer sibling of
        // Learning_Course_Custom_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Custom_Object_DataType".equals(typeName)) {

            return Learning_Course_Custom_Object_DataType.Factory.parse(reader);


        }

        // Learning_VendorReferenceEnumeration completes the vendor reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_VendorReferenceEnumeration".equals(typeName)) {

            return Learning_VendorReferenceEnumeration.Factory.parse(reader);


        }

        // Unique_IdentifierObjectIDType is one of the Unique_Identifier trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Unique_IdentifierObjectIDType".equals(typeName)) {

            return Unique_IdentifierObjectIDType.Factory.parse(reader);


        }

        // Condition_Rule_CategoryReferenceEnumeration completes the condition rule category trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Condition_Rule_CategoryReferenceEnumeration".equals(typeName)) {

            return Condition_Rule_CategoryReferenceEnumeration.Factory.parse(reader);


        }

        // Condition_Entry_OptionObjectIDType is one of the condition entry option trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Condition_Entry_OptionObjectIDType".equals(typeName)) {

            return Condition_Entry_OptionObjectIDType.Factory.parse(reader);


        }

        // Unique_IdentifierObjectType completes the Unique_Identifier trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Unique_IdentifierObjectType".equals(typeName)) {

            return Unique_IdentifierObjectType.Factory.parse(reader);


        }

        // Relational_OperatorReferenceEnumeration completes the relational operator trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Relational_OperatorReferenceEnumeration".equals(typeName)) {

            return Relational_OperatorReferenceEnumeration.Factory.parse(reader);


        }

        // Manage_Extended_Enterprise_Learner_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Extended_Enterprise_Learner_RequestType".equals(typeName)) {

            return Manage_Extended_Enterprise_Learner_RequestType.Factory.parse(reader);


        }

        // Learning_Course_Offering_Request_CriteriaType pairs with
        // Learning_Course_Offering_Request_ReferencesType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Offering_Request_CriteriaType".equals(typeName)) {

            return Learning_Course_Offering_Request_CriteriaType.Factory.parse(reader);


        }

        // Multi_Course_TemplateReferenceEnumeration completes the multi-course template trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Multi_Course_TemplateReferenceEnumeration".equals(typeName)) {

            return Multi_Course_TemplateReferenceEnumeration.Factory.parse(reader);


        }

        // Event_Attachment_CategoryReferenceEnumeration is one of the event attachment category
        // forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Event_Attachment_CategoryReferenceEnumeration".equals(typeName)) {

            return Event_Attachment_CategoryReferenceEnumeration.Factory.parse(reader);


        }

        // Get_Learning_Security_Categories_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Security_Categories_ResponseType".equals(typeName)) {

            return Get_Learning_Security_Categories_ResponseType.Factory.parse(reader);


        }

        // And_Or_OperatorsObjectType completes the And_Or_Operators trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "And_Or_OperatorsObjectType".equals(typeName)) {

            return And_Or_OperatorsObjectType.Factory.parse(reader);


        }

        // Learning_Topic_Security_SegmentType is the plain topic security segment type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Topic_Security_SegmentType".equals(typeName)) {

            return Learning_Topic_Security_SegmentType.Factory.parse(reader);


        }

        // Integration_System__Audited_ReferenceEnumeration keeps the same double and trailing
        // underscores as its ObjectIDType sibling.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Integration_System__Audited_ReferenceEnumeration".equals(typeName)) {

            return Integration_System__Audited_ReferenceEnumeration.Factory.parse(reader);


        }

        // Delivery_ModeObjectType completes the Delivery_Mode trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Delivery_ModeObjectType".equals(typeName)) {

            return Delivery_ModeObjectType.Factory.parse(reader);


        }

        // Get_Learner_Pricing_Rules_ResponseType pairs with Get_Learner_Pricing_Rules_RequestType
        // later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learner_Pricing_Rules_ResponseType".equals(typeName)) {

            return Get_Learner_Pricing_Rules_ResponseType.Factory.parse(reader);


        }

        // Advanced_Pricing_Rule_DataType is distinct from Learner_Pricing_Rule_DataType by its
        // leading word.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Advanced_Pricing_Rule_DataType".equals(typeName)) {

            return Advanced_Pricing_Rule_DataType.Factory.parse(reader);


        }

        // Event_Attachment_CategoryObjectType completes the event attachment category trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Event_Attachment_CategoryObjectType".equals(typeName)) {

            return Event_Attachment_CategoryObjectType.Factory.parse(reader);


        }

        // Page_type3 comes before Page_type1. Both are distinct from Page_Results_type1, and a
        // bare 'Page' reaches the final throw.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Page_type3".equals(typeName)) {

            return Page_type3.Factory.parse(reader);


        }

        // Get_Learning_Program_Additional_Data_ResponseType pairs with the RequestType near the
        // start.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Program_Additional_Data_ResponseType".equals(typeName)) {

            return Get_Learning_Program_Additional_Data_ResponseType.Factory.parse(reader);


        }

        // Learning_Other_Unit_Type_DataType is distinct from Other_Unit_Type_DataType by its
        // 'Learning_' prefix.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Other_Unit_Type_DataType".equals(typeName)) {

            return Learning_Other_Unit_Type_DataType.Factory.parse(reader);


        }

        // Job_ProfileObjectIDType is one of the Job_Profile trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Job_ProfileObjectIDType".equals(typeName)) {

            return Job_ProfileObjectIDType.Factory.parse(reader);


        }

        // Put_Learning_Catalog_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Catalog_ResponseType".equals(typeName)) {

            return Put_Learning_Catalog_ResponseType.Factory.parse(reader);


        }

        // Cancel_Course_Offering_Event_SubcategoryObjectIDType is one of that subcategory trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Cancel_Course_Offering_Event_SubcategoryObjectIDType".equals(typeName)) {

            return Cancel_Course_Offering_Event_SubcategoryObjectIDType.Factory.parse(reader);


        }

        // Page_type1 pairs with Page_type3 above. The suffix alone selects the class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Page_type1".equals(typeName)) {

            return Page_type1.Factory.parse(reader);


        }

        // Manage_Course_Offering_ResponseType is one of the Manage course offering trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Course_Offering_ResponseType".equals(typeName)) {

            return Manage_Course_Offering_ResponseType.Factory.parse(reader);


        }

        // Learning_TopicType is the plain topic type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_TopicType".equals(typeName)) {

            return Learning_TopicType.Factory.parse(reader);


        }

        // Learning_Catalog_DataType is one of the catalog entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Catalog_DataType".equals(typeName)) {

            return Learning_Catalog_DataType.Factory.parse(reader);


        }

        // Learning_LessonReferenceEnumeration completes the lesson reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_LessonReferenceEnumeration".equals(typeName)) {

            return Learning_LessonReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Grading_SchemeObjectIDType is one of the grading scheme forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Grading_SchemeObjectIDType".equals(typeName)) {

            return Learning_Grading_SchemeObjectIDType.Factory.parse(reader);


        }

        // Learning_Prerequisite_RuleReferenceEnumeration is one of the prerequisite rule reference
        // forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Prerequisite_RuleReferenceEnumeration".equals(typeName)) {

            return Learning_Prerequisite_RuleReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Page_ItemType is the plain page item type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Page_ItemType".equals(typeName)) {

            return Learning_Page_ItemType.Factory.parse(reader);


        }

        // Learning_Imported_RecordReferenceEnumeration is one of the imported record reference
        // forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Imported_RecordReferenceEnumeration".equals(typeName)) {

            return Learning_Imported_RecordReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Other_Unit_Type_All_ObjectType is one of the '_All_' forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Other_Unit_Type_All_ObjectType".equals(typeName)) {

            return Learning_Other_Unit_Type_All_ObjectType.Factory.parse(reader);


        }

        // Get_Learning_Courses_Additional_Data_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Courses_Additional_Data_ResponseType".equals(typeName)) {

            return Get_Learning_Courses_Additional_Data_ResponseType.Factory.parse(reader);


        }

        // Virtual_Classroom_MeetingObjectType completes the meeting trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Virtual_Classroom_MeetingObjectType".equals(typeName)) {

            return Virtual_Classroom_MeetingObjectType.Factory.parse(reader);


        }

        // Learning_Lesson_Content_DataType is distinct from Learning_Lesson_DataType by
        // '_Content'.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Lesson_Content_DataType".equals(typeName)) {

            return Learning_Lesson_Content_DataType.Factory.parse(reader);


        }

        // Digital_CourseObjectIDType is one of the Digital_Course trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Digital_CourseObjectIDType".equals(typeName)) {

            return Digital_CourseObjectIDType.Factory.parse(reader);


        }

        // Processing_FaultType is the counterpart of Validation_FaultType and is matched
        // separately.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Processing_FaultType".equals(typeName)) {

            return Processing_FaultType.Factory.parse(reader);


        }

        // Learner_Group_Rule_DataType is one of the learner group rule entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Group_Rule_DataType".equals(typeName)) {

            return Learner_Group_Rule_DataType.Factory.parse(reader);


        }

        // Workdrive_Document_ContentObjectIDType is one of the Workdrive Document forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Workdrive_Document_ContentObjectIDType".equals(typeName)) {

            return Workdrive_Document_ContentObjectIDType.Factory.parse(reader);


        }

        // Accounting_Worktag_and_Aggregation_DimensionObjectType is one of that dimension's
        // reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Accounting_Worktag_and_Aggregation_DimensionObjectType".equals(typeName)) {

            return Accounting_Worktag_and_Aggregation_DimensionObjectType.Factory.parse(reader);


        }

        // CompetencyObjectIDType is one of the Competency trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "CompetencyObjectIDType".equals(typeName)) {

            return CompetencyObjectIDType.Factory.parse(reader);


        }

        // Get_Equivalency_Rules_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Equivalency_Rules_RequestType".equals(typeName)) {

            return Get_Equivalency_Rules_RequestType.Factory.parse(reader);


        }

        // Integration_System__Audited_ObjectType completes the audited integration system forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Integration_System__Audited_ObjectType".equals(typeName)) {

            return Integration_System__Audited_ObjectType.Factory.parse(reader);


        }

        // Learning_Assessor_DataType is one of the assessor entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Assessor_DataType".equals(typeName)) {

            return Learning_Assessor_DataType.Factory.parse(reader);


        }

        // Learning_Organization_Payment_Configuration_DataType is distinct from the WSType variant
        // by its suffix.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Organization_Payment_Configuration_DataType".equals(typeName)) {

            return Learning_Organization_Payment_Configuration_DataType.Factory.parse(reader);


        }

        // Condition_Entry_OptionObjectType completes the condition entry option trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Condition_Entry_OptionObjectType".equals(typeName)) {

            return Condition_Entry_OptionObjectType.Factory.parse(reader);


        }

        // Business_Process_Comment_DataType is one of the Business_Process entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Business_Process_Comment_DataType".equals(typeName)) {

            return Business_Process_Comment_DataType.Factory.parse(reader);


        }

        // Learning_CatalogReferenceEnumeration completes the catalog reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_CatalogReferenceEnumeration".equals(typeName)) {

            return Learning_CatalogReferenceEnumeration.Factory.parse(reader);


        }

        // Extended_Enterprise_Job_Profile_Response_DataType is one of the job profile entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Job_Profile_Response_DataType".equals(typeName)) {

            return Extended_Enterprise_Job_Profile_Response_DataType.Factory.parse(reader);


        }

        // Training_Credit_MappingObjectIDType is one of the training credit mapping reference
        // forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Training_Credit_MappingObjectIDType".equals(typeName)) {

            return Training_Credit_MappingObjectIDType.Factory.parse(reader);


        }

        // Accounting_Worktag_TypeObjectType completes the Accounting_Worktag_Type trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Accounting_Worktag_TypeObjectType".equals(typeName)) {

            return Accounting_Worktag_TypeObjectType.Factory.parse(reader);


        }

        // Get_Learning_Course_Offerings_Additional_Data_ResponseType pairs with its RequestType
        // earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Course_Offerings_Additional_Data_ResponseType".equals(typeName)) {

            return Get_Learning_Course_Offerings_Additional_Data_ResponseType.Factory.parse(reader);


        }

        // Security_Group__All_ObjectIDType keeps the double underscore of its ReferenceEnumeration
        // sibling.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Security_Group__All_ObjectIDType".equals(typeName)) {

            return Security_Group__All_ObjectIDType.Factory.parse(reader);


        }

        // Get_Learning_Programs_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Programs_RequestType".equals(typeName)) {

            return Get_Learning_Programs_RequestType.Factory.parse(reader);


        }

        // Maintain_Archived_External_Learning_User_ResponseType pairs with its RequestType
        // earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Maintain_Archived_External_Learning_User_ResponseType".equals(typeName)) {

            return Maintain_Archived_External_Learning_User_ResponseType.Factory.parse(reader);


        }

        // Get_Learner_Pricing_Rules_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learner_Pricing_Rules_RequestType".equals(typeName)) {

            return Get_Learner_Pricing_Rules_RequestType.Factory.parse(reader);


        }

        // External_Learning_InstructorObjectType is one of the external instructor forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_Learning_InstructorObjectType".equals(typeName)) {

            return External_Learning_InstructorObjectType.Factory.parse(reader);


        }

        // Contract_Line_TypeObjectType is one of the Contract_Line_Type trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Contract_Line_TypeObjectType".equals(typeName)) {

            return Contract_Line_TypeObjectType.Factory.parse(reader);


        }

        // Learning_Topic_Security_Segment_Response_DataType is one of the topic security segment
        // entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Topic_Security_Segment_Response_DataType".equals(typeName)) {

            return Learning_Topic_Security_Segment_Response_DataType.Factory.parse(reader);


        }

        // Project_TemplateObjectType completes the Project_Template trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Project_TemplateObjectType".equals(typeName)) {

            return Project_TemplateObjectType.Factory.parse(reader);


        }

        // Cancel_Course_Offering_Event_SubcategoryReferenceEnumeration completes that subcategory
        // trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Cancel_Course_Offering_Event_SubcategoryReferenceEnumeration".equals(typeName)) {

            return Cancel_Course_Offering_Event_SubcategoryReferenceEnumeration.Factory.parse(reader);


        }

        // Put_Learning_Assessor_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Assessor_RequestType".equals(typeName)) {

            return Put_Learning_Assessor_RequestType.Factory.parse(reader);


        }

        // Sales_Item_Request_ReferencesType pairs with Sales_Item_Request_CriteriaType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Sales_Item_Request_ReferencesType".equals(typeName)) {

            return Sales_Item_Request_ReferencesType.Factory.parse(reader);


        }

        // Get_Learning_Content_Subscriptions_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Content_Subscriptions_ResponseType".equals(typeName)) {

            return Get_Learning_Content_Subscriptions_ResponseType.Factory.parse(reader);


        }

        // Price_in_Training_Credits_DataType shares its stem with the numbered type1 and type3
        // entries and maps to a third class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Price_in_Training_Credits_DataType".equals(typeName)) {

            return Price_in_Training_Credits_DataType.Factory.parse(reader);


        }

        // Contract_Line_TypeReferenceEnumeration completes the Contract_Line_Type trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Contract_Line_TypeReferenceEnumeration".equals(typeName)) {

            return Contract_Line_TypeReferenceEnumeration.Factory.parse(reader);


        }

        // Extended_Enterprise_LearnerObjectIDType is one of the learner reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_LearnerObjectIDType".equals(typeName)) {

            return Extended_Enterprise_LearnerObjectIDType.Factory.parse(reader);


        }

        // Learning_GradeObjectIDType is one of the grade forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_GradeObjectIDType".equals(typeName)) {

            return Learning_GradeObjectIDType.Factory.parse(reader);


        }

        // Get_Learning_Catalogs_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Catalogs_RequestType".equals(typeName)) {

            return Get_Learning_Catalogs_RequestType.Factory.parse(reader);


        }

        // IconReferenceEnumeration is one of the Icon trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "IconReferenceEnumeration".equals(typeName)) {

            return IconReferenceEnumeration.Factory.parse(reader);


        }

        // Learner_Pricing_Rule_Request_ReferencesType pairs with the Criteria form earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Pricing_Rule_Request_ReferencesType".equals(typeName)) {

            return Learner_Pricing_Rule_Request_ReferencesType.Factory.parse(reader);


        }

        // Filter_DateTimeZone_DataType has 'DateTimeZone' as one camel-cased word. The literal has
        // no underscores inside it.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Filter_DateTimeZone_DataType".equals(typeName)) {

            return Filter_DateTimeZone_DataType.Factory.parse(reader);


        }

        // Learning_RegisterableReferenceEnumeration is one of the registerable forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_RegisterableReferenceEnumeration".equals(typeName)) {

            return Learning_RegisterableReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Prerequisite_RuleObjectType is one of the prerequisite rule reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Prerequisite_RuleObjectType".equals(typeName)) {

            return Learning_Prerequisite_RuleObjectType.Factory.parse(reader);


        }

        // Get_Sales_Items_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Sales_Items_RequestType".equals(typeName)) {

            return Get_Sales_Items_RequestType.Factory.parse(reader);


        }

        // Learning_Enrollment_Pricing_Record_Response_DataType is one of the pricing record
        // entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Enrollment_Pricing_Record_Response_DataType".equals(typeName)) {

            return Learning_Enrollment_Pricing_Record_Response_DataType.Factory.parse(reader);


        }

        // Manage_Course_Offering_DataType completes the Manage course offering trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Course_Offering_DataType".equals(typeName)) {

            return Manage_Course_Offering_DataType.Factory.parse(reader);


        }

        // Learning_CourseObjectIDType completes the course reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_CourseObjectIDType".equals(typeName)) {

            return Learning_CourseObjectIDType.Factory.parse(reader);


        }

        // Put_Learning_Imported_Record_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Imported_Record_ResponseType".equals(typeName)) {

            return Put_Learning_Imported_Record_ResponseType.Factory.parse(reader);


        }

        // Put_Equivalency_Rule_RequestType is distinct from Manage_Equivalency_Rule_RequestType by
        // its leading verb.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Equivalency_Rule_RequestType".equals(typeName)) {

            return Put_Equivalency_Rule_RequestType.Factory.parse(reader);


        }

        // Learning_Program_Request_CriteriaType pairs with the References form earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Program_Request_CriteriaType".equals(typeName)) {

            return Learning_Program_Request_CriteriaType.Factory.parse(reader);


        }

        // Learning_CatalogType is the plain catalog type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_CatalogType".equals(typeName)) {

            return Learning_CatalogType.Factory.parse(reader);


        }

        // User_LanguageObjectType completes the User_Language trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "User_LanguageObjectType".equals(typeName)) {

            return User_LanguageObjectType.Factory.parse(reader);


        }

        // Business_Process_Attachment_DataType is one of the Business_Process entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Business_Process_Attachment_DataType".equals(typeName)) {

            return Business_Process_Attachment_DataType.Factory.parse(reader);


        }

        // External_Learning_User_Request_ReferencesType is the request entry for external users.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_Learning_User_Request_ReferencesType".equals(typeName)) {

            return External_Learning_User_Request_ReferencesType.Factory.parse(reader);


        }

        // Cancel_Course_Offering_ResponseType completes the cancel course offering trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Cancel_Course_Offering_ResponseType".equals(typeName)) {

            return Cancel_Course_Offering_ResponseType.Factory.parse(reader);


        }

        // Learner_Group_Rule_Request_CriteriaType pairs with the References form earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Group_Rule_Request_CriteriaType".equals(typeName)) {

            return Learner_Group_Rule_Request_CriteriaType.Factory.parse(reader);


        }

        // Learning_Security_SegmentReferenceEnumeration completes the security segment reference
        // forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Security_SegmentReferenceEnumeration".equals(typeName)) {

            return Learning_Security_SegmentReferenceEnumeration.Factory.parse(reader);


        }

        // Cancel_Enrollment_Event_SubcategoryObjectType is one of that subcategory trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Cancel_Enrollment_Event_SubcategoryObjectType".equals(typeName)) {

            return Cancel_Enrollment_Event_SubcategoryObjectType.Factory.parse(reader);


        }

        // MediaObjectType completes the Media reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "MediaObjectType".equals(typeName)) {

            return MediaObjectType.Factory.parse(reader);


        }

        // Expiry_Duration_DataType uses 'Expiry', unlike the 'Expiration' entries, and resolves by
        // its own string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Expiry_Duration_DataType".equals(typeName)) {

            return Expiry_Duration_DataType.Factory.parse(reader);


        }

        // Get_Learning_Virtual_Classrooms_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Virtual_Classrooms_RequestType".equals(typeName)) {

            return Get_Learning_Virtual_Classrooms_RequestType.Factory.parse(reader);


        }

        // Learning_Topic_Response_DataType pairs with Learning_Topic_Response_GroupType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Topic_Response_DataType".equals(typeName)) {

            return Learning_Topic_Response_DataType.Factory.parse(reader);


        }

        // External_Learning_InstructorType is the plain external instructor type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_Learning_InstructorType".equals(typeName)) {

            return External_Learning_InstructorType.Factory.parse(reader);


        }

        // Web_Service_Background_Process_RuntimeObjectIDType completes that runtime trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Web_Service_Background_Process_RuntimeObjectIDType".equals(typeName)) {

            return Web_Service_Background_Process_RuntimeObjectIDType.Factory.parse(reader);


        }

        // Learning_Certification_Rule_Request_ReferencesType is the request entry for
        // certification rules.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Certification_Rule_Request_ReferencesType".equals(typeName)) {

            return Learning_Certification_Rule_Request_ReferencesType.Factory.parse(reader);


        }

        // Learning_OrganizationObjectIDType is one of the learning organization forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_OrganizationObjectIDType".equals(typeName)) {

            return Learning_OrganizationObjectIDType.Factory.parse(reader);


        }

        // Sales_Item_Response_GroupType pairs with Sales_Item_Response_DataType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Sales_Item_Response_GroupType".equals(typeName)) {

            return Sales_Item_Response_GroupType.Factory.parse(reader);


        }

        // Recurrence_Format_Value_type1 is matched only by this exact string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Recurrence_Format_Value_type1".equals(typeName)) {

            return Recurrence_Format_Value_type1.Factory.parse(reader);


        }

        // Internal_Learning_InstructorObjectType is one of the internal instructor forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Internal_Learning_InstructorObjectType".equals(typeName)) {

            return Internal_Learning_InstructorObjectType.Factory.parse(reader);


        }

        // Manage_External_Learning_User_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_External_Learning_User_ResponseType".equals(typeName)) {

            return Manage_External_Learning_User_ResponseType.Factory.parse(reader);


        }

        // Revenue_CategoryObjectType completes the revenue category trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Revenue_CategoryObjectType".equals(typeName)) {

            return Revenue_CategoryObjectType.Factory.parse(reader);


        }

        // Get_Extended_Enterprise_Affiliations_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Extended_Enterprise_Affiliations_RequestType".equals(typeName)) {

            return Get_Extended_Enterprise_Affiliations_RequestType.Factory.parse(reader);


        }

        // Purchase_Item_AbstractReferenceEnumeration completes the Purchase_Item_Abstract trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Purchase_Item_AbstractReferenceEnumeration".equals(typeName)) {

            return Purchase_Item_AbstractReferenceEnumeration.Factory.parse(reader);


        }

        // Manage_External_Learning_Instructor_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_External_Learning_Instructor_RequestType".equals(typeName)) {

            return Manage_External_Learning_Instructor_RequestType.Factory.parse(reader);


        }

        // Learner_Pricing_Rule_Metadata_SingletonObjectType completes the pricing metadata trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Pricing_Rule_Metadata_SingletonObjectType".equals(typeName)) {

            return Learner_Pricing_Rule_Metadata_SingletonObjectType.Factory.parse(reader);


        }

        // Equivalency_RuleObjectIDType is one of the equivalency rule reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Equivalency_RuleObjectIDType".equals(typeName)) {

            return Equivalency_RuleObjectIDType.Factory.parse(reader);


        }

        // Learning_Instructor_Request_ReferencesType pairs with the Criteria form earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Instructor_Request_ReferencesType".equals(typeName)) {

            return Learning_Instructor_Request_ReferencesType.Factory.parse(reader);


        }

        // Learning_Other_Unit_Type_Response_DataType is one of the other unit type entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Other_Unit_Type_Response_DataType".equals(typeName)) {

            return Learning_Other_Unit_Type_Response_DataType.Factory.parse(reader);


        }

        // The schema name contains 'Read-Only' with a hyphen, which cannot appear in a Java
        // identifier. The literal keeps the hyphen for the comparison, and the class called below
        // drops it.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Digital_Course_Read-Only_DataType".equals(typeName)) {

            // The class name reads 'ReadOnly' while the matched string reads 'Read-Only'. Both
            // spellings must stay as they are, so that the schema name matches and the existing
            // class is found.
            return Learning_Digital_Course_ReadOnly_DataType.Factory.parse(reader);


        }

        // Accounting_Worktag_and_Aggregation_DimensionObjectIDType completes that dimension's
        // reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Accounting_Worktag_and_Aggregation_DimensionObjectIDType".equals(typeName)) {

            return Accounting_Worktag_and_Aggregation_DimensionObjectIDType.Factory.parse(reader);


        }

        // External_Learning_User_DataType is the plain external user DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_Learning_User_DataType".equals(typeName)) {

            return External_Learning_User_DataType.Factory.parse(reader);


        }

        // Put_Learning_Navigation_Item_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Navigation_Item_RequestType".equals(typeName)) {

            return Put_Learning_Navigation_Item_RequestType.Factory.parse(reader);


        }

        // Job_ProfileReferenceEnumeration completes the Job_Profile trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Job_ProfileReferenceEnumeration".equals(typeName)) {

            return Job_ProfileReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Navigation_Item_Response_GroupType pairs with the Response_DataType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Navigation_Item_Response_GroupType".equals(typeName)) {

            return Learning_Navigation_Item_Response_GroupType.Factory.parse(reader);


        }

        // Learning_Security_CategoryType is the plain security category type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Security_CategoryType".equals(typeName)) {

            return Learning_Security_CategoryType.Factory.parse(reader);


        }

        // Training_Credit_MappingReferenceEnumeration completes the mapping reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Training_Credit_MappingReferenceEnumeration".equals(typeName)) {

            return Training_Credit_MappingReferenceEnumeration.Factory.parse(reader);


        }

        // Put_Learning_Organization_Payment_Configuration_ResponseType pairs with its RequestType
        // earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Organization_Payment_Configuration_ResponseType".equals(typeName)) {

            return Put_Learning_Organization_Payment_Configuration_ResponseType.Factory.parse(reader);


        }

        // External_Learning_Instructor_Request_ReferencesType is the request entry for external
        // instructors.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_Learning_Instructor_Request_ReferencesType".equals(typeName)) {

            return External_Learning_Instructor_Request_ReferencesType.Factory.parse(reader);


        }

        // Learning_Course_Offering_Custom_DataType lacks the 'Object_' of its longer sibling later
        // on.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Offering_Custom_DataType".equals(typeName)) {

            return Learning_Course_Offering_Custom_DataType.Factory.parse(reader);


        }

        // Instructor_Led_Webinar_Lesson_Offering_DataType is the longest of the instructor-led
        // lesson names.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Instructor_Led_Webinar_Lesson_Offering_DataType".equals(typeName)) {

            return Instructor_Led_Webinar_Lesson_Offering_DataType.Factory.parse(reader);


        }

        // Tax_ApplicabilityReferenceEnumeration completes the Tax_Applicability trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Tax_ApplicabilityReferenceEnumeration".equals(typeName)) {

            return Tax_ApplicabilityReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Certification_Rule_DataType is one of the certification rule entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Certification_Rule_DataType".equals(typeName)) {

            return Learning_Certification_Rule_DataType.Factory.parse(reader);


        }

        // Manage_Learning_Program_ResponseType is one of the Manage program trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Learning_Program_ResponseType".equals(typeName)) {

            return Manage_Learning_Program_ResponseType.Factory.parse(reader);


        }

        // Learning_Security_Category_DataType is one of the security category entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Security_Category_DataType".equals(typeName)) {

            return Learning_Security_Category_DataType.Factory.parse(reader);


        }

        // Enrollable_Course_BehaviourObjectType completes the enrollable course behaviour trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Enrollable_Course_BehaviourObjectType".equals(typeName)) {

            return Enrollable_Course_BehaviourObjectType.Factory.parse(reader);


        }

        // Learning_Security_Category_Response_DataType is one of the security category entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Security_Category_Response_DataType".equals(typeName)) {

            return Learning_Security_Category_Response_DataType.Factory.parse(reader);


        }

        // Get_Custom_Validation_Rules_ResponseType pairs with its RequestType later.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Custom_Validation_Rules_ResponseType".equals(typeName)) {

            return Get_Custom_Validation_Rules_ResponseType.Factory.parse(reader);


        }

        // Notification_Message_Component_DataType is matched only by this exact string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Notification_Message_Component_DataType".equals(typeName)) {

            return Notification_Message_Component_DataType.Factory.parse(reader);


        }

        // Revenue_Recognition_Schedule_TemplateObjectType completes that template trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Revenue_Recognition_Schedule_TemplateObjectType".equals(typeName)) {

            return Revenue_Recognition_Schedule_TemplateObjectType.Factory.parse(reader);


        }

        // Archived_External_Learning_User_Response_DataType is one of the archived user entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Archived_External_Learning_User_Response_DataType".equals(typeName)) {

            return Archived_External_Learning_User_Response_DataType.Factory.parse(reader);


        }

        // Completion_StatusReferenceEnumeration is one of the completion status trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Completion_StatusReferenceEnumeration".equals(typeName)) {

            return Completion_StatusReferenceEnumeration.Factory.parse(reader);


        }

        // Revenue_TreatmentObjectIDType completes the revenue treatment trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Revenue_TreatmentObjectIDType".equals(typeName)) {

            return Revenue_TreatmentObjectIDType.Factory.parse(reader);


        }

        // Equivalency_Enabled_ContentReferenceEnumeration is one of that content trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Equivalency_Enabled_ContentReferenceEnumeration".equals(typeName)) {

            return Equivalency_Enabled_ContentReferenceEnumeration.Factory.parse(reader);


        }

        // Condition_RuleObjectIDType is one of the condition rule reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Condition_RuleObjectIDType".equals(typeName)) {

            return Condition_RuleObjectIDType.Factory.parse(reader);


        }

        // Learning_Digital_Course_Response_DataType is distinct from
        // Learning_Digital_Course_ReadOnly_DataType, whose literal has a hyphen.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Digital_Course_Response_DataType".equals(typeName)) {

            return Learning_Digital_Course_Response_DataType.Factory.parse(reader);


        }

        // Learning_Certification_RuleReferenceEnumeration completes the certification rule
        // reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Certification_RuleReferenceEnumeration".equals(typeName)) {

            return Learning_Certification_RuleReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Vendor_DataType is one of the vendor entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Vendor_DataType".equals(typeName)) {

            return Learning_Vendor_DataType.Factory.parse(reader);


        }

        // IconObjectType completes the Icon trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "IconObjectType".equals(typeName)) {

            return IconObjectType.Factory.parse(reader);


        }

        // Put_Learning_Other_Unit_Type_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Other_Unit_Type_ResponseType".equals(typeName)) {

            return Put_Learning_Other_Unit_Type_ResponseType.Factory.parse(reader);


        }

        // CertificationObjectType completes the Certification trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "CertificationObjectType".equals(typeName)) {

            return CertificationObjectType.Factory.parse(reader);


        }

        // Learning_Catalog_Name_type1 is distinct from the catalog DataType and Type entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Catalog_Name_type1".equals(typeName)) {

            return Learning_Catalog_Name_type1.Factory.parse(reader);


        }

        // Learning_Content_SubscriberObjectIDType is one of the subscriber forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Content_SubscriberObjectIDType".equals(typeName)) {

            return Learning_Content_SubscriberObjectIDType.Factory.parse(reader);


        }

        // Learning_Course_OfferingType is the plain course offering type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_OfferingType".equals(typeName)) {

            return Learning_Course_OfferingType.Factory.parse(reader);


        }

        // External_Learning_InstructorObjectIDType is one of the external instructor forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "External_Learning_InstructorObjectIDType".equals(typeName)) {

            return External_Learning_InstructorObjectIDType.Factory.parse(reader);


        }

        // Get_Learner_Group_Rules_RequestType is distinct from the '_without_Dependencies_'
        // request.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learner_Group_Rules_RequestType".equals(typeName)) {

            return Get_Learner_Group_Rules_RequestType.Factory.parse(reader);


        }

        // Extended_Enterprise_Job_ProfileObjectType completes the job profile reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Job_ProfileObjectType".equals(typeName)) {

            return Extended_Enterprise_Job_ProfileObjectType.Factory.parse(reader);


        }

        // Learning_Course_Offering_Custom_Object_DataType is the longer sibling of
        // Learning_Course_Offering_Custom_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Offering_Custom_Object_DataType".equals(typeName)) {

            return Learning_Course_Offering_Custom_Object_DataType.Factory.parse(reader);


        }

        // Put_Learning_Security_Category_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Security_Category_ResponseType".equals(typeName)) {

            return Put_Learning_Security_Category_ResponseType.Factory.parse(reader);


        }

        // Get_Custom_Validation_Rules_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Custom_Validation_Rules_RequestType".equals(typeName)) {

            return Get_Custom_Validation_Rules_RequestType.Factory.parse(reader);


        }

        // Learning_Security_Category_Request_ReferencesType is the request entry for security
        // categories.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Security_Category_Request_ReferencesType".equals(typeName)) {

            return Learning_Security_Category_Request_ReferencesType.Factory.parse(reader);


        }

        // Learning_Virtual_Classroom_DataType is one of the virtual classroom entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Virtual_Classroom_DataType".equals(typeName)) {

            return Learning_Virtual_Classroom_DataType.Factory.parse(reader);


        }

        // Security_Group__All_ObjectType completes the Security_Group__All trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Security_Group__All_ObjectType".equals(typeName)) {

            return Security_Group__All_ObjectType.Factory.parse(reader);


        }

        // Content_Order_type1 is distinct from Order_type1 and Lesson_Order_type1. The leading
        // word decides.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Content_Order_type1".equals(typeName)) {

            return Content_Order_type1.Factory.parse(reader);


        }

        // Learning_Image_DataType is the shorter sibling of Learning_Image_Attachment_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Image_DataType".equals(typeName)) {

            return Learning_Image_DataType.Factory.parse(reader);


        }

        // Cancel_Enrollment_Event_SubcategoryObjectIDType completes that subcategory trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Cancel_Enrollment_Event_SubcategoryObjectIDType".equals(typeName)) {

            return Cancel_Enrollment_Event_SubcategoryObjectIDType.Factory.parse(reader);


        }

        // Equivalency_RuleReferenceEnumeration completes the equivalency rule reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Equivalency_RuleReferenceEnumeration".equals(typeName)) {

            return Equivalency_RuleReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Content_SubscriptionObjectType is one of the subscription reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Content_SubscriptionObjectType".equals(typeName)) {

            return Learning_Content_SubscriptionObjectType.Factory.parse(reader);


        }

        // RoleObjectType completes the Role trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "RoleObjectType".equals(typeName)) {

            return RoleObjectType.Factory.parse(reader);


        }

        // This simple card ObjectType literal also keeps the schema's hyphen, while the class
        // called below uses underscores in its place.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Simple_Card__Tenanted__-_Card_DefinitionObjectType".equals(typeName)) {

            return Learning_Simple_Card__Tenanted___Card_DefinitionObjectType.Factory.parse(reader);


        }

        // Manage_Learning_Prerequisite_Rule_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Learning_Prerequisite_Rule_ResponseType".equals(typeName)) {

            return Manage_Learning_Prerequisite_Rule_ResponseType.Factory.parse(reader);


        }

        // Estimated_Selling_Price_type1 is matched only by this exact string.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Estimated_Selling_Price_type1".equals(typeName)) {

            return Estimated_Selling_Price_type1.Factory.parse(reader);


        }

        // Learning_Course_OfferingObjectType is one of the course offering reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_OfferingObjectType".equals(typeName)) {

            return Learning_Course_OfferingObjectType.Factory.parse(reader);


        }

        // Learning_Grading_SchemeObjectType completes the grading scheme trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Grading_SchemeObjectType".equals(typeName)) {

            return Learning_Grading_SchemeObjectType.Factory.parse(reader);


        }

        // Time_ZoneObjectType completes the Time_Zone trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Time_ZoneObjectType".equals(typeName)) {

            return Time_ZoneObjectType.Factory.parse(reader);


        }

        // Put_Extended_Enterprise_Learner_Type_ResponseType pairs with its RequestType near the
        // start.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Extended_Enterprise_Learner_Type_ResponseType".equals(typeName)) {

            return Put_Extended_Enterprise_Learner_Type_ResponseType.Factory.parse(reader);


        }

        // Learning_Topic_Security_Segment_Request_ReferencesType pairs with the Criteria form
        // earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Topic_Security_Segment_Request_ReferencesType".equals(typeName)) {

            return Learning_Topic_Security_Segment_Request_ReferencesType.Factory.parse(reader);


        }

        // Sales_ItemObjectType is one of the sales item reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Sales_ItemObjectType".equals(typeName)) {

            return Sales_ItemObjectType.Factory.parse(reader);


        }

        // Get_Learning_Course_Offerings_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Learning_Course_Offerings_RequestType".equals(typeName)) {

            return Get_Learning_Course_Offerings_RequestType.Factory.parse(reader);


        }

        // Sales_Item_GroupReferenceEnumeration completes the sales item group trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Sales_Item_GroupReferenceEnumeration".equals(typeName)) {

            return Sales_Item_GroupReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Course_Offering_Request_ReferencesType pairs with the Criteria form earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Course_Offering_Request_ReferencesType".equals(typeName)) {

            return Learning_Course_Offering_Request_ReferencesType.Factory.parse(reader);


        }

        // Response_FilterType pairs with Response_ResultsType. Each is its own branch.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Response_FilterType".equals(typeName)) {

            return Response_FilterType.Factory.parse(reader);


        }

        // Learning_Enrollment_Request_ReferencesType pairs with the Criteria form earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Enrollment_Request_ReferencesType".equals(typeName)) {

            return Learning_Enrollment_Request_ReferencesType.Factory.parse(reader);


        }

        // Related_Worktag_Widget_DataType uses the singular 'Worktag', unlike
        // Related_Worktags_by_Worktag_Type_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Related_Worktag_Widget_DataType".equals(typeName)) {

            return Related_Worktag_Widget_DataType.Factory.parse(reader);


        }

        // Learning_Training_Activity_Attachment_WWS_DataType keeps '_WWS_' in the literal.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Training_Activity_Attachment_WWS_DataType".equals(typeName)) {

            return Learning_Training_Activity_Attachment_WWS_DataType.Factory.parse(reader);


        }

        // Get_Media_Settings_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Get_Media_Settings_RequestType".equals(typeName)) {

            return Get_Media_Settings_RequestType.Factory.parse(reader);


        }

        // Learning_EnrollmentType is the plain enrollment type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_EnrollmentType".equals(typeName)) {

            return Learning_EnrollmentType.Factory.parse(reader);


        }

        // Learning_Other_Unit_Type_Request_CriteriaType pairs with the References form earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Other_Unit_Type_Request_CriteriaType".equals(typeName)) {

            return Learning_Other_Unit_Type_Request_CriteriaType.Factory.parse(reader);


        }

        // Learning_Registerable_StatusReferenceEnumeration completes the registerable status trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Registerable_StatusReferenceEnumeration".equals(typeName)) {

            return Learning_Registerable_StatusReferenceEnumeration.Factory.parse(reader);


        }

        // Extended_Enterprise_Learner_TypeReferenceEnumeration is one of the learner-type
        // reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Learner_TypeReferenceEnumeration".equals(typeName)) {

            return Extended_Enterprise_Learner_TypeReferenceEnumeration.Factory.parse(reader);


        }

        // Learning_Content_SubscriptionType is the plain subscription type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Content_SubscriptionType".equals(typeName)) {

            return Learning_Content_SubscriptionType.Factory.parse(reader);


        }

        // Registration_Record_StatusObjectType completes the registration record status trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Registration_Record_StatusObjectType".equals(typeName)) {

            return Registration_Record_StatusObjectType.Factory.parse(reader);


        }

        // Learning_RegisterableObjectIDType completes the registerable reference forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_RegisterableObjectIDType".equals(typeName)) {

            return Learning_RegisterableObjectIDType.Factory.parse(reader);


        }

        // Filter_Number_type1 is distinct from Filter_DateTimeZone_DataType.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Filter_Number_type1".equals(typeName)) {

            return Filter_Number_type1.Factory.parse(reader);


        }

        // Learning_Topic_Response_GroupType pairs with Learning_Topic_Response_DataType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Topic_Response_GroupType".equals(typeName)) {

            return Learning_Topic_Response_GroupType.Factory.parse(reader);


        }

        // Minimum_Enrollment_Capacity_type1 is the long spelling. Min_Enrollment_Capacity_type1
        // near the start maps to a different class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Minimum_Enrollment_Capacity_type1".equals(typeName)) {

            return Minimum_Enrollment_Capacity_type1.Factory.parse(reader);


        }

        // Put_Learning_Topic_ResponseType pairs with its RequestType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Topic_ResponseType".equals(typeName)) {

            return Put_Learning_Topic_ResponseType.Factory.parse(reader);


        }

        // Learning_Imported_ContentReferenceEnumeration completes the imported content reference
        // forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Imported_ContentReferenceEnumeration".equals(typeName)) {

            return Learning_Imported_ContentReferenceEnumeration.Factory.parse(reader);


        }

        // Manage_Learning_Program_RequestType completes the Manage program trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Manage_Learning_Program_RequestType".equals(typeName)) {

            return Manage_Learning_Program_RequestType.Factory.parse(reader);


        }

        // This simple card ObjectIDType literal keeps the hyphen like its ObjectType and
        // ReferenceEnumeration siblings. The class called below uses underscores instead.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Simple_Card__Tenanted__-_Card_DefinitionObjectIDType".equals(typeName)) {

            return Learning_Simple_Card__Tenanted___Card_DefinitionObjectIDType.Factory.parse(reader);


        }

        // Workdrive_Document_ContentObjectType completes the Workdrive Document forms.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Workdrive_Document_ContentObjectType".equals(typeName)) {

            return Workdrive_Document_ContentObjectType.Factory.parse(reader);


        }

        // CompetencyReferenceEnumeration completes the Competency trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "CompetencyReferenceEnumeration".equals(typeName)) {

            return CompetencyReferenceEnumeration.Factory.parse(reader);


        }

        // Learner_Pricing_RuleType is the plain learner pricing rule type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learner_Pricing_RuleType".equals(typeName)) {

            return Learner_Pricing_RuleType.Factory.parse(reader);


        }

        // Learning_Program_Response_DataType pairs with Learning_Program_Response_GroupType
        // earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Program_Response_DataType".equals(typeName)) {

            return Learning_Program_Response_DataType.Factory.parse(reader);


        }

        // Extended_Enterprise_Learner_Type_DataType is one of the learner-type entries.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Learner_Type_DataType".equals(typeName)) {

            return Extended_Enterprise_Learner_Type_DataType.Factory.parse(reader);


        }

        // Learning_Content_SubscriberObjectType completes the subscriber trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Learning_Content_SubscriberObjectType".equals(typeName)) {

            return Learning_Content_SubscriberObjectType.Factory.parse(reader);


        }

        // SkillReferenceEnumeration completes the Skill trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "SkillReferenceEnumeration".equals(typeName)) {

            return SkillReferenceEnumeration.Factory.parse(reader);


        }

        // Put_Learning_Virtual_Classroom_RequestType pairs with its ResponseType earlier.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Put_Learning_Virtual_Classroom_RequestType".equals(typeName)) {

            return Put_Learning_Virtual_Classroom_RequestType.Factory.parse(reader);


        }

        // CountryObjectIDType completes the Country trio.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "CountryObjectIDType".equals(typeName)) {

            return CountryObjectIDType.Factory.parse(reader);


        }

        // Filename_type1 has no underscore inside 'Filename', so it is not one of the
        // File_Name_type entries. It maps to its own class.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Filename_type1".equals(typeName)) {

            return Filename_type1.Factory.parse(reader);


        }

        // This is the last mapped name. A call for it runs the namespace and type comparisons of
        // every preceding block before matching, so its cost is the highest of any supported type.
        if ("urn:com.workday/bsvc".equals(namespaceURI) &&
                "Extended_Enterprise_Affiliation_Response_DataType".equals(typeName)) {

            return Extended_Enterprise_Affiliation_Response_DataType.Factory.parse(reader);


        }

        // Reached only when no block matched. String concatenation turns a null input into the
        // text 'null', so (null, 'Foo') produces the message 'Unsupported type null Foo', and
        // ('urn:x', 'Order_type2') produces 'Unsupported type urn:x Order_type2'.
        throw new ADBException("Unsupported type " + namespaceURI + " " + typeName);
    }

}
