/*
 * Factory.parse fills a fresh TaskResultStatusEnum with the current element's text or child values
 * via SFBean.parse; parse errors propagate.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type TaskResultStatusEnum. */
public class TaskResultStatusEnum extends SFBean {

    public static class Factory {

        public static TaskResultStatusEnum parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new TaskResultStatusEnum());
        }
    }
}
