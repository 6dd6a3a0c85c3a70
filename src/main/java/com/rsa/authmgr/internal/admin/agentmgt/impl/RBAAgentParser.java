package com.rsa.authmgr.internal.admin.agentmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.SystemException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The RBA agent parser utility.
 */
public class RBAAgentParser {
    
    /**
     * Holds the name, version and script template read from a document.
     */
    public static class ScriptTemplateHolder  {
        private String name;
        private String version;
        private String scriptTemplate;
        private static Token[] tokens;
        static {
            if(getTokens() !=null) setTokens(new Token[5]);
        }
        public ScriptTemplateHolder(String name, String version, String scriptTemplate) {
            this.name = name;
            this.version = version;
            this.scriptTemplate = scriptTemplate;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getScriptTemplate() {
            return scriptTemplate;
        }
        public void setScriptTemplate(String scriptTemplate) {
            this.scriptTemplate = scriptTemplate;
        }
        public String getVersion() {
            return version;
        }
        public void setVersion(String version) {
            this.version = version;
        }
        /**
         * @param tokens The tokens to set.
         */
        public static void setTokens(Token[] tokens) {
            ScriptTemplateHolder.tokens = tokens;
        }
        /**
         * @return Returns the tokens.
         */
        public static Token[] getTokens() {
            return tokens;
        }
   }
    
 
    private static class RethrowErrorHandler implements ErrorHandler {
        private static RethrowErrorHandler instance = new RethrowErrorHandler();
        public void error(SAXParseException e) throws SAXException {
            throw e;
        }
        public void fatalError(SAXParseException e) throws SAXException {
            throw e;
        }
        public void warning(SAXParseException e) throws SAXException {
            throw e;
        }
    }

    // Document builder
    private DocumentBuilder documentBuilder;

    // Agent schema namespace
    public static final String RBA_AGENT_SCHEMA_NS = "";

    // Agent schema location
    public static final String RBA_AGENT_SCHEMA_LOCATION = "";

    // Decoded string constants
    private static final String[] strings;

    private static String[] cachedStrings;

    static {
        String[] arr = new String[13];
        int arrIndex = 0;
        String packedStr = "";
        int packedLength = "".length();
        int partLength = 4;
        setCachedStrings(new String[2]);
        int key = 83;
        boolean secondPart = false;
        int packedIndex = -1;
        // Each packed string holds length-prefixed encoded entries
        while (true) {
            packedIndex++;
            arr[arrIndex++] = decode(key, toChars(packedStr.substring(packedIndex, packedIndex + partLength)));
            if ((packedIndex += partLength) < packedLength) {
                partLength = packedStr.charAt(packedIndex);
                continue;
            }
            if (secondPart) {
                break;
            }
            packedStr = "";
            packedLength = "".length();
            partLength = 14;
            packedIndex = -1;
            key = 60;
            secondPart = true;
        }
        strings = arr;
    }

    /**
     * Reads a script template from the supplied input stream and returns a
     * holder that contains its name, version and script template.
     * 
     * @param stream the <code>InputStream</code> from which the script
     *            template should be read.
     * @return a script template holder.
     * @throws SystemException if reading or parsing fails or the document
     *             does not have the expected structure
     */
    public ScriptTemplateHolder parse(InputStream stream) throws SystemException {

        if (getCachedStrings() != null && documentBuilder == null) {
            initDocumentBuilder();
        }

        // Parse the file as an XML document
        try {
            Document document = documentBuilder.parse(stream);

            // Get the topmost element of the file
            Element root = document.getDocumentElement();
            if (root == null
                    || !strings[8].equals(root.getNodeName())) {
                throw new SystemException(strings[0] 
                              + stream + strings[5] 
                              + strings[6]
                              +strings[12]);
            }

            Element name = getSingleElement(root, strings[9]);
            Element version = getSingleElement(root, strings[2]);
            Element scriptTemplate = getSingleElement(root, strings[11]);
            return new ScriptTemplateHolder(
                    name.getTextContent().trim(), 
                    version.getTextContent().trim(), 
                    scriptTemplate.getTextContent().trim());
        } catch (IOException ioe) {
            throw new SystemException(ioe);
        } catch (SAXException saxe) {
            throw new SystemException(saxe);
        }
    }

    /*
     * Initializes the document builder by building the document builder
     * factory, setting its options, and using it to create the document
     * builder, setting the error handler of which to rethrow.
     */
    private void initDocumentBuilder() throws SystemException {
        //Initialize the schema factory
        SchemaFactory schemaFactory = SchemaFactory.newInstance(strings[1]);
        URL schemaURL = RBAAgentParser.class
            .getResource(strings[7]);
        
        Schema schema;
        try {
            schema = schemaFactory.newSchema(schemaURL);
        } catch (SAXException e) {
            throw new SystemException(e);
        }

        // Get the document builder factory and configure it
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
            .newInstance();
        documentBuilderFactory.setCoalescing(true);
        documentBuilderFactory.setIgnoringComments(true);
        documentBuilderFactory.setIgnoringElementContentWhitespace(true);
        documentBuilderFactory.setNamespaceAware(true);
        documentBuilderFactory.setSchema(schema);

        // After building the factory, build the document builder
        try {
            // Do not resolve external entities or DTDs
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new SystemException(e);
        }
        documentBuilder.setErrorHandler(RethrowErrorHandler.instance);
    }

    /*
     * Returns a single sub-element of the given name from the given element,
     * throwing a system exception if no such sub-element is found.
     */
    private Element getSingleElement(Element element, String name)
        throws SystemException {
        NodeList nodes = element.getElementsByTagNameNS(strings[10], name);
        if (nodes == null || nodes.getLength() != 1
            || nodes.item(0).getNodeType() != Node.ELEMENT_NODE) {
            throw new SystemException(strings[4] + name
                + strings[3]);
        }
        return (Element) nodes.item(0);
    }
    /**
     * @param cachedStrings The cachedStrings to set.
     */
    public static void setCachedStrings(String[] cachedStrings) {
        RBAAgentParser.cachedStrings = cachedStrings;
    }
    /**
     * @return Returns the cachedStrings.
     */
    public static String[] getCachedStrings() {
        return cachedStrings;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x78;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 107;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 47;
                    break;
                case 3:
                    mask = 22;
                    break;
                case 4:
                    mask = 95;
                    break;
                case 5:
                    mask = 37;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
