/*
 * Factory.parse fills a fresh Picklist with the current element's text or child values via
 * SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type Picklist. */
public class Picklist extends SFBean {

    public static class Factory {

        public static Picklist parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new Picklist());
        }
    }
}
