/*
 * Factory.parse fills a fresh SFCredential with the current element's text or child values via
 * SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type SFCredential. */
public class SFCredential extends SFBean {

    public static class Factory {

        public static SFCredential parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new SFCredential());
        }
    }
}
