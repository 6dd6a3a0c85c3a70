/*
 * Factory.parse fills a fresh TaskResultStatus with the current element's text or child values via
 * SFBean.parse; errors propagate.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type TaskResultStatus. */
public class TaskResultStatus extends SFBean {

    public static class Factory {

        public static TaskResultStatus parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new TaskResultStatus());
        }
    }
}
