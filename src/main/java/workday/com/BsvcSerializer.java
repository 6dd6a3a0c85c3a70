/*
 * Provides helpers that the beans call while streaming themselves through an XMLStreamWriter.
 * Elements and attributes reuse the prefix the writer already binds to a namespace, and otherwise
 * bind ns1 on the spot and record it with setPrefix, so nested children don't declare it again.
 * The array helper returns a new array each call.
 */
package workday.com;

import java.util.Arrays;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The writing the data-binding beans of this package share: elements and attributes of the
 * urn:com.workday/bsvc namespace, its prefix declared where the writer does not know it yet.
 */
final class BsvcSerializer {

    static final String NAMESPACE = "urn:com.workday/bsvc";

    private BsvcSerializer() {
    }

    /** The prefix bound to the namespace, declared on the element being started when it is new. */
    private static String prefix(XMLStreamWriter xmlWriter, boolean declare) throws XMLStreamException {
        String prefix = xmlWriter.getPrefix(NAMESPACE);
        // An unprefixed binding is accepted only when the default namespace really is bsvc;
        // otherwise the attribute gets ns1.
        if (prefix == null || (prefix.isEmpty() && !NAMESPACE.equals(xmlWriter.getNamespaceContext().getNamespaceURI("")))) {
            prefix = "ns1";
            if (declare) {
                // writeNamespace declares on the element being started, so it must run after
                // writeStartElement and before any content is written.
                xmlWriter.writeNamespace(prefix, NAMESPACE);
            }
            xmlWriter.setPrefix(prefix, NAMESPACE);
        }
        return prefix;
    }

    static void writeStartElement(QName qName, XMLStreamWriter xmlWriter) throws XMLStreamException {
        String prefix = xmlWriter.getPrefix(qName.getNamespaceURI());
        if (prefix == null) {
            // The QName's own prefix is kept when it has one, otherwise ns1. writeNamespace then
            // declares it on this element, and setPrefix lets child elements find it.
            prefix = qName.getPrefix() == null || qName.getPrefix().isEmpty() ? "ns1" : qName.getPrefix();
            xmlWriter.writeStartElement(prefix, qName.getLocalPart(), qName.getNamespaceURI());
            xmlWriter.writeNamespace(prefix, qName.getNamespaceURI());
            xmlWriter.setPrefix(prefix, qName.getNamespaceURI());
        } else {
            xmlWriter.writeStartElement(prefix, qName.getLocalPart(), qName.getNamespaceURI());
        }
    }

    static void writeElement(String localName, String value, XMLStreamWriter xmlWriter) throws XMLStreamException {
        writeStartElement(new QName(NAMESPACE, localName), xmlWriter);
        xmlWriter.writeCharacters(value);
        xmlWriter.writeEndElement();
    }

    static void writeAttribute(String localName, String value, XMLStreamWriter xmlWriter) throws XMLStreamException {
        xmlWriter.writeAttribute(prefix(xmlWriter, true), NAMESPACE, localName, value);
    }

    static <T> T[] append(T[] array, T value) {
        // Copies into a new array one slot longer and fills the last slot, so [a, b] plus c gives
        // [a, b, c]. The passed array is untouched, so callers must keep the returned one.
        T[] longer = Arrays.copyOf(array, array.length + 1);
        longer[array.length] = value;
        return longer;
    }
}
