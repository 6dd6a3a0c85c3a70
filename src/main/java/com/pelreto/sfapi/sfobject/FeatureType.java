/*
 * Factory.parse fills a fresh FeatureType with the current element's text or child values via
 * SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type FeatureType. */
public class FeatureType extends SFBean {

    public static class Factory {

        public static FeatureType parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new FeatureType());
        }
    }
}
