/*
 * Factory.parse fills a fresh Field with the element's text or child values via SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type Field. */
public class Field extends SFBean {

    public static class Factory {

        public static Field parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new Field());
        }
    }
}
