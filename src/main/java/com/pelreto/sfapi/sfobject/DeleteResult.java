/*
 * Factory.parse fills a fresh DeleteResult with the current element's text or child values via
 * SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type DeleteResult. */
public class DeleteResult extends SFBean {

    public static class Factory {

        public static DeleteResult parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new DeleteResult());
        }
    }
}
