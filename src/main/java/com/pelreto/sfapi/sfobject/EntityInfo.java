/*
 * Factory.parse fills a fresh EntityInfo with the current element's text or child values via
 * SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type EntityInfo. */
public class EntityInfo extends SFBean {

    public static class Factory {

        public static EntityInfo parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new EntityInfo());
        }
    }
}
