package com.rsa.webservice.encoding;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BaseDeserializerFactory;

/**
 * Makes JavaSerializationDeserializers, for the type mappings of the Axis configurations.
 */
public class JavaSerializationDeserializerFactory extends BaseDeserializerFactory {

    private static final long serialVersionUID = 1L;

    public JavaSerializationDeserializerFactory(Class javaType, QName xmlType) {
        // The base constructor takes the XML type before the Java type, the reverse of this
        // constructor's order.
        super(JavaSerializationDeserializer.class, xmlType, javaType);
    }
}
