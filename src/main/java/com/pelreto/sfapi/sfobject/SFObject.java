/*
 * Factory.parse fills a fresh SFObject with the current element's text or child values via
 * SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type SFObject. */
public class SFObject extends SFBean {

    public static class Factory {

        public static SFObject parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new SFObject());
        }
    }
}
