package eldevan.connector.netsuite.sdk;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import eldevan.ConnectorException;
import eldevan.Item;

public class NetsuiteEmployeeOperationWithSDK
{

    private static ConnectorLogger log;

    private NetsuiteConnectorWithSDK netSuiteSDKConn;
    private List iiqList;

    private void removeOperation(String itemName, Object itemValue, Map<String, Item.Operation> roleMap, Item.Operation op)
    {
        log.debug(() -> "Inside Remove Operation");
        if (itemName.equalsIgnoreCase("Groups"))
        {
            List groupListForEmployee = Util.otol(itemValue);
            createRoleAndOperationMap(groupListForEmployee, roleMap, op);
        }
    }

    /**
     * Groups go to roleMap instead of becoming employee attributes; every item, groups included,
     * is also offered to fillCustomAttributes.
     */
    private void addOrSetOperation(Employee emp, String itemName, Object itemValue, Map<String, String> customItemMap, Map<String, Item.Operation> roleMap, Item.Operation op)
    {
        if (itemName.equalsIgnoreCase("Groups"))
        {
            List groupListForEmployee = Util.otol(itemValue);
            createRoleAndOperationMap(groupListForEmployee, roleMap, op);
        }
        else
        {
            setEmpAttribute(emp, itemName, itemValue);
        }
        fillCustomAttributes(itemName, itemValue, customItemMap);
    }

    /**
     * Removes roles whose key appears in roleMap and revokes access once no roles are left;
     * replaceAll is set so the shortened list replaces the stored one.
     */
    private void removeEmployeeRoles(Map<String, Item.Operation> roleMap, Employee emp)
    {
        Iterator it = emp.getRoles().iterator();
        while (it.hasNext())
        {
            Object role = it.next();
            if (roleMap.containsKey(role))
            {
                it.remove();
            }
        }
        if (emp.getRoles().isEmpty())
        {
            emp.setGiveAccess(false);
        }
        emp.setReplaceAll(true);
        log.debug(() -> "removeEmployeeRoles completed ");
    }

