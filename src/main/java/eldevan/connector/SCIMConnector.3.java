package eldevan.connector;

import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;

public class SCIMConnector extends AbstractConnector {

    private static ConnectorLogger log;

  /**
   * Splits one multi-valued SCIM attribute into entries of objectAttrs. Every value goes into
   * "<name>_objects". A value that is a map adds its "value" (or else its "display") to "<name>",
   * and the primary one to "<name>_primary".
   */
  private void readMultiValued(Map<String, Object> objectAttrs, String name,
                                 SCIMAttribute attr)
  {
      AttributeDescriptor desc = attr.getAttributeDescriptor();
      // Only multi-valued attributes are accepted; a single-valued one raises ConnectorException.
      if (!desc.isMultiValued()) {
        throw new ConnectorException("Expected a multi-valued attribute: " + attr);
      }
      AttributeDescriptor.DataType type = desc.getDataType();
      List<Object> fullObjects = new ArrayList<Object>();
      List<Object> values = new ArrayList<Object>();
      Object primary = null;

      log.debug(() -> "Attribute values:"+attr.getValues());
      for (SCIMAttributeValue value : attr.getValues()) {
        Object v = readSimpleOrComplex(value, type);
        fullObjects.add(v);
        // Values that are not maps land only in fullObjects. They never reach the plain value list
        // or the primary slot.
        if(v instanceof Map) {
            Map objMap = (Map)v;
            // "value" and "display" are cast to String, so they must be strings or absent.
            String strValue = (String)objMap.get("value");
            if(null == strValue) {
              strValue = (String)objMap.get("display");
            }

            if(null != strValue) {
              values.add(strValue);
            }
            Object primaryObj = objMap.get("primary");
            log.debug(() -> "primaryObj: "+primaryObj);
            boolean isPrimary = false;
            if(null != primaryObj) {
              // The primary flag may come as a Boolean or as the exact, case-sensitive string
              // "true".
              if(primaryObj instanceof Boolean) {
                  isPrimary = (Boolean)primaryObj;
              } else
                  if(primaryObj instanceof String) {
                    isPrimary = "true".equals(primaryObj);
              }
            }

          if(isPrimary) {
            // If several entries are marked primary, the last one wins. With no string value, the
            // whole map is kept.
            primary = null != strValue ? strValue : v;
          }
        }
      }

      // groups, roles and entitlements are not split into complex sub-attributes
      if(!name.equalsIgnoreCase("groups") && !name.equalsIgnoreCase("roles") && !name.equalsIgnoreCase("entitlements")) {
          // This runs whatever enableComplexAttributeSupport says, so the dotted keys are always
          // written for these attributes.
          readComplexMultiValued(objectAttrs,fullObjects,name);
      }

      boolean flgEnableComplexAttribute = Util.otob(config.getAttribute("enableComplexAttributeSupport"));
      // With complex support on, only groups, roles and entitlements still get the "_objects",
      // plain list and "_primary" keys.
      if(!flgEnableComplexAttribute || (name.equalsIgnoreCase("groups") || name.equalsIgnoreCase("roles") || name.equalsIgnoreCase("entitlements"))) {
          objectAttrs.put(name + "_objects", fullObjects);

          // With no string values the key is left out rather than set to an empty list.
          if (!values.isEmpty()) {
            objectAttrs.put(name, values);
          }

          if (null != primary) {
            objectAttrs.put(name + "_primary", primary);
          }
      }
  }

