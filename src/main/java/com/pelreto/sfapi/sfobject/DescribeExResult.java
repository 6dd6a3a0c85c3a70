/*
 * Factory.parse fills a fresh DescribeExResult with the current element's text or child values via
 * SFBean.parse; errors propagate.
 */
package com.pelreto.sfapi.sfobject;

/** The SFAPI schema's type DescribeExResult. */
public class DescribeExResult extends SFBean {

    public static class Factory {

        public static DescribeExResult parse(javax.xml.stream.XMLStreamReader reader) throws Exception {
            return SFBean.parse(reader, new DescribeExResult());
        }
    }
}
