/*
 * Factory.parse fills a fresh ObjectEditResult with the current element's text or child values via
 * SFBean.parse; errors propagate.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type ObjectEditResult. */
public class ObjectEditResult extends SFBean {

    public static class Factory {

        public static ObjectEditResult parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new ObjectEditResult());
        }
    }
}
