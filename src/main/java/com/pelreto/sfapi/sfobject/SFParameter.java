/*
 * Factory.parse fills a fresh SFParameter with the current element's text or child values via
 * SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type SFParameter. */
public class SFParameter extends SFBean {

    public static class Factory {

        public static SFParameter parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new SFParameter());
        }
    }
}
