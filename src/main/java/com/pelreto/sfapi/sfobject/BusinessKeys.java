/*
 * Factory.parse fills a fresh BusinessKeys with the current element's text or child values via
 * SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type BusinessKeys. */
public class BusinessKeys extends SFBean {

    public static class Factory {

        public static BusinessKeys parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new BusinessKeys());
        }
    }
}
