package com.rsa.webservice.encoding;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.Base64;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.SimpleDeserializer;

/**
 * Reads an object written by JavaSerializationSerializer: a command with its data, or an exception
 * sent back with its causes. Other classes are refused.
 */
public class JavaSerializationDeserializer extends SimpleDeserializer {

    private static final long serialVersionUID = 1L;

    /** The classes that commands and their data are made of, and the database's error details that exceptions hold. */
    private static final ObjectInputFilter MESSAGE_CLASSES = ObjectInputFilter.Config.createFilter(
            "com.rsa.**;java.lang.*;java.util.**;java.math.*;java.sql.*;org.postgresql.util.ServerErrorMessage;!*");

    public JavaSerializationDeserializer(Class javaType, QName xmlType) {
        super(javaType, xmlType);
    }

    @Override
    public Object makeValue(String source) throws Exception {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(source)));
        in.setObjectInputFilter(info -> info.serialClass() != null && Throwable.class.isAssignableFrom(info.serialClass())
                ? ObjectInputFilter.Status.ALLOWED : MESSAGE_CLASSES.checkInput(info));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
