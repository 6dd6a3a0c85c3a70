/*
 * Factory.parse fills a fresh TaskStatus with the current element's text or child values via
 * SFBean.parse.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type TaskStatus. */
public class TaskStatus extends SFBean {

    public static class Factory {

        public static TaskStatus parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new TaskStatus());
        }
    }
}
