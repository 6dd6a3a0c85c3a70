package workday.com;

/**
 *  LearningServiceCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class LearningServiceCallbackHandler{



    /**
     * Held for the subclass to read when a result or error method runs. It is protected and not
     * final, so a subclass can also reassign it after construction. Every receiveResult and
     * receiveError method in this class has an empty body. Any operation whose methods are not
     * overridden therefore drops both its response and its exception without a trace. Override the
     * error method as well as the result method for each operation in use.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public LearningServiceCallbackHandler(Object clientData){
        // Keeps the caller's reference exactly as passed, without validation. Passing null gives
        // the same state as the no-argument constructor.
        this.clientData = clientData;
    }

    /**
    * Please use this constructor if you don't want to set any clientData
    */
    public LearningServiceCallbackHandler(){
        // Leaves clientData null, so getClientData returns null unless a subclass assigns the
        // field later.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        // Returns the stored reference itself, not a copy, so changes the caller makes through it
        // are visible to every later reader of this handler.
        // bulk_Import_Admin_Drop_Learning_Enrollment and import_Learning_Enrollment both deliver a
        // Put_Import_Process_Response. Each still gets its own callback, so the method that fires,
        // not the payload type, tells which operation finished.
        return clientData;
     }

        
           /**
            * call back method for put_Training_Credit_Mapping method
            * override this method for handling normal response from put_Training_Credit_Mapping operation
            */
           public void receiveResultput_Training_Credit_Mapping(
                    workday.com.Put_Training_Credit_Mapping_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Training_Credit_Mapping operation
           */
            public void receiveErrorput_Training_Credit_Mapping(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Virtual_Classroom method
            * override this method for handling normal response from put_Learning_Virtual_Classroom operation
            */
           public void receiveResultput_Learning_Virtual_Classroom(
                    workday.com.Put_Learning_Virtual_Classroom_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Virtual_Classroom operation
           */
            public void receiveErrorput_Learning_Virtual_Classroom(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Spotlight_Card method
            * override this method for handling normal response from put_Learning_Spotlight_Card operation
            */
           public void receiveResultput_Learning_Spotlight_Card(
                    workday.com.Put_Learning_Spotlight_Card_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Spotlight_Card operation
           */
            public void receiveErrorput_Learning_Spotlight_Card(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Custom_Validation_Rules method
            * override this method for handling normal response from get_Custom_Validation_Rules operation
            */
           public void receiveResultget_Custom_Validation_Rules(
                    workday.com.Get_Custom_Validation_Rules_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Custom_Validation_Rules operation
           */
            public void receiveErrorget_Custom_Validation_Rules(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Extended_Enterprise_Learner_Types method
            * override this method for handling normal response from get_Extended_Enterprise_Learner_Types operation
            */
           public void receiveResultget_Extended_Enterprise_Learner_Types(
                    workday.com.Get_Extended_Enterprise_Learner_Types_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Extended_Enterprise_Learner_Types operation
           */
            public void receiveErrorget_Extended_Enterprise_Learner_Types(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Courses_Additional_Data method
            * override this method for handling normal response from get_Learning_Courses_Additional_Data operation
            */
           public void receiveResultget_Learning_Courses_Additional_Data(
                    workday.com.Get_Learning_Courses_Additional_Data_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Courses_Additional_Data operation
           */
            public void receiveErrorget_Learning_Courses_Additional_Data(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_External_Learning_Users method
            * override this method for handling normal response from get_External_Learning_Users operation
            */
           public void receiveResultget_External_Learning_Users(
                    workday.com.Get_External_Learning_Users_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_External_Learning_Users operation
           */
            public void receiveErrorget_External_Learning_Users(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Imported_Record method
            * override this method for handling normal response from put_Learning_Imported_Record operation
            */
           public void receiveResultput_Learning_Imported_Record(
                    workday.com.Put_Learning_Imported_Record_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Imported_Record operation
           */
            public void receiveErrorput_Learning_Imported_Record(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Assessor method
            * override this method for handling normal response from put_Learning_Assessor operation
            */
           public void receiveResultput_Learning_Assessor(
                    workday.com.Put_Learning_Assessor_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Assessor operation
           */
            public void receiveErrorput_Learning_Assessor(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Extended_Enterprise_Learner_Type method
            * override this method for handling normal response from put_Extended_Enterprise_Learner_Type operation
            */
           public void receiveResultput_Extended_Enterprise_Learner_Type(
                    workday.com.Put_Extended_Enterprise_Learner_Type_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Extended_Enterprise_Learner_Type operation
           */
            public void receiveErrorput_Extended_Enterprise_Learner_Type(java.lang.Exception e) {
            }
                
           /**
            * call back method for manage_External_Learning_User method
            * override this method for handling normal response from manage_External_Learning_User operation
            */
           public void receiveResultmanage_External_Learning_User(
                    workday.com.Manage_External_Learning_User_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * manage_External_Learning_User operation
           */
            public void receiveErrormanage_External_Learning_User(java.lang.Exception e) {
            }
                
           /**
            * call back method for admin_Drop_Learning_Enrollment method
            * override this method for handling normal response from admin_Drop_Learning_Enrollment operation
            */
           public void receiveResultadmin_Drop_Learning_Enrollment(
                    workday.com.Admin_Drop_Learning_Enrollment_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * admin_Drop_Learning_Enrollment operation
           */
            public void receiveErroradmin_Drop_Learning_Enrollment(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Lessons method
            * override this method for handling normal response from get_Learning_Lessons operation
            */
           public void receiveResultget_Learning_Lessons(
                    workday.com.Get_Learning_Lessons_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Lessons operation
           */
            public void receiveErrorget_Learning_Lessons(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Content_Subscription method
            * override this method for handling normal response from put_Learning_Content_Subscription operation
            */
           public void receiveResultput_Learning_Content_Subscription(
                    workday.com.Put_Learning_Content_Subscription_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Content_Subscription operation
           */
            public void receiveErrorput_Learning_Content_Subscription(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Blended_Courses method
            * override this method for handling normal response from get_Learning_Blended_Courses operation
            */
           public void receiveResultget_Learning_Blended_Courses(
                    workday.com.Get_Learning_Blended_Courses_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Blended_Courses operation
           */
            public void receiveErrorget_Learning_Blended_Courses(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Sales_Items method
            * override this method for handling normal response from get_Sales_Items operation
            */
           public void receiveResultget_Sales_Items(
                    workday.com.Get_Sales_Items_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Sales_Items operation
           */
            public void receiveErrorget_Sales_Items(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Assessors method
            * override this method for handling normal response from get_Learning_Assessors operation
            */
           public void receiveResultget_Learning_Assessors(
                    workday.com.Get_Learning_Assessors_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Assessors operation
           */
            public void receiveErrorget_Learning_Assessors(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Organization_Payment_Configuration method
            * override this method for handling normal response from put_Learning_Organization_Payment_Configuration operation
            */
           public void receiveResultput_Learning_Organization_Payment_Configuration(
                    workday.com.Put_Learning_Organization_Payment_Configuration_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Organization_Payment_Configuration operation
           */
            public void receiveErrorput_Learning_Organization_Payment_Configuration(java.lang.Exception e) {
            }
                
           /**
            * call back method for manage_External_Learning_Instructor method
            * override this method for handling normal response from manage_External_Learning_Instructor operation
            */
           public void receiveResultmanage_External_Learning_Instructor(
                    workday.com.Manage_External_Learning_Instructor_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * manage_External_Learning_Instructor operation
           */
            public void receiveErrormanage_External_Learning_Instructor(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Organization_Payment_Configuration method
            * override this method for handling normal response from get_Learning_Organization_Payment_Configuration operation
            */
           public void receiveResultget_Learning_Organization_Payment_Configuration(
                    workday.com.Get_Learning_Organization_Payment_Configuration_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Organization_Payment_Configuration operation
           */
            public void receiveErrorget_Learning_Organization_Payment_Configuration(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Page_Item method
            * override this method for handling normal response from put_Learning_Page_Item operation
            */
           public void receiveResultput_Learning_Page_Item(
                    workday.com.Put_Learning_Page_Item_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Page_Item operation
           */
            public void receiveErrorput_Learning_Page_Item(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Imported_Contents method
            * override this method for handling normal response from get_Learning_Imported_Contents operation
            */
           public void receiveResultget_Learning_Imported_Contents(
                    workday.com.Get_Learning_Imported_Contents_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Imported_Contents operation
           */
            public void receiveErrorget_Learning_Imported_Contents(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Topics method
            * override this method for handling normal response from get_Learning_Topics operation
            */
           public void receiveResultget_Learning_Topics(
                    workday.com.Get_Learning_Topics_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Topics operation
           */
            public void receiveErrorget_Learning_Topics(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Media_Settings method
            * override this method for handling normal response from get_Media_Settings operation
            */
           public void receiveResultget_Media_Settings(
                    workday.com.Get_Media_Settings_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Media_Settings operation
           */
            public void receiveErrorget_Media_Settings(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Course_Offerings method
            * override this method for handling normal response from get_Learning_Course_Offerings operation
            */
           public void receiveResultget_Learning_Course_Offerings(
                    workday.com.Get_Learning_Course_Offerings_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Course_Offerings operation
           */
            public void receiveErrorget_Learning_Course_Offerings(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Programs method
            * override this method for handling normal response from get_Learning_Programs operation
            */
           public void receiveResultget_Learning_Programs(
                    workday.com.Get_Learning_Programs_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Programs operation
           */
            public void receiveErrorget_Learning_Programs(java.lang.Exception e) {
            }
                
           /**
            * call back method for manage_Course_Offering method
            * override this method for handling normal response from manage_Course_Offering operation
            */
           public void receiveResultmanage_Course_Offering(
                    workday.com.Manage_Course_Offering_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * manage_Course_Offering operation
           */
            public void receiveErrormanage_Course_Offering(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learner_Group_Rules method
            * override this method for handling normal response from get_Learner_Group_Rules operation
            */
           public void receiveResultget_Learner_Group_Rules(
                    workday.com.Get_Learner_Group_Rules_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learner_Group_Rules operation
           */
            public void receiveErrorget_Learner_Group_Rules(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Training_Credit_Mappings method
            * override this method for handling normal response from get_Training_Credit_Mappings operation
            */
           public void receiveResultget_Training_Credit_Mappings(
                    workday.com.Get_Training_Credit_Mappings_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Training_Credit_Mappings operation
           */
            public void receiveErrorget_Training_Credit_Mappings(java.lang.Exception e) {
            }
                
           /**
            * call back method for edit_Learning_Program_Additional_Data method
            * override this method for handling normal response from edit_Learning_Program_Additional_Data operation
            */
           public void receiveResultedit_Learning_Program_Additional_Data(
                    workday.com.Edit_Learning_Program_Additional_Data_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * edit_Learning_Program_Additional_Data operation
           */
            public void receiveErroredit_Learning_Program_Additional_Data(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learner_Pricing_Rule method
            * override this method for handling normal response from put_Learner_Pricing_Rule operation
            */
           public void receiveResultput_Learner_Pricing_Rule(
                    workday.com.Put_Learner_Pricing_Rule_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learner_Pricing_Rule operation
           */
            public void receiveErrorput_Learner_Pricing_Rule(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Course_Offerings_Additional_Data method
            * override this method for handling normal response from get_Learning_Course_Offerings_Additional_Data operation
            */
           public void receiveResultget_Learning_Course_Offerings_Additional_Data(
                    workday.com.Get_Learning_Course_Offerings_Additional_Data_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Course_Offerings_Additional_Data operation
           */
            public void receiveErrorget_Learning_Course_Offerings_Additional_Data(java.lang.Exception e) {
            }
                
           /**
            * call back method for manage_Learning_Course method
            * override this method for handling normal response from manage_Learning_Course operation
            */
           public void receiveResultmanage_Learning_Course(
                    workday.com.Manage_Learning_Course_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * manage_Learning_Course operation
           */
            public void receiveErrormanage_Learning_Course(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Enrollments method
            * override this method for handling normal response from get_Learning_Enrollments operation
            */
           public void receiveResultget_Learning_Enrollments(
                    workday.com.Get_Learning_Enrollments_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Enrollments operation
           */
            public void receiveErrorget_Learning_Enrollments(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Navigation_Items method
            * override this method for handling normal response from get_Learning_Navigation_Items operation
            */
           public void receiveResultget_Learning_Navigation_Items(
                    workday.com.Get_Learning_Navigation_Items_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Navigation_Items operation
           */
            public void receiveErrorget_Learning_Navigation_Items(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Extended_Enterprise_Job_Profile method
            * override this method for handling normal response from put_Extended_Enterprise_Job_Profile operation
            */
           public void receiveResultput_Extended_Enterprise_Job_Profile(
                    workday.com.Put_Extended_Enterprise_Job_Profile_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Extended_Enterprise_Job_Profile operation
           */
            public void receiveErrorput_Extended_Enterprise_Job_Profile(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Other_Unit_Types method
            * override this method for handling normal response from get_Learning_Other_Unit_Types operation
            */
           public void receiveResultget_Learning_Other_Unit_Types(
                    workday.com.Get_Learning_Other_Unit_Types_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Other_Unit_Types operation
           */
            public void receiveErrorget_Learning_Other_Unit_Types(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learner_Pricing_Rules method
            * override this method for handling normal response from get_Learner_Pricing_Rules operation
            */
           public void receiveResultget_Learner_Pricing_Rules(
                    workday.com.Get_Learner_Pricing_Rules_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learner_Pricing_Rules operation
           */
            public void receiveErrorget_Learner_Pricing_Rules(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Catalog method
            * override this method for handling normal response from put_Learning_Catalog operation
            */
           public void receiveResultput_Learning_Catalog(
                    workday.com.Put_Learning_Catalog_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Catalog operation
           */
            public void receiveErrorput_Learning_Catalog(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Security_Category method
            * override this method for handling normal response from put_Learning_Security_Category operation
            */
           public void receiveResultput_Learning_Security_Category(
                    workday.com.Put_Learning_Security_Category_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Security_Category operation
           */
            public void receiveErrorput_Learning_Security_Category(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Enrollment_Pricing_Records method
            * override this method for handling normal response from get_Learning_Enrollment_Pricing_Records operation
            */
           public void receiveResultget_Learning_Enrollment_Pricing_Records(
                    workday.com.Get_Learning_Enrollment_Pricing_Records_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Enrollment_Pricing_Records operation
           */
            public void receiveErrorget_Learning_Enrollment_Pricing_Records(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Extended_Enterprise_Learners method
            * override this method for handling normal response from get_Extended_Enterprise_Learners operation
            */
           public void receiveResultget_Extended_Enterprise_Learners(
                    workday.com.Get_Extended_Enterprise_Learners_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Extended_Enterprise_Learners operation
           */
            public void receiveErrorget_Extended_Enterprise_Learners(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Catalogs method
            * override this method for handling normal response from get_Learning_Catalogs operation
            */
           public void receiveResultget_Learning_Catalogs(
                    workday.com.Get_Learning_Catalogs_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Catalogs operation
           */
            public void receiveErrorget_Learning_Catalogs(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Imported_Content method
            * override this method for handling normal response from put_Learning_Imported_Content operation
            */
           public void receiveResultput_Learning_Imported_Content(
                    workday.com.Put_Learning_Imported_Content_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Imported_Content operation
           */
            public void receiveErrorput_Learning_Imported_Content(java.lang.Exception e) {
            }
                
           /**
            * call back method for enroll_In_Learning_Content method
            * override this method for handling normal response from enroll_In_Learning_Content operation
            */
           public void receiveResultenroll_In_Learning_Content(
                    workday.com.Enroll_In_Learning_Content_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * enroll_In_Learning_Content operation
           */
            public void receiveErrorenroll_In_Learning_Content(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Custom_Slider method
            * override this method for handling normal response from put_Learning_Custom_Slider operation
            */
           public void receiveResultput_Learning_Custom_Slider(
                    workday.com.Put_Learning_Custom_Slider_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Custom_Slider operation
           */
            public void receiveErrorput_Learning_Custom_Slider(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Page_Items method
            * override this method for handling normal response from get_Learning_Page_Items operation
            */
           public void receiveResultget_Learning_Page_Items(
                    workday.com.Get_Learning_Page_Items_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Page_Items operation
           */
            public void receiveErrorget_Learning_Page_Items(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Navigation_Item method
            * override this method for handling normal response from put_Learning_Navigation_Item operation
            */
           public void receiveResultput_Learning_Navigation_Item(
                    workday.com.Put_Learning_Navigation_Item_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Navigation_Item operation
           */
            public void receiveErrorput_Learning_Navigation_Item(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Extended_Enterprise_Affiliation method
            * override this method for handling normal response from put_Extended_Enterprise_Affiliation operation
            */
           public void receiveResultput_Extended_Enterprise_Affiliation(
                    workday.com.Put_Extended_Enterprise_Affiliation_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Extended_Enterprise_Affiliation operation
           */
            public void receiveErrorput_Extended_Enterprise_Affiliation(java.lang.Exception e) {
            }
                
           /**
            * call back method for edit_Learning_Course_Additional_Data method
            * override this method for handling normal response from edit_Learning_Course_Additional_Data operation
            */
           public void receiveResultedit_Learning_Course_Additional_Data(
                    workday.com.Edit_Learning_Course_Additional_Data_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * edit_Learning_Course_Additional_Data operation
           */
            public void receiveErroredit_Learning_Course_Additional_Data(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Media_Settings method
            * override this method for handling normal response from put_Media_Settings operation
            */
           public void receiveResultput_Media_Settings(
                    workday.com.Put_Media_Settings_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Media_Settings operation
           */
            public void receiveErrorput_Media_Settings(java.lang.Exception e) {
            }
                
           /**
            * call back method for manage_Lesson method
            * override this method for handling normal response from manage_Lesson operation
            */
           public void receiveResultmanage_Lesson(
                    workday.com.Manage_Lesson_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * manage_Lesson operation
           */
            public void receiveErrormanage_Lesson(java.lang.Exception e) {
            }
                
           /**
            * call back method for manage_Learning_Program method
            * override this method for handling normal response from manage_Learning_Program operation
            */
           public void receiveResultmanage_Learning_Program(
                    workday.com.Manage_Learning_Program_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * manage_Learning_Program operation
           */
            public void receiveErrormanage_Learning_Program(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Vendors method
            * override this method for handling normal response from get_Learning_Vendors operation
            */
           public void receiveResultget_Learning_Vendors(
                    workday.com.Get_Learning_Vendors_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Vendors operation
           */
            public void receiveErrorget_Learning_Vendors(java.lang.Exception e) {
            }
                
           /**
            * call back method for manage_Internal_Learning_Instructor method
            * override this method for handling normal response from manage_Internal_Learning_Instructor operation
            */
           public void receiveResultmanage_Internal_Learning_Instructor(
                    workday.com.Manage_Internal_Learning_Instructor_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * manage_Internal_Learning_Instructor operation
           */
            public void receiveErrormanage_Internal_Learning_Instructor(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Spotlight_Cards method
            * override this method for handling normal response from get_Learning_Spotlight_Cards operation
            */
           public void receiveResultget_Learning_Spotlight_Cards(
                    workday.com.Get_Learning_Spotlight_Cards_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Spotlight_Cards operation
           */
            public void receiveErrorget_Learning_Spotlight_Cards(java.lang.Exception e) {
            }
                
           /**
            * call back method for bulk_Import_Admin_Drop_Learning_Enrollment method
            * override this method for handling normal response from bulk_Import_Admin_Drop_Learning_Enrollment operation
            */
           public void receiveResultbulk_Import_Admin_Drop_Learning_Enrollment(
                    workday.com.Put_Import_Process_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * bulk_Import_Admin_Drop_Learning_Enrollment operation
           */
            public void receiveErrorbulk_Import_Admin_Drop_Learning_Enrollment(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Extended_Enterprise_Affiliations method
            * override this method for handling normal response from get_Extended_Enterprise_Affiliations operation
            */
           public void receiveResultget_Extended_Enterprise_Affiliations(
                    workday.com.Get_Extended_Enterprise_Affiliations_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Extended_Enterprise_Affiliations operation
           */
            public void receiveErrorget_Extended_Enterprise_Affiliations(java.lang.Exception e) {
            }
                
           /**
            * call back method for manage_Learning_Prerequisite_Rule method
            * override this method for handling normal response from manage_Learning_Prerequisite_Rule operation
            */
           public void receiveResultmanage_Learning_Prerequisite_Rule(
                    workday.com.Manage_Learning_Prerequisite_Rule_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * manage_Learning_Prerequisite_Rule operation
           */
            public void receiveErrormanage_Learning_Prerequisite_Rule(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Custom_Sliders method
            * override this method for handling normal response from get_Learning_Custom_Sliders operation
            */
           public void receiveResultget_Learning_Custom_Sliders(
                    workday.com.Get_Learning_Custom_Sliders_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Custom_Sliders operation
           */
            public void receiveErrorget_Learning_Custom_Sliders(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Enrollment_Pricing_Record_Document_Payment_Status method
            * override this method for handling normal response from put_Learning_Enrollment_Pricing_Record_Document_Payment_Status operation
            */
           public void receiveResultput_Learning_Enrollment_Pricing_Record_Document_Payment_Status(
                    workday.com.Put_Learning_Enrollment_Pricing_Record_Document_Payment_Status_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Enrollment_Pricing_Record_Document_Payment_Status operation
           */
            public void receiveErrorput_Learning_Enrollment_Pricing_Record_Document_Payment_Status(java.lang.Exception e) {
            }
                
           /**
            * call back method for manage_Extended_Enterprise_Learner method
            * override this method for handling normal response from manage_Extended_Enterprise_Learner operation
            */
           public void receiveResultmanage_Extended_Enterprise_Learner(
                    workday.com.Manage_Extended_Enterprise_Learner_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * manage_Extended_Enterprise_Learner operation
           */
            public void receiveErrormanage_Extended_Enterprise_Learner(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_External_Learning_Instructors method
            * override this method for handling normal response from get_External_Learning_Instructors operation
            */
           public void receiveResultget_External_Learning_Instructors(
                    workday.com.Get_External_Learning_Instructors_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_External_Learning_Instructors operation
           */
            public void receiveErrorget_External_Learning_Instructors(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Other_Unit_Type method
            * override this method for handling normal response from put_Learning_Other_Unit_Type operation
            */
           public void receiveResultput_Learning_Other_Unit_Type(
                    workday.com.Put_Learning_Other_Unit_Type_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Other_Unit_Type operation
           */
            public void receiveErrorput_Learning_Other_Unit_Type(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Security_Segments method
            * override this method for handling normal response from get_Learning_Security_Segments operation
            */
           public void receiveResultget_Learning_Security_Segments(
                    workday.com.Get_Learning_Security_Segments_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Security_Segments operation
           */
            public void receiveErrorget_Learning_Security_Segments(java.lang.Exception e) {
            }
                
           /**
            * call back method for edit_Learning_Course_Offering_Additional_Data method
            * override this method for handling normal response from edit_Learning_Course_Offering_Additional_Data operation
            */
           public void receiveResultedit_Learning_Course_Offering_Additional_Data(
                    workday.com.Edit_Learning_Course_Offering_Additional_Data_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * edit_Learning_Course_Offering_Additional_Data operation
           */
            public void receiveErroredit_Learning_Course_Offering_Additional_Data(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Security_Categories method
            * override this method for handling normal response from get_Learning_Security_Categories operation
            */
           public void receiveResultget_Learning_Security_Categories(
                    workday.com.Get_Learning_Security_Categories_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Security_Categories operation
           */
            public void receiveErrorget_Learning_Security_Categories(java.lang.Exception e) {
            }
                
           /**
            * call back method for cancel_Learning_Enrollment method
            * override this method for handling normal response from cancel_Learning_Enrollment operation
            */
           public void receiveResultcancel_Learning_Enrollment(
                    workday.com.Cancel_Learning_Enrollment_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * cancel_Learning_Enrollment operation
           */
            public void receiveErrorcancel_Learning_Enrollment(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Custom_Validation_Rule method
            * override this method for handling normal response from put_Custom_Validation_Rule operation
            */
           public void receiveResultput_Custom_Validation_Rule(
                    workday.com.Put_Custom_Validation_Rule_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Custom_Validation_Rule operation
           */
            public void receiveErrorput_Custom_Validation_Rule(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Prerequisite_Rules method
            * override this method for handling normal response from get_Learning_Prerequisite_Rules operation
            */
           public void receiveResultget_Learning_Prerequisite_Rules(
                    workday.com.Get_Learning_Prerequisite_Rules_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Prerequisite_Rules operation
           */
            public void receiveErrorget_Learning_Prerequisite_Rules(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Imported_Records method
            * override this method for handling normal response from get_Learning_Imported_Records operation
            */
           public void receiveResultget_Learning_Imported_Records(
                    workday.com.Get_Learning_Imported_Records_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Imported_Records operation
           */
            public void receiveErrorget_Learning_Imported_Records(java.lang.Exception e) {
            }
                
           /**
            * call back method for manage_Equivalency_Rule method
            * override this method for handling normal response from manage_Equivalency_Rule operation
            */
           public void receiveResultmanage_Equivalency_Rule(
                    workday.com.Manage_Equivalency_Rule_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * manage_Equivalency_Rule operation
           */
            public void receiveErrormanage_Equivalency_Rule(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Content_Subscriptions method
            * override this method for handling normal response from get_Learning_Content_Subscriptions operation
            */
           public void receiveResultget_Learning_Content_Subscriptions(
                    workday.com.Get_Learning_Content_Subscriptions_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Content_Subscriptions operation
           */
            public void receiveErrorget_Learning_Content_Subscriptions(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Virtual_Classrooms method
            * override this method for handling normal response from get_Learning_Virtual_Classrooms operation
            */
           public void receiveResultget_Learning_Virtual_Classrooms(
                    workday.com.Get_Learning_Virtual_Classrooms_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Virtual_Classrooms operation
           */
            public void receiveErrorget_Learning_Virtual_Classrooms(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Program_Additional_Data method
            * override this method for handling normal response from get_Learning_Program_Additional_Data operation
            */
           public void receiveResultget_Learning_Program_Additional_Data(
                    workday.com.Get_Learning_Program_Additional_Data_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Program_Additional_Data operation
           */
            public void receiveErrorget_Learning_Program_Additional_Data(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Archived_External_Learning_User method
            * override this method for handling normal response from get_Archived_External_Learning_User operation
            */
           public void receiveResultget_Archived_External_Learning_User(
                    workday.com.Get_Archived_External_Learning_User_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Archived_External_Learning_User operation
           */
            public void receiveErrorget_Archived_External_Learning_User(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Extended_Enterprise_Job_Profiles method
            * override this method for handling normal response from get_Extended_Enterprise_Job_Profiles operation
            */
           public void receiveResultget_Extended_Enterprise_Job_Profiles(
                    workday.com.Get_Extended_Enterprise_Job_Profiles_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Extended_Enterprise_Job_Profiles operation
           */
            public void receiveErrorget_Extended_Enterprise_Job_Profiles(java.lang.Exception e) {
            }
                
           /**
            * call back method for maintain_Archived_External_Learning_User method
            * override this method for handling normal response from maintain_Archived_External_Learning_User operation
            */
           public void receiveResultmaintain_Archived_External_Learning_User(
                    workday.com.Maintain_Archived_External_Learning_User_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * maintain_Archived_External_Learning_User operation
           */
            public void receiveErrormaintain_Archived_External_Learning_User(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Enrollment method
            * override this method for handling normal response from put_Learning_Enrollment operation
            */
           public void receiveResultput_Learning_Enrollment(
                    workday.com.Put_Learning_Enrollment_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Enrollment operation
           */
            public void receiveErrorput_Learning_Enrollment(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Equivalency_Rules method
            * override this method for handling normal response from get_Equivalency_Rules operation
            */
           public void receiveResultget_Equivalency_Rules(
                    workday.com.Get_Equivalency_Rules_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Equivalency_Rules operation
           */
            public void receiveErrorget_Equivalency_Rules(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Internal_Learning_Instructors method
            * override this method for handling normal response from get_Internal_Learning_Instructors operation
            */
           public void receiveResultget_Internal_Learning_Instructors(
                    workday.com.Get_Internal_Learning_Instructors_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Internal_Learning_Instructors operation
           */
            public void receiveErrorget_Internal_Learning_Instructors(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learner_Group_Rules_without_Dependencies method
            * override this method for handling normal response from get_Learner_Group_Rules_without_Dependencies operation
            */
           public void receiveResultget_Learner_Group_Rules_without_Dependencies(
                    workday.com.Get_Learner_Group_Rules_without_Dependencies_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learner_Group_Rules_without_Dependencies operation
           */
            public void receiveErrorget_Learner_Group_Rules_without_Dependencies(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Vendor method
            * override this method for handling normal response from put_Learning_Vendor operation
            */
           public void receiveResultput_Learning_Vendor(
                    workday.com.Put_Learning_Vendor_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Vendor operation
           */
            public void receiveErrorput_Learning_Vendor(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Topic method
            * override this method for handling normal response from put_Learning_Topic operation
            */
           public void receiveResultput_Learning_Topic(
                    workday.com.Put_Learning_Topic_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Topic operation
           */
            public void receiveErrorput_Learning_Topic(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Certification_Rules method
            * override this method for handling normal response from get_Learning_Certification_Rules operation
            */
           public void receiveResultget_Learning_Certification_Rules(
                    workday.com.Get_Learning_Certification_Rules_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Certification_Rules operation
           */
            public void receiveErrorget_Learning_Certification_Rules(java.lang.Exception e) {
            }
                
           /**
            * call back method for import_Learning_Enrollment method
            * override this method for handling normal response from import_Learning_Enrollment operation
            */
           public void receiveResultimport_Learning_Enrollment(
                    workday.com.Put_Import_Process_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * import_Learning_Enrollment operation
           */
            public void receiveErrorimport_Learning_Enrollment(java.lang.Exception e) {
            }
                
           /**
            * call back method for cancel_Course_Offering method
            * override this method for handling normal response from cancel_Course_Offering operation
            */
           public void receiveResultcancel_Course_Offering(
                    workday.com.Cancel_Course_Offering_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * cancel_Course_Offering operation
           */
            public void receiveErrorcancel_Course_Offering(java.lang.Exception e) {
            }
                
           /**
            * call back method for get_Learning_Digital_Courses method
            * override this method for handling normal response from get_Learning_Digital_Courses operation
            */
           public void receiveResultget_Learning_Digital_Courses(
                    workday.com.Get_Learning_Digital_Courses_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * get_Learning_Digital_Courses operation
           */
            public void receiveErrorget_Learning_Digital_Courses(java.lang.Exception e) {
            }
                
           /**
            * call back method for put_Learning_Security_Segment method
            * override this method for handling normal response from put_Learning_Security_Segment operation
            */
           public void receiveResultput_Learning_Security_Segment(
                    workday.com.Put_Learning_Security_Segment_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * put_Learning_Security_Segment operation
           */
            public void receiveErrorput_Learning_Security_Segment(java.lang.Exception e) {
            }
                
           /**
            * call back method for manage_Learning_Certification_Rule method
            * override this method for handling normal response from manage_Learning_Certification_Rule operation
            */
           public void receiveResultmanage_Learning_Certification_Rule(
                    workday.com.Manage_Learning_Certification_Rule_Response result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * manage_Learning_Certification_Rule operation
           */
            public void receiveErrormanage_Learning_Certification_Rule(java.lang.Exception e) {
            }
                


    }
