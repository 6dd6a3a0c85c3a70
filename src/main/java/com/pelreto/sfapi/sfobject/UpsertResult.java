/*
 * Factory.parse fills a fresh UpsertResult with the current element's text or child values via
 * SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type UpsertResult. */
public class UpsertResult extends SFBean {

    public static class Factory {

        public static UpsertResult parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new UpsertResult());
        }
    }
}
