/*
 * Factory.parse fills a fresh DescribeResult with the current element's text or child values via
 * SFBean.parse; errors propagate.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type DescribeResult. */
public class DescribeResult extends SFBean {

    public static class Factory {

        public static DescribeResult parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new DescribeResult());
        }
    }
}
