package workday.com;

import java.rmi.RemoteException;

/**
 * Each operation has two forms. The blocking form returns the response or throws a fault. The
 * start-prefixed form returns immediately and reports the outcome through the matching
 * receiveResult or receiveError method of the given IntegrationsServiceCallbackHandler.
 */
public interface IntegrationsService {


  /**
   * Auto generated method signature
   *
   * @param get_Event_Documents0
   * @param workdayCommonHeader1
   */

  public Get_Event_Documents_Response get_Event_Documents(

      Get_Event_Documents_Request get_Event_Documents0,
      Workday_Common_Header workdayCommonHeader1)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param get_Event_Documents0
   * @param workdayCommonHeader1
   */
  public void startget_Event_Documents(

      Get_Event_Documents_Request get_Event_Documents0,
      Workday_Common_Header workdayCommonHeader1,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param put_Subscription2
   * @param workdayCommonHeader3
   */

  public Put_Subscription_Response put_Subscription(

      Put_Subscription_Request put_Subscription2,
      Workday_Common_Header workdayCommonHeader3)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param put_Subscription2
   * @param workdayCommonHeader3
   */
  public void startput_Subscription(

      Put_Subscription_Request put_Subscription2,
      Workday_Common_Header workdayCommonHeader3,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param cancel_Business_Process4
   * @param workdayCommonHeader5
   */

  public Cancel_Business_Process_Response cancel_Business_Process(

      Cancel_Business_Process_Request cancel_Business_Process4,
      Workday_Common_Header workdayCommonHeader5)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param cancel_Business_Process4
   * @param workdayCommonHeader5
   */
  public void startcancel_Business_Process(

      Cancel_Business_Process_Request cancel_Business_Process4,
      Workday_Common_Header workdayCommonHeader5,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param get_Integration_Systems6
   * @param workdayCommonHeader7
   */

  public Get_Integration_Systems_Response get_Integration_Systems(

      Get_Integration_Systems_Request get_Integration_Systems6,
      Workday_Common_Header workdayCommonHeader7)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param get_Integration_Systems6
   * @param workdayCommonHeader7
   */
  public void startget_Integration_Systems(

      Get_Integration_Systems_Request get_Integration_Systems6,
      Workday_Common_Header workdayCommonHeader7,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param put_Integration_System_User8
   * @param workdayCommonHeader9
   */

  public Put_Integration_System_User_Response put_Integration_System_User(

      Put_Integration_System_User_Request put_Integration_System_User8,
      Workday_Common_Header workdayCommonHeader9)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param put_Integration_System_User8
   * @param workdayCommonHeader9
   */
  public void startput_Integration_System_User(

      Put_Integration_System_User_Request put_Integration_System_User8,
      Workday_Common_Header workdayCommonHeader9,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param launch_EIB10
   * @param workdayCommonHeader11
   */

  public Launch_EIB_Response launch_EIB(

      Launch_EIB_Request launch_EIB10,
      Workday_Common_Header workdayCommonHeader11)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param launch_EIB10
   * @param workdayCommonHeader11
   */
  public void startlaunch_EIB(

      Launch_EIB_Request launch_EIB10,
      Workday_Common_Header workdayCommonHeader11,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param increment_Sequence_Generator12
   * @param workdayCommonHeader13
   */

  public Increment_Sequence_Generator_Response increment_Sequence_Generator(

      Increment_Sequence_Generator_Request increment_Sequence_Generator12,
      Workday_Common_Header workdayCommonHeader13)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param increment_Sequence_Generator12
   * @param workdayCommonHeader13
   */
  public void startincrement_Sequence_Generator(

      Increment_Sequence_Generator_Request increment_Sequence_Generator12,
      Workday_Common_Header workdayCommonHeader13,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param put_Integration_System14
   * @param workdayCommonHeader15
   */

  public Put_Integration_System_Response put_Integration_System(

      Put_Integration_System_Request put_Integration_System14,
      Workday_Common_Header workdayCommonHeader15)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param put_Integration_System14
   * @param workdayCommonHeader15
   */
  public void startput_Integration_System(

      Put_Integration_System_Request put_Integration_System14,
      Workday_Common_Header workdayCommonHeader15,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param get_Import_Process_Messages16
   * @param workdayCommonHeader17
   */

  public Get_Import_Process_Messages_Response get_Import_Process_Messages(

      Get_Import_Process_Messages_Request get_Import_Process_Messages16,
      Workday_Common_Header workdayCommonHeader17)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param get_Import_Process_Messages16
   * @param workdayCommonHeader17
   */
  public void startget_Import_Process_Messages(

      Get_Import_Process_Messages_Request get_Import_Process_Messages16,
      Workday_Common_Header workdayCommonHeader17,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param put_Reference18
   * @param workdayCommonHeader19
   */

  public Put_Reference_Response put_Reference(

      Put_Reference_Request put_Reference18,
      Workday_Common_Header workdayCommonHeader19)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param put_Reference18
   * @param workdayCommonHeader19
   */
  public void startput_Reference(

      Put_Reference_Request put_Reference18,
      Workday_Common_Header workdayCommonHeader19,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param put_Integration_Event20
   * @param workdayCommonHeader21
   */

  public Put_Integration_Event_Response put_Integration_Event(

      Put_Integration_Event_Request put_Integration_Event20,
      Workday_Common_Header workdayCommonHeader21)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param put_Integration_Event20
   * @param workdayCommonHeader21
   */
  public void startput_Integration_Event(

      Put_Integration_Event_Request put_Integration_Event20,
      Workday_Common_Header workdayCommonHeader21,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param get_Integration_System_Users22
   * @param workdayCommonHeader23
   */

  public Get_Integration_System_Users_Response get_Integration_System_Users(

      Get_Integration_System_Users_Request get_Integration_System_Users22,
      Workday_Common_Header workdayCommonHeader23)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param get_Integration_System_Users22
   * @param workdayCommonHeader23
   */
  public void startget_Integration_System_Users(

      Get_Integration_System_Users_Request get_Integration_System_Users22,
      Workday_Common_Header workdayCommonHeader23,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param deny_Business_Process24
   * @param workdayCommonHeader25
   */

  public Deny_Business_Process_Response deny_Business_Process(

      Deny_Business_Process_Request deny_Business_Process24,
      Workday_Common_Header workdayCommonHeader25)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param deny_Business_Process24
   * @param workdayCommonHeader25
   */
  public void startdeny_Business_Process(

      Deny_Business_Process_Request deny_Business_Process24,
      Workday_Common_Header workdayCommonHeader25,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param get_Hide_Workday_Delivered_Report26
   * @param workdayCommonHeader27
   */

  public Get_Hide_Workday_Delivered_Report_Response get_Hide_Workday_Delivered_Report(

      Get_Hide_Workday_Delivered_Report_Request get_Hide_Workday_Delivered_Report26,
      Workday_Common_Header workdayCommonHeader27)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param get_Hide_Workday_Delivered_Report26
   * @param workdayCommonHeader27
   */
  public void startget_Hide_Workday_Delivered_Report(

      Get_Hide_Workday_Delivered_Report_Request get_Hide_Workday_Delivered_Report26,
      Workday_Common_Header workdayCommonHeader27,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param reassign_Business_Process_Step28
   * @param workdayCommonHeader29
   */

  public Reassign_Business_Process_Step_Response reassign_Business_Process_Step(

      Reassign_Business_Process_Step_Request reassign_Business_Process_Step28,
      Workday_Common_Header workdayCommonHeader29)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param reassign_Business_Process_Step28
   * @param workdayCommonHeader29
   */
  public void startreassign_Business_Process_Step(

      Reassign_Business_Process_Step_Request reassign_Business_Process_Step28,
      Workday_Common_Header workdayCommonHeader29,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param rescind_Business_Process30
   * @param workdayCommonHeader31
   */

  public Rescind_Business_Process_Response rescind_Business_Process(

      Rescind_Business_Process_Request rescind_Business_Process30,
      Workday_Common_Header workdayCommonHeader31)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param rescind_Business_Process30
   * @param workdayCommonHeader31
   */
  public void startrescind_Business_Process(

      Rescind_Business_Process_Request rescind_Business_Process30,
      Workday_Common_Header workdayCommonHeader31,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param get_Subscriptions32
   * @param workdayCommonHeader33
   */

  public Get_Subscriptions_Response get_Subscriptions(

      Get_Subscriptions_Request get_Subscriptions32,
      Workday_Common_Header workdayCommonHeader33)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param get_Subscriptions32
   * @param workdayCommonHeader33
   */
  public void startget_Subscriptions(

      Get_Subscriptions_Request get_Subscriptions32,
      Workday_Common_Header workdayCommonHeader33,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param put_Integration_Message34
   * @param workdayCommonHeader35
   */

  public Put_Integration_Message_Response put_Integration_Message(

      Put_Integration_Message_Request put_Integration_Message34,
      Workday_Common_Header workdayCommonHeader35)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param put_Integration_Message34
   * @param workdayCommonHeader35
   */
  public void startput_Integration_Message(

      Put_Integration_Message_Request put_Integration_Message34,
      Workday_Common_Header workdayCommonHeader35,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param approve_Business_Process36
   * @param workdayCommonHeader37
   */

  public Approve_Business_Process_Response approve_Business_Process(

      Approve_Business_Process_Request approve_Business_Process36,
      Workday_Common_Header workdayCommonHeader37)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param approve_Business_Process36
   * @param workdayCommonHeader37
   */
  public void startapprove_Business_Process(

      Approve_Business_Process_Request approve_Business_Process36,
      Workday_Common_Header workdayCommonHeader37,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param get_Event_Detail38
   * @param workdayCommonHeader39
   */

  public Get_Event_Details_Response get_Event_Detail(

      Get_Event_Details_Request get_Event_Detail38,
      Workday_Common_Header workdayCommonHeader39)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param get_Event_Detail38
   * @param workdayCommonHeader39
   */
  public void startget_Event_Detail(

      Get_Event_Details_Request get_Event_Detail38,
      Workday_Common_Header workdayCommonHeader39,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param get_Import_Processes40
   * @param workdayCommonHeader41
   */

  public Get_Import_Processes_Response get_Import_Processes(

      Get_Import_Processes_Request get_Import_Processes40,
      Workday_Common_Header workdayCommonHeader41)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param get_Import_Processes40
   * @param workdayCommonHeader41
   */
  public void startget_Import_Processes(

      Get_Import_Processes_Request get_Import_Processes40,
      Workday_Common_Header workdayCommonHeader41,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param get_References42
   * @param workdayCommonHeader43
   */

  public Get_References_Response get_References(

      Get_References_Request get_References42,
      Workday_Common_Header workdayCommonHeader43)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param get_References42
   * @param workdayCommonHeader43
   */
  public void startget_References(

      Get_References_Request get_References42,
      Workday_Common_Header workdayCommonHeader43,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param put_Sequence_Generator44
   * @param workdayCommonHeader45
   */

  public Put_Sequence_Generator_Response put_Sequence_Generator(

      Put_Sequence_Generator_Request put_Sequence_Generator44,
      Workday_Common_Header workdayCommonHeader45)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param put_Sequence_Generator44
   * @param workdayCommonHeader45
   */
  public void startput_Sequence_Generator(

      Put_Sequence_Generator_Request put_Sequence_Generator44,
      Workday_Common_Header workdayCommonHeader45,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param get_Integration_Events46
   * @param workdayCommonHeader47
   */

  public Get_Integration_Events_Response get_Integration_Events(

      Get_Integration_Events_Request get_Integration_Events46,
      Workday_Common_Header workdayCommonHeader47)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param get_Integration_Events46
   * @param workdayCommonHeader47
   */
  public void startget_Integration_Events(

      Get_Integration_Events_Request get_Integration_Events46,
      Workday_Common_Header workdayCommonHeader47,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param get_Sequence_Generators48
   * @param workdayCommonHeader49
   */

  public Get_Sequence_Generators_Response get_Sequence_Generators(

      Get_Sequence_Generators_Request get_Sequence_Generators48,
      Workday_Common_Header workdayCommonHeader49)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param get_Sequence_Generators48
   * @param workdayCommonHeader49
   */
  public void startget_Sequence_Generators(

      Get_Sequence_Generators_Request get_Sequence_Generators48,
      Workday_Common_Header workdayCommonHeader49,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param put_Hide_Workday_Delivered_Report50
   * @param workdayCommonHeader51
   */

  public Put_Hide_Workday_Delivered_Report_Response put_Hide_Workday_Delivered_Report(

      Put_Hide_Workday_Delivered_Report_Request put_Hide_Workday_Delivered_Report50,
      Workday_Common_Header workdayCommonHeader51)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param put_Hide_Workday_Delivered_Report50
   * @param workdayCommonHeader51
   */
  public void startput_Hide_Workday_Delivered_Report(

      Put_Hide_Workday_Delivered_Report_Request put_Hide_Workday_Delivered_Report50,
      Workday_Common_Header workdayCommonHeader51,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param launch_Integration52
   * @param workdayCommonHeader53
   */

  public Launch_Integration_Event_Response launch_Integration(

      Launch_Integration_Event_Request launch_Integration52,
      Workday_Common_Header workdayCommonHeader53)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param launch_Integration52
   * @param workdayCommonHeader53
   */
  public void startlaunch_Integration(

      Launch_Integration_Event_Request launch_Integration52,
      Workday_Common_Header workdayCommonHeader53,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;

  /**
   * Auto generated method signature
   *
   * @param send_Back_Business_Process54
   * @param workdayCommonHeader55
   */

  public Send_Back_Business_Process_Response send_Back_Business_Process(

      Send_Back_Business_Process_Request send_Back_Business_Process54,
      Workday_Common_Header workdayCommonHeader55)


      throws java.rmi.RemoteException, Validation_FaultMsg, Processing_FaultMsg
  ;

  /**
   * Auto generated method signature for Asynchronous Invocations
   *
   * @param send_Back_Business_Process54
   * @param workdayCommonHeader55
   */
  public void startsend_Back_Business_Process(

      Send_Back_Business_Process_Request send_Back_Business_Process54,
      Workday_Common_Header workdayCommonHeader55,

      final IntegrationsServiceCallbackHandler callback)

      throws java.rmi.RemoteException;


}
