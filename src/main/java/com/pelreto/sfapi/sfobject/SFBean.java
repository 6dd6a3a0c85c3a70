package com.pelreto.sfapi.sfobject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * The data of an element of the SFAPI service's schema (urn:sfobject.sfapi.pelreto.com): the text of a
 * simple element, or the values of its child elements by their local names (a nested element as an SFBean,
 * a repeated one as a list).
 */
public class SFBean {

    private String text;

    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Reads the element the reader is at (or the next one) to its end into the bean, leaving the reader
     * after it.
     */
    protected static <T extends SFBean> T parse(XMLStreamReader reader, T bean) throws XMLStreamException {
        // Skips whatever comes before the first start tag, such as whitespace or the document
        // start.
        while (!reader.isStartElement()) {
            reader.next();
        }
        StringBuilder text = new StringBuilder();
        // Each nested call consumes its child's end tag, so the END_ELEMENT that ends this loop is
        // this element's own. The reader is left on it.
        for (int event = reader.next(); event != XMLStreamConstants.END_ELEMENT; event = reader.next()) {
            if (event == XMLStreamConstants.START_ELEMENT) {
                String name = reader.getLocalName();
                SFBean child = parse(reader, new SFBean());
                ((SFBean) bean).add(name, child.values.isEmpty() ? child.text : child);
            } else if (reader.isCharacters() || event == XMLStreamConstants.CDATA) {
                // Text between child elements is gathered too, so mixed content joins into one
                // text.
                text.append(reader.getText());
            }
        }
        ((SFBean) bean).text = text.toString().trim();
        return bean;
    }

    @SuppressWarnings("unchecked")
    private void add(String name, Object value) {
        Object old = values.get(name);
        if (old == null) {
            values.put(name, value);
        } else {
            // Child text is never null, so null above means the name is new. A repeat turns the
            // entry into a list in document order.
            List<Object> list = old instanceof List ? (List<Object>) old : new ArrayList<>(List.of(old));
            list.add(value);
            values.put(name, list);
        }
    }

    @Override
    public String toString() {
        return values.isEmpty() ? text : values.toString();
    }
}
