package com.pelreto.sfapi.fault;

import com.pelreto.sfapi.sfobject.SFBean;

/** The SFAPI fault's type (urn:fault.sfapi.pelreto.com): the values the service reports with a fault. */
public class SFWebServiceFaultException extends SFBean {

    public static class Factory {

        /**
         * Reads the fault through SFBean's generic reader into values keyed by child element
         * names.
         */
        public static SFWebServiceFaultException parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new SFWebServiceFaultException());
        }
    }
}
