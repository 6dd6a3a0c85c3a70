/*
 * Factory.parse fills a fresh DataType with the current element's text or child values via
 * SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type DataType. */
public class DataType extends SFBean {

    public static class Factory {

        public static DataType parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new DataType());
        }
    }
}
