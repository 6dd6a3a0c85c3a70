/*
 * Parses definition documents with namespace-aware DOM builders kept in a concurrent queue: each
 * parse takes a builder, or makes one when the queue is empty, and returns it afterwards, so a
 * builder serves one caller at a time.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Namespace-aware DOM parsers for soft token device definitions, reused between parses.
 */
public class SoftTokenDeviceDefinitionParserPool {

    /** The namespaces a definition's elements may have: none. */
    public static final String[] defaultSchemas = { null };

    private final ConcurrentLinkedQueue<DocumentBuilder> builders = new ConcurrentLinkedQueue<DocumentBuilder>();

    public Document parse(InputSource source) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilder builder = builders.poll();
        if (builder == null) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            builder = factory.newDocumentBuilder();
        }
        try {
            return builder.parse(source);
        } finally {
            // Reset runs in finally, so the builder goes back cleared whether the parse returned
            // or threw.
            builder.reset();
            builders.offer(builder);
        }
    }
}
