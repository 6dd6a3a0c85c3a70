package com.rsa.authmgr.internal.admin.exportimport.impl.xstream;

import com.rsa.authmgr.internal.admin.exportimport.XMLSerializerDeserializer;
import com.rsa.authmgr.internal.admin.exportimport.impl.xstream.converters.CustomSingleValueConverter;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.SingleValueConverter;
import com.thoughtworks.xstream.converters.reflection.Sun14ReflectionProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XstreamXmlSerializerDeserializer implements XMLSerializerDeserializer {

    private Map<String, Class<?>> aliases;
    private Map<Class<?>, String[]> omitFields;
    private List<CustomSingleValueConverter> converters;

    private XStream xstream;
    private static final String[] STRINGS;

    public void init() throws InstantiationException, IllegalAccessException {
        final boolean b = UTF8StaxDriver.isDisabled();
        xstream = new XStream(new Sun14ReflectionProvider(),
                    new UTF8StaxDriver());

        if (!b && aliases != null && !aliases.isEmpty()) {
            Iterator<Map.Entry<String, Class<?>>> iterator = aliases.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, Class<?>> entry = iterator.next();
                xstream.alias(entry.getKey(), entry.getValue());
            }
        }
        if (!b && omitFields != null && !omitFields.isEmpty()) {
            Iterator<Map.Entry<Class<?>, String[]>> iterator2 = omitFields.entrySet().iterator();
            while (iterator2.hasNext()) {
                final Map.Entry<Class<?>, String[]> entry2 = iterator2.next();
                final Class<?> key = entry2.getKey();
                final String[] value = entry2.getValue();
                if (value == null || value.length <= 0) {
                    continue;
                }
                for (final String s : value) {
                    xstream.omitField(key, s);
                }
            }
        }
        if (b || (converters != null && !converters.isEmpty())) {
            Iterator<CustomSingleValueConverter> iterator3 = converters.iterator();
            boolean checkNext = !b;
            while (true) {
                if (checkNext) {
                    if (!iterator3.hasNext()) {
                        break;
                    }
                    checkNext = false;
                } else {
                    final CustomSingleValueConverter customSingleValueConverter = iterator3.next();
                    xstream.registerConverter((SingleValueConverter) customSingleValueConverter, 0);
                    checkNext = true;
                }
            }
        }
    }

    public void setAliases(Map<String, Class<?>> aliases) {
        this.aliases = aliases;
    }

    public void setOmitFields(Map<Class<?>, String[]> omitFields) {
        this.omitFields = omitFields;
    }

    public void setConverters(List<CustomSingleValueConverter> converters) {
        this.converters = converters;
    }

    @Override
    public String toXML(Object entity) {
        return xstream.toXML(entity);
    }

    @Override
    public Object fromXML(String xml) {
        return xstream.fromXML(xml);
    }

    @Override
    public byte[] toBytes(Object obj) throws IOException {
        return toXML(obj).getBytes(XstreamXmlSerializerDeserializer.STRINGS[0]);
    }

    @Override
    public void toStream(Object obj, OutputStream stream) throws IOException {
        xstream.toXML(obj, stream);
    }

    @Override
    public Object fromStream(InputStream stream) throws IOException {
        return xstream.fromXML(stream);
    }

    @Override
     public ObjectOutputStream createObjectOutputStream(OutputStream output, String rootNodeName)
             throws IOException {
        return xstream.createObjectOutputStream(output, rootNodeName);
    }

    @Override
    public ObjectOutputStream createObjectOutputStream(OutputStream output)
             throws IOException {
             return xstream.createObjectOutputStream(output);
    }

    @Override
    public Object fromBytes(final byte[] array) throws IOException {
        final boolean b = UTF8StaxDriver.isActive();
        final String s = new String(array, XstreamXmlSerializerDeserializer.STRINGS[1]);
        final Object fromXML = this.fromXML(s);
        if (Token.isStateSet()) {
            return fromXML;
        }
        UTF8StaxDriver.setActive(!b);
        return fromXML;
    }

    @Override
    public ObjectOutputStream createObjectOutputStream(Writer writer)
            throws IOException {
        return xstream.createObjectOutputStream(writer);
    }

    @Override
    public ObjectOutputStream createObjectOutputStream(Writer writer, String rootNode)
            throws IOException {
        return xstream.createObjectOutputStream(writer,rootNode);
    }

    @Override
    public ObjectInputStream createObjectInputStream(InputStream input)
            throws IOException {
        return xstream.createObjectInputStream(input);
    }

    @Override
    public ObjectInputStream createObjectInputStream(Reader reader)
            throws IOException {
        return xstream.createObjectInputStream(reader);
    }

    // Decodes the packed string table; each chunk is prefixed by its length
    static {
        String[] decoded = new String[2];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int position = -1;
        while (true) {
            position++;
            String value = decodeString(40, toChars(packed.substring(position, position + chunkLength)));
            decoded[index++] = value;
            if ((position += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        STRINGS = decoded;
    }

    private static char[] toChars(String value) {
        final char[] charArray = value.toCharArray();
        if (charArray.length < 2) {
            final int n = 0;
            charArray[n] ^= 'E';
        }
        return charArray;
    }

    private static String decodeString(int key, char[] value) {
        int length = value.length;
        for (int i = 0; i < length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 40;
                    break;
                case 3:
                    mask = 120;
                    break;
                case 4:
                    mask = 113;
                    break;
                case 5:
                    mask = 71;
                    break;
                default:
                    mask = 69;
                    break;
            }
            value[i] = (char) (value[i] ^ (key ^ mask));
        }
        return new String(value).intern();
    }
}
