package workday.com;

/**
 * IntegrationsServiceCallbackHandler Callback class, Users can extend this class and implement
 * their own receiveResult and receiveError methods.
 */
public abstract class IntegrationsServiceCallbackHandler {



  /**
   * This is the object supplied at construction. It is handed back unchanged through getClientData
   * when a callback runs.
   */
  protected Object clientData;

  /**
   * User can pass in any object that needs to be accessed once the NonBlocking Web service call
   * is finished and appropriate method of this CallBack is called.
   *
   * @param clientData Object mechanism by which the user can pass in user data that will be
   *                   avilable at the time this callback is called.
   */
  public IntegrationsServiceCallbackHandler(Object clientData) {
    this.clientData = clientData;
  }

  /**
   * Please use this constructor if you don't want to set any clientData
   */
  public IntegrationsServiceCallbackHandler() {
    // With no client data, getClientData returns null, so callbacks must not rely on it.
    this.clientData = null;
  }

  /**
   * Get the client data
   */

  public Object getClientData() {
    // Returns whatever was passed to the constructor, possibly null.
    return clientData;
  }

  /**
   * auto generated Axis2 call back method for get_Event_Documents method
   * override this method for handling normal response from get_Event_Documents operation
   */
  public void receiveResultget_Event_Documents(
      Get_Event_Documents_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from get_Event_Documents operation
   */
  public void receiveErrorget_Event_Documents(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for put_Subscription method
   * override this method for handling normal response from put_Subscription operation
   */
  public void receiveResultput_Subscription(
      Put_Subscription_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from put_Subscription operation
   */
  public void receiveErrorput_Subscription(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for cancel_Business_Process method
   * override this method for handling normal response from cancel_Business_Process operation
   */
  public void receiveResultcancel_Business_Process(
      Cancel_Business_Process_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from cancel_Business_Process operation
   */
  public void receiveErrorcancel_Business_Process(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for get_Integration_Systems method
   * override this method for handling normal response from get_Integration_Systems operation
   */
  public void receiveResultget_Integration_Systems(
      Get_Integration_Systems_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from get_Integration_Systems operation
   */
  public void receiveErrorget_Integration_Systems(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for put_Integration_System_User method
   * override this method for handling normal response from put_Integration_System_User operation
   */
  public void receiveResultput_Integration_System_User(
      Put_Integration_System_User_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from put_Integration_System_User operation
   */
  public void receiveErrorput_Integration_System_User(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for launch_EIB method
   * override this method for handling normal response from launch_EIB operation
   */
  public void receiveResultlaunch_EIB(
      Launch_EIB_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from launch_EIB operation
   */
  public void receiveErrorlaunch_EIB(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for increment_Sequence_Generator method
   * override this method for handling normal response from increment_Sequence_Generator operation
   */
  public void receiveResultincrement_Sequence_Generator(
      Increment_Sequence_Generator_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from increment_Sequence_Generator operation
   */
  public void receiveErrorincrement_Sequence_Generator(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for put_Integration_System method
   * override this method for handling normal response from put_Integration_System operation
   */
  public void receiveResultput_Integration_System(
      Put_Integration_System_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from put_Integration_System operation
   */
  public void receiveErrorput_Integration_System(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for get_Import_Process_Messages method
   * override this method for handling normal response from get_Import_Process_Messages operation
   */
  public void receiveResultget_Import_Process_Messages(
      Get_Import_Process_Messages_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from get_Import_Process_Messages operation
   */
  public void receiveErrorget_Import_Process_Messages(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for put_Reference method
   * override this method for handling normal response from put_Reference operation
   */
  public void receiveResultput_Reference(
      Put_Reference_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from put_Reference operation
   */
  public void receiveErrorput_Reference(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for put_Integration_Event method
   * override this method for handling normal response from put_Integration_Event operation
   */
  public void receiveResultput_Integration_Event(
      Put_Integration_Event_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from put_Integration_Event operation
   */
  public void receiveErrorput_Integration_Event(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for get_Integration_System_Users method
   * override this method for handling normal response from get_Integration_System_Users operation
   */
  public void receiveResultget_Integration_System_Users(
      Get_Integration_System_Users_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from get_Integration_System_Users operation
   */
  public void receiveErrorget_Integration_System_Users(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for deny_Business_Process method
   * override this method for handling normal response from deny_Business_Process operation
   */
  public void receiveResultdeny_Business_Process(
      Deny_Business_Process_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from deny_Business_Process operation
   */
  public void receiveErrordeny_Business_Process(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for get_Hide_Workday_Delivered_Report method
   * override this method for handling normal response from get_Hide_Workday_Delivered_Report operation
   */
  public void receiveResultget_Hide_Workday_Delivered_Report(
      Get_Hide_Workday_Delivered_Report_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from get_Hide_Workday_Delivered_Report operation
   */
  public void receiveErrorget_Hide_Workday_Delivered_Report(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for reassign_Business_Process_Step method
   * override this method for handling normal response from reassign_Business_Process_Step operation
   */
  public void receiveResultreassign_Business_Process_Step(
      Reassign_Business_Process_Step_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from reassign_Business_Process_Step operation
   */
  public void receiveErrorreassign_Business_Process_Step(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for rescind_Business_Process method
   * override this method for handling normal response from rescind_Business_Process operation
   */
  public void receiveResultrescind_Business_Process(
      Rescind_Business_Process_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from rescind_Business_Process operation
   */
  public void receiveErrorrescind_Business_Process(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for get_Subscriptions method
   * override this method for handling normal response from get_Subscriptions operation
   */
  public void receiveResultget_Subscriptions(
      Get_Subscriptions_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from get_Subscriptions operation
   */
  public void receiveErrorget_Subscriptions(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for put_Integration_Message method
   * override this method for handling normal response from put_Integration_Message operation
   */
  public void receiveResultput_Integration_Message(
      Put_Integration_Message_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from put_Integration_Message operation
   */
  public void receiveErrorput_Integration_Message(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for approve_Business_Process method
   * override this method for handling normal response from approve_Business_Process operation
   */
  public void receiveResultapprove_Business_Process(
      Approve_Business_Process_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from approve_Business_Process operation
   */
  public void receiveErrorapprove_Business_Process(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for get_Event_Detail method
   * override this method for handling normal response from get_Event_Detail operation
   */
  public void receiveResultget_Event_Detail(
      Get_Event_Details_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from get_Event_Detail operation
   */
  public void receiveErrorget_Event_Detail(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for get_Import_Processes method
   * override this method for handling normal response from get_Import_Processes operation
   */
  public void receiveResultget_Import_Processes(
      Get_Import_Processes_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from get_Import_Processes operation
   */
  public void receiveErrorget_Import_Processes(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for get_References method
   * override this method for handling normal response from get_References operation
   */
  public void receiveResultget_References(
      Get_References_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from get_References operation
   */
  public void receiveErrorget_References(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for put_Sequence_Generator method
   * override this method for handling normal response from put_Sequence_Generator operation
   */
  public void receiveResultput_Sequence_Generator(
      Put_Sequence_Generator_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from put_Sequence_Generator operation
   */
  public void receiveErrorput_Sequence_Generator(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for get_Integration_Events method
   * override this method for handling normal response from get_Integration_Events operation
   */
  public void receiveResultget_Integration_Events(
      Get_Integration_Events_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from get_Integration_Events operation
   */
  public void receiveErrorget_Integration_Events(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for get_Sequence_Generators method
   * override this method for handling normal response from get_Sequence_Generators operation
   */
  public void receiveResultget_Sequence_Generators(
      Get_Sequence_Generators_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from get_Sequence_Generators operation
   */
  public void receiveErrorget_Sequence_Generators(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for put_Hide_Workday_Delivered_Report method
   * override this method for handling normal response from put_Hide_Workday_Delivered_Report operation
   */
  public void receiveResultput_Hide_Workday_Delivered_Report(
      Put_Hide_Workday_Delivered_Report_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from put_Hide_Workday_Delivered_Report operation
   */
  public void receiveErrorput_Hide_Workday_Delivered_Report(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for launch_Integration method
   * override this method for handling normal response from launch_Integration operation
   */
  public void receiveResultlaunch_Integration(
      Launch_Integration_Event_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from launch_Integration operation
   */
  public void receiveErrorlaunch_Integration(Exception e) {
  }

  /**
   * auto generated Axis2 call back method for send_Back_Business_Process method
   * override this method for handling normal response from send_Back_Business_Process operation
   */
  public void receiveResultsend_Back_Business_Process(
      Send_Back_Business_Process_Response result
  ) {
  }

  /**
   * auto generated Axis2 Error handler
   * override this method for handling error response from send_Back_Business_Process operation
   */
  public void receiveErrorsend_Back_Business_Process(Exception e) {
  }


}
