/*
 * Factory.parse fills a fresh UpdateResult with the current element's text or child values via
 * SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type UpdateResult. */
public class UpdateResult extends SFBean {

    public static class Factory {

        public static UpdateResult parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new UpdateResult());
        }
    }
}
