/*
 * Writes a value into SOAP as the Base64 text of its Java serialized bytes, inside one element
 * with the given name and attributes; it reports the SAX mechanism and writes no schema for the
 * type.
 */
package com.rsa.webservice.encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Base64;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.wsdl.fromJava.Types;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

/**
 * Writes a serializable object (a command) into SOAP as the Base64 text of its Java serialized
 * form.
 */
public class JavaSerializationSerializer implements Serializer {

    private static final long serialVersionUID = 1L;

    @Override
    public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // A value that is not serializable throws here, before any element is started, so the
        // output never gets a half-written element.
        out.writeObject(value);
        // Closing flushes the stream's buffered bytes; read before this, the byte array could be
        // cut short.
        out.close();
        context.startElement(name, attributes);
        context.writeString(Base64.getEncoder().encodeToString(bytes.toByteArray()));
        context.endElement();
    }

    @Override
    public String getMechanismType() {
        return Constants.AXIS_SAX;
    }

    @Override
    public Element writeSchema(Class javaType, Types types) {
        return null;
    }
}
