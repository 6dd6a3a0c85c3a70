/*
 * A checked exception that carries the structured fault object from a failed service call
 * alongside its text message. The four constructors set only the message and cause, so the fault
 * is attached afterwards through the setter.
 */
package com.pelreto.sfapi.server;

import com.pelreto.sfapi.fault.SFWebServiceFault;

public class SFWebServiceFaultException extends Exception {

  private static final long serialVersionUID = 1515744427459L;

  /**
   * Stays null unless setFaultMessage is called, so callers must check before reading it.
   */
  private SFWebServiceFault faultMessage;

  /**
   * With no arguments, the message becomes the class name.
   */
  public SFWebServiceFaultException() {
    super("SFWebServiceFaultException");
  }

  public SFWebServiceFaultException(java.lang.String s) {
    super(s);
  }

  public SFWebServiceFaultException(java.lang.String s,
      java.lang.Throwable ex) {
    super(s, ex);
  }

  public SFWebServiceFaultException(java.lang.Throwable cause) {
    super(cause);
  }

  public void setFaultMessage(SFWebServiceFault msg) {
    faultMessage = msg;
  }

  public SFWebServiceFault getFaultMessage() {
    return faultMessage;
  }
}
