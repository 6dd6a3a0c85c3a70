package com.rsa.webservice.encoding;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BaseSerializerFactory;

/**
 * Makes JavaSerializationSerializers, for the type mappings of the Axis configurations.
 */
public class JavaSerializationSerializerFactory extends BaseSerializerFactory {

    private static final long serialVersionUID = 1L;

    public JavaSerializationSerializerFactory(Class javaType, QName xmlType) {
        // The base constructor takes the XML type before the Java type, the reverse of this
        // constructor's order.
        super(JavaSerializationSerializer.class, xmlType, javaType);
    }
}
