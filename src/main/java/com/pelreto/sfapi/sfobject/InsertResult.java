/*
 * Factory.parse fills a fresh InsertResult with the current element's text or child values via
 * SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type InsertResult. */
public class InsertResult extends SFBean {

    public static class Factory {

        public static InsertResult parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new InsertResult());
        }
    }
}
