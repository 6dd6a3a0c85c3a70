package com.pelreto.sfapi.server;

import com.pelreto.sfapi.sfobject.CancelJobResponse;
import com.pelreto.sfapi.sfobject.DeleteResponse;
import com.pelreto.sfapi.sfobject.DescribeSFObjectsExResponse;
import com.pelreto.sfapi.sfobject.DescribeSFObjectsResponse;
import com.pelreto.sfapi.sfobject.GetJobResultEmbeddedResponse;
import com.pelreto.sfapi.sfobject.GetJobResultResponse;
import com.pelreto.sfapi.sfobject.GetJobStatusResponse;
import com.pelreto.sfapi.sfobject.InsertResponse;
import com.pelreto.sfapi.sfobject.IsValidSessionResponse;
import com.pelreto.sfapi.sfobject.ListJobsResponse;
import com.pelreto.sfapi.sfobject.ListSFObjectsResponse;
import com.pelreto.sfapi.sfobject.LoginResponse;
import com.pelreto.sfapi.sfobject.LogoutResponse;
import com.pelreto.sfapi.sfobject.QueryMoreResponse;
import com.pelreto.sfapi.sfobject.QueryResponse;
import com.pelreto.sfapi.sfobject.SubmitQueryJobResponse;
import com.pelreto.sfapi.sfobject.UpdateResponse;
import com.pelreto.sfapi.sfobject.UpsertResponse;

/**
 * SFAPIServiceCallbackHandler Callback class, Users can extend this class and
 * implement their own receiveResult and receiveError methods.
 */
public abstract class SFAPIServiceCallbackHandler {

  /**
   * Opaque value supplied by the caller when the handler is built. This class never reads or
   * changes it beyond storing it, so subclasses may use it to link an asynchronous result back to
   * the request that started it. Every receiveResult and receiveError method below is an empty
   * no-op by default, so a subclass only has to override the operations it actually starts. A
   * result or error for any operation left unoverridden is silently dropped, and an error passed
   * to an unoverridden receiveError method is neither logged nor rethrown. The same handler type
   * serves all the start methods of SFAPIService, so one instance can receive callbacks for
   * several operations, and each operation has its own pair of methods named after it.
   */
  protected Object clientData;

  /**
   * Creates a callback handler that carries the given client data.
   * 
   * @param clientData
   *          Object mechanism by which the user can pass in user data that will
   *          be available at the time this callback is made.
   */
  public SFAPIServiceCallbackHandler(Object clientData) {
    // Stored as given, with no copy and no null check; null is accepted and means the same as
    // using the no-argument constructor.
    this.clientData = clientData;
  }

  /**
   * Please use this constructor if you don't want to set any clientData
   */
  public SFAPIServiceCallbackHandler() {
    // Setting null explicitly matches the field's default value, so getClientData returns null for
    // handlers built this way.
    this.clientData = null;
  }

  /**
   * Get the client data
   */

  public Object getClientData() {
    // Returns the very reference handed to the constructor, so any changes the caller makes to
    // that object after construction are visible here. The field is protected and not final, so a
    // subclass may replace it at any time, and callers should not assume it stays the value they
    // originally passed in.
    return clientData;
  }

  /**
   * auto generated Axis2 call back method for login method override this method
   * for handling normal response from login operation
   */
  public void receiveResultlogin(LoginResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from login operation
   */
  public void receiveErrorlogin(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for list method override this method
   * for handling normal response from list operation
   */
  public void receiveResultlist(ListSFObjectsResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from list operation
   */
  public void receiveErrorlist(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for logout method override this
   * method for handling normal response from logout operation
   */
  public void receiveResultlogout(LogoutResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from logout operation
   */
  public void receiveErrorlogout(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for getJobResult method override this
   * method for handling normal response from getJobResult operation
   */
  public void receiveResultgetJobResult(GetJobResultResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from getJobResult operation
   */
  public void receiveErrorgetJobResult(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for getJobResultEmbedded method
   * override this method for handling normal response from getJobResultEmbedded
   * operation
   */
  public void receiveResultgetJobResultEmbedded(
      GetJobResultEmbeddedResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from getJobResultEmbedded operation
   */
  public void receiveErrorgetJobResultEmbedded(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for insert method override this
   * method for handling normal response from insert operation
   */
  public void receiveResultinsert(InsertResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from insert operation
   */
  public void receiveErrorinsert(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for describe method override this
   * method for handling normal response from describe operation
   */
  public void receiveResultdescribe(DescribeSFObjectsResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from describe operation
   */
  public void receiveErrordescribe(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for delete method override this
   * method for handling normal response from delete operation
   */
  public void receiveResultdelete(DeleteResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from delete operation
   */
  public void receiveErrordelete(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for describeEx method override this
   * method for handling normal response from describeEx operation
   */
  public void receiveResultdescribeEx(DescribeSFObjectsExResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from describeEx operation
   */
  public void receiveErrordescribeEx(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for getJobStatus method override this
   * method for handling normal response from getJobStatus operation
   */
  public void receiveResultgetJobStatus(GetJobStatusResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from getJobStatus operation
   */
  public void receiveErrorgetJobStatus(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for upsert method override this
   * method for handling normal response from upsert operation
   */
  public void receiveResultupsert(UpsertResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from upsert operation
   */
  public void receiveErrorupsert(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for listJobs method override this
   * method for handling normal response from listJobs operation
   */
  public void receiveResultlistJobs(ListJobsResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from listJobs operation
   */
  public void receiveErrorlistJobs(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for submitQueryJob method override
   * this method for handling normal response from submitQueryJob operation
   */
  public void receiveResultsubmitQueryJob(SubmitQueryJobResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from submitQueryJob operation
   */
  public void receiveErrorsubmitQueryJob(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for isValidSession method override
   * this method for handling normal response from isValidSession operation
   */
  public void receiveResultisValidSession(IsValidSessionResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from isValidSession operation
   */
  public void receiveErrorisValidSession(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for queryMore method override this
   * method for handling normal response from queryMore operation
   */
  public void receiveResultqueryMore(QueryMoreResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from queryMore operation
   */
  public void receiveErrorqueryMore(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for query method override this method
   * for handling normal response from query operation
   */
  public void receiveResultquery(QueryResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from query operation
   */
  public void receiveErrorquery(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for update method override this
   * method for handling normal response from update operation
   */
  public void receiveResultupdate(UpdateResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from update operation
   */
  public void receiveErrorupdate(java.lang.Exception e) {
  }

  /**
   * auto generated Axis2 call back method for cancelJob method override this
   * method for handling normal response from cancelJob operation
   */
  public void receiveResultcancelJob(CancelJobResponse result) {
  }

  /**
   * auto generated Axis2 Error handler override this method for handling error
   * response from cancelJob operation
   */
  public void receiveErrorcancelJob(java.lang.Exception e) {
  }

}
