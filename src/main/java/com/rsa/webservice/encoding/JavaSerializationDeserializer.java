package com.rsa.webservice.encoding;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Base64;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.SimpleDeserializer;

/**
 * Reads an object written by JavaSerializationSerializer.
 */
public class JavaSerializationDeserializer extends SimpleDeserializer {

    private static final long serialVersionUID = 1L;

    public JavaSerializationDeserializer(Class javaType, QName xmlType) {
        super(javaType, xmlType);
    }

    @Override
    public Object makeValue(String source) throws Exception {
        // The MIME decoder ignores line breaks and other characters outside the Base64 alphabet.
        // Text re-wrapped on the way still decodes, even though the serializer writes none.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(source)));
        try {
            return in.readObject();
        } finally {
            // Closed even when readObject fails. A class missing here raises
            // ClassNotFoundException.
            in.close();
        }
    }
}