    /**
     * Builds the employee's custom-field XML from customItemMap, keyed by names after
     * convertSpecialChar so they match the keys in customItemMap.
     */
    private void setEmployeeCustomAttr(Employee employee, Map<String, String> customItemMap)
    {
        Map serverMap = new HashMap<>();
        if (null != netSuiteSDKConn.getCustomEntityMap())
        {
            Iterator it = netSuiteSDKConn.getCustomEntityMap().entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                key = convertSpecialChar(key);
                serverMap.put(key, entry.getValue());
            }
        }
        if (null != iiqList)
        {
            // One formatter is shared by all date fields; each date method applies its own pattern
            // before parsing, so the call order does not matter.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("PST"));
            StringBuilder baseRef = new StringBuilder();
            for (Map.Entry customItem : customItemMap.entrySet())
            {
                log.debug(() -> "Setting Custom Attribute = " + (String) customItem.getKey() + " : " + (String) customItem.getValue());
                // Every key in customItemMap must exist on the server map, or getCustomFieldType
                // throws a NullPointerException; field types not handled here add nothing.
                CustomEntity customEntity = (CustomEntity) serverMap.get(customItem.getKey());
                if ((customEntity.getCustomFieldType()).equals("BooleanCustomFieldRef"))
                {
                    baseRef.append(MessageFormat.format(
                            "<ns3:customField internalId=\"{0}\" xsi:type=\"ns3:{1}\"> <ns3:value>{2}</ns3:value></ns3:customField>",
                            new Object[]
                                    { customEntity.getInternalId(),
                                            "BooleanCustomFieldRef",
                                            escapeXml((String) customItem.getValue()) }));
                }
                else if ((customEntity.getCustomFieldType()).equals("StringCustomFieldRef"))
                {
                    baseRef.append(MessageFormat.format(
                            "<ns3:customField internalId=\"{0}\" xsi:type=\"ns3:{1}\"> <ns3:value>{2}</ns3:value></ns3:customField>",
                            new Object[]
                                    { customEntity.getInternalId(),
                                            "StringCustomFieldRef",
                                            escapeXml((String) customItem.getValue()) }));
                }
                else if ((customEntity.getCustomFieldType()).equals("DateCustomFieldRef"))
                {
                    // Date fields are told apart by getFieldType; a value matching none of the
                    // three checks adds no XML.
                    if ((customEntity.getFieldType()).equals("_datetime"))
                    {
                        setDateAndTime(simpleDateFormat, baseRef, customItem, customEntity);
                    }
                    if ((customEntity.getFieldType()).equals("_date"))
                    {
                        setOnlyDate(simpleDateFormat, baseRef, customItem, customEntity);
                    }
                    if ((customEntity.getFieldType()).equals("DateCustomFieldRef"))
                    {
                        setTimeOfDay(simpleDateFormat, baseRef, customItem, customEntity);
                    }
                }
            }
            // Runs even when customItemMap is empty, which sets an empty string as the custom
            // fields.
            employee.setCustomField(baseRef.toString());
            log.debug(() -> "Custom Attribute set in Employee object");
        }
    }

    /**
     * Reads a bare time of day, e.g. "09:30 AM" or "09:30", and writes it as a full timestamp; the
     * date part falls back to the parse default of 1 January 1970.
     */
    private void setTimeOfDay(final SimpleDateFormat simpleDateFormat, StringBuilder baseRef, Map.Entry<String, String> customItem, CustomEntity customEntity)
    {
        String timeOfDay = customItem.getValue();
        if (timeOfDay != null)
        {
            // A value ending in AM/PM in either case is parsed with the "a" marker; otherwise "hh"
            // still reads hours 1 to 12, so "13:00" is accepted only because parsing is lenient.
            boolean isAMPM = checkIfTimeExist(timeOfDay);
            if (isAMPM)
            {
                simpleDateFormat.applyPattern("hh:mm a");
            }
            else
            {
                simpleDateFormat.applyPattern("hh:mm");
            }
            try
            {
                Date date = simpleDateFormat.parse(timeOfDay);
                // The output format is built fresh and keeps the JVM default zone, while parsing
                // used the PST zone set by the caller, so the 'Z' written here is a literal
                // letter, not a UTC conversion.
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                timeOfDay = outputFormat.format(date);
                baseRef.append(MessageFormat.format(
                        "<ns3:customField internalId=\"{0}\" xsi:type=\"ns3:{1}\"> <ns3:value>{2}</ns3:value></ns3:customField>",
                        new Object[]
                                { customEntity.getInternalId(),
                                        "DateCustomFieldRef",
                                        timeOfDay }));
            }
            catch (Exception e)
            {
                throw new ConnectorException("Exception while setting Time for Custom Attribute " + customEntity.getLabel() + " : " + e.getMessage(), e);
            }
        }
    }

    /**
     * Accepts only MM/dd/yyyy, e.g. "03/15/2024"; a null value adds no field, and a parse failure
     * becomes a ConnectorException naming the field label.
     */
    private void setOnlyDate(final SimpleDateFormat simpleDateFormat, StringBuilder baseRef, Map.Entry<String, String> customItem, CustomEntity customEntity)
    {
        String dateValue = customItem.getValue();
        if (dateValue != null)
        {
            simpleDateFormat.applyPattern("MM/dd/yyyy");
            try
            {
                Date date = simpleDateFormat.parse(dateValue);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                // Move the time to 08:00 AM of the same day

                date = addTime(date);

                dateValue = outputFormat.format(date);
                baseRef.append(MessageFormat.format(
                        "<ns3:customField internalId=\"{0}\" xsi:type=\"ns3:{1}\"> <ns3:value>{2}</ns3:value></ns3:customField>",
                        new Object[]
                                { customEntity.getInternalId(), "DateCustomFieldRef", dateValue }));
            }
            catch (Exception e)
            {
                throw new ConnectorException("Exception while setting Date for Custom Attribute " + customEntity.getLabel() + " : " + e.getMessage(), e);
            }
        }
    }

    /**
     * Sets the time to 08:00:00.000 in the JVM default calendar, e.g. 15 Mar 00:00 becomes 15 Mar
     * 08:00, keeping the day unchanged.
     */
    public Date addTime(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 8);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Expects "MM/dd/yyyy hh:mm:ss" with an optional AM/PM suffix, e.g. "03/15/2024 02:30:00 PM"
     * becomes "2024-03-15T14:30:00.000Z" when both zones match.
     */
    private void setDateAndTime(final SimpleDateFormat simpleDateFormat, StringBuilder baseRef, Map.Entry<String, String> customItem, CustomEntity customEntity)
    {
        String dateAndTime = customItem.getValue();
        if (dateAndTime != null)
        {
            boolean isAMPM = checkIfTimeExist(dateAndTime);
            if (isAMPM)
            {
                simpleDateFormat.applyPattern("MM/dd/yyyy hh:mm:ss a");
            }
            else
            {
                simpleDateFormat.applyPattern("MM/dd/yyyy hh:mm:ss");
            }
            try
            {
                Date date = simpleDateFormat.parse(dateAndTime);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                dateAndTime = outputFormat.format(date);
                baseRef.append(MessageFormat.format(
                        "<ns3:customField internalId=\"{0}\" xsi:type=\"ns3:{1}\"> <ns3:value>{2}</ns3:value></ns3:customField>",
                        new Object[]
                                { customEntity.getInternalId(), "DateCustomFieldRef", dateAndTime }));
            }
            catch (Exception e)
            {
                throw new ConnectorException(
                        "Exception while setting DateTime for Custom Attribute " + customEntity.getLabel() + " : " + e.getMessage(), e);
            }
        }
    }

    private boolean checkIfTimeExist(String dateAndTime)
    {
        return (dateAndTime.endsWith("AM") || dateAndTime.endsWith("PM") || dateAndTime.endsWith("am") || dateAndTime.endsWith("pm"));
    }

    /**
     * Replaces the five XML-special characters so a raw value cannot end the <ns3:value> element
     * early or add markup; returns null for null input, which MessageFormat then writes as the
     * text "null".
     */
    private static String escapeXml(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray())
        {
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The first operation recorded for a group wins, so a later add or remove for the same group
     * within one request is ignored.
     */
    private void createRoleAndOperationMap(List<String> groupListForEmployee, Map<String, Item.Operation> roleMap, Item.Operation op)
    {
        for (String group : groupListForEmployee)
        {
            if (!roleMap.containsKey(group))
            {
                roleMap.put(group, op);
            }
        }
    }

}
