/*
 * Factory.parse fills a fresh PicklistOption with the current element's text or child values via
 * SFBean.parse; errors propagate.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type PicklistOption. */
public class PicklistOption extends SFBean {

    public static class Factory {

        public static PicklistOption parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new PicklistOption());
        }
    }
}