  /**
   * Writes keys of the form name[.type][.primary|.secondary].sub. For example, emails {type=work,
   * primary=true, value=a} gives "emails.work.primary.value" = "a". Primary entries overwrite a
   * single value; the others are appended to a list under their key.
   */
  private void readComplexMultiValued(Map<String, Object> objectAttrs, List<Object> fullObjects, String name) {
    List<Object> finalAttributeList = null;
    for (Object object : fullObjects) {
      if (object instanceof Map) {
        Map<String, Object> valuesMap = (Map<String, Object>) object;
        // Entries are handled in order, and a type inferred here depends on keys written by
        // earlier entries. Reordering fullObjects can change the names.
        String attrType = getAttrType(valuesMap, objectAttrs, name);
        boolean primaryAttribute = false;
          log.debug(() -> "Attribute type is: "+ attrType);

        String baseAttrName = name;
        // With no type, the base stays the bare attribute name, e.g. "emails.primary.value".
        if (Util.isNotNullOrEmpty(attrType)) {
          baseAttrName = name + "." + attrType;
        }

        // An entry without a "primary" key gets neither suffix. It still takes the list path
        // below.
        if (valuesMap.containsKey("primary")) {
          String isPrmary = Util.otos(valuesMap.get("primary"));
          if (Util.otob(isPrmary)) {
            baseAttrName = baseAttrName + "." + "primary";
            primaryAttribute = true;
          } else
            baseAttrName = baseAttrName + "." + "secondary";
        }

        String effBaseAttrName = baseAttrName;
        log.debug(() -> "Base Attribute Name is: "+ effBaseAttrName);
        // skip the sub-attrs "primary" and "type"
        for (Map.Entry attr : valuesMap.entrySet()) {

          if (!((String) attr.getKey()).equalsIgnoreCase("primary") && !((String) attr.getKey()).equalsIgnoreCase("type")) {
            String attributeKey = baseAttrName + "." + ((String) attr.getKey());
            if (primaryAttribute) {
              objectAttrs.put(attributeKey, attr.getValue());
              log.debug(() -> "Adding value: " + attr.getValue() + " for attribute " + attributeKey);
            } else {
              if (objectAttrs.containsKey(attributeKey)) {
                  // An existing value under this key is cast to List, so it must have been written
                  // by this list path.
                  finalAttributeList = (List<Object>)objectAttrs.get(attributeKey);
              } else
                finalAttributeList = new ArrayList();

              finalAttributeList.add(attr.getValue());
              List effListValue = finalAttributeList;
              log.debug(() -> "Adding value: "+effListValue+" for attribute "+attributeKey);
              objectAttrs.put(attributeKey,finalAttributeList);
            }
          }
        }
          log.debug(() -> "Attribute value added in map: "+ objectAttrs);
      }
    }
  }

  /**
   * Picks a type slot for the five named attributes; every other name yields null.
   */
  private String getAttrType(Map<String, Object> valuesMap, Map<String, Object> objectAttrs, String attrName) {
    String typeValue = null;
    if (attrName.equalsIgnoreCase("addresses")) {
        typeValue = getAddressAttrType(valuesMap, objectAttrs, attrName);
      return typeValue;
    }
    if (attrName.equalsIgnoreCase("emails")) {
        typeValue = getEmailsAttrType(valuesMap, objectAttrs, attrName);
      return typeValue;
    }
    if (attrName.equalsIgnoreCase("phoneNumbers")) {
        typeValue = getPhNoAttrType(valuesMap, objectAttrs, attrName);
      return typeValue;
    }
    if (attrName.equalsIgnoreCase("ims")) {
        typeValue = getImsAttrType(valuesMap, objectAttrs, attrName);
      return typeValue;
    }
    if (attrName.equalsIgnoreCase("photos")) {
        typeValue = getPhotosAttrType(valuesMap, objectAttrs, attrName);
      return typeValue;
    }
    return typeValue;
  }

