/*
 * Declares a remote contract of request and response operations, each offered twice: a blocking
 * method that takes one request object plus a Workday_Common_Header and returns a typed result,
 * and a start-prefixed method that takes the same two arguments plus a
 * Human_ResourcesServiceCallbackHandler and returns void. Every blocking method declares
 * java.rmi.RemoteException, Validation_FaultMsg and Processing_FaultMsg, while every start method
 * declares only RemoteException. The interface holds no state and fixes no order among calls, so
 * any operation can be invoked on its own. Several operations share a result type, so callers can
 * reuse one handling path for them.
 */
package workday.com;

/**
 * Implementers must supply both forms of every operation. Each start method reuses the exact
 * parameter names of its blocking twin. The final modifier on callback does not bind
 * implementations, because Java parameter modifiers are not part of a method signature.
 */
public interface Human_ResourcesService{

        /**
         * Takes a Put_Vaccine_Request plus the common header as a separate argument and returns a
         * Put_Vaccine_Response. Failure is signalled through RemoteException, Validation_FaultMsg
         * or Processing_FaultMsg, so callers must handle all three declared types.
         */
        public workday.com.Put_Vaccine_Response put_Vaccine(

        workday.com.Put_Vaccine_Request put_Vaccine20,workday.com.Workday_Common_Header workday_Common_Header22)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Counterpart of put_Vaccine that adds a handler and returns void, so no
         * Put_Vaccine_Response comes back from the call itself. It declares only RemoteException
         * and drops the two fault types the blocking form lists.
         */
        public void startput_Vaccine(

        workday.com.Put_Vaccine_Request put_Vaccine20,workday.com.Workday_Common_Header workday_Common_Header22,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Work_Shifts_Request with the common header and returns a
         * Get_Work_Shifts_Response. Like every blocking operation here, it declares
         * RemoteException and both fault types.
         */
        public workday.com.Get_Work_Shifts_Response get_Work_Shifts(

        workday.com.Get_Work_Shifts_Request get_Work_Shifts24,workday.com.Workday_Common_Header workday_Common_Header26)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of get_Work_Shifts with identical first two arguments. Because it is
         * void, any Get_Work_Shifts_Response must reach the caller through the handler rather than
         * a return value.
         */
        public void startget_Work_Shifts(

        workday.com.Get_Work_Shifts_Request get_Work_Shifts24,workday.com.Workday_Common_Header workday_Common_Header26,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Accepts a Put_Period_Reporting_Calendar_Request and the header and yields a
         * Put_Period_Reporting_Calendar_Response. Validation and processing faults are declared
         * separately from RemoteException, so a caller can tell them apart by catch clause.
         */
        public workday.com.Put_Period_Reporting_Calendar_Response put_Period_Reporting_Calendar(

        workday.com.Put_Period_Reporting_Calendar_Request put_Period_Reporting_Calendar28,workday.com.Workday_Common_Header workday_Common_Header30)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking twin of put_Period_Reporting_Calendar. Only RemoteException is
         * declared, so a catch for either fault type around this call would not compile if those
         * types are checked exceptions.
         */
        public void startput_Period_Reporting_Calendar(

        workday.com.Put_Period_Reporting_Calendar_Request put_Period_Reporting_Calendar28,workday.com.Workday_Common_Header workday_Common_Header30,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Committee_Meetings_Response for a Get_Committee_Meetings_Request sent with
         * the header. The header is passed alongside the request rather than inside it, as in
         * every operation of this interface.
         */
        public workday.com.Get_Committee_Meetings_Response get_Committee_Meetings(

        workday.com.Get_Committee_Meetings_Request get_Committee_Meetings32,workday.com.Workday_Common_Header workday_Common_Header34)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Takes the same request and header as get_Committee_Meetings plus a handler. It returns
         * nothing and lists only RemoteException.
         */
        public void startget_Committee_Meetings(

        workday.com.Get_Committee_Meetings_Request get_Committee_Meetings32,workday.com.Workday_Common_Header workday_Common_Header34,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Committee_Membership_Type_Request plus header to a
         * Put_Committee_Membership_Type_Response, with the usual three declared exception types.
         */
        public workday.com.Put_Committee_Membership_Type_Response put_Committee_Membership_Type(

        workday.com.Put_Committee_Membership_Type_Request put_Committee_Membership_Type36,workday.com.Workday_Common_Header workday_Common_Header38)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of put_Committee_Membership_Type. Its void return means the
         * response type appears nowhere in this signature.
         */
        public void startput_Committee_Membership_Type(

        workday.com.Put_Committee_Membership_Type_Request put_Committee_Membership_Type36,workday.com.Workday_Common_Header workday_Common_Header38,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Change_Legal_Name_Request with the header and returns a
         * Change_Legal_Name_Response. The change-prefixed operations follow the same request and
         * response shape as the put and get ones.
         */
        public workday.com.Change_Legal_Name_Response change_Legal_Name(

        workday.com.Change_Legal_Name_Request change_Legal_Name40,workday.com.Workday_Common_Header workday_Common_Header42)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Asynchronous-style twin of change_Legal_Name that takes an extra handler, returns void
         * and declares only RemoteException.
         */
        public void startchange_Legal_Name(

        workday.com.Change_Legal_Name_Request change_Legal_Name40,workday.com.Workday_Common_Header workday_Common_Header42,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Preferred_Communication_Language_Response for a
         * Put_Preferred_Communication_Language_Request plus header. Retrieval uses separate types,
         * through get_Preferred_Communication_Language.
         */
        public workday.com.Put_Preferred_Communication_Language_Response put_Preferred_Communication_Language(

        workday.com.Put_Preferred_Communication_Language_Request put_Preferred_Communication_Language44,workday.com.Workday_Common_Header workday_Common_Header46)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking form of put_Preferred_Communication_Language with the same first
         * two parameter names.
         */
        public void startput_Preferred_Communication_Language(

        workday.com.Put_Preferred_Communication_Language_Request put_Preferred_Communication_Language44,workday.com.Workday_Common_Header workday_Common_Header46,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Report_Safety_Incident_Request and the header and returns a
         * Get_Report_Safety_Incident_Response. This is distinct from report_Safety_Incident, which
         * uses Report_Safety_Incident_Request and its own response type.
         */
        public workday.com.Get_Report_Safety_Incident_Response get_Report_Safety_Incident(

        workday.com.Get_Report_Safety_Incident_Request get_Report_Safety_Incident48,workday.com.Workday_Common_Header workday_Common_Header50)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of get_Report_Safety_Incident. No result is returned from the call,
         * and only RemoteException is declared.
         */
        public void startget_Report_Safety_Incident(

        workday.com.Get_Report_Safety_Incident_Request get_Report_Safety_Incident48,workday.com.Workday_Common_Header workday_Common_Header50,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Unlike most operations here, takes an Employee_Image_Get instead of a _Request type and
         * returns an Employee_Image directly instead of a _Response wrapper. The three exception
         * types are the same.
         */
        public workday.com.Employee_Image get_Employee_Image(

        workday.com.Employee_Image_Get employee_Image_Get52,workday.com.Workday_Common_Header workday_Common_Header54)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of get_Employee_Image that adds a handler. Its void return means the
         * Employee_Image result is not handed back by this call.
         */
        public void startget_Employee_Image(

        workday.com.Employee_Image_Get employee_Image_Get52,workday.com.Workday_Common_Header workday_Common_Header54,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Change_Business_Title_Request plus the header and returns a
         * Change_Business_Title_Response, declaring RemoteException and both fault types.
         */
        public workday.com.Change_Business_Title_Response change_Business_Title(

        workday.com.Change_Business_Title_Request change_Business_Title56,workday.com.Workday_Common_Header workday_Common_Header58)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking variant of change_Business_Title that declares only
         * RemoteException.
         */
        public void startchange_Business_Title(

        workday.com.Change_Business_Title_Request change_Business_Title56,workday.com.Workday_Common_Header workday_Common_Header58,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Academic_Appointment_Track_Additional_Data_Response for the matching
         * request type. The edit operation for the same data uses separate Edit_ request and
         * response types.
         */
        public workday.com.Get_Academic_Appointment_Track_Additional_Data_Response get_Academic_Appointment_Track_Additional_Data(

        workday.com.Get_Academic_Appointment_Track_Additional_Data_Request get_Academic_Appointment_Track_Additional_Data60,workday.com.Workday_Common_Header workday_Common_Header62)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of get_Academic_Appointment_Track_Additional_Data with identical
         * request and header parameters and a void return.
         */
        public void startget_Academic_Appointment_Track_Additional_Data(

        workday.com.Get_Academic_Appointment_Track_Additional_Data_Request get_Academic_Appointment_Track_Additional_Data60,workday.com.Workday_Common_Header workday_Common_Header62,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Change_Home_Contact_Information_Request and returns a
         * Get_Change_Home_Contact_Information_Response. It is separate from
         * change_Home_Contact_Information and import_Change_Home_Contact_Information, which take
         * other request types.
         */
        public workday.com.Get_Change_Home_Contact_Information_Response get_Change_Home_Contact_Information(

        workday.com.Get_Change_Home_Contact_Information_Request get_Change_Home_Contact_Information64,workday.com.Workday_Common_Header workday_Common_Header66)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of get_Change_Home_Contact_Information that takes a handler and lists only
         * RemoteException.
         */
        public void startget_Change_Home_Contact_Information(

        workday.com.Get_Change_Home_Contact_Information_Request get_Change_Home_Contact_Information64,workday.com.Workday_Common_Header workday_Common_Header66,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Academic_Units_Request plus header to a Get_Academic_Units_Response, with the
         * three declared exception types.
         */
        public workday.com.Get_Academic_Units_Response get_Academic_Units(

        workday.com.Get_Academic_Units_Request get_Academic_Units68,workday.com.Workday_Common_Header workday_Common_Header70)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking form of get_Academic_Units. Nothing is returned, and neither fault type
         * is declared.
         */
        public void startget_Academic_Units(

        workday.com.Get_Academic_Units_Request get_Academic_Units68,workday.com.Workday_Common_Header workday_Common_Header70,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Location_Hierarchy_Organization_Assignments_Request and returns the matching
         * _Response type. get_Location_Hierarchy_Organization_Assignments reads through its own
         * Get_ types.
         */
        public workday.com.Put_Location_Hierarchy_Organization_Assignments_Response put_Location_Hierarchy_Organization_Assignments(

        workday.com.Put_Location_Hierarchy_Organization_Assignments_Request put_Location_Hierarchy_Organization_Assignments72,workday.com.Workday_Common_Header workday_Common_Header74)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based variant of put_Location_Hierarchy_Organization_Assignments with
         * unchanged first two parameters.
         */
        public void startput_Location_Hierarchy_Organization_Assignments(

        workday.com.Put_Location_Hierarchy_Organization_Assignments_Request put_Location_Hierarchy_Organization_Assignments72,workday.com.Workday_Common_Header workday_Common_Header74,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Worker_Preferred_Time_Zones_Response for the plural-named request. The
         * write operation put_Worker_Preferred_Time_Zone is singular in both method and type
         * names.
         */
        public workday.com.Get_Worker_Preferred_Time_Zones_Response get_Worker_Preferred_Time_Zones(

        workday.com.Get_Worker_Preferred_Time_Zones_Request get_Worker_Preferred_Time_Zones76,workday.com.Workday_Common_Header workday_Common_Header78)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking twin of get_Worker_Preferred_Time_Zones that returns void and declares
         * only RemoteException.
         */
        public void startget_Worker_Preferred_Time_Zones(

        workday.com.Get_Worker_Preferred_Time_Zones_Request get_Worker_Preferred_Time_Zones76,workday.com.Workday_Common_Header workday_Common_Header78,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Provisioning_Group_Assignment_Request and returns a
         * Put_Provisioning_Group_Assignment_Response. The plural
         * get_Provisioning_Group_Assignments returns a type without the Get_ prefix.
         */
        public workday.com.Put_Provisioning_Group_Assignment_Response put_Provisioning_Group_Assignment(

        workday.com.Put_Provisioning_Group_Assignment_Request put_Provisioning_Group_Assignment80,workday.com.Workday_Common_Header workday_Common_Header82)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of put_Provisioning_Group_Assignment that takes a handler in addition to the
         * request and header.
         */
        public void startput_Provisioning_Group_Assignment(

        workday.com.Put_Provisioning_Group_Assignment_Request put_Provisioning_Group_Assignment80,workday.com.Workday_Common_Header workday_Common_Header82,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Academic_Rank_Request plus header to a Put_Academic_Rank_Response, declaring
         * RemoteException, Validation_FaultMsg and Processing_FaultMsg.
         */
        public workday.com.Put_Academic_Rank_Response put_Academic_Rank(

        workday.com.Put_Academic_Rank_Request put_Academic_Rank84,workday.com.Workday_Common_Header workday_Common_Header86)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of put_Academic_Rank. It returns nothing and declares only
         * RemoteException.
         */
        public void startput_Academic_Rank(

        workday.com.Put_Academic_Rank_Request put_Academic_Rank84,workday.com.Workday_Common_Header workday_Common_Header86,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_External_Form_I9_Source_Request and returns a
         * Put_External_Form_I9_Source_Response, with the usual three exception types.
         */
        public workday.com.Put_External_Form_I9_Source_Response put_External_Form_I9_Source(

        workday.com.Put_External_Form_I9_Source_Request put_External_Form_I9_Source88,workday.com.Workday_Common_Header workday_Common_Header90)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking variant of put_External_Form_I9_Source.
         */
        public void startput_External_Form_I9_Source(

        workday.com.Put_External_Form_I9_Source_Request put_External_Form_I9_Source88,workday.com.Workday_Common_Header workday_Common_Header90,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * The method name omits Event, but both its request and response types are the _Event_
         * variants, so callers must build an End_Collective_Agreement_Assignment_Event_Request,
         * not a type named after the method.
         */
        public workday.com.End_Collective_Agreement_Assignment_Event_Response end_Collective_Agreement_Assignment(

        workday.com.End_Collective_Agreement_Assignment_Event_Request end_Collective_Agreement_Assignment92,workday.com.Workday_Common_Header workday_Common_Header94)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of end_Collective_Agreement_Assignment. It takes the same _Event_ request
         * type plus a handler and returns void.
         */
        public void startend_Collective_Agreement_Assignment(

        workday.com.End_Collective_Agreement_Assignment_Event_Request end_Collective_Agreement_Assignment92,workday.com.Workday_Common_Header workday_Common_Header94,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Change_Other_IDs_Request and returns a Get_Change_Other_IDs_Response.
         * change_Other_IDs uses a different request type.
         */
        public workday.com.Get_Change_Other_IDs_Response get_Change_Other_IDs(

        workday.com.Get_Change_Other_IDs_Request get_Change_Other_IDs96,workday.com.Workday_Common_Header workday_Common_Header98)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of get_Change_Other_IDs with a void return and only RemoteException
         * declared.
         */
        public void startget_Change_Other_IDs(

        workday.com.Get_Change_Other_IDs_Request get_Change_Other_IDs96,workday.com.Workday_Common_Header workday_Common_Header98,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Work_Schedule_Calendar_Request plus header to a
         * Put_Work_Schedule_Calendar_Response. put_Work_Schedule_Calendar_Group uses its own Group
         * types.
         */
        public workday.com.Put_Work_Schedule_Calendar_Response put_Work_Schedule_Calendar(

        workday.com.Put_Work_Schedule_Calendar_Request put_Work_Schedule_Calendar100,workday.com.Workday_Common_Header workday_Common_Header102)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking form of put_Work_Schedule_Calendar.
         */
        public void startput_Work_Schedule_Calendar(

        workday.com.Put_Work_Schedule_Calendar_Request put_Work_Schedule_Calendar100,workday.com.Workday_Common_Header workday_Common_Header102,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Aboriginal_Indigenous_Identification_Details_Request and returns the
         * matching _Response, with RemoteException and both fault types declared.
         */
        public workday.com.Put_Aboriginal_Indigenous_Identification_Details_Response put_Aboriginal_Indigenous_Identification_Details(

        workday.com.Put_Aboriginal_Indigenous_Identification_Details_Request put_Aboriginal_Indigenous_Identification_Details104,workday.com.Workday_Common_Header workday_Common_Header106)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of put_Aboriginal_Indigenous_Identification_Details. No response
         * object is returned.
         */
        public void startput_Aboriginal_Indigenous_Identification_Details(

        workday.com.Put_Aboriginal_Indigenous_Identification_Details_Request put_Aboriginal_Indigenous_Identification_Details104,workday.com.Workday_Common_Header workday_Common_Header106,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Person_Merge_Records_Response for a Get_Person_Merge_Records_Request plus
         * the header.
         */
        public workday.com.Get_Person_Merge_Records_Response get_Person_Merge_Records(

        workday.com.Get_Person_Merge_Records_Request get_Person_Merge_Records108,workday.com.Workday_Common_Header workday_Common_Header110)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of get_Person_Merge_Records that takes a handler and declares only
         * RemoteException.
         */
        public void startget_Person_Merge_Records(

        workday.com.Get_Person_Merge_Records_Request get_Person_Merge_Records108,workday.com.Workday_Common_Header workday_Common_Header110,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Manage_Union_Membership_Request with the header and returns a
         * Manage_Union_Membership_Response, declaring the same three exception types as the other
         * blocking calls.
         */
        public workday.com.Manage_Union_Membership_Response manage_Union_Membership(

        workday.com.Manage_Union_Membership_Request manage_Union_Membership112,workday.com.Workday_Common_Header workday_Common_Header114)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking form of manage_Union_Membership with identical request and header
         * parameter names.
         */
        public void startmanage_Union_Membership(

        workday.com.Manage_Union_Membership_Request manage_Union_Membership112,workday.com.Workday_Common_Header workday_Common_Header114,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Change_Government_IDs_Request to a Get_Change_Government_IDs_Response.
         * change_Government_IDs takes the separate Change_Government_IDs_Request.
         */
        public workday.com.Get_Change_Government_IDs_Response get_Change_Government_IDs(

        workday.com.Get_Change_Government_IDs_Request get_Change_Government_IDs116,workday.com.Workday_Common_Header workday_Common_Header118)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based variant of get_Change_Government_IDs.
         */
        public void startget_Change_Government_IDs(

        workday.com.Get_Change_Government_IDs_Request get_Change_Government_IDs116,workday.com.Workday_Common_Header workday_Common_Header118,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Job_Family_Groups_Request plus header and returns a
         * Get_Job_Family_Groups_Response.
         */
        public workday.com.Get_Job_Family_Groups_Response get_Job_Family_Groups(

        workday.com.Get_Job_Family_Groups_Request get_Job_Family_Groups120,workday.com.Workday_Common_Header workday_Common_Header122)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking twin of get_Job_Family_Groups. It returns nothing and drops the two fault
         * types from its throws clause.
         */
        public void startget_Job_Family_Groups(

        workday.com.Get_Job_Family_Groups_Request get_Job_Family_Groups120,workday.com.Workday_Common_Header workday_Common_Header122,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Worker_Photo_Response for a Put_Worker_Photo_Request. change_Person_Photo
         * and import_Person_Photos take other request types.
         */
        public workday.com.Put_Worker_Photo_Response put_Worker_Photo(

        workday.com.Put_Worker_Photo_Request put_Worker_Photo124,workday.com.Workday_Common_Header workday_Common_Header126)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of put_Worker_Photo that adds a handler parameter.
         */
        public void startput_Worker_Photo(

        workday.com.Put_Worker_Photo_Request put_Worker_Photo124,workday.com.Workday_Common_Header workday_Common_Header126,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_External_URL_Request plus header to a Put_External_URL_Response, with
         * RemoteException and both fault types declared.
         */
        public workday.com.Put_External_URL_Response put_External_URL(

        workday.com.Put_External_URL_Request put_External_URL128,workday.com.Workday_Common_Header workday_Common_Header130)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of put_External_URL that declares only RemoteException.
         */
        public void startput_External_URL(

        workday.com.Put_External_URL_Request put_External_URL128,workday.com.Workday_Common_Header workday_Common_Header130,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Organization_Find rather than a _Request type and returns
         * Organization_References. This is one of the operations whose argument and result types
         * drop the Request and Response suffixes.
         */
        public workday.com.Organization_References find_Organization(

        workday.com.Organization_Find organization_Find132,workday.com.Workday_Common_Header workday_Common_Header134)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of find_Organization. It takes the Organization_Find argument and a handler
         * and returns void instead of Organization_References.
         */
        public void startfind_Organization(

        workday.com.Organization_Find organization_Find132,workday.com.Workday_Common_Header workday_Common_Header134,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Change_Additional_Names_Request and returns a Change_Additional_Names_Response,
         * with the usual three declared exception types.
         */
        public workday.com.Change_Additional_Names_Response change_Additional_Names(

        workday.com.Change_Additional_Names_Request change_Additional_Names136,workday.com.Workday_Common_Header workday_Common_Header138)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking twin of change_Additional_Names.
         */
        public void startchange_Additional_Names(

        workday.com.Change_Additional_Names_Request change_Additional_Names136,workday.com.Workday_Common_Header workday_Common_Header138,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Worker_Preferred_Time_Zone_Response for the singular-named request. The
         * plural get_Worker_Preferred_Time_Zones uses different types.
         */
        public workday.com.Put_Worker_Preferred_Time_Zone_Response put_Worker_Preferred_Time_Zone(

        workday.com.Put_Worker_Preferred_Time_Zone_Request put_Worker_Preferred_Time_Zone140,workday.com.Workday_Common_Header workday_Common_Header142)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of put_Worker_Preferred_Time_Zone with a void return.
         */
        public void startput_Worker_Preferred_Time_Zone(

        workday.com.Put_Worker_Preferred_Time_Zone_Request put_Worker_Preferred_Time_Zone140,workday.com.Workday_Common_Header workday_Common_Header142,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Training_Type_Request plus header to a Put_Training_Type_Response.
         */
        public workday.com.Put_Training_Type_Response put_Training_Type(

        workday.com.Put_Training_Type_Request put_Training_Type144,workday.com.Workday_Common_Header workday_Common_Header146)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking variant of put_Training_Type that lists only RemoteException.
         */
        public void startput_Training_Type(

        workday.com.Put_Training_Type_Request put_Training_Type144,workday.com.Workday_Common_Header workday_Common_Header146,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Job_Families_Request and returns a Get_Job_Families_Response, declaring
         * RemoteException and both fault types.
         */
        public workday.com.Get_Job_Families_Response get_Job_Families(

        workday.com.Get_Job_Families_Request get_Job_Families148,workday.com.Workday_Common_Header workday_Common_Header150)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of get_Job_Families. No result is returned from the call.
         */
        public void startget_Job_Families(

        workday.com.Get_Job_Families_Request get_Job_Families148,workday.com.Workday_Common_Header workday_Common_Header150,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Manage_Committee_Membership_Response for a Manage_Committee_Membership_Request
         * sent with the header.
         */
        public workday.com.Manage_Committee_Membership_Response manage_Committee_Membership(

        workday.com.Manage_Committee_Membership_Request manage_Committee_Membership152,workday.com.Workday_Common_Header workday_Common_Header154)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of manage_Committee_Membership that adds a handler and drops the fault types.
         */
        public void startmanage_Committee_Membership(

        workday.com.Manage_Committee_Membership_Request manage_Committee_Membership152,workday.com.Workday_Common_Header workday_Common_Header154,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_National_ID_Type_Cache_Status_Request and returns a
         * Put_National_ID_Type_Cache_Status_Response. The plural
         * get_National_ID_Type_Cache_Statuses reads through its own types.
         */
        public workday.com.Put_National_ID_Type_Cache_Status_Response put_National_ID_Type_Cache_Status(

        workday.com.Put_National_ID_Type_Cache_Status_Request put_National_ID_Type_Cache_Status156,workday.com.Workday_Common_Header workday_Common_Header158)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of put_National_ID_Type_Cache_Status with a void return.
         */
        public void startput_National_ID_Type_Cache_Status(

        workday.com.Put_National_ID_Type_Cache_Status_Request put_National_ID_Type_Cache_Status156,workday.com.Workday_Common_Header workday_Common_Header158,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Workday_Benchmarking_Job_Profile_Mappings_Request to the plural
         * _Mappings_Response type, the same response suffix the singular
         * put_Workday_Benchmarking_Job_Profile_Mapping also returns under its own Put_ prefix.
         */
        public workday.com.Get_Workday_Benchmarking_Job_Profile_Mappings_Response get_Workday_Benchmarking_Job_Profile_Mappings(

        workday.com.Get_Workday_Benchmarking_Job_Profile_Mappings_Request get_Workday_Benchmarking_Job_Profile_Mappings160,workday.com.Workday_Common_Header workday_Common_Header162)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based form of get_Workday_Benchmarking_Job_Profile_Mappings.
         */
        public void startget_Workday_Benchmarking_Job_Profile_Mappings(

        workday.com.Get_Workday_Benchmarking_Job_Profile_Mappings_Request get_Workday_Benchmarking_Job_Profile_Mappings160,workday.com.Workday_Common_Header workday_Common_Header162,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Locations_Request and returns a Get_Locations_Response. The write operation
         * put_Location is singular.
         */
        public workday.com.Get_Locations_Response get_Locations(

        workday.com.Get_Locations_Request get_Locations164,workday.com.Workday_Common_Header workday_Common_Header166)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking twin of get_Locations that declares only RemoteException.
         */
        public void startget_Locations(

        workday.com.Get_Locations_Request get_Locations164,workday.com.Workday_Common_Header workday_Common_Header166,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Vaccination_Status_Response for a Get_Vaccination_Status_Request plus
         * header, with the three declared exception types.
         */
        public workday.com.Get_Vaccination_Status_Response get_Vaccination_Status(

        workday.com.Get_Vaccination_Status_Request get_Vaccination_Status168,workday.com.Workday_Common_Header workday_Common_Header170)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void variant of get_Vaccination_Status that adds a handler.
         */
        public void startget_Vaccination_Status(

        workday.com.Get_Vaccination_Status_Request get_Vaccination_Status168,workday.com.Workday_Common_Header workday_Common_Header170,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Change_Person_Photo_Request and returns a Change_Person_Photo_Response.
         */
        public workday.com.Change_Person_Photo_Response change_Person_Photo(

        workday.com.Change_Person_Photo_Request change_Person_Photo172,workday.com.Workday_Common_Header workday_Common_Header174)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of change_Person_Photo. It returns nothing and declares only
         * RemoteException.
         */
        public void startchange_Person_Photo(

        workday.com.Change_Person_Photo_Request change_Person_Photo172,workday.com.Workday_Common_Header workday_Common_Header174,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Committee_Type_Request plus header to a Put_Committee_Type_Response.
         */
        public workday.com.Put_Committee_Type_Response put_Committee_Type(

        workday.com.Put_Committee_Type_Request put_Committee_Type176,workday.com.Workday_Common_Header workday_Common_Header178)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking twin of put_Committee_Type.
         */
        public void startput_Committee_Type(

        workday.com.Put_Committee_Type_Request put_Committee_Type176,workday.com.Workday_Common_Header workday_Common_Header178,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Appointment_Specialties_Request and returns a
         * Get_Appointment_Specialties_Response. put_Appointment_Specialty is the singular write
         * form with its own types.
         */
        public workday.com.Get_Appointment_Specialties_Response get_Appointment_Specialties(

        workday.com.Get_Appointment_Specialties_Request get_Appointment_Specialties180,workday.com.Workday_Common_Header workday_Common_Header182)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of get_Appointment_Specialties with unchanged request and header
         * parameters.
         */
        public void startget_Appointment_Specialties(

        workday.com.Get_Appointment_Specialties_Request get_Appointment_Specialties180,workday.com.Workday_Common_Header workday_Common_Header182,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Provisioning_Groups_Request but returns Provisioning_Groups_Response,
         * without the Get_ prefix, so code expecting a Get_Provisioning_Groups_Response type will
         * not find one here.
         */
        public workday.com.Provisioning_Groups_Response get_Provisioning_Groups(

        workday.com.Get_Provisioning_Groups_Request get_Provisioning_Groups184,workday.com.Workday_Common_Header workday_Common_Header186)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking form of get_Provisioning_Groups that declares only RemoteException.
         */
        public void startget_Provisioning_Groups(

        workday.com.Get_Provisioning_Groups_Request get_Provisioning_Groups184,workday.com.Workday_Common_Header workday_Common_Header186,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Provisioning_Group_Response for a Put_Provisioning_Group_Request.
         */
        public workday.com.Put_Provisioning_Group_Response put_Provisioning_Group(

        workday.com.Put_Provisioning_Group_Request put_Provisioning_Group188,workday.com.Workday_Common_Header workday_Common_Header190)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of put_Provisioning_Group with a void return.
         */
        public void startput_Provisioning_Group(

        workday.com.Put_Provisioning_Group_Request put_Provisioning_Group188,workday.com.Workday_Common_Header workday_Common_Header190,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Edit_Academic_Appointment_Track_Additional_Data_Request and returns the
         * matching _Response, declaring RemoteException and both fault types.
         */
        public workday.com.Edit_Academic_Appointment_Track_Additional_Data_Response edit_Academic_Appointment_Track_Additional_Data(

        workday.com.Edit_Academic_Appointment_Track_Additional_Data_Request edit_Academic_Appointment_Track_Additional_Data192,workday.com.Workday_Common_Header workday_Common_Header194)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of edit_Academic_Appointment_Track_Additional_Data that adds a handler.
         */
        public void startedit_Academic_Appointment_Track_Additional_Data(

        workday.com.Edit_Academic_Appointment_Track_Additional_Data_Request edit_Academic_Appointment_Track_Additional_Data192,workday.com.Workday_Common_Header workday_Common_Header194,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Import_Change_Work_Contact_Information_Request but returns
         * Put_Import_Process_Response, the same result type as
         * import_Change_Home_Contact_Information, import_Universal_Identifiers and
         * import_Person_Photos, so one handling path can serve all four.
         */
        public workday.com.Put_Import_Process_Response import_Change_Work_Contact_Information(

        workday.com.Import_Change_Work_Contact_Information_Request import_Change_Work_Contact_Information196,workday.com.Workday_Common_Header workday_Common_Header198)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of import_Change_Work_Contact_Information. No
         * Put_Import_Process_Response is returned from this call.
         */
        public void startimport_Change_Work_Contact_Information(

        workday.com.Import_Change_Work_Contact_Information_Request import_Change_Work_Contact_Information196,workday.com.Workday_Common_Header workday_Common_Header198,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Former_Workers_Request plus header to a Get_Former_Workers_Response.
         */
        public workday.com.Get_Former_Workers_Response get_Former_Workers(

        workday.com.Get_Former_Workers_Request get_Former_Workers200,workday.com.Workday_Common_Header workday_Common_Header202)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking twin of get_Former_Workers.
         */
        public void startget_Former_Workers(

        workday.com.Get_Former_Workers_Request get_Former_Workers200,workday.com.Workday_Common_Header workday_Common_Header202,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Change_Person_Name_Pronunciation_Request and returns a
         * Change_Person_Name_Pronunciation_Response, with the usual three exception types.
         */
        public workday.com.Change_Person_Name_Pronunciation_Response change_Person_Name_Pronunciation(

        workday.com.Change_Person_Name_Pronunciation_Request change_Person_Name_Pronunciation204,workday.com.Workday_Common_Header workday_Common_Header206)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of change_Person_Name_Pronunciation that declares only
         * RemoteException.
         */
        public void startchange_Person_Name_Pronunciation(

        workday.com.Change_Person_Name_Pronunciation_Request change_Person_Name_Pronunciation204,workday.com.Workday_Common_Header workday_Common_Header206,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Change_Government_IDs_Response for a Change_Government_IDs_Request.
         * get_Change_Government_IDs is the Get_ operation over related data.
         */
        public workday.com.Change_Government_IDs_Response change_Government_IDs(

        workday.com.Change_Government_IDs_Request change_Government_IDs208,workday.com.Workday_Common_Header workday_Common_Header210)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void variant of change_Government_IDs that takes a handler.
         */
        public void startchange_Government_IDs(

        workday.com.Change_Government_IDs_Request change_Government_IDs208,workday.com.Workday_Common_Header workday_Common_Header210,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Change_Passports_and_Visas_Request plus header and returns a
         * Change_Passports_and_Visas_Response.
         */
        public workday.com.Change_Passports_and_Visas_Response change_Passports_and_Visas(

        workday.com.Change_Passports_and_Visas_Request change_Passports_and_Visas212,workday.com.Workday_Common_Header workday_Common_Header214)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking twin of change_Passports_and_Visas with a void return.
         */
        public void startchange_Passports_and_Visas(

        workday.com.Change_Passports_and_Visas_Request change_Passports_and_Visas212,workday.com.Workday_Common_Header workday_Common_Header214,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Change_Home_Contact_Information_Request to a
         * Change_Home_Contact_Information_Response. The bulk-style
         * import_Change_Home_Contact_Information returns Put_Import_Process_Response instead.
         */
        public workday.com.Change_Home_Contact_Information_Response change_Home_Contact_Information(

        workday.com.Change_Home_Contact_Information_Request change_Home_Contact_Information216,workday.com.Workday_Common_Header workday_Common_Header218)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based form of change_Home_Contact_Information.
         */
        public void startchange_Home_Contact_Information(

        workday.com.Change_Home_Contact_Information_Request change_Home_Contact_Information216,workday.com.Workday_Common_Header workday_Common_Header218,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_External_Form_I9_Source_Request and returns a
         * Get_External_Form_I9_Source_Response, declaring RemoteException and both fault types.
         */
        public workday.com.Get_External_Form_I9_Source_Response get_External_Form_I9_Source(

        workday.com.Get_External_Form_I9_Source_Request get_External_Form_I9_Source220,workday.com.Workday_Common_Header workday_Common_Header222)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of get_External_Form_I9_Source that returns nothing.
         */
        public void startget_External_Form_I9_Source(

        workday.com.Get_External_Form_I9_Source_Request get_External_Form_I9_Source220,workday.com.Workday_Common_Header workday_Common_Header222,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Committee_Classification_Response for a
         * Put_Committee_Classification_Request plus header.
         */
        public workday.com.Put_Committee_Classification_Response put_Committee_Classification(

        workday.com.Put_Committee_Classification_Request put_Committee_Classification224,workday.com.Workday_Common_Header workday_Common_Header226)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of put_Committee_Classification that declares only RemoteException.
         */
        public void startput_Committee_Classification(

        workday.com.Put_Committee_Classification_Request put_Committee_Classification224,workday.com.Workday_Common_Header workday_Common_Header226,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Gender_Identity_Request and returns a Put_Gender_Identity_Response.
         * put_Gender uses separate types.
         */
        public workday.com.Put_Gender_Identity_Response put_Gender_Identity(

        workday.com.Put_Gender_Identity_Request put_Gender_Identity228,workday.com.Workday_Common_Header workday_Common_Header230)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of put_Gender_Identity with the same first two parameter names.
         */
        public void startput_Gender_Identity(

        workday.com.Put_Gender_Identity_Request put_Gender_Identity228,workday.com.Workday_Common_Header workday_Common_Header230,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Committee_Classification_Group_Request to a
         * Put_Committee_Classification_Group_Response.
         */
        public workday.com.Put_Committee_Classification_Group_Response put_Committee_Classification_Group(

        workday.com.Put_Committee_Classification_Group_Request put_Committee_Classification_Group232,workday.com.Workday_Common_Header workday_Common_Header234)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking variant of put_Committee_Classification_Group.
         */
        public void startput_Committee_Classification_Group(

        workday.com.Put_Committee_Classification_Group_Request put_Committee_Classification_Group232,workday.com.Workday_Common_Header workday_Common_Header234,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Personal_Information_Help_Text_Request plus header and returns a
         * Put_Personal_Information_Help_Text_Response.
         */
        public workday.com.Put_Personal_Information_Help_Text_Response put_Personal_Information_Help_Text(

        workday.com.Put_Personal_Information_Help_Text_Request put_Personal_Information_Help_Text236,workday.com.Workday_Common_Header workday_Common_Header238)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of put_Personal_Information_Help_Text. No response is returned, and
         * only RemoteException is declared.
         */
        public void startput_Personal_Information_Help_Text(

        workday.com.Put_Personal_Information_Help_Text_Request put_Personal_Information_Help_Text236,workday.com.Workday_Common_Header workday_Common_Header238,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_External_Form_I9_Section_3_Response for the matching request. A separate
         * put_Correct_Record_of_External_Form_I9_Section_3 takes its own request type.
         */
        public workday.com.Put_External_Form_I9_Section_3_Response put_External_Form_I9_Section_3(

        workday.com.Put_External_Form_I9_Section_3_Request put_External_Form_I9_Section_3240,workday.com.Workday_Common_Header workday_Common_Header242)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of put_External_Form_I9_Section_3 that adds a handler.
         */
        public void startput_External_Form_I9_Section_3(

        workday.com.Put_External_Form_I9_Section_3_Request put_External_Form_I9_Section_3240,workday.com.Workday_Common_Header workday_Common_Header242,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Holiday_Calendars_Request and returns a Get_Holiday_Calendars_Response, with
         * the three declared exception types.
         */
        public workday.com.Get_Holiday_Calendars_Response get_Holiday_Calendars(

        workday.com.Get_Holiday_Calendars_Request get_Holiday_Calendars244,workday.com.Workday_Common_Header workday_Common_Header246)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of get_Holiday_Calendars with a void return.
         */
        public void startget_Holiday_Calendars(

        workday.com.Get_Holiday_Calendars_Request get_Holiday_Calendars244,workday.com.Workday_Common_Header workday_Common_Header246,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Add_Vaccination_Request but returns an Add_Vaccination_Event_Response, so the
         * result type carries Event although the request type does not.
         */
        public workday.com.Add_Vaccination_Event_Response add_Vaccination(

        workday.com.Add_Vaccination_Request add_Vaccination248,workday.com.Workday_Common_Header workday_Common_Header250)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of add_Vaccination that takes the same Add_Vaccination_Request and
         * declares only RemoteException.
         */
        public void startadd_Vaccination(

        workday.com.Add_Vaccination_Request add_Vaccination248,workday.com.Workday_Common_Header workday_Common_Header250,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * The method name is put_UserBased_Security_Group_Assignments, but its types are
         * Put_Assign_UserBased_Security_Groups_Request and _Response. The singular
         * put_Assign_UserBased_Security_Group uses different Group types.
         */
        public workday.com.Put_Assign_UserBased_Security_Groups_Response put_UserBased_Security_Group_Assignments(

        workday.com.Put_Assign_UserBased_Security_Groups_Request put_UserBased_Security_Group_Assignments252,workday.com.Workday_Common_Header workday_Common_Header254)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking form of put_UserBased_Security_Group_Assignments that uses the same
         * Put_Assign_ request type.
         */
        public void startput_UserBased_Security_Group_Assignments(

        workday.com.Put_Assign_UserBased_Security_Groups_Request put_UserBased_Security_Group_Assignments252,workday.com.Workday_Common_Header workday_Common_Header254,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Contingent_Worker_Get and returns a Contingent_Worker directly, without Request
         * or Response suffixes on either type.
         */
        public workday.com.Contingent_Worker get_Contingent_Worker(

        workday.com.Contingent_Worker_Get contingent_Worker_Get256,workday.com.Workday_Common_Header workday_Common_Header258)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of get_Contingent_Worker. Its void return means the Contingent_Worker result
         * is not handed back by the call.
         */
        public void startget_Contingent_Worker(

        workday.com.Contingent_Worker_Get contingent_Worker_Get256,workday.com.Workday_Common_Header workday_Common_Header258,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Addresses_for_Country_Format_Extension_Request plus header to the matching
         * _Response type.
         */
        public workday.com.Put_Addresses_for_Country_Format_Extension_Response put_Addresses_for_Country_Format_Extension(

        workday.com.Put_Addresses_for_Country_Format_Extension_Request put_Addresses_for_Country_Format_Extension260,workday.com.Workday_Common_Header workday_Common_Header262)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of put_Addresses_for_Country_Format_Extension that declares only
         * RemoteException.
         */
        public void startput_Addresses_for_Country_Format_Extension(

        workday.com.Put_Addresses_for_Country_Format_Extension_Request put_Addresses_for_Country_Format_Extension260,workday.com.Workday_Common_Header workday_Common_Header262,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Change_Personal_Information_Request and returns a
         * Change_Personal_Information_Response. get_Change_Personal_Information uses its own
         * request and response types.
         */
        public workday.com.Change_Personal_Information_Response change_Personal_Information(

        workday.com.Change_Personal_Information_Request change_Personal_Information264,workday.com.Workday_Common_Header workday_Common_Header266)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of change_Personal_Information that takes a handler.
         */
        public void startchange_Personal_Information(

        workday.com.Change_Personal_Information_Request change_Personal_Information264,workday.com.Workday_Common_Header workday_Common_Header266,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Appointment_Specialty_Response for a Put_Appointment_Specialty_Request
         * plus header.
         */
        public workday.com.Put_Appointment_Specialty_Response put_Appointment_Specialty(

        workday.com.Put_Appointment_Specialty_Request put_Appointment_Specialty268,workday.com.Workday_Common_Header workday_Common_Header270)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking form of put_Appointment_Specialty with a void return.
         */
        public void startput_Appointment_Specialty(

        workday.com.Put_Appointment_Specialty_Request put_Appointment_Specialty268,workday.com.Workday_Common_Header workday_Common_Header270,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Service_Center_Representative_Workday_Account_Request and returns the
         * matching _Response. The plural get_Service_Center_Representative_Workday_Accounts reads
         * through its own types.
         */
        public workday.com.Put_Service_Center_Representative_Workday_Account_Response put_Service_Center_Representative_Workday_Account(

        workday.com.Put_Service_Center_Representative_Workday_Account_Request put_Service_Center_Representative_Workday_Account272,workday.com.Workday_Common_Header workday_Common_Header274)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based variant of put_Service_Center_Representative_Workday_Account.
         */
        public void startput_Service_Center_Representative_Workday_Account(

        workday.com.Put_Service_Center_Representative_Workday_Account_Request put_Service_Center_Representative_Workday_Account272,workday.com.Workday_Common_Header workday_Common_Header274,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Provisioning_Group_Assignments_Request but returns
         * Provisioning_Group_Assignments_Response, without the Get_ prefix, matching the pattern
         * of get_Provisioning_Groups.
         */
        public workday.com.Provisioning_Group_Assignments_Response get_Provisioning_Group_Assignments(

        workday.com.Get_Provisioning_Group_Assignments_Request get_Provisioning_Group_Assignments276,workday.com.Workday_Common_Header workday_Common_Header278)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking twin of get_Provisioning_Group_Assignments that returns void and lists
         * only RemoteException.
         */
        public void startget_Provisioning_Group_Assignments(

        workday.com.Get_Provisioning_Group_Assignments_Request get_Provisioning_Group_Assignments276,workday.com.Workday_Common_Header workday_Common_Header278,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Job_Profile_Request plus header to a Put_Job_Profile_Response, with the usual
         * three declared exception types.
         */
        public workday.com.Put_Job_Profile_Response put_Job_Profile(

        workday.com.Put_Job_Profile_Request put_Job_Profile280,workday.com.Workday_Common_Header workday_Common_Header282)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of put_Job_Profile that adds a handler.
         */
        public void startput_Job_Profile(

        workday.com.Put_Job_Profile_Request put_Job_Profile280,workday.com.Workday_Common_Header workday_Common_Header282,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Change_Veteran_Status_Identification_Request and returns the matching
         * _Response. change_Veteran_Status_Identification takes the Change_ request type instead.
         */
        public workday.com.Get_Change_Veteran_Status_Identification_Response get_Change_Veteran_Status_Identification(

        workday.com.Get_Change_Veteran_Status_Identification_Request get_Change_Veteran_Status_Identification284,workday.com.Workday_Common_Header workday_Common_Header286)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of get_Change_Veteran_Status_Identification with unchanged request
         * and header parameters.
         */
        public void startget_Change_Veteran_Status_Identification(

        workday.com.Get_Change_Veteran_Status_Identification_Request get_Change_Veteran_Status_Identification284,workday.com.Workday_Common_Header workday_Common_Header286,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns an Edit_Named_Professorship_Response for an Edit_Named_Professorship_Request.
         * create_Named_Professorship uses separate Create_ types.
         */
        public workday.com.Edit_Named_Professorship_Response edit_Named_Professorship(

        workday.com.Edit_Named_Professorship_Request edit_Named_Professorship288,workday.com.Workday_Common_Header workday_Common_Header290)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking twin of edit_Named_Professorship.
         */
        public void startedit_Named_Professorship(

        workday.com.Edit_Named_Professorship_Request edit_Named_Professorship288,workday.com.Workday_Common_Header workday_Common_Header290,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_EEO_Data_Record_Request plus header and returns a
         * Get_EEO_Data_Record_Response.
         */
        public workday.com.Get_EEO_Data_Record_Response get_EEO_Data_Record(

        workday.com.Get_EEO_Data_Record_Request get_EEO_Data_Record292,workday.com.Workday_Common_Header workday_Common_Header294)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of get_EEO_Data_Record that declares only RemoteException.
         */
        public void startget_EEO_Data_Record(

        workday.com.Get_EEO_Data_Record_Request get_EEO_Data_Record292,workday.com.Workday_Common_Header workday_Common_Header294,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Change_Preferred_Name_Request to a Change_Preferred_Name_Response, declaring
         * RemoteException and both fault types.
         */
        public workday.com.Change_Preferred_Name_Response change_Preferred_Name(

        workday.com.Change_Preferred_Name_Request change_Preferred_Name296,workday.com.Workday_Common_Header workday_Common_Header298)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void variant of change_Preferred_Name that takes a handler.
         */
        public void startchange_Preferred_Name(

        workday.com.Change_Preferred_Name_Request change_Preferred_Name296,workday.com.Workday_Common_Header workday_Common_Header298,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Update_Safety_Incident_Request and returns an Update_Safety_Incident_Response.
         * report_Safety_Incident and get_Report_Safety_Incident use other types.
         */
        public workday.com.Update_Safety_Incident_Response update_Safety_Incident(

        workday.com.Update_Safety_Incident_Request update_Safety_Incident300,workday.com.Workday_Common_Header workday_Common_Header302)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking twin of update_Safety_Incident with a void return.
         */
        public void startupdate_Safety_Incident(

        workday.com.Update_Safety_Incident_Request update_Safety_Incident300,workday.com.Workday_Common_Header workday_Common_Header302,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Employee_Employment_Info_Get and returns an Employee_Employment_Info directly,
         * following the suffix-free pattern of get_Employee and get_Employee_Image.
         */
        public workday.com.Employee_Employment_Info get_Employee_Employment_Info(

        workday.com.Employee_Employment_Info_Get employee_Employment_Info_Get304,workday.com.Workday_Common_Header workday_Common_Header306)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of get_Employee_Employment_Info. It returns void, so no
         * Employee_Employment_Info comes back from the call.
         */
        public void startget_Employee_Employment_Info(

        workday.com.Employee_Employment_Info_Get employee_Employment_Info_Get304,workday.com.Workday_Common_Header workday_Common_Header306,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Previous_System_Job_History_Response for the matching request plus the
         * header.
         */
        public workday.com.Put_Previous_System_Job_History_Response put_Previous_System_Job_History(

        workday.com.Put_Previous_System_Job_History_Request put_Previous_System_Job_History308,workday.com.Workday_Common_Header workday_Common_Header310)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of put_Previous_System_Job_History that declares only
         * RemoteException.
         */
        public void startput_Previous_System_Job_History(

        workday.com.Put_Previous_System_Job_History_Request put_Previous_System_Job_History308,workday.com.Workday_Common_Header workday_Common_Header310,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Change_Background_Check_Status_Request and returns a
         * Change_Background_Check_Status_Response.
         */
        public workday.com.Change_Background_Check_Status_Response change_Background_Check_Status(

        workday.com.Change_Background_Check_Status_Request change_Background_Check_Status312,workday.com.Workday_Common_Header workday_Common_Header314)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking form of change_Background_Check_Status.
         */
        public void startchange_Background_Check_Status(

        workday.com.Change_Background_Check_Status_Request change_Background_Check_Status312,workday.com.Workday_Common_Header workday_Common_Header314,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Service_Center_Representative_Workday_Accounts_Request to the plural
         * _Response type, with the three declared exception types.
         */
        public workday.com.Get_Service_Center_Representative_Workday_Accounts_Response get_Service_Center_Representative_Workday_Accounts(

        workday.com.Get_Service_Center_Representative_Workday_Accounts_Request get_Service_Center_Representative_Workday_Accounts316,workday.com.Workday_Common_Header workday_Common_Header318)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of get_Service_Center_Representative_Workday_Accounts with a void
         * return.
         */
        public void startget_Service_Center_Representative_Workday_Accounts(

        workday.com.Get_Service_Center_Representative_Workday_Accounts_Request get_Service_Center_Representative_Workday_Accounts316,workday.com.Workday_Common_Header workday_Common_Header318,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Worker_Start_Date_Correction_Defaulting_Rule_Request and returns the
         * singular _Response. The plural get_Worker_Start_Date_Correction_Defaulting_Rules reads
         * through its own types.
         */
        public workday.com.Put_Worker_Start_Date_Correction_Defaulting_Rule_Response put_Worker_Start_Date_Correction_Defaulting_Rule(

        workday.com.Put_Worker_Start_Date_Correction_Defaulting_Rule_Request put_Worker_Start_Date_Correction_Defaulting_Rule320,workday.com.Workday_Common_Header workday_Common_Header322)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of put_Worker_Start_Date_Correction_Defaulting_Rule that adds a handler.
         */
        public void startput_Worker_Start_Date_Correction_Defaulting_Rule(

        workday.com.Put_Worker_Start_Date_Correction_Defaulting_Rule_Request put_Worker_Start_Date_Correction_Defaulting_Rule320,workday.com.Workday_Common_Header workday_Common_Header322,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_External_Disability_Self_Identification_Record_Response for the singular
         * request. Retrieval is the plural get_External_Disability_Self_Identification_Records.
         */
        public workday.com.Put_External_Disability_Self_Identification_Record_Response put_External_Disability_Self_Identification_Record(

        workday.com.Put_External_Disability_Self_Identification_Record_Request put_External_Disability_Self_Identification_Record324,workday.com.Workday_Common_Header workday_Common_Header326)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of put_External_Disability_Self_Identification_Record that
         * declares only RemoteException.
         */
        public void startput_External_Disability_Self_Identification_Record(

        workday.com.Put_External_Disability_Self_Identification_Record_Request put_External_Disability_Self_Identification_Record324,workday.com.Workday_Common_Header workday_Common_Header326,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Training_Types_Request plus header and returns a
         * Get_Training_Types_Response.
         */
        public workday.com.Get_Training_Types_Response get_Training_Types(

        workday.com.Get_Training_Types_Request get_Training_Types328,workday.com.Workday_Common_Header workday_Common_Header330)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of get_Training_Types that takes a handler.
         */
        public void startget_Training_Types(

        workday.com.Get_Training_Types_Request get_Training_Types328,workday.com.Workday_Common_Header workday_Common_Header330,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Vaccine_Types_Request to a Get_Vaccine_Types_Response, declaring
         * RemoteException and both fault types.
         */
        public workday.com.Get_Vaccine_Types_Response get_Vaccine_Types(

        workday.com.Get_Vaccine_Types_Request get_Vaccine_Types332,workday.com.Workday_Common_Header workday_Common_Header334)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of get_Vaccine_Types with a void return.
         */
        public void startget_Vaccine_Types(

        workday.com.Get_Vaccine_Types_Request get_Vaccine_Types332,workday.com.Workday_Common_Header workday_Common_Header334,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * The method name is singular, but both its request and response types are the plural
         * Get_Vaccine_Manufacturers_ types, so callers must build a
         * Get_Vaccine_Manufacturers_Request.
         */
        public workday.com.Get_Vaccine_Manufacturers_Response get_Vaccine_Manufacturer(

        workday.com.Get_Vaccine_Manufacturers_Request get_Vaccine_Manufacturer336,workday.com.Workday_Common_Header workday_Common_Header338)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking variant of get_Vaccine_Manufacturer that takes the same plural
         * request type.
         */
        public void startget_Vaccine_Manufacturer(

        workday.com.Get_Vaccine_Manufacturers_Request get_Vaccine_Manufacturer336,workday.com.Workday_Common_Header workday_Common_Header338,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Vaccination_Event_Type_Request and returns a
         * Put_Vaccination_Event_Type_Response.
         */
        public workday.com.Put_Vaccination_Event_Type_Response put_Vaccination_Event_Type(

        workday.com.Put_Vaccination_Event_Type_Request put_Vaccination_Event_Type340,workday.com.Workday_Common_Header workday_Common_Header342)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of put_Vaccination_Event_Type that declares only RemoteException.
         */
        public void startput_Vaccination_Event_Type(

        workday.com.Put_Vaccination_Event_Type_Request put_Vaccination_Event_Type340,workday.com.Workday_Common_Header workday_Common_Header342,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Social_Benefits_Localities_Response for the plural request. The write
         * operation put_Social_Benefits_Locality is singular.
         */
        public workday.com.Get_Social_Benefits_Localities_Response get_Social_Benefits_Localities(

        workday.com.Get_Social_Benefits_Localities_Request get_Social_Benefits_Localities344,workday.com.Workday_Common_Header workday_Common_Header346)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of get_Social_Benefits_Localities that adds a handler.
         */
        public void startget_Social_Benefits_Localities(

        workday.com.Get_Social_Benefits_Localities_Request get_Social_Benefits_Localities344,workday.com.Workday_Common_Header workday_Common_Header346,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Genders_Request plus header and returns a Get_Genders_Response, with the
         * three declared exception types.
         */
        public workday.com.Get_Genders_Response get_Genders(

        workday.com.Get_Genders_Request get_Genders348,workday.com.Workday_Common_Header workday_Common_Header350)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of get_Genders with a void return.
         */
        public void startget_Genders(

        workday.com.Get_Genders_Request get_Genders348,workday.com.Workday_Common_Header workday_Common_Header350,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Disabilities_Request to a Get_Disabilities_Response.
         * get_Disability_Configuration uses separate types.
         */
        public workday.com.Get_Disabilities_Response get_Disabilities(

        workday.com.Get_Disabilities_Request get_Disabilities352,workday.com.Workday_Common_Header workday_Common_Header354)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of get_Disabilities that declares only RemoteException.
         */
        public void startget_Disabilities(

        workday.com.Get_Disabilities_Request get_Disabilities352,workday.com.Workday_Common_Header workday_Common_Header354,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Search_Settings_Request and returns a Put_Search_Settings_Response.
         */
        public workday.com.Put_Search_Settings_Response put_Search_Settings(

        workday.com.Put_Search_Settings_Request put_Search_Settings356,workday.com.Workday_Common_Header workday_Common_Header358)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of put_Search_Settings with unchanged first two parameters.
         */
        public void startput_Search_Settings(

        workday.com.Put_Search_Settings_Request put_Search_Settings356,workday.com.Workday_Common_Header workday_Common_Header358,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Change_Work_Space_Response for a Change_Work_Space_Request plus the header.
         */
        public workday.com.Change_Work_Space_Response change_Work_Space(

        workday.com.Change_Work_Space_Request change_Work_Space360,workday.com.Workday_Common_Header workday_Common_Header362)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking variant of change_Work_Space.
         */
        public void startchange_Work_Space(

        workday.com.Change_Work_Space_Request change_Work_Space360,workday.com.Workday_Common_Header workday_Common_Header362,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Work_Schedule_Calendar_Group_Request and returns the matching _Response,
         * declaring RemoteException and both fault types.
         */
        public workday.com.Put_Work_Schedule_Calendar_Group_Response put_Work_Schedule_Calendar_Group(

        workday.com.Put_Work_Schedule_Calendar_Group_Request put_Work_Schedule_Calendar_Group364,workday.com.Workday_Common_Header workday_Common_Header366)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of put_Work_Schedule_Calendar_Group that returns nothing.
         */
        public void startput_Work_Schedule_Calendar_Group(

        workday.com.Put_Work_Schedule_Calendar_Group_Request put_Work_Schedule_Calendar_Group364,workday.com.Workday_Common_Header workday_Common_Header366,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Maintain_Committee_Definition_Request plus header to a
         * Maintain_Committee_Definition_Response. get_Committee_Definition reads through Get_
         * types.
         */
        public workday.com.Maintain_Committee_Definition_Response maintain_Committee_Definition(

        workday.com.Maintain_Committee_Definition_Request maintain_Committee_Definition368,workday.com.Workday_Common_Header workday_Common_Header370)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of maintain_Committee_Definition that takes a handler.
         */
        public void startmaintain_Committee_Definition(

        workday.com.Maintain_Committee_Definition_Request maintain_Committee_Definition368,workday.com.Workday_Common_Header workday_Common_Header370,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * One of the blocking methods that returns void: it takes an Employee_Image_Update, and
         * success is signalled only by returning without throwing one of the three declared
         * exception types, since there is no result to inspect.
         */
        public void update_Employee_Image(

        workday.com.Employee_Image_Update employee_Image_Update372,workday.com.Workday_Common_Header workday_Common_Header374)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of update_Employee_Image. Both forms return void here, so the only difference
         * in the signature is the handler and the narrower throws clause.
         */
        public void startupdate_Employee_Image(

        workday.com.Employee_Image_Update employee_Image_Update372,workday.com.Workday_Common_Header workday_Common_Header374,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Committee_Membership_Types_Request and returns a
         * Get_Committee_Membership_Types_Response.
         */
        public workday.com.Get_Committee_Membership_Types_Response get_Committee_Membership_Types(

        workday.com.Get_Committee_Membership_Types_Request get_Committee_Membership_Types376,workday.com.Workday_Common_Header workday_Common_Header378)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of get_Committee_Membership_Types that declares only
         * RemoteException.
         */
        public void startget_Committee_Membership_Types(

        workday.com.Get_Committee_Membership_Types_Request get_Committee_Membership_Types376,workday.com.Workday_Common_Header workday_Common_Header378,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Form_I9_Business_Address_Response for a
         * Put_Form_I9_Business_Address_Request plus header.
         */
        public workday.com.Put_Form_I9_Business_Address_Response put_Form_I9_Business_Address(

        workday.com.Put_Form_I9_Business_Address_Request put_Form_I9_Business_Address380,workday.com.Workday_Common_Header workday_Common_Header382)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of put_Form_I9_Business_Address that adds a handler.
         */
        public void startput_Form_I9_Business_Address(

        workday.com.Put_Form_I9_Business_Address_Request put_Form_I9_Business_Address380,workday.com.Workday_Common_Header workday_Common_Header382,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Change_Work_Contact_Information_Request to the matching _Response.
         * change_Work_Contact_Information and import_Change_Work_Contact_Information take other
         * request types.
         */
        public workday.com.Get_Change_Work_Contact_Information_Response get_Change_Work_Contact_Information(

        workday.com.Get_Change_Work_Contact_Information_Request get_Change_Work_Contact_Information384,workday.com.Workday_Common_Header workday_Common_Header386)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of get_Change_Work_Contact_Information with a void return.
         */
        public void startget_Change_Work_Contact_Information(

        workday.com.Get_Change_Work_Contact_Information_Request get_Change_Work_Contact_Information384,workday.com.Workday_Common_Header workday_Common_Header386,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Company_Insider_Type_Request and returns a
         * Put_Company_Insider_Type_Response, with the usual three exception types.
         */
        public workday.com.Put_Company_Insider_Type_Response put_Company_Insider_Type(

        workday.com.Put_Company_Insider_Type_Request put_Company_Insider_Type388,workday.com.Workday_Common_Header workday_Common_Header390)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking variant of put_Company_Insider_Type.
         */
        public void startput_Company_Insider_Type(

        workday.com.Put_Company_Insider_Type_Request put_Company_Insider_Type388,workday.com.Workday_Common_Header workday_Common_Header390,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Committee_Classifications_Response for the plural request.
         * put_Committee_Classification is the singular write form.
         */
        public workday.com.Get_Committee_Classifications_Response get_Committee_Classifications(

        workday.com.Get_Committee_Classifications_Request get_Committee_Classifications392,workday.com.Workday_Common_Header workday_Common_Header394)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of get_Committee_Classifications that declares only RemoteException.
         */
        public void startget_Committee_Classifications(

        workday.com.Get_Committee_Classifications_Request get_Committee_Classifications392,workday.com.Workday_Common_Header workday_Common_Header394,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_EEO_Data_Record_Request plus header and returns a
         * Put_EEO_Data_Record_Response.
         */
        public workday.com.Put_EEO_Data_Record_Response put_EEO_Data_Record(

        workday.com.Put_EEO_Data_Record_Request put_EEO_Data_Record396,workday.com.Workday_Common_Header workday_Common_Header398)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of put_EEO_Data_Record that takes a handler.
         */
        public void startput_EEO_Data_Record(

        workday.com.Put_EEO_Data_Record_Request put_EEO_Data_Record396,workday.com.Workday_Common_Header workday_Common_Header398,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Void blocking method that takes a Contingent_Worker_Personal_Info_Update. No response
         * object is returned, so a normal return is the only sign of success and faults arrive as
         * the declared exceptions.
         */
        public void update_Contingent_Worker_Personal_Info(

        workday.com.Contingent_Worker_Personal_Info_Update contingent_Worker_Personal_Info_Update400,workday.com.Workday_Common_Header workday_Common_Header402)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of update_Contingent_Worker_Personal_Info. It is void like its blocking twin
         * but declares only RemoteException.
         */
        public void startupdate_Contingent_Worker_Personal_Info(

        workday.com.Contingent_Worker_Personal_Info_Update contingent_Worker_Personal_Info_Update400,workday.com.Workday_Common_Header workday_Common_Header402,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Change_Veteran_Status_Identification_Request to a
         * Change_Veteran_Status_Identification_Response, declaring RemoteException and both fault
         * types.
         */
        public workday.com.Change_Veteran_Status_Identification_Response change_Veteran_Status_Identification(

        workday.com.Change_Veteran_Status_Identification_Request change_Veteran_Status_Identification404,workday.com.Workday_Common_Header workday_Common_Header406)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of change_Veteran_Status_Identification with a void return.
         */
        public void startchange_Veteran_Status_Identification(

        workday.com.Change_Veteran_Status_Identification_Request change_Veteran_Status_Identification404,workday.com.Workday_Common_Header workday_Common_Header406,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Workplace_Test_Result_Request and returns a
         * Put_Workplace_Test_Result_Response. The plural get_Workplace_Test_Results uses its own
         * types.
         */
        public workday.com.Put_Workplace_Test_Result_Response put_Workplace_Test_Result(

        workday.com.Put_Workplace_Test_Result_Request put_Workplace_Test_Result408,workday.com.Workday_Common_Header workday_Common_Header410)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of put_Workplace_Test_Result that adds a handler.
         */
        public void startput_Workplace_Test_Result(

        workday.com.Put_Workplace_Test_Result_Request put_Workplace_Test_Result408,workday.com.Workday_Common_Header workday_Common_Header410,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Universal_Identifier_Response for a Put_Universal_Identifier_Request. The
         * bulk import_Universal_Identifiers returns Put_Import_Process_Response instead.
         */
        public workday.com.Put_Universal_Identifier_Response put_Universal_Identifier(

        workday.com.Put_Universal_Identifier_Request put_Universal_Identifier412,workday.com.Workday_Common_Header workday_Common_Header414)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of put_Universal_Identifier that declares only RemoteException.
         */
        public void startput_Universal_Identifier(

        workday.com.Put_Universal_Identifier_Request put_Universal_Identifier412,workday.com.Workday_Common_Header workday_Common_Header414,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Work_Status_Rule_Set_Request plus header and returns a
         * Put_Work_Status_Rule_Set_Response.
         */
        public workday.com.Put_Work_Status_Rule_Set_Response put_Work_Status_Rule_Set(

        workday.com.Put_Work_Status_Rule_Set_Request put_Work_Status_Rule_Set416,workday.com.Workday_Common_Header workday_Common_Header418)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking variant of put_Work_Status_Rule_Set.
         */
        public void startput_Work_Status_Rule_Set(

        workday.com.Put_Work_Status_Rule_Set_Request put_Work_Status_Rule_Set416,workday.com.Workday_Common_Header workday_Common_Header418,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Workplace_Test_Types_Request to a Get_Workplace_Test_Types_Response, with the
         * three declared exception types.
         */
        public workday.com.Get_Workplace_Test_Types_Response get_Workplace_Test_Types(

        workday.com.Get_Workplace_Test_Types_Request get_Workplace_Test_Types420,workday.com.Workday_Common_Header workday_Common_Header422)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of get_Workplace_Test_Types with a void return.
         */
        public void startget_Workplace_Test_Types(

        workday.com.Get_Workplace_Test_Types_Request get_Workplace_Test_Types420,workday.com.Workday_Common_Header workday_Common_Header422,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Report_Safety_Incident_Request and returns a Report_Safety_Incident_Response.
         * get_Report_Safety_Incident and update_Safety_Incident use other request types.
         */
        public workday.com.Report_Safety_Incident_Response report_Safety_Incident(

        workday.com.Report_Safety_Incident_Request report_Safety_Incident424,workday.com.Workday_Common_Header workday_Common_Header426)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of report_Safety_Incident that takes a handler.
         */
        public void startreport_Safety_Incident(

        workday.com.Report_Safety_Incident_Request report_Safety_Incident424,workday.com.Workday_Common_Header workday_Common_Header426,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Employee_Get and returns an Employee directly, without the Request and Response
         * suffixes most operations use.
         */
        public workday.com.Employee get_Employee(

        workday.com.Employee_Get employee_Get428,workday.com.Workday_Common_Header workday_Common_Header430)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of get_Employee. Its void return means the Employee result is not returned by
         * this call.
         */
        public void startget_Employee(

        workday.com.Employee_Get employee_Get428,workday.com.Workday_Common_Header workday_Common_Header430,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Reassign_Superior_to_Inactive_Organization_Response for the matching request
         * plus header, declaring RemoteException and both fault types.
         */
        public workday.com.Reassign_Superior_to_Inactive_Organization_Response reassign_Superior_to_Inactive_Organization(

        workday.com.Reassign_Superior_to_Inactive_Organization_Request reassign_Superior_to_Inactive_Organization432,workday.com.Workday_Common_Header workday_Common_Header434)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of reassign_Superior_to_Inactive_Organization that declares only
         * RemoteException.
         */
        public void startreassign_Superior_to_Inactive_Organization(

        workday.com.Reassign_Superior_to_Inactive_Organization_Request reassign_Superior_to_Inactive_Organization432,workday.com.Workday_Common_Header workday_Common_Header434,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * The method name is plural while the request type Import_Universal_Identifier_Request is
         * singular. The result is the shared Put_Import_Process_Response also returned by the
         * other three import operations.
         */
        public workday.com.Put_Import_Process_Response import_Universal_Identifiers(

        workday.com.Import_Universal_Identifier_Request import_Universal_Identifier436,workday.com.Workday_Common_Header workday_Common_Header438)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based twin of import_Universal_Identifiers that takes the same singular
         * request type.
         */
        public void startimport_Universal_Identifiers(

        workday.com.Import_Universal_Identifier_Request import_Universal_Identifier436,workday.com.Workday_Common_Header workday_Common_Header438,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Job_Family_Group_Request and returns a Put_Job_Family_Group_Response.
         */
        public workday.com.Put_Job_Family_Group_Response put_Job_Family_Group(

        workday.com.Put_Job_Family_Group_Request put_Job_Family_Group440,workday.com.Workday_Common_Header workday_Common_Header442)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking form of put_Job_Family_Group with a void return.
         */
        public void startput_Job_Family_Group(

        workday.com.Put_Job_Family_Group_Request put_Job_Family_Group440,workday.com.Workday_Common_Header workday_Common_Header442,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Former_Worker_Document_Request to a Put_Former_Worker_Document_Response. The
         * plural get_Former_Worker_Documents reads through its own types.
         */
        public workday.com.Put_Former_Worker_Document_Response put_Former_Worker_Document(

        workday.com.Put_Former_Worker_Document_Request put_Former_Worker_Document444,workday.com.Workday_Common_Header workday_Common_Header446)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void variant of put_Former_Worker_Document that declares only RemoteException.
         */
        public void startput_Former_Worker_Document(

        workday.com.Put_Former_Worker_Document_Request put_Former_Worker_Document444,workday.com.Workday_Common_Header workday_Common_Header446,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Sort_Order_Enabled_Request plus header and returns a
         * Put_Sort_Order_Enabled_Response.
         */
        public workday.com.Put_Sort_Order_Enabled_Response put_Sort_Order_Enabled(

        workday.com.Put_Sort_Order_Enabled_Request put_Sort_Order_Enabled448,workday.com.Workday_Common_Header workday_Common_Header450)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of put_Sort_Order_Enabled that adds a handler and returns nothing.
         */
        public void startput_Sort_Order_Enabled(

        workday.com.Put_Sort_Order_Enabled_Request put_Sort_Order_Enabled448,workday.com.Workday_Common_Header workday_Common_Header450,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Worker_Start_Date_Correction_Defaulting_Rules_Response for the plural
         * request, with the three declared exception types.
         */
        public workday.com.Get_Worker_Start_Date_Correction_Defaulting_Rules_Response get_Worker_Start_Date_Correction_Defaulting_Rules(

        workday.com.Get_Worker_Start_Date_Correction_Defaulting_Rules_Request get_Worker_Start_Date_Correction_Defaulting_Rules452,workday.com.Workday_Common_Header workday_Common_Header454)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking form of get_Worker_Start_Date_Correction_Defaulting_Rules.
         */
        public void startget_Worker_Start_Date_Correction_Defaulting_Rules(

        workday.com.Get_Worker_Start_Date_Correction_Defaulting_Rules_Request get_Worker_Start_Date_Correction_Defaulting_Rules452,workday.com.Workday_Common_Header workday_Common_Header454,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Former_Worker_Documents_Request and returns a
         * Get_Former_Worker_Documents_Response.
         */
        public workday.com.Get_Former_Worker_Documents_Response get_Former_Worker_Documents(

        workday.com.Get_Former_Worker_Documents_Request get_Former_Worker_Documents456,workday.com.Workday_Common_Header workday_Common_Header458)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of get_Former_Worker_Documents that declares only RemoteException.
         */
        public void startget_Former_Worker_Documents(

        workday.com.Get_Former_Worker_Documents_Request get_Former_Worker_Documents456,workday.com.Workday_Common_Header workday_Common_Header458,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Organization_Get and returns an Organization directly. get_Organizations is the
         * plural operation and uses Request and Response types instead.
         */
        public workday.com.Organization get_Organization(

        workday.com.Organization_Get organization_Get460,workday.com.Workday_Common_Header workday_Common_Header462)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of get_Organization. The Organization result is not returned, since the
         * method is void.
         */
        public void startget_Organization(

        workday.com.Organization_Get organization_Get460,workday.com.Workday_Common_Header workday_Common_Header462,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Sexual_Orientation_Request plus header to a Put_Sexual_Orientation_Response.
         */
        public workday.com.Put_Sexual_Orientation_Response put_Sexual_Orientation(

        workday.com.Put_Sexual_Orientation_Request put_Sexual_Orientation464,workday.com.Workday_Common_Header workday_Common_Header466)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of put_Sexual_Orientation that takes a handler.
         */
        public void startput_Sexual_Orientation(

        workday.com.Put_Sexual_Orientation_Request put_Sexual_Orientation464,workday.com.Workday_Common_Header workday_Common_Header466,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Vaccination_Event_Types_Request and returns a
         * Get_Vaccination_Event_Types_Response, declaring RemoteException and both fault types.
         */
        public workday.com.Get_Vaccination_Event_Types_Response get_Vaccination_Event_Types(

        workday.com.Get_Vaccination_Event_Types_Request get_Vaccination_Event_Types468,workday.com.Workday_Common_Header workday_Common_Header470)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of get_Vaccination_Event_Types with a void return.
         */
        public void startget_Vaccination_Event_Types(

        workday.com.Get_Vaccination_Event_Types_Request get_Vaccination_Event_Types468,workday.com.Workday_Common_Header workday_Common_Header470,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Employee_Related_Persons_Get and returns Employee_Related_Persons directly, in
         * the same suffix-free style as get_Employee.
         */
        public workday.com.Employee_Related_Persons get_Employee_Related_Persons(

        workday.com.Employee_Related_Persons_Get employee_Related_Persons_Get472,workday.com.Workday_Common_Header workday_Common_Header474)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of get_Employee_Related_Persons. It returns void and declares only
         * RemoteException.
         */
        public void startget_Employee_Related_Persons(

        workday.com.Employee_Related_Persons_Get employee_Related_Persons_Get472,workday.com.Workday_Common_Header workday_Common_Header474,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Search_Settings_Response for a Get_Search_Settings_Request plus header.
         */
        public workday.com.Get_Search_Settings_Response get_Search_Settings(

        workday.com.Get_Search_Settings_Request get_Search_Settings476,workday.com.Workday_Common_Header workday_Common_Header478)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of get_Search_Settings that adds a handler.
         */
        public void startget_Search_Settings(

        workday.com.Get_Search_Settings_Request get_Search_Settings476,workday.com.Workday_Common_Header workday_Common_Header478,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Committee_Meeting_Request and returns a Put_Committee_Meeting_Response. The
         * plural get_Committee_Meetings reads through its own types.
         */
        public workday.com.Put_Committee_Meeting_Response put_Committee_Meeting(

        workday.com.Put_Committee_Meeting_Request put_Committee_Meeting480,workday.com.Workday_Common_Header workday_Common_Header482)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking form of put_Committee_Meeting.
         */
        public void startput_Committee_Meeting(

        workday.com.Put_Committee_Meeting_Request put_Committee_Meeting480,workday.com.Workday_Common_Header workday_Common_Header482,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Worker_Photos_Request to a Get_Worker_Photos_Response. get_Person_Photos uses
         * separate types.
         */
        public workday.com.Get_Worker_Photos_Response get_Worker_Photos(

        workday.com.Get_Worker_Photos_Request get_Worker_Photos484,workday.com.Workday_Common_Header workday_Common_Header486)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of get_Worker_Photos with a void return.
         */
        public void startget_Worker_Photos(

        workday.com.Get_Worker_Photos_Request get_Worker_Photos484,workday.com.Workday_Common_Header workday_Common_Header486,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Assign_Establishment_Request plus header and returns an
         * Assign_Establishment_Response, with the usual three exception types.
         */
        public workday.com.Assign_Establishment_Response assign_Establishment(

        workday.com.Assign_Establishment_Request assign_Establishment488,workday.com.Workday_Common_Header workday_Common_Header490)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of assign_Establishment that declares only RemoteException.
         */
        public void startassign_Establishment(

        workday.com.Assign_Establishment_Request assign_Establishment488,workday.com.Workday_Common_Header workday_Common_Header490,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * The method name is get_UserBased_Security_Group_Assignments, but its types are
         * Get_Assign_UserBased_Security_Groups_Request and _Response. The singular
         * get_Assign_UserBased_Security_Group is a separate operation.
         */
        public workday.com.Get_Assign_UserBased_Security_Groups_Response get_UserBased_Security_Group_Assignments(

        workday.com.Get_Assign_UserBased_Security_Groups_Request get_UserBased_Security_Group_Assignments492,workday.com.Workday_Common_Header workday_Common_Header494)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking form of get_UserBased_Security_Group_Assignments that uses the same
         * Get_Assign_ request type.
         */
        public void startget_UserBased_Security_Group_Assignments(

        workday.com.Get_Assign_UserBased_Security_Groups_Request get_UserBased_Security_Group_Assignments492,workday.com.Workday_Common_Header workday_Common_Header494,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Pronoun_Response for a Put_Pronoun_Request. The plural get_Pronouns reads
         * through its own types.
         */
        public workday.com.Put_Pronoun_Response put_Pronoun(

        workday.com.Put_Pronoun_Request put_Pronoun496,workday.com.Workday_Common_Header workday_Common_Header498)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based variant of put_Pronoun.
         */
        public void startput_Pronoun(

        workday.com.Put_Pronoun_Request put_Pronoun496,workday.com.Workday_Common_Header workday_Common_Header498,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Establishments_Request and returns a Get_Establishments_Response, declaring
         * RemoteException and both fault types.
         */
        public workday.com.Get_Establishments_Response get_Establishments(

        workday.com.Get_Establishments_Request get_Establishments500,workday.com.Workday_Common_Header workday_Common_Header502)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking twin of get_Establishments with a void return.
         */
        public void startget_Establishments(

        workday.com.Get_Establishments_Request get_Establishments500,workday.com.Workday_Common_Header workday_Common_Header502,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Work_Shift_Request plus header to a Put_Work_Shift_Response. The plural
         * get_Work_Shifts uses its own types.
         */
        public workday.com.Put_Work_Shift_Response put_Work_Shift(

        workday.com.Put_Work_Shift_Request put_Work_Shift504,workday.com.Workday_Common_Header workday_Common_Header506)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of put_Work_Shift that takes a handler.
         */
        public void startput_Work_Shift(

        workday.com.Put_Work_Shift_Request put_Work_Shift504,workday.com.Workday_Common_Header workday_Common_Header506,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Pronouns_Request and returns a Get_Pronouns_Response.
         */
        public workday.com.Get_Pronouns_Response get_Pronouns(

        workday.com.Get_Pronouns_Request get_Pronouns508,workday.com.Workday_Common_Header workday_Common_Header510)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of get_Pronouns that declares only RemoteException.
         */
        public void startget_Pronouns(

        workday.com.Get_Pronouns_Request get_Pronouns508,workday.com.Workday_Common_Header workday_Common_Header510,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Disability_Configuration_Response for the matching request. put_Disability
         * is a separate operation with its own types.
         */
        public workday.com.Put_Disability_Configuration_Response put_Disability_Configuration(

        workday.com.Put_Disability_Configuration_Request put_Disability_Configuration512,workday.com.Workday_Common_Header workday_Common_Header514)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking twin of put_Disability_Configuration.
         */
        public void startput_Disability_Configuration(

        workday.com.Put_Disability_Configuration_Request put_Disability_Configuration512,workday.com.Workday_Common_Header workday_Common_Header514,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Void blocking method that takes an Organization_Structure_Dissolve. With no result
         * object, returning normally is the only signal of success, and problems surface as one of
         * the three declared exception types.
         */
        public void dissolve_Organization_Structure(

        workday.com.Organization_Structure_Dissolve organization_Structure_Dissolve516,workday.com.Workday_Common_Header workday_Common_Header518)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of dissolve_Organization_Structure. It returns void like its twin but drops
         * both fault types from the throws clause.
         */
        public void startdissolve_Organization_Structure(

        workday.com.Organization_Structure_Dissolve organization_Structure_Dissolve516,workday.com.Workday_Common_Header workday_Common_Header518,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Job_Categories_Request plus header and returns a
         * Get_Job_Categories_Response.
         */
        public workday.com.Get_Job_Categories_Response get_Job_Categories(

        workday.com.Get_Job_Categories_Request get_Job_Categories520,workday.com.Workday_Common_Header workday_Common_Header522)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of get_Job_Categories with a void return.
         */
        public void startget_Job_Categories(

        workday.com.Get_Job_Categories_Request get_Job_Categories520,workday.com.Workday_Common_Header workday_Common_Header522,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Job_Family_Request to a Put_Job_Family_Response, with the three declared
         * exception types.
         */
        public workday.com.Put_Job_Family_Response put_Job_Family(

        workday.com.Put_Job_Family_Request put_Job_Family524,workday.com.Workday_Common_Header workday_Common_Header526)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void variant of put_Job_Family that adds a handler.
         */
        public void startput_Job_Family(

        workday.com.Put_Job_Family_Request put_Job_Family524,workday.com.Workday_Common_Header workday_Common_Header526,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Singular counterpart of get_UserBased_Security_Group_Assignments. It takes a
         * Get_Assign_UserBased_Security_Group_Request and returns the singular
         * Get_Assign_UserBased_Security_Group_Response, so the two operations' types are not
         * interchangeable.
         */
        public workday.com.Get_Assign_UserBased_Security_Group_Response get_Assign_UserBased_Security_Group(

        workday.com.Get_Assign_UserBased_Security_Group_Request get_Assign_UserBased_Security_Group528,workday.com.Workday_Common_Header workday_Common_Header530)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking twin of get_Assign_UserBased_Security_Group that declares only
         * RemoteException.
         */
        public void startget_Assign_UserBased_Security_Group(

        workday.com.Get_Assign_UserBased_Security_Group_Request get_Assign_UserBased_Security_Group528,workday.com.Workday_Common_Header workday_Common_Header530,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Assign_Members_to_Custom_Organization_Request and returns the matching
         * _Response.
         */
        public workday.com.Assign_Members_to_Custom_Organization_Response assign_Members_to_Custom_Organization(

        workday.com.Assign_Members_to_Custom_Organization_Request assign_Members_to_Custom_Organization532,workday.com.Workday_Common_Header workday_Common_Header534)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based form of assign_Members_to_Custom_Organization.
         */
        public void startassign_Members_to_Custom_Organization(

        workday.com.Assign_Members_to_Custom_Organization_Request assign_Members_to_Custom_Organization532,workday.com.Workday_Common_Header workday_Common_Header534,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Difficulty_to_Fill_Response for a Get_Difficulty_to_Fill_Request plus
         * header.
         */
        public workday.com.Get_Difficulty_to_Fill_Response get_Difficulty_to_Fill(

        workday.com.Get_Difficulty_to_Fill_Request get_Difficulty_to_Fill536,workday.com.Workday_Common_Header workday_Common_Header538)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of get_Difficulty_to_Fill with a void return.
         */
        public void startget_Difficulty_to_Fill(

        workday.com.Get_Difficulty_to_Fill_Request get_Difficulty_to_Fill536,workday.com.Workday_Common_Header workday_Common_Header538,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Void blocking method that takes an Organization_Inactivate. No result is returned, so
         * callers learn of failure only through the declared exceptions. reactivate_Organization,
         * by contrast, returns a response type.
         */
        public void inactivate_Organization(

        workday.com.Organization_Inactivate organization_Inactivate540,workday.com.Workday_Common_Header workday_Common_Header542)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of inactivate_Organization. It is void and declares only RemoteException.
         */
        public void startinactivate_Organization(

        workday.com.Organization_Inactivate organization_Inactivate540,workday.com.Workday_Common_Header workday_Common_Header542,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * The method name carries Supervisory, but its types are the general
         * Get_Organization_Assignment_Restrictions_Request and _Response, so the request type must
         * be built under that name.
         */
        public workday.com.Get_Organization_Assignment_Restrictions_Response get_Supervisory_Organization_Assignment_Restrictions(

        workday.com.Get_Organization_Assignment_Restrictions_Request get_Supervisory_Organization_Assignment_Restrictions544,workday.com.Workday_Common_Header workday_Common_Header546)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of get_Supervisory_Organization_Assignment_Restrictions that uses the
         * same general request type.
         */
        public void startget_Supervisory_Organization_Assignment_Restrictions(

        workday.com.Get_Organization_Assignment_Restrictions_Request get_Supervisory_Organization_Assignment_Restrictions544,workday.com.Workday_Common_Header workday_Common_Header546,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_External_Form_I9_Request and returns a Put_External_Form_I9_Response.
         * Section 3 and correction operations use their own request types.
         */
        public workday.com.Put_External_Form_I9_Response put_External_Form_I9(

        workday.com.Put_External_Form_I9_Request put_External_Form_I9548,workday.com.Workday_Common_Header workday_Common_Header550)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking form of put_External_Form_I9.
         */
        public void startput_External_Form_I9(

        workday.com.Put_External_Form_I9_Request put_External_Form_I9548,workday.com.Workday_Common_Header workday_Common_Header550,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Company_Insider_Types_Request plus header to a
         * Get_Company_Insider_Types_Response, declaring RemoteException and both fault types.
         */
        public workday.com.Get_Company_Insider_Types_Response get_Company_Insider_Types(

        workday.com.Get_Company_Insider_Types_Request get_Company_Insider_Types552,workday.com.Workday_Common_Header workday_Common_Header554)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of get_Company_Insider_Types with a void return.
         */
        public void startget_Company_Insider_Types(

        workday.com.Get_Company_Insider_Types_Request get_Company_Insider_Types552,workday.com.Workday_Common_Header workday_Common_Header554,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Former_Worker_Request and returns a Put_Former_Worker_Response.
         * put_Former_Worker_Document uses separate types.
         */
        public workday.com.Put_Former_Worker_Response put_Former_Worker(

        workday.com.Put_Former_Worker_Request put_Former_Worker556,workday.com.Workday_Common_Header workday_Common_Header558)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of put_Former_Worker that declares only RemoteException.
         */
        public void startput_Former_Worker(

        workday.com.Put_Former_Worker_Request put_Former_Worker556,workday.com.Workday_Common_Header workday_Common_Header558,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Committee_Classification_Groups_Response for the plural request.
         */
        public workday.com.Get_Committee_Classification_Groups_Response get_Committee_Classification_Groups(

        workday.com.Get_Committee_Classification_Groups_Request get_Committee_Classification_Groups560,workday.com.Workday_Common_Header workday_Common_Header562)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking form of get_Committee_Classification_Groups that adds a handler.
         */
        public void startget_Committee_Classification_Groups(

        workday.com.Get_Committee_Classification_Groups_Request get_Committee_Classification_Groups560,workday.com.Workday_Common_Header workday_Common_Header562,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Academic_Ranks_Request plus header and returns a
         * Get_Academic_Ranks_Response. put_Academic_Rank is the singular write form.
         */
        public workday.com.Get_Academic_Ranks_Response get_Academic_Ranks(

        workday.com.Get_Academic_Ranks_Request get_Academic_Ranks564,workday.com.Workday_Common_Header workday_Common_Header566)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based variant of get_Academic_Ranks.
         */
        public void startget_Academic_Ranks(

        workday.com.Get_Academic_Ranks_Request get_Academic_Ranks564,workday.com.Workday_Common_Header workday_Common_Header566,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Void blocking method that takes an Employee_Personal_Info_Update. There is no result to
         * check, so a normal return is the only sign of success. get_Employee_Personal_Info
         * returns an Employee_Personal_Info.
         */
        public void update_Employee_Personal_Info(

        workday.com.Employee_Personal_Info_Update employee_Personal_Info_Update568,workday.com.Workday_Common_Header workday_Common_Header570)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of update_Employee_Personal_Info. It is void like its twin and declares only
         * RemoteException.
         */
        public void startupdate_Employee_Personal_Info(

        workday.com.Employee_Personal_Info_Update employee_Personal_Info_Update568,workday.com.Workday_Common_Header workday_Common_Header570,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Political_Affiliation_Request to a Put_Political_Affiliation_Response, with
         * the three declared exception types.
         */
        public workday.com.Put_Political_Affiliation_Response put_Political_Affiliation(

        workday.com.Put_Political_Affiliation_Request put_Political_Affiliation572,workday.com.Workday_Common_Header workday_Common_Header574)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking twin of put_Political_Affiliation with a void return.
         */
        public void startput_Political_Affiliation(

        workday.com.Put_Political_Affiliation_Request put_Political_Affiliation572,workday.com.Workday_Common_Header workday_Common_Header574,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Committee_Types_Request and returns a Get_Committee_Types_Response.
         */
        public workday.com.Get_Committee_Types_Response get_Committee_Types(

        workday.com.Get_Committee_Types_Request get_Committee_Types576,workday.com.Workday_Common_Header workday_Common_Header578)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of get_Committee_Types that takes a handler.
         */
        public void startget_Committee_Types(

        workday.com.Get_Committee_Types_Request get_Committee_Types576,workday.com.Workday_Common_Header workday_Common_Header578,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Social_Benefits_Locality_Response for a
         * Put_Social_Benefits_Locality_Request plus header.
         */
        public workday.com.Put_Social_Benefits_Locality_Response put_Social_Benefits_Locality(

        workday.com.Put_Social_Benefits_Locality_Request put_Social_Benefits_Locality580,workday.com.Workday_Common_Header workday_Common_Header582)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of put_Social_Benefits_Locality that declares only
         * RemoteException.
         */
        public void startput_Social_Benefits_Locality(

        workday.com.Put_Social_Benefits_Locality_Request put_Social_Benefits_Locality580,workday.com.Workday_Common_Header workday_Common_Header582,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Form_I9_Business_Address_Request and returns a
         * Get_Form_I9_Business_Address_Response.
         */
        public workday.com.Get_Form_I9_Business_Address_Response get_Form_I9_Business_Address(

        workday.com.Get_Form_I9_Business_Address_Request get_Form_I9_Business_Address584,workday.com.Workday_Common_Header workday_Common_Header586)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking twin of get_Form_I9_Business_Address.
         */
        public void startget_Form_I9_Business_Address(

        workday.com.Get_Form_I9_Business_Address_Request get_Form_I9_Business_Address584,workday.com.Workday_Common_Header workday_Common_Header586,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Frequencies_Request plus header to a Get_Frequencies_Response. put_Frequency
         * is the singular write form.
         */
        public workday.com.Get_Frequencies_Response get_Frequencies(

        workday.com.Get_Frequencies_Request get_Frequencies588,workday.com.Workday_Common_Header workday_Common_Header590)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of get_Frequencies with a void return.
         */
        public void startget_Frequencies(

        workday.com.Get_Frequencies_Request get_Frequencies588,workday.com.Workday_Common_Header workday_Common_Header590,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Location_Hierarchy_Organization_Assignments_Request and returns the matching
         * _Response, declaring RemoteException and both fault types.
         */
        public workday.com.Get_Location_Hierarchy_Organization_Assignments_Response get_Location_Hierarchy_Organization_Assignments(

        workday.com.Get_Location_Hierarchy_Organization_Assignments_Request get_Location_Hierarchy_Organization_Assignments592,workday.com.Workday_Common_Header workday_Common_Header594)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void variant of get_Location_Hierarchy_Organization_Assignments that adds a handler.
         */
        public void startget_Location_Hierarchy_Organization_Assignments(

        workday.com.Get_Location_Hierarchy_Organization_Assignments_Request get_Location_Hierarchy_Organization_Assignments592,workday.com.Workday_Common_Header workday_Common_Header594,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Establishment_Response for a Put_Establishment_Request.
         * assign_Establishment uses separate Assign_ types.
         */
        public workday.com.Put_Establishment_Response put_Establishment(

        workday.com.Put_Establishment_Request put_Establishment596,workday.com.Workday_Common_Header workday_Common_Header598)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking twin of put_Establishment that declares only RemoteException.
         */
        public void startput_Establishment(

        workday.com.Put_Establishment_Request put_Establishment596,workday.com.Workday_Common_Header workday_Common_Header598,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_National_ID_Type_Cache_Statuses_Request and returns the plural _Response.
         */
        public workday.com.Get_National_ID_Type_Cache_Statuses_Response get_National_ID_Type_Cache_Statuses(

        workday.com.Get_National_ID_Type_Cache_Statuses_Request get_National_ID_Type_Cache_Statuses600,workday.com.Workday_Common_Header workday_Common_Header602)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based form of get_National_ID_Type_Cache_Statuses.
         */
        public void startget_National_ID_Type_Cache_Statuses(

        workday.com.Get_National_ID_Type_Cache_Statuses_Request get_National_ID_Type_Cache_Statuses600,workday.com.Workday_Common_Header workday_Common_Header602,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Personal_Information_Help_Text_Request to a
         * Get_Personal_Information_Help_Text_Response, with the three declared exception types.
         */
        public workday.com.Get_Personal_Information_Help_Text_Response get_Personal_Information_Help_Text(

        workday.com.Get_Personal_Information_Help_Text_Request get_Personal_Information_Help_Text604,workday.com.Workday_Common_Header workday_Common_Header606)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of get_Personal_Information_Help_Text with a void return.
         */
        public void startget_Personal_Information_Help_Text(

        workday.com.Get_Personal_Information_Help_Text_Request get_Personal_Information_Help_Text604,workday.com.Workday_Common_Header workday_Common_Header606,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Workplace_Test_Results_Request plus header and returns a
         * Get_Workplace_Test_Results_Response.
         */
        public workday.com.Get_Workplace_Test_Results_Response get_Workplace_Test_Results(

        workday.com.Get_Workplace_Test_Results_Request get_Workplace_Test_Results608,workday.com.Workday_Common_Header workday_Common_Header610)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of get_Workplace_Test_Results that takes a handler.
         */
        public void startget_Workplace_Test_Results(

        workday.com.Get_Workplace_Test_Results_Request get_Workplace_Test_Results608,workday.com.Workday_Common_Header workday_Common_Header610,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Service_Center_Representative_Response for the matching request. The
         * Workday_Account variant of this operation uses its own types.
         */
        public workday.com.Put_Service_Center_Representative_Response put_Service_Center_Representative(

        workday.com.Put_Service_Center_Representative_Request put_Service_Center_Representative612,workday.com.Workday_Common_Header workday_Common_Header614)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of put_Service_Center_Representative that declares only
         * RemoteException.
         */
        public void startput_Service_Center_Representative(

        workday.com.Put_Service_Center_Representative_Request put_Service_Center_Representative612,workday.com.Workday_Common_Header workday_Common_Header614,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Organization_Add_Update and returns a single Organization_Reference, whereas
         * find_Organization returns the plural Organization_References.
         */
        public workday.com.Organization_Reference add_Update_Organization(

        workday.com.Organization_Add_Update organization_Add_Update616,workday.com.Workday_Common_Header workday_Common_Header618)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of add_Update_Organization. Its void return means the Organization_Reference
         * is not handed back by the call.
         */
        public void startadd_Update_Organization(

        workday.com.Organization_Add_Update organization_Add_Update616,workday.com.Workday_Common_Header workday_Common_Header618,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_LGBT_Identification_Request plus header to a
         * Put_LGBT_Identification_Response.
         */
        public workday.com.Put_LGBT_Identification_Response put_LGBT_Identification(

        workday.com.Put_LGBT_Identification_Request put_LGBT_Identification620,workday.com.Workday_Common_Header workday_Common_Header622)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking variant of put_LGBT_Identification.
         */
        public void startput_LGBT_Identification(

        workday.com.Put_LGBT_Identification_Request put_LGBT_Identification620,workday.com.Workday_Common_Header workday_Common_Header622,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Organizations_Request and returns a Get_Organizations_Response, unlike the
         * singular get_Organization, which uses suffix-free types.
         */
        public workday.com.Get_Organizations_Response get_Organizations(

        workday.com.Get_Organizations_Request get_Organizations624,workday.com.Workday_Common_Header workday_Common_Header626)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of get_Organizations with a void return.
         */
        public void startget_Organizations(

        workday.com.Get_Organizations_Request get_Organizations624,workday.com.Workday_Common_Header workday_Common_Header626,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Gender_Identities_Response for a Get_Gender_Identities_Request, declaring
         * RemoteException and both fault types.
         */
        public workday.com.Get_Gender_Identities_Response get_Gender_Identities(

        workday.com.Get_Gender_Identities_Request get_Gender_Identities628,workday.com.Workday_Common_Header workday_Common_Header630)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of get_Gender_Identities that adds a handler.
         */
        public void startget_Gender_Identities(

        workday.com.Get_Gender_Identities_Request get_Gender_Identities628,workday.com.Workday_Common_Header workday_Common_Header630,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Service_Center_Representatives_Request and returns the plural _Response.
         */
        public workday.com.Get_Service_Center_Representatives_Response get_Service_Center_Representatives(

        workday.com.Get_Service_Center_Representatives_Request get_Service_Center_Representatives632,workday.com.Workday_Common_Header workday_Common_Header634)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of get_Service_Center_Representatives that declares only
         * RemoteException.
         */
        public void startget_Service_Center_Representatives(

        workday.com.Get_Service_Center_Representatives_Request get_Service_Center_Representatives632,workday.com.Workday_Common_Header workday_Common_Header634,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Race_Ethnicity_Details_Request plus header to a
         * Put_Race_Ethnicity_Details_Response. put_Ethnicity uses separate types.
         */
        public workday.com.Put_Race_Ethnicity_Details_Response put_Race_Ethnicity_Details(

        workday.com.Put_Race_Ethnicity_Details_Request put_Race_Ethnicity_Details636,workday.com.Workday_Common_Header workday_Common_Header638)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of put_Race_Ethnicity_Details that takes a handler.
         */
        public void startput_Race_Ethnicity_Details(

        workday.com.Put_Race_Ethnicity_Details_Request put_Race_Ethnicity_Details636,workday.com.Workday_Common_Header workday_Common_Header638,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Race_Ethnicity_Details_Request and returns a
         * Get_Race_Ethnicity_Details_Response, with the three declared exception types.
         */
        public workday.com.Get_Race_Ethnicity_Details_Response get_Race_Ethnicity_Details(

        workday.com.Get_Race_Ethnicity_Details_Request get_Race_Ethnicity_Details640,workday.com.Workday_Common_Header workday_Common_Header642)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of get_Race_Ethnicity_Details with a void return.
         */
        public void startget_Race_Ethnicity_Details(

        workday.com.Get_Race_Ethnicity_Details_Request get_Race_Ethnicity_Details640,workday.com.Workday_Common_Header workday_Common_Header642,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_External_Form_I9_Response for a Get_External_Form_I9_Request plus header.
         */
        public workday.com.Get_External_Form_I9_Response get_External_Form_I9(

        workday.com.Get_External_Form_I9_Request get_External_Form_I9644,workday.com.Workday_Common_Header workday_Common_Header646)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking variant of get_External_Form_I9.
         */
        public void startget_External_Form_I9(

        workday.com.Get_External_Form_I9_Request get_External_Form_I9644,workday.com.Workday_Common_Header workday_Common_Header646,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Organizations_Names_Request and returns a Get_Organizations_Names_Response.
         * put_Organization_Name is the singular write form.
         */
        public workday.com.Get_Organizations_Names_Response get_Organizations_Names(

        workday.com.Get_Organizations_Names_Request get_Organizations_Names648,workday.com.Workday_Common_Header workday_Common_Header650)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of get_Organizations_Names that declares only RemoteException.
         */
        public void startget_Organizations_Names(

        workday.com.Get_Organizations_Names_Request get_Organizations_Names648,workday.com.Workday_Common_Header workday_Common_Header650,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Period_Reporting_Calendars_Request to the plural _Response type.
         */
        public workday.com.Get_Period_Reporting_Calendars_Response get_Period_Reporting_Calendars(

        workday.com.Get_Period_Reporting_Calendars_Request get_Period_Reporting_Calendars652,workday.com.Workday_Common_Header workday_Common_Header654)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of get_Period_Reporting_Calendars that adds a handler.
         */
        public void startget_Period_Reporting_Calendars(

        workday.com.Get_Period_Reporting_Calendars_Request get_Period_Reporting_Calendars652,workday.com.Workday_Common_Header workday_Common_Header654,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Contingent_Worker_Contract_Info_Get and returns Contingent_Worker_Contract_Info
         * directly, in the suffix-free style of get_Contingent_Worker.
         */
        public workday.com.Contingent_Worker_Contract_Info get_Contingent_Worker_Contract_Info(

        workday.com.Contingent_Worker_Contract_Info_Get contingent_Worker_Contract_Info_Get656,workday.com.Workday_Common_Header workday_Common_Header658)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of get_Contingent_Worker_Contract_Info. It returns void and drops both fault
         * types.
         */
        public void startget_Contingent_Worker_Contract_Info(

        workday.com.Contingent_Worker_Contract_Info_Get contingent_Worker_Contract_Info_Get656,workday.com.Workday_Common_Header workday_Common_Header658,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Create_Named_Professorship_Response for a Create_Named_Professorship_Request,
         * declaring RemoteException and both fault types.
         */
        public workday.com.Create_Named_Professorship_Response create_Named_Professorship(

        workday.com.Create_Named_Professorship_Request create_Named_Professorship660,workday.com.Workday_Common_Header workday_Common_Header662)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of create_Named_Professorship with a void return.
         */
        public void startcreate_Named_Professorship(

        workday.com.Create_Named_Professorship_Request create_Named_Professorship660,workday.com.Workday_Common_Header workday_Common_Header662,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * The method name and request type are singular,
         * Put_Workday_Benchmarking_Job_Profile_Mapping_Request, but the result is the plural
         * Put_Workday_Benchmarking_Job_Profile_Mappings_Response.
         */
        public workday.com.Put_Workday_Benchmarking_Job_Profile_Mappings_Response put_Workday_Benchmarking_Job_Profile_Mapping(

        workday.com.Put_Workday_Benchmarking_Job_Profile_Mapping_Request put_Workday_Benchmarking_Job_Profile_Mapping664,workday.com.Workday_Common_Header workday_Common_Header666)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based twin of put_Workday_Benchmarking_Job_Profile_Mapping that takes the
         * same singular request type.
         */
        public void startput_Workday_Benchmarking_Job_Profile_Mapping(

        workday.com.Put_Workday_Benchmarking_Job_Profile_Mapping_Request put_Workday_Benchmarking_Job_Profile_Mapping664,workday.com.Workday_Common_Header workday_Common_Header666,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Job_Classification_Groups_Request plus header and returns a
         * Get_Job_Classification_Groups_Response.
         */
        public workday.com.Get_Job_Classification_Groups_Response get_Job_Classification_Groups(

        workday.com.Get_Job_Classification_Groups_Request get_Job_Classification_Groups668,workday.com.Workday_Common_Header workday_Common_Header670)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking form of get_Job_Classification_Groups that declares only RemoteException.
         */
        public void startget_Job_Classification_Groups(

        workday.com.Get_Job_Classification_Groups_Request get_Job_Classification_Groups668,workday.com.Workday_Common_Header workday_Common_Header670,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Job_Category_Request to a Put_Job_Category_Response. The plural
         * get_Job_Categories reads through its own types.
         */
        public workday.com.Put_Job_Category_Response put_Job_Category(

        workday.com.Put_Job_Category_Request put_Job_Category672,workday.com.Workday_Common_Header workday_Common_Header674)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void variant of put_Job_Category that adds a handler.
         */
        public void startput_Job_Category(

        workday.com.Put_Job_Category_Request put_Job_Category672,workday.com.Workday_Common_Header workday_Common_Header674,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Add_Academic_Appointment_Request and returns Academic_Appointment_Response, the
         * result type it shares with end_Academic_Appointment and update_Academic_Appointment, so
         * handling code can serve all three.
         */
        public workday.com.Academic_Appointment_Response add_Academic_Appointment(

        workday.com.Add_Academic_Appointment_Request add_Academic_Appointment676,workday.com.Workday_Common_Header workday_Common_Header678)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of add_Academic_Appointment. No Academic_Appointment_Response is
         * returned from this call.
         */
        public void startadd_Academic_Appointment(

        workday.com.Add_Academic_Appointment_Request add_Academic_Appointment676,workday.com.Workday_Common_Header workday_Common_Header678,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Difficulty_to_Fill_Response for a Put_Difficulty_to_Fill_Request plus
         * header.
         */
        public workday.com.Put_Difficulty_to_Fill_Response put_Difficulty_to_Fill(

        workday.com.Put_Difficulty_to_Fill_Request put_Difficulty_to_Fill680,workday.com.Workday_Common_Header workday_Common_Header682)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking form of put_Difficulty_to_Fill.
         */
        public void startput_Difficulty_to_Fill(

        workday.com.Put_Difficulty_to_Fill_Request put_Difficulty_to_Fill680,workday.com.Workday_Common_Header workday_Common_Header682,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Academic_Appointee_Request and returns a Get_Academic_Appointee_Response,
         * with the three declared exception types.
         */
        public workday.com.Get_Academic_Appointee_Response get_Academic_Appointee(

        workday.com.Get_Academic_Appointee_Request get_Academic_Appointee684,workday.com.Workday_Common_Header workday_Common_Header686)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of get_Academic_Appointee with a void return.
         */
        public void startget_Academic_Appointee(

        workday.com.Get_Academic_Appointee_Request get_Academic_Appointee684,workday.com.Workday_Common_Header workday_Common_Header686,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Job_Classification_Group_Request to a Put_Job_Classification_Group_Response.
         */
        public workday.com.Put_Job_Classification_Group_Response put_Job_Classification_Group(

        workday.com.Put_Job_Classification_Group_Request put_Job_Classification_Group688,workday.com.Workday_Common_Header workday_Common_Header690)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of put_Job_Classification_Group that declares only RemoteException.
         */
        public void startput_Job_Classification_Group(

        workday.com.Put_Job_Classification_Group_Request put_Job_Classification_Group688,workday.com.Workday_Common_Header workday_Common_Header690,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Academic_Unit_Request plus header and returns a Put_Academic_Unit_Response.
         * put_Academic_Unit_Hierarchy is a separate operation.
         */
        public workday.com.Put_Academic_Unit_Response put_Academic_Unit(

        workday.com.Put_Academic_Unit_Request put_Academic_Unit692,workday.com.Workday_Common_Header workday_Common_Header694)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking form of put_Academic_Unit that takes a handler.
         */
        public void startput_Academic_Unit(

        workday.com.Put_Academic_Unit_Request put_Academic_Unit692,workday.com.Workday_Common_Header workday_Common_Header694,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Singular counterpart of put_UserBased_Security_Group_Assignments. It takes
         * Put_Assign_UserBased_Security_Group_Request and returns the singular _Response, not the
         * plural Groups types.
         */
        public workday.com.Put_Assign_UserBased_Security_Group_Response put_Assign_UserBased_Security_Group(

        workday.com.Put_Assign_UserBased_Security_Group_Request put_Assign_UserBased_Security_Group696,workday.com.Workday_Common_Header workday_Common_Header698)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based variant of put_Assign_UserBased_Security_Group.
         */
        public void startput_Assign_UserBased_Security_Group(

        workday.com.Put_Assign_UserBased_Security_Group_Request put_Assign_UserBased_Security_Group696,workday.com.Workday_Common_Header workday_Common_Header698,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Academic_Unit_Hierarchies_Response for the plural request, declaring
         * RemoteException and both fault types.
         */
        public workday.com.Get_Academic_Unit_Hierarchies_Response get_Academic_Unit_Hierarchies(

        workday.com.Get_Academic_Unit_Hierarchies_Request get_Academic_Unit_Hierarchies700,workday.com.Workday_Common_Header workday_Common_Header702)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking twin of get_Academic_Unit_Hierarchies with a void return.
         */
        public void startget_Academic_Unit_Hierarchies(

        workday.com.Get_Academic_Unit_Hierarchies_Request get_Academic_Unit_Hierarchies700,workday.com.Workday_Common_Header workday_Common_Header702,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Change_Licenses_Request and returns a Get_Change_Licenses_Response.
         * change_Licenses takes a Change_Licenses_Request instead.
         */
        public workday.com.Get_Change_Licenses_Response get_Change_Licenses(

        workday.com.Get_Change_Licenses_Request get_Change_Licenses704,workday.com.Workday_Common_Header workday_Common_Header706)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of get_Change_Licenses that adds a handler.
         */
        public void startget_Change_Licenses(

        workday.com.Get_Change_Licenses_Request get_Change_Licenses704,workday.com.Workday_Common_Header workday_Common_Header706,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_LGBT_Identifications_Request plus header to the plural _Response.
         */
        public workday.com.Get_LGBT_Identifications_Response get_LGBT_Identifications(

        workday.com.Get_LGBT_Identifications_Request get_LGBT_Identifications708,workday.com.Workday_Common_Header workday_Common_Header710)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of get_LGBT_Identifications that declares only RemoteException.
         */
        public void startget_LGBT_Identifications(

        workday.com.Get_LGBT_Identifications_Request get_LGBT_Identifications708,workday.com.Workday_Common_Header workday_Common_Header710,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Workers_Compensation_Code_Request and returns a
         * Put_Workers_Compensation_Code_Response.
         */
        public workday.com.Put_Workers_Compensation_Code_Response put_Workers_Compensation_Code(

        workday.com.Put_Workers_Compensation_Code_Request put_Workers_Compensation_Code712,workday.com.Workday_Common_Header workday_Common_Header714)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking twin of put_Workers_Compensation_Code.
         */
        public void startput_Workers_Compensation_Code(

        workday.com.Put_Workers_Compensation_Code_Request put_Workers_Compensation_Code712,workday.com.Workday_Common_Header workday_Common_Header714,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns an End_Flexible_Work_Arrangement_Response for the matching request, with the
         * three declared exception types. add_Flexible_Work_Arrangement uses Add_ types.
         */
        public workday.com.End_Flexible_Work_Arrangement_Response end_Flexible_Work_Arrangement(

        workday.com.End_Flexible_Work_Arrangement_Request end_Flexible_Work_Arrangement716,workday.com.Workday_Common_Header workday_Common_Header718)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of end_Flexible_Work_Arrangement with a void return.
         */
        public void startend_Flexible_Work_Arrangement(

        workday.com.End_Flexible_Work_Arrangement_Request end_Flexible_Work_Arrangement716,workday.com.Workday_Common_Header workday_Common_Header718,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Import_Change_Home_Contact_Information_Request and returns the shared
         * Put_Import_Process_Response, unlike change_Home_Contact_Information, which returns its
         * own response type.
         */
        public workday.com.Put_Import_Process_Response import_Change_Home_Contact_Information(

        workday.com.Import_Change_Home_Contact_Information_Request import_Change_Home_Contact_Information720,workday.com.Workday_Common_Header workday_Common_Header722)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void variant of import_Change_Home_Contact_Information that takes a handler and declares
         * only RemoteException.
         */
        public void startimport_Change_Home_Contact_Information(

        workday.com.Import_Change_Home_Contact_Information_Request import_Change_Home_Contact_Information720,workday.com.Workday_Common_Header workday_Common_Header722,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Committee_Definition_Request to a Get_Committee_Definition_Response.
         * maintain_Committee_Definition writes through Maintain_ types.
         */
        public workday.com.Get_Committee_Definition_Response get_Committee_Definition(

        workday.com.Get_Committee_Definition_Request get_Committee_Definition724,workday.com.Workday_Common_Header workday_Common_Header726)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking twin of get_Committee_Definition with a void return.
         */
        public void startget_Committee_Definition(

        workday.com.Get_Committee_Definition_Request get_Committee_Definition724,workday.com.Workday_Common_Header workday_Common_Header726,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Work_Schedule_Calendar_Groups_Request plus header and returns the plural
         * _Response.
         */
        public workday.com.Get_Work_Schedule_Calendar_Groups_Response get_Work_Schedule_Calendar_Groups(

        workday.com.Get_Work_Schedule_Calendar_Groups_Request get_Work_Schedule_Calendar_Groups728,workday.com.Workday_Common_Header workday_Common_Header730)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based form of get_Work_Schedule_Calendar_Groups.
         */
        public void startget_Work_Schedule_Calendar_Groups(

        workday.com.Get_Work_Schedule_Calendar_Groups_Request get_Work_Schedule_Calendar_Groups728,workday.com.Workday_Common_Header workday_Common_Header730,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an End_Academic_Appointment_Request but returns the shared
         * Academic_Appointment_Response, the same type add_Academic_Appointment and
         * update_Academic_Appointment return.
         */
        public workday.com.Academic_Appointment_Response end_Academic_Appointment(

        workday.com.End_Academic_Appointment_Request end_Academic_Appointment732,workday.com.Workday_Common_Header workday_Common_Header734)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of end_Academic_Appointment that declares only RemoteException.
         */
        public void startend_Academic_Appointment(

        workday.com.End_Academic_Appointment_Request end_Academic_Appointment732,workday.com.Workday_Common_Header workday_Common_Header734,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Work_Schedule_Calendars_Response for a
         * Get_Work_Schedule_Calendars_Request, declaring RemoteException and both fault types.
         */
        public workday.com.Get_Work_Schedule_Calendars_Response get_Work_Schedule_Calendars(

        workday.com.Get_Work_Schedule_Calendars_Request get_Work_Schedule_Calendars736,workday.com.Workday_Common_Header workday_Common_Header738)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of get_Work_Schedule_Calendars that adds a handler.
         */
        public void startget_Work_Schedule_Calendars(

        workday.com.Get_Work_Schedule_Calendars_Request get_Work_Schedule_Calendars736,workday.com.Workday_Common_Header workday_Common_Header738,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Change_Legal_Name_Request and returns a Get_Change_Legal_Name_Response.
         * change_Legal_Name uses the Change_ types.
         */
        public workday.com.Get_Change_Legal_Name_Response get_Change_Legal_Name(

        workday.com.Get_Change_Legal_Name_Request get_Change_Legal_Name740,workday.com.Workday_Common_Header workday_Common_Header742)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of get_Change_Legal_Name with a void return.
         */
        public void startget_Change_Legal_Name(

        workday.com.Get_Change_Legal_Name_Request get_Change_Legal_Name740,workday.com.Workday_Common_Header workday_Common_Header742,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Change_Work_Contact_Information_Request plus header to a
         * Change_Work_Contact_Information_Response.
         */
        public workday.com.Change_Work_Contact_Information_Response change_Work_Contact_Information(

        workday.com.Change_Work_Contact_Information_Request change_Work_Contact_Information744,workday.com.Workday_Common_Header workday_Common_Header746)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking variant of change_Work_Contact_Information.
         */
        public void startchange_Work_Contact_Information(

        workday.com.Change_Work_Contact_Information_Request change_Work_Contact_Information744,workday.com.Workday_Common_Header workday_Common_Header746,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Server_Timestamp_Get and returns a Server_Timestamp directly, without the
         * Request and Response suffixes, and declares the same three exception types as the other
         * blocking calls.
         */
        public workday.com.Server_Timestamp get_Server_Timestamp(

        workday.com.Server_Timestamp_Get server_Timestamp_Get748,workday.com.Workday_Common_Header workday_Common_Header750)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of get_Server_Timestamp. The Server_Timestamp is not returned, since the
         * method is void.
         */
        public void startget_Server_Timestamp(

        workday.com.Server_Timestamp_Get server_Timestamp_Get748,workday.com.Workday_Common_Header workday_Common_Header750,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Change_Other_IDs_Response for a Change_Other_IDs_Request. get_Change_Other_IDs
         * takes the Get_ request type.
         */
        public workday.com.Change_Other_IDs_Response change_Other_IDs(

        workday.com.Change_Other_IDs_Request change_Other_IDs752,workday.com.Workday_Common_Header workday_Common_Header754)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking twin of change_Other_IDs that declares only RemoteException.
         */
        public void startchange_Other_IDs(

        workday.com.Change_Other_IDs_Request change_Other_IDs752,workday.com.Workday_Common_Header workday_Common_Header754,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Change_Preferred_Name_Request and returns a
         * Get_Change_Preferred_Name_Response, with the three declared exception types.
         */
        public workday.com.Get_Change_Preferred_Name_Response get_Change_Preferred_Name(

        workday.com.Get_Change_Preferred_Name_Request get_Change_Preferred_Name756,workday.com.Workday_Common_Header workday_Common_Header758)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of get_Change_Preferred_Name that takes a handler.
         */
        public void startget_Change_Preferred_Name(

        workday.com.Get_Change_Preferred_Name_Request get_Change_Preferred_Name756,workday.com.Workday_Common_Header workday_Common_Header758,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Person_Name_Pronunciations_Request to the plural _Response.
         * change_Person_Name_Pronunciation is the singular Change_ operation.
         */
        public workday.com.Get_Person_Name_Pronunciations_Response get_Person_Name_Pronunciations(

        workday.com.Get_Person_Name_Pronunciations_Request get_Person_Name_Pronunciations760,workday.com.Workday_Common_Header workday_Common_Header762)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of get_Person_Name_Pronunciations with a void return.
         */
        public void startget_Person_Name_Pronunciations(

        workday.com.Get_Person_Name_Pronunciations_Request get_Person_Name_Pronunciations760,workday.com.Workday_Common_Header workday_Common_Header762,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Vaccine_Type_Request plus header and returns a Put_Vaccine_Type_Response.
         * put_Vaccine is a separate operation.
         */
        public workday.com.Put_Vaccine_Type_Response put_Vaccine_Type(

        workday.com.Put_Vaccine_Type_Request put_Vaccine_Type764,workday.com.Workday_Common_Header workday_Common_Header766)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking twin of put_Vaccine_Type.
         */
        public void startput_Vaccine_Type(

        workday.com.Put_Vaccine_Type_Request put_Vaccine_Type764,workday.com.Workday_Common_Header workday_Common_Header766,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Location_Attribute_Response for a Put_Location_Attribute_Request,
         * declaring RemoteException and both fault types.
         */
        public workday.com.Put_Location_Attribute_Response put_Location_Attribute(

        workday.com.Put_Location_Attribute_Request put_Location_Attribute768,workday.com.Workday_Common_Header workday_Common_Header770)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of put_Location_Attribute that declares only RemoteException.
         */
        public void startput_Location_Attribute(

        workday.com.Put_Location_Attribute_Request put_Location_Attribute768,workday.com.Workday_Common_Header workday_Common_Header770,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * The method name carries Supervisory, while its types are the general
         * Put_Organization_Assignment_Restrictions_Request and _Response, matching the naming of
         * its Get_ counterpart.
         */
        public workday.com.Put_Organization_Assignment_Restrictions_Response put_Supervisory_Organization_Assignment_Restrictions(

        workday.com.Put_Organization_Assignment_Restrictions_Request put_Supervisory_Organization_Assignment_Restrictions772,workday.com.Workday_Common_Header workday_Common_Header774)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking variant of put_Supervisory_Organization_Assignment_Restrictions
         * that uses the same general request type.
         */
        public void startput_Supervisory_Organization_Assignment_Restrictions(

        workday.com.Put_Organization_Assignment_Restrictions_Request put_Supervisory_Organization_Assignment_Restrictions772,workday.com.Workday_Common_Header workday_Common_Header774,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Change_Licenses_Request and returns a Change_Licenses_Response.
         */
        public workday.com.Change_Licenses_Response change_Licenses(

        workday.com.Change_Licenses_Request change_Licenses776,workday.com.Workday_Common_Header workday_Common_Header778)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of change_Licenses with a void return.
         */
        public void startchange_Licenses(

        workday.com.Change_Licenses_Request change_Licenses776,workday.com.Workday_Common_Header workday_Common_Header778,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Business_Site_Find and returns the plural Business_Site_References, following
         * the same find pattern as find_Organization.
         */
        public workday.com.Business_Site_References find_Business_Site(

        workday.com.Business_Site_Find business_Site_Find780,workday.com.Workday_Common_Header workday_Common_Header782)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of find_Business_Site. It returns void instead of Business_Site_References
         * and declares only RemoteException.
         */
        public void startfind_Business_Site(

        workday.com.Business_Site_Find business_Site_Find780,workday.com.Workday_Common_Header workday_Common_Header782,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Workplace_Test_Type_Request plus header to a
         * Put_Workplace_Test_Type_Response.
         */
        public workday.com.Put_Workplace_Test_Type_Response put_Workplace_Test_Type(

        workday.com.Put_Workplace_Test_Type_Request put_Workplace_Test_Type784,workday.com.Workday_Common_Header workday_Common_Header786)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of put_Workplace_Test_Type that adds a handler.
         */
        public void startput_Workplace_Test_Type(

        workday.com.Put_Workplace_Test_Type_Request put_Workplace_Test_Type784,workday.com.Workday_Common_Header workday_Common_Header786,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Dependent_Request and returns a Put_Dependent_Response, with the three
         * declared exception types.
         */
        public workday.com.Put_Dependent_Response put_Dependent(

        workday.com.Put_Dependent_Request put_Dependent788,workday.com.Workday_Common_Header workday_Common_Header790)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of put_Dependent with a void return.
         */
        public void startput_Dependent(

        workday.com.Put_Dependent_Request put_Dependent788,workday.com.Workday_Common_Header workday_Common_Header790,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Workday_Account_Response for a Get_Workday_Account_Request.
         * add_Workday_Account and update_Workday_Account are void and take suffix-free types.
         */
        public workday.com.Get_Workday_Account_Response get_Workday_Account(

        workday.com.Get_Workday_Account_Request get_Workday_Account792,workday.com.Workday_Common_Header workday_Common_Header794)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based twin of get_Workday_Account.
         */
        public void startget_Workday_Account(

        workday.com.Get_Workday_Account_Request get_Workday_Account792,workday.com.Workday_Common_Header workday_Common_Header794,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Organization_Name_Request plus header and returns a
         * Put_Organization_Name_Response.
         */
        public workday.com.Put_Organization_Name_Response put_Organization_Name(

        workday.com.Put_Organization_Name_Request put_Organization_Name796,workday.com.Workday_Common_Header workday_Common_Header798)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking form of put_Organization_Name that declares only RemoteException.
         */
        public void startput_Organization_Name(

        workday.com.Put_Organization_Name_Request put_Organization_Name796,workday.com.Workday_Common_Header workday_Common_Header798,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Ethnicities_Request to a Get_Ethnicities_Response, declaring RemoteException
         * and both fault types.
         */
        public workday.com.Get_Ethnicities_Response get_Ethnicities(

        workday.com.Get_Ethnicities_Request get_Ethnicities800,workday.com.Workday_Common_Header workday_Common_Header802)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void variant of get_Ethnicities that takes a handler.
         */
        public void startget_Ethnicities(

        workday.com.Get_Ethnicities_Request get_Ethnicities800,workday.com.Workday_Common_Header workday_Common_Header802,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Correct_Record_of_External_Form_I9_Request and returns the matching
         * _Response. It is separate from put_External_Form_I9 and its Section 3 correction
         * counterpart.
         */
        public workday.com.Put_Correct_Record_of_External_Form_I9_Response put_Correct_Record_of_External_Form_I9(

        workday.com.Put_Correct_Record_of_External_Form_I9_Request put_Correct_Record_of_External_Form_I9804,workday.com.Workday_Common_Header workday_Common_Header806)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of put_Correct_Record_of_External_Form_I9 with a void return.
         */
        public void startput_Correct_Record_of_External_Form_I9(

        workday.com.Put_Correct_Record_of_External_Form_I9_Request put_Correct_Record_of_External_Form_I9804,workday.com.Workday_Common_Header workday_Common_Header806,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Change_Personal_Information_Response for the matching request.
         * change_Personal_Information takes the Change_ request.
         */
        public workday.com.Get_Change_Personal_Information_Response get_Change_Personal_Information(

        workday.com.Get_Change_Personal_Information_Request get_Change_Personal_Information808,workday.com.Workday_Common_Header workday_Common_Header810)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking form of get_Change_Personal_Information.
         */
        public void startget_Change_Personal_Information(

        workday.com.Get_Change_Personal_Information_Request get_Change_Personal_Information808,workday.com.Workday_Common_Header workday_Common_Header810,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Workers_Compensation_Codes_Request and returns the plural _Response, with
         * the three declared exception types.
         */
        public workday.com.Get_Workers_Compensation_Codes_Response get_Workers_Compensation_Codes(

        workday.com.Get_Workers_Compensation_Codes_Request get_Workers_Compensation_Codes812,workday.com.Workday_Common_Header workday_Common_Header814)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of get_Workers_Compensation_Codes that declares only
         * RemoteException.
         */
        public void startget_Workers_Compensation_Codes(

        workday.com.Get_Workers_Compensation_Codes_Request get_Workers_Compensation_Codes812,workday.com.Workday_Common_Header workday_Common_Header814,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * The short method name maps to the longer
         * Maintain_Contact_Information_for_Person_Event_Request and _Response types, so callers
         * must build a request under that full name.
         */
        public workday.com.Maintain_Contact_Information_for_Person_Event_Response maintain_Contact_Information(

        workday.com.Maintain_Contact_Information_for_Person_Event_Request maintain_Contact_Information816,workday.com.Workday_Common_Header workday_Common_Header818)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of maintain_Contact_Information that takes the same event-named request type
         * plus a handler.
         */
        public void startmaintain_Contact_Information(

        workday.com.Maintain_Contact_Information_for_Person_Event_Request maintain_Contact_Information816,workday.com.Workday_Common_Header workday_Common_Header818,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Safety_Incident_Location_Request plus header to a
         * Put_Safety_Incident_Location_Response.
         */
        public workday.com.Put_Safety_Incident_Location_Response put_Safety_Incident_Location(

        workday.com.Put_Safety_Incident_Location_Request put_Safety_Incident_Location820,workday.com.Workday_Common_Header workday_Common_Header822)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking form of put_Safety_Incident_Location with a void return.
         */
        public void startput_Safety_Incident_Location(

        workday.com.Put_Safety_Incident_Location_Request put_Safety_Incident_Location820,workday.com.Workday_Common_Header workday_Common_Header822,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Add_Flexible_Work_Arrangement_Request and returns an
         * Add_Flexible_Work_Arrangement_Response, declaring RemoteException and both fault types.
         */
        public workday.com.Add_Flexible_Work_Arrangement_Response add_Flexible_Work_Arrangement(

        workday.com.Add_Flexible_Work_Arrangement_Request add_Flexible_Work_Arrangement824,workday.com.Workday_Common_Header workday_Common_Header826)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based variant of add_Flexible_Work_Arrangement.
         */
        public void startadd_Flexible_Work_Arrangement(

        workday.com.Add_Flexible_Work_Arrangement_Request add_Flexible_Work_Arrangement824,workday.com.Workday_Common_Header workday_Common_Header826,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Vaccines_Response for a Get_Vaccines_Request. The singular write form is
         * put_Vaccine.
         */
        public workday.com.Get_Vaccines_Response get_Vaccines(

        workday.com.Get_Vaccines_Request get_Vaccines828,workday.com.Workday_Common_Header workday_Common_Header830)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking twin of get_Vaccines that declares only RemoteException.
         */
        public void startget_Vaccines(

        workday.com.Get_Vaccines_Request get_Vaccines828,workday.com.Workday_Common_Header workday_Common_Header830,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Reactivate_Organization_Request and returns a Reactivate_Organization_Response,
         * unlike inactivate_Organization, which returns void.
         */
        public workday.com.Reactivate_Organization_Response reactivate_Organization(

        workday.com.Reactivate_Organization_Request reactivate_Organization832,workday.com.Workday_Common_Header workday_Common_Header834)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of reactivate_Organization that adds a handler.
         */
        public void startreactivate_Organization(

        workday.com.Reactivate_Organization_Request reactivate_Organization832,workday.com.Workday_Common_Header workday_Common_Header834,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Location_Request plus header to a Put_Location_Response, with the three
         * declared exception types.
         */
        public workday.com.Put_Location_Response put_Location(

        workday.com.Put_Location_Request put_Location836,workday.com.Workday_Common_Header workday_Common_Header838)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of put_Location with a void return.
         */
        public void startput_Location(

        workday.com.Put_Location_Request put_Location836,workday.com.Workday_Common_Header workday_Common_Header838,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_External_Disability_Self_Identification_Records_Request and returns the
         * plural _Response.
         */
        public workday.com.Get_External_Disability_Self_Identification_Records_Response get_External_Disability_Self_Identification_Records(

        workday.com.Get_External_Disability_Self_Identification_Records_Request get_External_Disability_Self_Identification_Records840,workday.com.Workday_Common_Header workday_Common_Header842)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking twin of get_External_Disability_Self_Identification_Records.
         */
        public void startget_External_Disability_Self_Identification_Records(

        workday.com.Get_External_Disability_Self_Identification_Records_Request get_External_Disability_Self_Identification_Records840,workday.com.Workday_Common_Header workday_Common_Header842,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Worker_Event_History_Get and returns a Worker_Event_History directly, without
         * Request and Response suffixes.
         */
        public workday.com.Worker_Event_History get_Worker_Event_History(

        workday.com.Worker_Event_History_Get worker_Event_History_Get844,workday.com.Workday_Common_Header workday_Common_Header846)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of get_Worker_Event_History. It returns void and declares only
         * RemoteException.
         */
        public void startget_Worker_Event_History(

        workday.com.Worker_Event_History_Get worker_Event_History_Get844,workday.com.Workday_Common_Header workday_Common_Header846,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Assign_Establishment_Events_Response for the matching request, declaring
         * RemoteException and both fault types.
         */
        public workday.com.Get_Assign_Establishment_Events_Response get_Assign_Establishment_Events(

        workday.com.Get_Assign_Establishment_Events_Request get_Assign_Establishment_Events848,workday.com.Workday_Common_Header workday_Common_Header850)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of get_Assign_Establishment_Events with a void return.
         */
        public void startget_Assign_Establishment_Events(

        workday.com.Get_Assign_Establishment_Events_Request get_Assign_Establishment_Events848,workday.com.Workday_Common_Header workday_Common_Header850,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Void blocking method that takes a Workday_Account_for_Worker_Add. With no result object,
         * success is known only by a return without exception, unlike get_Workday_Account, which
         * returns a response.
         */
        public void add_Workday_Account(

        workday.com.Workday_Account_for_Worker_Add workday_Account_for_Worker_Add852,workday.com.Workday_Common_Header workday_Common_Header854)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of add_Workday_Account. It is void like its twin and drops both fault types.
         */
        public void startadd_Workday_Account(

        workday.com.Workday_Account_for_Worker_Add workday_Account_for_Worker_Add852,workday.com.Workday_Common_Header workday_Common_Header854,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Disability_Request and returns a Put_Disability_Response.
         * put_Disability_Configuration is a separate operation.
         */
        public workday.com.Put_Disability_Response put_Disability(

        workday.com.Put_Disability_Request put_Disability856,workday.com.Workday_Common_Header workday_Common_Header858)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of put_Disability that declares only RemoteException.
         */
        public void startput_Disability(

        workday.com.Put_Disability_Request put_Disability856,workday.com.Workday_Common_Header workday_Common_Header858,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_External_Form_I9_Section_3_Request to the matching _Response, with the three
         * declared exception types.
         */
        public workday.com.Get_External_Form_I9_Section_3_Response get_External_Form_I9_Section_3(

        workday.com.Get_External_Form_I9_Section_3_Request get_External_Form_I9_Section_3860,workday.com.Workday_Common_Header workday_Common_Header862)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of get_External_Form_I9_Section_3 that takes a handler.
         */
        public void startget_External_Form_I9_Section_3(

        workday.com.Get_External_Form_I9_Section_3_Request get_External_Form_I9_Section_3860,workday.com.Workday_Common_Header workday_Common_Header862,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Vaccination_Status_Request plus header and returns a
         * Put_Vaccination_Status_Response.
         */
        public workday.com.Put_Vaccination_Status_Response put_Vaccination_Status(

        workday.com.Put_Vaccination_Status_Request put_Vaccination_Status864,workday.com.Workday_Common_Header workday_Common_Header866)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of put_Vaccination_Status with a void return.
         */
        public void startput_Vaccination_Status(

        workday.com.Put_Vaccination_Status_Request put_Vaccination_Status864,workday.com.Workday_Common_Header workday_Common_Header866,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Update_Academic_Appointment_Request and returns the shared
         * Academic_Appointment_Response, as add_Academic_Appointment and end_Academic_Appointment
         * do.
         */
        public workday.com.Academic_Appointment_Response update_Academic_Appointment(

        workday.com.Update_Academic_Appointment_Request update_Academic_Appointment868,workday.com.Workday_Common_Header workday_Common_Header870)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based twin of update_Academic_Appointment that declares only
         * RemoteException.
         */
        public void startupdate_Academic_Appointment(

        workday.com.Update_Academic_Appointment_Request update_Academic_Appointment868,workday.com.Workday_Common_Header workday_Common_Header870,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Work_Status_Rule_Sets_Response for the plural request.
         * put_Work_Status_Rule_Set is the singular write form.
         */
        public workday.com.Get_Work_Status_Rule_Sets_Response get_Work_Status_Rule_Sets(

        workday.com.Get_Work_Status_Rule_Sets_Request get_Work_Status_Rule_Sets872,workday.com.Workday_Common_Header workday_Common_Header874)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking form of get_Work_Status_Rule_Sets that adds a handler.
         */
        public void startget_Work_Status_Rule_Sets(

        workday.com.Get_Work_Status_Rule_Sets_Request get_Work_Status_Rule_Sets872,workday.com.Workday_Common_Header workday_Common_Header874,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Previous_System_Job_History_Request and returns the matching _Response,
         * declaring RemoteException and both fault types.
         */
        public workday.com.Get_Previous_System_Job_History_Response get_Previous_System_Job_History(

        workday.com.Get_Previous_System_Job_History_Request get_Previous_System_Job_History876,workday.com.Workday_Common_Header workday_Common_Header878)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void variant of get_Previous_System_Job_History with the same first two parameter names.
         */
        public void startget_Previous_System_Job_History(

        workday.com.Get_Previous_System_Job_History_Request get_Previous_System_Job_History876,workday.com.Workday_Common_Header workday_Common_Header878,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Person_Photos_Request plus header to a Get_Person_Photos_Response.
         * get_Worker_Photos is a separate operation.
         */
        public workday.com.Get_Person_Photos_Response get_Person_Photos(

        workday.com.Get_Person_Photos_Request get_Person_Photos880,workday.com.Workday_Common_Header workday_Common_Header882)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of get_Person_Photos with a void return.
         */
        public void startget_Person_Photos(

        workday.com.Get_Person_Photos_Request get_Person_Photos880,workday.com.Workday_Common_Header workday_Common_Header882,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Vaccinations_Request and returns a Get_Vaccinations_Response.
         * add_Vaccination writes through Add_ types.
         */
        public workday.com.Get_Vaccinations_Response get_Vaccinations(

        workday.com.Get_Vaccinations_Request get_Vaccinations884,workday.com.Workday_Common_Header workday_Common_Header886)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking form of get_Vaccinations.
         */
        public void startget_Vaccinations(

        workday.com.Get_Vaccinations_Request get_Vaccinations884,workday.com.Workday_Common_Header workday_Common_Header886,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Workteam_Response for a Put_Workteam_Request, with the three declared
         * exception types. put_Workteam_Membership uses its own types.
         */
        public workday.com.Put_Workteam_Response put_Workteam(

        workday.com.Put_Workteam_Request put_Workteam888,workday.com.Workday_Common_Header workday_Common_Header890)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of put_Workteam that declares only RemoteException.
         */
        public void startput_Workteam(

        workday.com.Put_Workteam_Request put_Workteam888,workday.com.Workday_Common_Header workday_Common_Header890,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * The method name is singular, but its types are the plural
         * Get_Universal_Identifiers_Request and _Response.
         */
        public workday.com.Get_Universal_Identifiers_Response get_Universal_Identifier(

        workday.com.Get_Universal_Identifiers_Request get_Universal_Identifier892,workday.com.Workday_Common_Header workday_Common_Header894)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of get_Universal_Identifier that takes the same plural request type plus a
         * handler.
         */
        public void startget_Universal_Identifier(

        workday.com.Get_Universal_Identifiers_Request get_Universal_Identifier892,workday.com.Workday_Common_Header workday_Common_Header894,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Workplace_Tests_Request plus header and returns a
         * Get_Workplace_Tests_Response.
         */
        public workday.com.Get_Workplace_Tests_Response get_Workplace_Tests(

        workday.com.Get_Workplace_Tests_Request get_Workplace_Tests896,workday.com.Workday_Common_Header workday_Common_Header898)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking form of get_Workplace_Tests with a void return.
         */
        public void startget_Workplace_Tests(

        workday.com.Get_Workplace_Tests_Request get_Workplace_Tests896,workday.com.Workday_Common_Header workday_Common_Header898,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Vaccine_Manufacturer_Request to a Put_Vaccine_Manufacturer_Response.
         * Retrieval, through get_Vaccine_Manufacturer, uses plural type names.
         */
        public workday.com.Put_Vaccine_Manufacturer_Response put_Vaccine_Manufacturer(

        workday.com.Put_Vaccine_Manufacturer_Request put_Vaccine_Manufacturer900,workday.com.Workday_Common_Header workday_Common_Header902)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based variant of put_Vaccine_Manufacturer.
         */
        public void startput_Vaccine_Manufacturer(

        workday.com.Put_Vaccine_Manufacturer_Request put_Vaccine_Manufacturer900,workday.com.Workday_Common_Header workday_Common_Header902,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Business_Site_Get and returns a Business_Site directly, whereas
         * find_Business_Site returns references only.
         */
        public workday.com.Business_Site get_Business_Site(

        workday.com.Business_Site_Get business_Site_Get904,workday.com.Workday_Common_Header workday_Common_Header906)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of get_Business_Site. The Business_Site result is not returned, since the
         * method is void.
         */
        public void startget_Business_Site(

        workday.com.Business_Site_Get business_Site_Get904,workday.com.Workday_Common_Header workday_Common_Header906,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Disability_Configuration_Response for the matching request, declaring
         * RemoteException and both fault types.
         */
        public workday.com.Get_Disability_Configuration_Response get_Disability_Configuration(

        workday.com.Get_Disability_Configuration_Request get_Disability_Configuration908,workday.com.Workday_Common_Header workday_Common_Header910)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking twin of get_Disability_Configuration that declares only RemoteException.
         */
        public void startget_Disability_Configuration(

        workday.com.Get_Disability_Configuration_Request get_Disability_Configuration908,workday.com.Workday_Common_Header workday_Common_Header910,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Add_Workplace_Test_Request and returns an Add_Workplace_Test_Response.
         */
        public workday.com.Add_Workplace_Test_Response add_Workplace_Test(

        workday.com.Add_Workplace_Test_Request add_Workplace_Test912,workday.com.Workday_Common_Header workday_Common_Header914)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of add_Workplace_Test that adds a handler.
         */
        public void startadd_Workplace_Test(

        workday.com.Add_Workplace_Test_Request add_Workplace_Test912,workday.com.Workday_Common_Header workday_Common_Header914,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Contingent_Worker_Personal_Info_Get and returns Contingent_Worker_Personal_Info
         * directly. The matching update is the void update_Contingent_Worker_Personal_Info.
         */
        public workday.com.Contingent_Worker_Personal_Info get_Contingent_Worker_Personal_Info(

        workday.com.Contingent_Worker_Personal_Info_Get contingent_Worker_Personal_Info_Get916,workday.com.Workday_Common_Header workday_Common_Header918)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of get_Contingent_Worker_Personal_Info. It returns void and drops both fault
         * types.
         */
        public void startget_Contingent_Worker_Personal_Info(

        workday.com.Contingent_Worker_Personal_Info_Get contingent_Worker_Personal_Info_Get916,workday.com.Workday_Common_Header workday_Common_Header918,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Job_Profiles_Request plus header to a Get_Job_Profiles_Response, with the
         * three declared exception types.
         */
        public workday.com.Get_Job_Profiles_Response get_Job_Profiles(

        workday.com.Get_Job_Profiles_Request get_Job_Profiles920,workday.com.Workday_Common_Header workday_Common_Header922)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based variant of get_Job_Profiles with a void return.
         */
        public void startget_Job_Profiles(

        workday.com.Get_Job_Profiles_Request get_Job_Profiles920,workday.com.Workday_Common_Header workday_Common_Header922,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Workers_Request and returns a Get_Workers_Response, unlike get_Employee,
         * which uses suffix-free types.
         */
        public workday.com.Get_Workers_Response get_Workers(

        workday.com.Get_Workers_Request get_Workers924,workday.com.Workday_Common_Header workday_Common_Header926)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking twin of get_Workers.
         */
        public void startget_Workers(

        workday.com.Get_Workers_Request get_Workers924,workday.com.Workday_Common_Header workday_Common_Header926,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Change_Passports_and_Visas_Response for the matching request.
         * change_Passports_and_Visas takes the Change_ request.
         */
        public workday.com.Get_Change_Passports_and_Visas_Response get_Change_Passports_and_Visas(

        workday.com.Get_Change_Passports_and_Visas_Request get_Change_Passports_and_Visas928,workday.com.Workday_Common_Header workday_Common_Header930)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of get_Change_Passports_and_Visas that declares only RemoteException.
         */
        public void startget_Change_Passports_and_Visas(

        workday.com.Get_Change_Passports_and_Visas_Request get_Change_Passports_and_Visas928,workday.com.Workday_Common_Header workday_Common_Header930,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Assign_Employee_Collective_Agreement_Event_Request and returns the matching
         * _Response, declaring RemoteException and both fault types.
         */
        public workday.com.Assign_Employee_Collective_Agreement_Event_Response assign_Employee_Collective_Agreement_Event(

        workday.com.Assign_Employee_Collective_Agreement_Event_Request assign_Employee_Collective_Agreement_Event932,workday.com.Workday_Common_Header workday_Common_Header934)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void variant of assign_Employee_Collective_Agreement_Event that takes a handler.
         */
        public void startassign_Employee_Collective_Agreement_Event(

        workday.com.Assign_Employee_Collective_Agreement_Event_Request assign_Employee_Collective_Agreement_Event932,workday.com.Workday_Common_Header workday_Common_Header934,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Void blocking method that takes a Workday_Account_for_Worker_Update. It returns no
         * result, so a normal return is the only success signal, as with add_Workday_Account.
         */
        public void update_Workday_Account(

        workday.com.Workday_Account_for_Worker_Update workday_Account_for_Worker_Update936,workday.com.Workday_Common_Header workday_Common_Header938)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of update_Workday_Account. It is void like its twin and declares only
         * RemoteException.
         */
        public void startupdate_Workday_Account(

        workday.com.Workday_Account_for_Worker_Update workday_Account_for_Worker_Update936,workday.com.Workday_Common_Header workday_Common_Header938,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Match_Rules_Request plus header to a Get_Match_Rules_Response. put_Match_Rule
         * is the singular write form.
         */
        public workday.com.Get_Match_Rules_Response get_Match_Rules(

        workday.com.Get_Match_Rules_Request get_Match_Rules940,workday.com.Workday_Common_Header workday_Common_Header942)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking twin of get_Match_Rules with a void return.
         */
        public void startget_Match_Rules(

        workday.com.Get_Match_Rules_Request get_Match_Rules940,workday.com.Workday_Common_Header workday_Common_Header942,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Location_Attributes_Request and returns a Get_Location_Attributes_Response,
         * with the three declared exception types.
         */
        public workday.com.Get_Location_Attributes_Response get_Location_Attributes(

        workday.com.Get_Location_Attributes_Request get_Location_Attributes944,workday.com.Workday_Common_Header workday_Common_Header946)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based form of get_Location_Attributes.
         */
        public void startget_Location_Attributes(

        workday.com.Get_Location_Attributes_Request get_Location_Attributes944,workday.com.Workday_Common_Header workday_Common_Header946,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Get_Aboriginal_Indigenous_Identification_Details_Response for the matching
         * request.
         */
        public workday.com.Get_Aboriginal_Indigenous_Identification_Details_Response get_Aboriginal_Indigenous_Identification_Details(

        workday.com.Get_Aboriginal_Indigenous_Identification_Details_Request get_Aboriginal_Indigenous_Identification_Details948,workday.com.Workday_Common_Header workday_Common_Header950)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of get_Aboriginal_Indigenous_Identification_Details that declares
         * only RemoteException.
         */
        public void startget_Aboriginal_Indigenous_Identification_Details(

        workday.com.Get_Aboriginal_Indigenous_Identification_Details_Request get_Aboriginal_Indigenous_Identification_Details948,workday.com.Workday_Common_Header workday_Common_Header950,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Manage_Employee_Probation_Periods_Event_Request and returns the matching
         * _Response, declaring RemoteException and both fault types.
         */
        public workday.com.Manage_Employee_Probation_Periods_Event_Response manage_Employee_Probation_Periods_Event(

        workday.com.Manage_Employee_Probation_Periods_Event_Request manage_Employee_Probation_Periods_Event952,workday.com.Workday_Common_Header workday_Common_Header954)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void twin of manage_Employee_Probation_Periods_Event that adds a handler.
         */
        public void startmanage_Employee_Probation_Periods_Event(

        workday.com.Manage_Employee_Probation_Periods_Event_Request manage_Employee_Probation_Periods_Event952,workday.com.Workday_Common_Header workday_Common_Header954,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Correct_Record_of_External_Form_I9_Section_3_Request to its _Response.
         * put_External_Form_I9_Section_3 takes a different request type.
         */
        public workday.com.Put_Correct_Record_of_External_Form_I9_Section_3_Response put_Correct_Record_of_External_Form_I9_Section_3(

        workday.com.Put_Correct_Record_of_External_Form_I9_Section_3_Request put_Correct_Record_of_External_Form_I9_Section_3956,workday.com.Workday_Common_Header workday_Common_Header958)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of put_Correct_Record_of_External_Form_I9_Section_3 with a void
         * return.
         */
        public void startput_Correct_Record_of_External_Form_I9_Section_3(

        workday.com.Put_Correct_Record_of_External_Form_I9_Section_3_Request put_Correct_Record_of_External_Form_I9_Section_3956,workday.com.Workday_Common_Header workday_Common_Header958,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Worker_Profile_Get and returns a Worker_Profile directly, without Request and
         * Response suffixes.
         */
        public workday.com.Worker_Profile get_Worker_Profile(

        workday.com.Worker_Profile_Get worker_Profile_Get960,workday.com.Workday_Common_Header workday_Common_Header962)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of get_Worker_Profile. It returns void and declares only RemoteException.
         */
        public void startget_Worker_Profile(

        workday.com.Worker_Profile_Get worker_Profile_Get960,workday.com.Workday_Common_Header workday_Common_Header962,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Holiday_Calendar_Response for a Put_Holiday_Calendar_Request plus header.
         */
        public workday.com.Put_Holiday_Calendar_Response put_Holiday_Calendar(

        workday.com.Put_Holiday_Calendar_Request put_Holiday_Calendar964,workday.com.Workday_Common_Header workday_Common_Header966)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking variant of put_Holiday_Calendar.
         */
        public void startput_Holiday_Calendar(

        workday.com.Put_Holiday_Calendar_Request put_Holiday_Calendar964,workday.com.Workday_Common_Header workday_Common_Header966,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Safety_Incident_Locations_Request and returns the plural _Response, with the
         * three declared exception types.
         */
        public workday.com.Get_Safety_Incident_Locations_Response get_Safety_Incident_Locations(

        workday.com.Get_Safety_Incident_Locations_Request get_Safety_Incident_Locations968,workday.com.Workday_Common_Header workday_Common_Header970)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of get_Safety_Incident_Locations with a void return.
         */
        public void startget_Safety_Incident_Locations(

        workday.com.Get_Safety_Incident_Locations_Request get_Safety_Incident_Locations968,workday.com.Workday_Common_Header workday_Common_Header970,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Match_Rule_Request to a Put_Match_Rule_Response.
         */
        public workday.com.Put_Match_Rule_Response put_Match_Rule(

        workday.com.Put_Match_Rule_Request put_Match_Rule972,workday.com.Workday_Common_Header workday_Common_Header974)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of put_Match_Rule that declares only RemoteException.
         */
        public void startput_Match_Rule(

        workday.com.Put_Match_Rule_Request put_Match_Rule972,workday.com.Workday_Common_Header workday_Common_Header974,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Workteams_Request plus header and returns a Get_Workteams_Response.
         */
        public workday.com.Get_Workteams_Response get_Workteams(

        workday.com.Get_Workteams_Request get_Workteams976,workday.com.Workday_Common_Header workday_Common_Header978)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of get_Workteams that adds a handler.
         */
        public void startget_Workteams(

        workday.com.Get_Workteams_Request get_Workteams976,workday.com.Workday_Common_Header workday_Common_Header978,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Ethnicity_Response for a Put_Ethnicity_Request, declaring RemoteException
         * and both fault types.
         */
        public workday.com.Put_Ethnicity_Response put_Ethnicity(

        workday.com.Put_Ethnicity_Request put_Ethnicity980,workday.com.Workday_Common_Header workday_Common_Header982)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based twin of put_Ethnicity.
         */
        public void startput_Ethnicity(

        workday.com.Put_Ethnicity_Request put_Ethnicity980,workday.com.Workday_Common_Header workday_Common_Header982,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Sexual_Orientations_Request and returns the plural _Response.
         * put_Sexual_Orientation is the singular write form.
         */
        public workday.com.Get_Sexual_Orientations_Response get_Sexual_Orientations(

        workday.com.Get_Sexual_Orientations_Request get_Sexual_Orientations984,workday.com.Workday_Common_Header workday_Common_Header986)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking form of get_Sexual_Orientations with a void return.
         */
        public void startget_Sexual_Orientations(

        workday.com.Get_Sexual_Orientations_Request get_Sexual_Orientations984,workday.com.Workday_Common_Header workday_Common_Header986,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Put_Workteam_Membership_Request plus header to a
         * Put_Workteam_Membership_Response.
         */
        public workday.com.Put_Workteam_Membership_Response put_Workteam_Membership(

        workday.com.Put_Workteam_Membership_Request put_Workteam_Membership988,workday.com.Workday_Common_Header workday_Common_Header990)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void variant of put_Workteam_Membership that declares only RemoteException.
         */
        public void startput_Workteam_Membership(

        workday.com.Put_Workteam_Membership_Request put_Workteam_Membership988,workday.com.Workday_Common_Header workday_Common_Header990,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Sort_Order_Enableds_Request and returns a Get_Sort_Order_Enableds_Response,
         * with the three declared exception types.
         */
        public workday.com.Get_Sort_Order_Enableds_Response get_Sort_Order_Enableds(

        workday.com.Get_Sort_Order_Enableds_Request get_Sort_Order_Enableds992,workday.com.Workday_Common_Header workday_Common_Header994)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of get_Sort_Order_Enableds that takes a handler.
         */
        public void startget_Sort_Order_Enableds(

        workday.com.Get_Sort_Order_Enableds_Request get_Sort_Order_Enableds992,workday.com.Workday_Common_Header workday_Common_Header994,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Create_Reference_Letter_for_Worker_Response for the matching request plus
         * header.
         */
        public workday.com.Create_Reference_Letter_for_Worker_Response create_Reference_Letter_for_Worker(

        workday.com.Create_Reference_Letter_for_Worker_Request create_Reference_Letter_for_Worker996,workday.com.Workday_Common_Header workday_Common_Header998)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking form of create_Reference_Letter_for_Worker.
         */
        public void startcreate_Reference_Letter_for_Worker(

        workday.com.Create_Reference_Letter_for_Worker_Request create_Reference_Letter_for_Worker996,workday.com.Workday_Common_Header workday_Common_Header998,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes an Employee_Personal_Info_Get and returns Employee_Personal_Info directly. The
         * matching update, update_Employee_Personal_Info, returns void.
         */
        public workday.com.Employee_Personal_Info get_Employee_Personal_Info(

        workday.com.Employee_Personal_Info_Get employee_Personal_Info_Get1000,workday.com.Workday_Common_Header workday_Common_Header1002)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Start form of get_Employee_Personal_Info. It returns void and drops both fault types.
         */
        public void startget_Employee_Personal_Info(

        workday.com.Employee_Personal_Info_Get employee_Personal_Info_Get1000,workday.com.Workday_Common_Header workday_Common_Header1002,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * The method name is plural while the request type Import_Person_Photo_Request is
         * singular. The result is the shared Put_Import_Process_Response.
         */
        public workday.com.Put_Import_Process_Response import_Person_Photos(

        workday.com.Import_Person_Photo_Request import_Person_Photo1004,workday.com.Workday_Common_Header workday_Common_Header1006)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of import_Person_Photos that takes the same singular request type and
         * returns nothing.
         */
        public void startimport_Person_Photos(

        workday.com.Import_Person_Photo_Request import_Person_Photo1004,workday.com.Workday_Common_Header workday_Common_Header1006,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Change_Emergency_Contacts_Request to a Change_Emergency_Contacts_Response,
         * declaring RemoteException and both fault types.
         */
        public workday.com.Change_Emergency_Contacts_Response change_Emergency_Contacts(

        workday.com.Change_Emergency_Contacts_Request change_Emergency_Contacts1008,workday.com.Workday_Common_Header workday_Common_Header1010)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void variant of change_Emergency_Contacts that adds a handler.
         */
        public void startchange_Emergency_Contacts(

        workday.com.Change_Emergency_Contacts_Request change_Emergency_Contacts1008,workday.com.Workday_Common_Header workday_Common_Header1010,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Organization_Reference_ID_Request and returns a
         * Put_Organization_Reference_ID_Response. The plural get_Organization_Reference_IDs reads
         * through its own types.
         */
        public workday.com.Put_Organization_Reference_ID_Response put_Organization_Reference_ID(

        workday.com.Put_Organization_Reference_ID_Request put_Organization_Reference_ID1012,workday.com.Workday_Common_Header workday_Common_Header1014)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking form of put_Organization_Reference_ID with a void return.
         */
        public void startput_Organization_Reference_ID(

        workday.com.Put_Organization_Reference_ID_Request put_Organization_Reference_ID1012,workday.com.Workday_Common_Header workday_Common_Header1014,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Gender_Response for a Put_Gender_Request plus header. put_Gender_Identity
         * is a separate operation.
         */
        public workday.com.Put_Gender_Response put_Gender(

        workday.com.Put_Gender_Request put_Gender1016,workday.com.Workday_Common_Header workday_Common_Header1018)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-based twin of put_Gender that declares only RemoteException.
         */
        public void startput_Gender(

        workday.com.Put_Gender_Request put_Gender1016,workday.com.Workday_Common_Header workday_Common_Header1018,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Political_Affiliations_Request and returns the plural _Response, with the
         * three declared exception types.
         */
        public workday.com.Get_Political_Affiliations_Response get_Political_Affiliations(

        workday.com.Get_Political_Affiliations_Request get_Political_Affiliations1020,workday.com.Workday_Common_Header workday_Common_Header1022)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-taking variant of get_Political_Affiliations that takes a handler.
         */
        public void startget_Political_Affiliations(

        workday.com.Get_Political_Affiliations_Request get_Political_Affiliations1020,workday.com.Workday_Common_Header workday_Common_Header1022,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Maps a Get_Preferred_Communication_Language_Request to the matching _Response.
         * put_Preferred_Communication_Language writes through Put_ types.
         */
        public workday.com.Get_Preferred_Communication_Language_Response get_Preferred_Communication_Language(

        workday.com.Get_Preferred_Communication_Language_Request get_Preferred_Communication_Language1024,workday.com.Workday_Common_Header workday_Common_Header1026)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void form of get_Preferred_Communication_Language with a void return.
         */
        public void startget_Preferred_Communication_Language(

        workday.com.Get_Preferred_Communication_Language_Request get_Preferred_Communication_Language1024,workday.com.Workday_Common_Header workday_Common_Header1026,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Get_Organization_Reference_IDs_Request plus header and returns the plural
         * _Response.
         */
        public workday.com.Get_Organization_Reference_IDs_Response get_Organization_Reference_IDs(

        workday.com.Get_Organization_Reference_IDs_Request get_Organization_Reference_IDs1028,workday.com.Workday_Common_Header workday_Common_Header1030)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based twin of get_Organization_Reference_IDs that declares only RemoteException.
         */
        public void startget_Organization_Reference_IDs(

        workday.com.Get_Organization_Reference_IDs_Request get_Organization_Reference_IDs1028,workday.com.Workday_Common_Header workday_Common_Header1030,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Returns a Put_Frequency_Response for a Put_Frequency_Request, declaring RemoteException
         * and both fault types.
         */
        public workday.com.Put_Frequency_Response put_Frequency(

        workday.com.Put_Frequency_Request put_Frequency1032,workday.com.Workday_Common_Header workday_Common_Header1034)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Void, handler-taking variant of put_Frequency.
         */
        public void startput_Frequency(

        workday.com.Put_Frequency_Request put_Frequency1032,workday.com.Workday_Common_Header workday_Common_Header1034,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        /**
         * Takes a Put_Academic_Unit_Hierarchy_Request and returns a
         * Put_Academic_Unit_Hierarchy_Response. Retrieval is the plural
         * get_Academic_Unit_Hierarchies.
         */
        public workday.com.Put_Academic_Unit_Hierarchy_Response put_Academic_Unit_Hierarchy(

        workday.com.Put_Academic_Unit_Hierarchy_Request put_Academic_Unit_Hierarchy1036,workday.com.Workday_Common_Header workday_Common_Header1038)
        throws java.rmi.RemoteException
        
        ,workday.com.Validation_FaultMsg
        ,workday.com.Processing_FaultMsg
        ;

        /**
         * Handler-based form of put_Academic_Unit_Hierarchy that adds a handler, returns void and
         * declares only RemoteException.
         */
        public void startput_Academic_Unit_Hierarchy(

        workday.com.Put_Academic_Unit_Hierarchy_Request put_Academic_Unit_Hierarchy1036,workday.com.Workday_Common_Header workday_Common_Header1038,final workday.com.Human_ResourcesServiceCallbackHandler callback)

        throws java.rmi.RemoteException;

        }
