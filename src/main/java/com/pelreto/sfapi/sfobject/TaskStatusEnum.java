/*
 * Factory.parse fills a fresh TaskStatusEnum with the current element's text or child values via
 * SFBean.parse; errors propagate.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type TaskStatusEnum. */
public class TaskStatusEnum extends SFBean {

    public static class Factory {

        public static TaskStatusEnum parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new TaskStatusEnum());
        }
    }
}
