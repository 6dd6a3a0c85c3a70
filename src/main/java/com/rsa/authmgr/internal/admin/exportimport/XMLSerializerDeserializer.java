/*
 * Declares conversion of objects to XML and back in several forms: strings, byte arrays, streams,
 * and object streams over byte streams or over character writers and readers. Each object-output
 * factory has a variant that also takes a root node name.
 */
package com.rsa.authmgr.internal.admin.exportimport;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/** Writes objects as XML and reads them back, for the export and import files. */
public interface XMLSerializerDeserializer {

    /**
     * The string forms declare no checked exception, while the byte and stream forms declare
     * IOException.
     */
    String toXML(Object entity);

    Object fromXML(String xml);

    byte[] toBytes(Object obj) throws IOException;

    void toStream(Object obj, OutputStream stream) throws IOException;

    Object fromStream(InputStream stream) throws IOException;

    ObjectOutputStream createObjectOutputStream(OutputStream output, String rootNodeName) throws IOException;

    ObjectOutputStream createObjectOutputStream(OutputStream output) throws IOException;

    /**
     * The reading counterpart of toBytes.
     */
    Object fromBytes(byte[] array) throws IOException;

    ObjectOutputStream createObjectOutputStream(Writer writer) throws IOException;

    ObjectOutputStream createObjectOutputStream(Writer writer, String rootNode) throws IOException;

    ObjectInputStream createObjectInputStream(InputStream input) throws IOException;

    ObjectInputStream createObjectInputStream(Reader reader) throws IOException;
}
