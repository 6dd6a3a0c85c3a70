/*
 * Factory.parse fills a fresh Error with the element's text or child values via SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type Error. */
public class Error extends SFBean {

    public static class Factory {

        public static Error parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new Error());
        }
    }
}
