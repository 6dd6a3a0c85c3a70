/*
 * Builds a SoftTokenDeviceType from an XML definition. It gets a DOM document from the shared
 * static parserPool, then fills the type from the root element's children in a fixed order: basic
 * info, capabilities (including TSF), token settings, and finally the attribute category. Element
 * names, defaults and message keys all come from the static strings table, which class
 * initialization fills before any parse can run. The child-lookup helpers match an element only
 * when its namespace is listed in SoftTokenDeviceDefinitionParserPool.defaultSchemas and its local
 * name matches. Any failure other than a DeprecatedSoftTokenDeviceTypeException is reported as an
 * InvalidArgumentException.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.tokenmgt.DeprecatedSoftTokenDeviceTypeException;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.common.InvalidArgumentException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

@SuppressWarnings("nls")
public class SoftTokenDeviceDefinitionParser
{
    /**
     * Public and mutable, and shared by every caller of parse; reassigning it changes how all
     * later definitions are parsed.
     */
    public static SoftTokenDeviceDefinitionParserPool parserPool;

    /**
     * Filled once in the static block. The parse methods read element names, default values and
     * message keys from it by fixed index, so each index is the position at which that entry was
     * decoded.
     */
    private static final String[] strings;
    
    static
    {
        // The flags field below has no initializer, so this assignment is not overwritten when
        // static initialization reaches that declaration.
        setFlags(null);
        // stringInt is the next free slot; both blocks write into this one array in turn, so the
        // second block starts right after the first block's last entry. The size must cover the
        // chunks of both blocks.
        String[] decoded = new String[37];
        int stringInt = 0;

        // Each packed block is a sequence of chunks; every chunk after the first
        // is preceded by a char holding its length. Each block has its own key.
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length comes from this constant; later lengths are read from the
        // packed text itself.
        char chunkLength = '\u0014';
        int pos = -1;
        while (true)
        {
            // Starting pos at -1 and incrementing here steps over each length char; for the first
            // chunk it lands on 0.
            pos++;
            decoded[stringInt++] = decodeString(102, toXorChars(packed.substring(pos, pos + chunkLength)));
            // After a chunk pos points at the next length char, and the loop stops once that
            // position reaches the end of the block.
            if ((pos += chunkLength) >= packedLength)
            {
                break;
            }
            chunkLength = packed.charAt(pos);
        }

        packed = "";
        packedLength = "".length();
        chunkLength = '\u0013';
        pos = -1;
        while (true)
        {
            pos++;
            // Same chunk layout as the first block, decoded with key 4 instead of 102.
            decoded[stringInt++] = decodeString(4, toXorChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength)
            {
                break;
            }
            chunkLength = packed.charAt(pos);
        }

        strings = decoded;
        // Created last in class initialization, so it exists before any static parse call.
        parserPool = new SoftTokenDeviceDefinitionParserPool();
    }

    public static SoftTokenDeviceType parse(InputSource src)
        throws InvalidArgumentException, DeprecatedSoftTokenDeviceTypeException
    {
        SoftTokenDeviceType returnType = new SoftTokenDeviceType();
        try
        {
            Document doc = parserPool.parse(src);
            Element root = doc.getDocumentElement();
            parseBasicInfo(returnType, root);
            parseCapabilities(returnType, root);
            parseTokenSettings(returnType, root);
            // Must follow parseBasicInfo, because the category label is built from the family key
            // and version set there.
            parseAttributeCategory(returnType, root); 
        }
        catch (DeprecatedSoftTokenDeviceTypeException dsdte)
        {
            throw dsdte;
        }
        catch (Exception e)
        {
            throw new InvalidArgumentException(strings[23], strings[33]);
        }
        return returnType;
    }

    /**
     * The label key is a table prefix plus the family key, upper-cased with spaces turned into
     * underscores, plus the version. For example, family "Soft Token" and version "4" append
     * "SOFT_TOKEN4".
     */
    private static void parseAttributeCategory(SoftTokenDeviceType returnType, Element root)
    {
        AttributeCategory category = new AttributeCategory();
        category.setDomainObjectType(strings[27]);
        category.setEditable(true);
        category.setLabelKey(strings[22] + 
                             returnType.getFamilyKey().replace(' ', '_').toUpperCase() +
                             "" + returnType.getVersion());
        List attrList = new ArrayList();
        Element attrRoot = getFirstChildElement(root, strings[0]);
        // With no container element the category is still attached, with an empty definition list.
        if (attrRoot != null)
        {
            Element next = getFirstChildElement(attrRoot, strings[35]);
            while (next != null)
            {
                AttributeDefinition def = parseAttributeDefinition(next);
                // Each definition keeps a back-reference to the same category object that owns the
                // list.
                def.setAttrCategory(category);
                attrList.add(def);
                next = getNextSiblingElement(next, strings[6]);
            }
        }     
        category.setAttrDefinitions(attrList);
        returnType.setAttrCategory(category);
    }


    /**
     * Each setting falls back to a table default (an empty length) when its element is missing,
     * empty or whitespace-only. new Boolean(text) is true only for "true" in any case; any other
     * text gives false.
     */
    private static void parseTokenSettings(SoftTokenDeviceType returnType, Element root)
    {
        Element node = getFirstChildElement(root, strings[28]);
        if (isElementBlank(node))
            returnType.setAppDefTknSettings(false);
        else
            returnType.setAppDefTknSettings(new Boolean(getElementText(node)));
        node = getFirstChildElement(root, strings[21]);
        if (isElementBlank(node))
            returnType.setPinpad(strings[5]);
        else
            returnType.setPinpad(getElementText(node));
        node = getFirstChildElement(root, strings[25]);
        if (isElementBlank(node))
            returnType.setTokenCodeType(strings[30]);
        else
            returnType.setTokenCodeType(getElementText(node));
        node = getFirstChildElement(root, strings[13]);
        if (isElementBlank(node))
            returnType.setTokenCodeLength("");
        else
            returnType.setTokenCodeLength(getElementText(node));
        node = getFirstChildElement(root, strings[16]);
        if (isElementBlank(node))
            returnType.setTokenCodeInterval(strings[26]);
        else
            returnType.setTokenCodeInterval(getElementText(node));
        node = getFirstChildElement(root, strings[9]);
        if (isElementBlank(node))
            returnType.setPluginModuleName(strings[36]);
        else
            returnType.setPluginModuleName(getElementText(node));
    }

    /**
     * Capabilities default to false when blank. parseTsfSettings runs between the QR and XML
     * checks, so if it throws, the XML flag and the custom URL are never set.
     */
    private static void parseCapabilities(SoftTokenDeviceType returnType, Element root)
        throws DeprecatedSoftTokenDeviceTypeException
    {
        Element node = getFirstChildElement(root, strings[14]);
        if (isElementBlank(node))
            returnType.setCtkipCapable(false);
        else
            returnType.setCtkipCapable(new Boolean(getElementText(node)));
        node = getFirstChildElement(root, strings[29]);
        if (isElementBlank(node))
            returnType.setQRCodeCapable(false);
        else
            returnType.setQRCodeCapable(new Boolean(getElementText(node)));
        parseTsfSettings(returnType, root);
        node = getFirstChildElement(root, strings[2]);
        if (isElementBlank(node))
            returnType.setXMLCapable(false);
        else
            returnType.setXMLCapable(new Boolean(getElementText(node)));
        node = getFirstChildElement(root, strings[19]);
        // A blank URL element leaves the custom CTKIP URL untouched, with no default.
        if (!isElementBlank(node))
            returnType.setCustomCTKIPUrl(getElementText(node));
    }

    private static void parseTsfSettings(SoftTokenDeviceType returnType, Element root)
        throws DeprecatedSoftTokenDeviceTypeException
    {
        Element node = getFirstChildElement(root, strings[3]);
        if (isElementBlank(node))
            returnType.setTSFCapable(false);
        else
            returnType.setTSFCapable(new Boolean(getElementText(node)));

        Element tsfKeyLengthNode = getFirstChildElement(root, strings[8]);
        Element tsfLengthNode = getFirstChildElement(root, strings[31]);
        // Once TSF is enabled, both elements must be present. Only presence is checked, so empty
        // elements pass here and fall to the defaults below.
        if (returnType.isTSFCapable())
        {
            if (tsfKeyLengthNode == null || tsfLengthNode == null)
            {
                throw new DeprecatedSoftTokenDeviceTypeException(strings[4], 
                                                                 strings[34],
                                                                 ArrayUtils.EMPTY_OBJECT_ARRAY);
            }
        }
        
        // Defaults to 40. Text is not trimmed, so "48 " makes parseInt throw, and parse reports
        // that as an InvalidArgumentException.
        if (isElementBlank(tsfKeyLengthNode))
            returnType.setDeviceBindingLen(40);
        else
            returnType.setDeviceBindingLen(Integer.parseInt(getElementText(tsfKeyLengthNode)));

        if (isElementBlank(tsfLengthNode))
            returnType.setTsfPrefix("");
        else
            returnType.setTsfPrefix(getElementText(tsfLengthNode));
    }

    /**
     * Label, family and version are required: a missing element reaches getElementText as null and
     * throws, so parse fails. A blank description becomes the empty string.
     */
    private static void parseBasicInfo(SoftTokenDeviceType returnType, Element root)
    {
        Element labelKeyNode = getFirstChildElement(root, strings[11]);
        returnType.setLabelKey(getElementText(labelKeyNode));
        Element familyKeyNode = getFirstChildElement(root, strings[15]);
        returnType.setFamilyKey(getElementText(familyKeyNode));
        Element versionNode = getFirstChildElement(root, strings[12]);
        returnType.setVersion(getElementText(versionNode));
        Element descNode = getFirstChildElement(root, strings[1]);
        if (isElementBlank(descNode))
            returnType.setDescription("");
        else
            returnType.setDescription(getElementText(descNode));
    }

    /**
     * The name and type are required. Notes and default value stay unset when blank; required and
     * multi-valued default to false, and default-value-editable defaults to true.
     */
    private static AttributeDefinition parseAttributeDefinition(Element input)
    {
        AttributeDefinition def = new AttributeDefinition();
        Element node = getFirstChildElement(input, strings[10]);
        def.setAttrName(getElementText(node));
        node = getFirstChildElement(input, strings[7]);
        if (!isElementBlank(node))
            def.setNotes(getElementText(node));
        node = getFirstChildElement(input, strings[32]);
        // Unlike the optional fields, this reads the first child directly with no blank check, so
        // a missing or empty type element throws.
        def.setAttrType(node.getFirstChild().getNodeValue());
        node = getFirstChildElement(input, strings[24]);
        if (!isElementBlank(node))
            def.setDefaultValue(getElementText(node));
        node = getFirstChildElement(input, strings[20]);
        if (isElementBlank(node))
            def.setRequired(false);
        else
            def.setRequired(new Boolean(getElementText(node)));
        
        node = getFirstChildElement(input, strings[17]);
        if (isElementBlank(node))
            def.setMultiValued(false);
        else
            def.setMultiValued(new Boolean(getElementText(node)));
   
        node = getFirstChildElement(input, strings[18]);
        if (isElementBlank(node))
            def.setDefaultValueEditable(true);
        else
            def.setDefaultValueEditable(new Boolean(getElementText(node)));

        return def;
    }

    /**
     * Returns only the first child node's value, untrimmed. Text split over several nodes yields
     * just the first piece, and an element first child yields null.
     */
    private static String getElementText(Element root)
    {
        return root.getFirstChild().getNodeValue();
    }

    /**
     * Blank means missing, childless, or a first child whose value is null or whitespace;
     * StringUtils.isBlank treats null as blank.
     */
    private static boolean isElementBlank(Element elem)
    {
        if (elem == null || elem.getFirstChild() == null)
        {
            return true;
        }
        return StringUtils.isBlank(getElementText(elem));
    }

    /**
     * A null-safe equality check: two nulls are equal, while one null and one non-null are not.
     */
    public static boolean safeCompare(String s1, String s2)
    {
        if (s1 == null || s2 == null)
        {
            return s1 == s2;
        }

        return s1.equals(s2);
    }

    /**
     * Both tests must pass for one listed namespace. With a non-namespace-aware DOM, getLocalName
     * is null, so no non-null name can match.
     */
    public static boolean isElementNamed(Element element, String name)
    {
        for (String ns : SoftTokenDeviceDefinitionParserPool.defaultSchemas)
        {
            if (safeCompare(element.getNamespaceURI(), ns))
            {
                if (safeCompare(name, element.getLocalName()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Skips text, comment and other non-element nodes, and returns null when no child element
     * exists.
     */
    public static Element getFirstChildElement(Node node)
    {
        Node child = node.getFirstChild();
        while (child != null && child.getNodeType() != Node.ELEMENT_NODE)
        {
            child = child.getNextSibling();
        }
        return (Element) child;
    }

    /**
     * Scans the direct children in document order and returns the first match, or null.
     */
    public static Element getFirstChildElement(Node node, String name)
    {
        Element child = SoftTokenDeviceDefinitionParser.getFirstChildElement(node);
        while (child != null && !SoftTokenDeviceDefinitionParser.isElementNamed(child, name))
        {
            child = getNextSiblingElement(child);
        }
        return child;
    }

    /**
     * Like getFirstChildElement, but starts from the node after the given one.
     */
    public static Element getNextSiblingElement(Node node)
    {
        Node sibling = node.getNextSibling();
        while (sibling != null && sibling.getNodeType() != Node.ELEMENT_NODE)
        {
            sibling = sibling.getNextSibling();
        }
        return (Element) sibling;
    }

    /**
     * Only later siblings are searched, so the starting node itself is never returned.
     */
    public static Element getNextSiblingElement(Node node, String name)
    {
        Element sibling = SoftTokenDeviceDefinitionParser.getNextSiblingElement(node);
        while (sibling != null && !SoftTokenDeviceDefinitionParser.isElementNamed(sibling, name))
        {
            sibling = getNextSiblingElement(sibling);
        }
        return sibling;
    }
    
  
    
    /**
     * Set to null during class initialization; here it is only stored and returned.
     */
    private static int flags[];

    public static void setFlags(int flags[])
    {
        SoftTokenDeviceDefinitionParser.flags = flags;
    }

    public static int[] getFlags()
    {
        return flags;
    }

    /**
     * Returns the given instance unchanged.
     */
    private static DeprecatedSoftTokenDeviceTypeException unwrapException(
            DeprecatedSoftTokenDeviceTypeException e)
    {
        return e;
    }

    /**
     * A one-char input has its char XORed with 'G' before decoding, while longer inputs pass
     * through as is. A zero-length input throws on l[0].
     */
    private static char[] toXorChars(String string)
    {
        char[] l = string.toCharArray();
        if (l.length < 2)
            l[0] = (char)(l[0] ^ 'G');
        return l;
    }

    /**
     * Works in place: each char is XORed with key ^ mask, where the mask is picked by position mod
     * 7. For example, at i = 8 the mask is 105, so with key 4 the char is XORed with 109.
     * Interning makes equal results share one instance.
     */
    private static String decodeString(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
            case 0:
                mask = 39;
                break;
            case 1:
                mask = 105;
                break;
            case 2:
                mask = 104;
                break;
            case 3:
                mask = 127;
                break;
            case 4:
                mask = 63;
                break;
            case 5:
                mask = 9;
                break;
            default:
                mask = 71;
                break;
            }
            chars[i] = (char)(chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
