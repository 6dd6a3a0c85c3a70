/*
 * Factory.parse fills a fresh FieldEx with the element's text or child values via SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type FieldEx. */
public class FieldEx extends SFBean {

    public static class Factory {

        public static FieldEx parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new FieldEx());
        }
    }
}