  /**
   * An explicit "type" is used as given. Otherwise "home" is returned unless all three home keys
   * (bare, primary, secondary) already exist, then likewise "work" and "other". When all are
   * taken, null is returned.
   */
  private static String getAddressAttrType(Map<String, Object> valuesMap, Map<String, Object> objectAttrs, String attrName) {
    if (Util.isNotNullOrEmpty(Util.otos(valuesMap.get("type"))))
      return (String) valuesMap.get("type");
    else if (!objectAttrs.containsKey(attrName + "." + "home" + "." + "formatted") || !objectAttrs.containsKey(attrName + "." + "home" + ".primary." + "formatted")
            || !objectAttrs.containsKey(attrName + "." + "home" + ".secondary." + "formatted")) {
      return "home";
    } else if (!objectAttrs.containsKey(attrName + "." + "work" + "." + "formatted") || !objectAttrs.containsKey(attrName + "." + "work" + ".primary." + "formatted")
            || !objectAttrs.containsKey(attrName + "." + "work" + ".secondary." + "formatted")) {
      return "work";
    } else if (!objectAttrs.containsKey(attrName + "." + "other" + "." + "formatted") || !objectAttrs.containsKey(attrName + "." + "other" + ".primary." + "formatted")
            || !objectAttrs.containsKey(attrName + "." + "other" + ".secondary." + "formatted")) {
      return "other";
    }
    return null;
  }

  protected String getEmailsAttrType(Map<String, Object> valuesMap, Map<String, Object> objectAttrs, String attrName) {
    if (Util.isNotNullOrEmpty(Util.otos(valuesMap.get("type"))))
      return (String) valuesMap.get("type");
    else if (!objectAttrs.containsKey(attrName + "." + "home" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "home" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "home" + ".secondary." + "value")) {
      return "home";
    } else if (!objectAttrs.containsKey(attrName + "." + "work" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "work" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "work" + ".secondary." + "value")) {
      return "work";
    } else if (!objectAttrs.containsKey(attrName + "." + "other" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "other" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "other" + ".secondary." + "value")) {
      return "other";
    }
    return null;
  }

  protected String getPhNoAttrType(Map<String, Object> valuesMap, Map<String, Object> objectAttrs, String attrName) {
    if (Util.isNotNullOrEmpty(Util.otos(valuesMap.get("type"))))
      return (String) valuesMap.get("type");
    else if (!objectAttrs.containsKey(attrName + "." + "home" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "home" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "home" + ".secondary." + "value")) {
      return "home";
    } else if (!objectAttrs.containsKey(attrName + "." + "work" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "work" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "work" + ".secondary." + "value")) {
      return "work";
    } else if (!objectAttrs.containsKey(attrName + "." + "mobile" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "mobile" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "mobile" + ".secondary." + "value")) {
      return "mobile";
    } else if (!objectAttrs.containsKey(attrName + "." + "fax" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "fax" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "fax" + ".secondary." + "value")) {
      return "fax";
    } else if (!objectAttrs.containsKey(attrName + "." + "pager" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "pager" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "pager" + ".secondary." + "value")) {
      return "pager";
    } else if (!objectAttrs.containsKey(attrName + "." + "other" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "other" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "other" + ".secondary." + "value")) {
      return "other";
    }
    return null;
  }

  private static String getImsAttrType(Map<String, Object> valuesMap, Map<String, Object> objectAttrs, String attrName) {
    if (Util.isNotNullOrEmpty(Util.otos(valuesMap.get("type"))))
      return (String) valuesMap.get("type");
    else if (!objectAttrs.containsKey(attrName + "." + "aim" + "." + "value")) {
      return "aim";
    } else if (!objectAttrs.containsKey(attrName + "." + "gtalk" + "." + "value")) {
      return "gtalk";
    } else if (!objectAttrs.containsKey(attrName + "." + "icq" + "." + "value")) {
      return "icq";
    } else if (!objectAttrs.containsKey(attrName + "." + "xmpp" + "." + "value")) {
      return "xmpp";
    } else if (!objectAttrs.containsKey(attrName + "." + "msn" + "." + "value")) {
      return "msn";
    } else if (!objectAttrs.containsKey(attrName + "." + "skype" + "." + "value")) {
      return "skype";
    } else if (!objectAttrs.containsKey(attrName + "." + "qq" + "." + "value")) {
      return "qq";
    } else if (!objectAttrs.containsKey(attrName + "." + "yahoo" + "." + "value")) {
      return "yahoo";
    }
    return null;
  }

}
