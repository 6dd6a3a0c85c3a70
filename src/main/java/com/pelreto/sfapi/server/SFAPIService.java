package com.pelreto.sfapi.server;

import com.pelreto.sfapi.sfobject.CancelJob;
import com.pelreto.sfapi.sfobject.CancelJobResponse;
import com.pelreto.sfapi.sfobject.Delete;
import com.pelreto.sfapi.sfobject.DeleteResponse;
import com.pelreto.sfapi.sfobject.DescribeSFObjects;
import com.pelreto.sfapi.sfobject.DescribeSFObjectsEx;
import com.pelreto.sfapi.sfobject.DescribeSFObjectsExResponse;
import com.pelreto.sfapi.sfobject.DescribeSFObjectsResponse;
import com.pelreto.sfapi.sfobject.GetJobResult;
import com.pelreto.sfapi.sfobject.GetJobResultEmbedded;
import com.pelreto.sfapi.sfobject.GetJobResultEmbeddedResponse;
import com.pelreto.sfapi.sfobject.GetJobResultResponse;
import com.pelreto.sfapi.sfobject.GetJobStatus;
import com.pelreto.sfapi.sfobject.GetJobStatusResponse;
import com.pelreto.sfapi.sfobject.Insert;
import com.pelreto.sfapi.sfobject.InsertResponse;
import com.pelreto.sfapi.sfobject.IsValidSession;
import com.pelreto.sfapi.sfobject.IsValidSessionResponse;
import com.pelreto.sfapi.sfobject.ListJobs;
import com.pelreto.sfapi.sfobject.ListJobsResponse;
import com.pelreto.sfapi.sfobject.ListSFObjects;
import com.pelreto.sfapi.sfobject.ListSFObjectsResponse;
import com.pelreto.sfapi.sfobject.Login;
import com.pelreto.sfapi.sfobject.LoginResponse;
import com.pelreto.sfapi.sfobject.Logout;
import com.pelreto.sfapi.sfobject.LogoutResponse;
import com.pelreto.sfapi.sfobject.Query;
import com.pelreto.sfapi.sfobject.QueryMore;
import com.pelreto.sfapi.sfobject.QueryMoreResponse;
import com.pelreto.sfapi.sfobject.QueryResponse;
import com.pelreto.sfapi.sfobject.SubmitQueryJob;
import com.pelreto.sfapi.sfobject.SubmitQueryJobResponse;
import com.pelreto.sfapi.sfobject.Update;
import com.pelreto.sfapi.sfobject.UpdateResponse;
import com.pelreto.sfapi.sfobject.Upsert;
import com.pelreto.sfapi.sfobject.UpsertResponse;

import java.rmi.RemoteException;

/**
 * SFAPIService java interface
 */
public interface SFAPIService {

  /**
   * Auto generated method signature
   * 
   * @param login0
   */

  public LoginResponse login(Login login0) throws RemoteException,
      SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param login0
   */
  public void startlogin(Login login0, SFAPIServiceCallbackHandler callback)
      throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param list2
   */

  public ListSFObjectsResponse list(ListSFObjects list2) throws RemoteException,
      SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param list2
   */
  public void startlist(ListSFObjects list2,
      SFAPIServiceCallbackHandler callback) throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param logout4
   */

  public LogoutResponse logout(Logout logout4) throws RemoteException,
      SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param logout4
   */
  public void startlogout(Logout logout4, SFAPIServiceCallbackHandler callback)
      throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param getJobResult6
   */

  public GetJobResultResponse getJobResult(GetJobResult getJobResult6)
      throws RemoteException, SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param getJobResult6
   */
  public void startgetJobResult(GetJobResult getJobResult6,
      SFAPIServiceCallbackHandler callback) throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param getJobResultEmbedded8
   */

  public GetJobResultEmbeddedResponse getJobResultEmbedded(
      GetJobResultEmbedded getJobResultEmbedded8) throws RemoteException,
      SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param getJobResultEmbedded8
   */
  public void startgetJobResultEmbedded(
      GetJobResultEmbedded getJobResultEmbedded8,
      SFAPIServiceCallbackHandler callback) throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param insert10
   */

  public InsertResponse insert(Insert insert10) throws RemoteException,
      SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param insert10
   */
  public void startinsert(Insert insert10, SFAPIServiceCallbackHandler callback)
      throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param describe12
   */

  public DescribeSFObjectsResponse describe(DescribeSFObjects describe12)
      throws RemoteException, SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param describe12
   */
  public void startdescribe(DescribeSFObjects describe12,
      SFAPIServiceCallbackHandler callback) throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param delete14
   */

  public DeleteResponse delete(Delete delete14) throws RemoteException,
      SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param delete14
   */
  public void startdelete(Delete delete14, SFAPIServiceCallbackHandler callback)
      throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param describeEx16
   */

  public DescribeSFObjectsExResponse describeEx(DescribeSFObjectsEx describeEx16)
      throws RemoteException, SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param describeEx16
   */
  public void startdescribeEx(DescribeSFObjectsEx describeEx16,
      SFAPIServiceCallbackHandler callback) throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param getJobStatus18
   */

  public GetJobStatusResponse getJobStatus(GetJobStatus getJobStatus18)
      throws RemoteException, SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param getJobStatus18
   */
  public void startgetJobStatus(GetJobStatus getJobStatus18,
      SFAPIServiceCallbackHandler callback) throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param upsert20
   */

  public UpsertResponse upsert(Upsert upsert20) throws RemoteException,
      SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param upsert20
   */
  public void startupsert(Upsert upsert20, SFAPIServiceCallbackHandler callback)
      throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param listJobs22
   */

  public ListJobsResponse listJobs(ListJobs listJobs22) throws RemoteException,
      SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param listJobs22
   */
  public void startlistJobs(ListJobs listJobs22,
      SFAPIServiceCallbackHandler callback) throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param submitQueryJob24
   */

  public SubmitQueryJobResponse submitQueryJob(SubmitQueryJob submitQueryJob24)
      throws RemoteException, SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param submitQueryJob24
   */
  public void startsubmitQueryJob(SubmitQueryJob submitQueryJob24,
      SFAPIServiceCallbackHandler callback) throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param isValidSession26
   */

  public IsValidSessionResponse isValidSession(IsValidSession isValidSession26)
      throws RemoteException, SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param isValidSession26
   */
  public void startisValidSession(IsValidSession isValidSession26,
      SFAPIServiceCallbackHandler callback) throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param queryMore28
   */

  public QueryMoreResponse queryMore(QueryMore queryMore28)
      throws RemoteException, SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param queryMore28
   */
  public void startqueryMore(QueryMore queryMore28,
      SFAPIServiceCallbackHandler callback) throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param query30
   */

  public QueryResponse query(Query query30) throws RemoteException,
      SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param query30
   */
  public void startquery(Query query30, SFAPIServiceCallbackHandler callback)
      throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param update32
   */

  public UpdateResponse update(Update update32) throws RemoteException,
      SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param update32
   */
  public void startupdate(Update update32, SFAPIServiceCallbackHandler callback)
      throws RemoteException;

  /**
   * Auto generated method signature
   * 
   * @param cancelJob34
   */

  public CancelJobResponse cancelJob(CancelJob cancelJob34)
      throws RemoteException, SFWebServiceFaultException;

  /**
   * Auto generated method signature for Asynchronous Invocations
   * 
   * @param cancelJob34
   */
  public void startcancelJob(CancelJob cancelJob34,
      SFAPIServiceCallbackHandler callback) throws RemoteException;

}
