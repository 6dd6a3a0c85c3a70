/*
 * Factory.parse fills a fresh Label with the element's text or child values via SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type Label. */
public class Label extends SFBean {

    public static class Factory {

        public static Label parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new Label());
        }
    }
}
