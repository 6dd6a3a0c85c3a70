/*
 * Factory.parse fills a fresh QueryResult with the current element's text or child values via
 * SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type QueryResult. */
public class QueryResult extends SFBean {

    public static class Factory {

        public static QueryResult parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new QueryResult());
        }
    }
}
