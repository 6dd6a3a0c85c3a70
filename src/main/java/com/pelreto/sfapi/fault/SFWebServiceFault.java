package com.pelreto.sfapi.fault;

import com.pelreto.sfapi.sfobject.SFBean;

/** The SFAPI service's fault element, whose content is an SFWebServiceFaultException. */
public class SFWebServiceFault extends SFBean {
}
