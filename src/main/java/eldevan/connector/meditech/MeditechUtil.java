/*
 * Shapes account data exchanged with the MEDITECH EHR API: it flattens nested resource values into
 * strings, strips internal tag attributes, turns connector item lists into a pair of request maps,
 * and offers small helpers for enable/disable payloads, retry decisions, date formatting and id
 * extraction. The central path is getUNVandMISMaps. It routes each item into a universal map, a
 * MEDITECH map or a provider map, and merges multi-valued credentials, domain accounts and
 * specialties through the prepare list helpers and the string parsers. It then fills gaps from the
 * current account on update, or generates a mnemonic on create. The helpers are static and share
 * only the logger and the fixed list of internal attribute names.
 */
package eldevan.connector.meditech;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;

/**
 * This class provides utility methods to support the connector based on MEDITECH EHR API
 */
public class MeditechUtil {
    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(MeditechUtil.class);
    /**
     * Keys that cleanupInternalData strips from a map; the list is built once in the static block
     * and is not changed afterwards.
     */
    private static final List<String> internalAttributes;

    static {
        internalAttributes = new ArrayList<>(Arrays.asList("etag", "unvEtag", "unv-uri"));
    }
    public MeditechUtil() {

    }

    /**
     * Only errors whose message contains "resource not found" are rethrown, as
     * ObjectNotFoundException; for any other exception the method returns normally, so the caller
     * decides what to do with it.
     */
    protected static void handleException(Exception ex) {
        if (ex.getMessage().contains("resource not found")) {
            throw new ObjectNotFoundException("The requested object is not found on MEDITECH system. " + ex.getMessage(), null, null);
        }
    }

    /**
     * Rewrites the resource in place and returns the same instance. A Map value becomes one string
     * via mapToString, and a List value becomes a new list of strings with Map elements flattened.
     * Any other value is left unchanged. For example tags=[{code=A}, 7, null] becomes
     * tags=["code=A", "7"].
     */
    protected static Resource flattenResourceObject(Resource resource) {
        Set keys = resource.keySet();

        keys.forEach((Consumer<String>) key -> {

            Object value = resource.get(key);
            if (value instanceof Map) {
                resource.put(key, mapToString((Map<String, Object>) resource.get(key)));
            } else if (value instanceof List) {
                List flattenList = new ArrayList();
                ((List) value).forEach(entry -> {
                    // Null elements are skipped rather than turned into the string "null", so the
                    // flattened list can be shorter than the original.
                    if (entry != null) {
                        if (entry instanceof Map) {
                            flattenList.add(mapToString((Map<String, Object>) entry));
                        } else {
                            flattenList.add(entry.toString());
                        }
                    }
                });

                resource.put(key, flattenList);
            }
        });

        return resource;
    }

    /**
     * Removes internal attributes such as etag and unvEtag
     * @param roWithInternalData
     * @return map without internal data
     */
    protected static Map<String, Object> cleanupInternalData(Map<String, Object> roWithInternalData) {
        // A null map is passed back as null; otherwise the same map is modified in place, and keys
        // that are absent are simply left alone by remove.
        if (roWithInternalData != null) {
            internalAttributes.forEach(attr -> {
                roWithInternalData.remove(attr);
            });
        }
        return roWithInternalData;
    }

    /**
     * Joins each entry as key=value with " ; " between entries, in the map's own iteration order,
     * so {a=1, b=2} gives "a=1 ; b=2" and an empty map gives an empty string. Nested values are
     * rendered with their own toString.
     */
    protected static String mapToString(Map<String, Object> map) {
        StringBuilder flattenString = new StringBuilder("");
        // The separator starts empty so that nothing precedes the first entry.
        String separator ="";
        for(Map.Entry<String, Object> entry: map.entrySet()){
            flattenString.append(separator);
            separator = " ; ";
            flattenString.append(entry.getKey()+"="+entry.getValue());
        }
        return flattenString.toString().trim();
    }

    /**
     * Reduces each credential value to its mnemonic through splitStringForCredentials, accepting
     * either a single String or a List of Strings; any other type yields an empty list.
     */
    private static List<String> retrieveIds(Object itemValue) {
        List lstlIds = new ArrayList();
        if (itemValue instanceof String) {
            lstlIds.add(splitStringForCredentials(itemValue.toString()));
        } else if (itemValue instanceof List) {
            List lstlValue  = (List) itemValue;
            for (String entry: (List<String>) lstlValue) {
                lstlIds.add(splitStringForCredentials(entry));
            }
        }
        return lstlIds;
    }

    /**
     * Same input handling as retrieveIds, but each value is parsed into a map by splitString, so
     * domain and specialty entries keep their primary, domain and username fields.
     */
    private static List<Map<String, Object>> retrieveIdMap(Object itemValue) {

        List lstlIds = new ArrayList();
        if (itemValue instanceof String) {
            lstlIds.add(splitString(itemValue.toString()));
        } else if (itemValue instanceof List) {
            List lstlValue  = (List) itemValue;
            for (String entry: (List<String>) lstlValue) {
                lstlIds.add(splitString(entry));
            }
        }
        return lstlIds;
    }

    /**
     * Looks for a mnemonic=... pair in a semicolon-separated value, so "mnemonic=RN ; desc=Nurse"
     * returns "RN". A value without any semicolon is returned whole, even one of the form
     * mnemonic=RN, and the same happens when no part is named mnemonic.
     */
    private static String splitStringForCredentials(String value) {

        if (value.contains(";")) {
            String[] valueArray = value.split(";");
            for (String val: valueArray) {
                String[] parts = val.split("=");
                if (parts[0].trim().equalsIgnoreCase("mnemonic")) {
                    return parts[1].trim();
                }
            }
        }
        return value;
    }

    /**
     * Parses semicolon-separated key=value pairs, keeping only mnemonic (stored as id), primary,
     * domain and username, with keys matched case-insensitively and values trimmed. For example
     * "mnemonic=CARD;primary=true" gives {id=CARD, primary="true"}, while a plain "CARD" gives
     * {id=CARD, primary=false}.
     */
    private static Map<String, Object> splitString(String value) {

        Map specialityMap = new HashMap();
        if (value.contains(";")) {
             String[] valueArray = value.split(";");
             for (String val: valueArray) {
                 String[] parts = val.split("=");
                 if (parts[0].trim().equalsIgnoreCase("mnemonic")) {
                     specialityMap.put("id", parts[1].trim());
                 } else if (parts[0].trim().equalsIgnoreCase("primary")) {
                     specialityMap.put("primary", parts[1].trim());
                 } else if (parts[0].trim().equalsIgnoreCase("domain")) {
                     specialityMap.put("domain", parts[1].trim());
                 }  else if (parts[0].trim().equalsIgnoreCase("username")) {
                     specialityMap.put("username", parts[1].trim());
                }
             }
        } else {
            specialityMap.put("id", value);
        }
        // A Boolean false primary is added only when neither primary nor domain was parsed, so an
        // entry carrying a domain gets no primary key, and a parsed primary stays the string found
        // in the value.
        if (!specialityMap.containsKey("primary") &&
                !specialityMap.containsKey("domain")) {
            specialityMap.put("primary", false);
        }
        return specialityMap;
    }

    /**
     * Returns a two-element list: index 0 is the universal map and index 1 is the MEDITECH map.
     * When Util.isEmpty reports accountMap as empty the call is a create; otherwise accountMap
     * holds the current account and supplies existing multi-valued lists and fallback values.
     */
    protected static List<Map> getUNVandMISMaps(List<Item> items, Map<String, Object> accountMap) {

        Boolean isCreate = Util.isEmpty(accountMap);

        List lstlUnvMISMaps = new ArrayList();
        Map unvMap = new HashMap();
        Map misMap = new HashMap();
        List domainItems = new ArrayList();
        List credentialsItems = new ArrayList();
        List specialtiesItems = new ArrayList();
        Map providerMap = new HashMap();

        // New universal records default to active and to creating both records; later unvActive or
        // createMISOnly items overwrite these entries.
        if (isCreate) {
            unvMap.put("active", true);
            unvMap.put("createMISOnly", false);
        }

        int roleAddCount = 0;
        int roleRemoveCount = 0;

        for (Item item: items) {
                LOGGER.debug(() -> "Item Name: " + item.getName());
                LOGGER.debug(() -> "Item Value: " + item.getValue());


                // mnemonic and createMISOnly are read only on create. On update they match no
                // branch and are ignored, and the mnemonic comes from accountMap instead. The
                // mnemonic is upper-cased and written to both maps, which also prevents
                // auto-generation below.
                if (isCreate && item.getName().equalsIgnoreCase("mnemonic")) {
                    if (item.getValue() != null) {
                        unvMap.put(item.getName(), item.getValue().toString().toUpperCase());
                        misMap.put(item.getName(), item.getValue().toString().toUpperCase());
                    }
                } else if (isCreate && item.getName().equalsIgnoreCase("createMISOnly")) {
                    unvMap.put(item.getName(), Util.otob(item.getValue()));
                } else if (item.getName().equalsIgnoreCase("nameFirst")) {
                    unvMap.put(item.getName(), item.getValue());
                } else if (item.getName().equalsIgnoreCase("nameLast")) {
                    unvMap.put(item.getName(), item.getValue());
                } else if (item.getName().equalsIgnoreCase("nameMiddle")) {
                    unvMap.put(item.getName(), item.getValue());
                } else if (item.getName().equalsIgnoreCase("nameOtherFirst")) {
                    unvMap.put(item.getName(), item.getValue());
                } else if (item.getName().equalsIgnoreCase("nameOtherLast")) {
                    unvMap.put(item.getName(), item.getValue());
                } else if (item.getName().equalsIgnoreCase("nameFull")) {
                    unvMap.put(item.getName(), item.getValue());
                } else if (item.getName().equalsIgnoreCase("domainAccounts")) {
                    // Multi-valued attributes are collected here and merged after the loop, once
                    // all their items are known.
                    domainItems.add(item);
                } else if (item.getName().equalsIgnoreCase("credentials"
                        )) {
                    credentialsItems.add(item);
                } else if (item.getName().equalsIgnoreCase("namePrefix")) {
                    unvMap.put("namePrefixId", item.getValue());
                } else if (item.getName().equalsIgnoreCase("nameSuffix")) {
                    unvMap.put("nameSuffixId", item.getValue());
                } else if (item.getName().equalsIgnoreCase("monogram")) {
                    unvMap.put(item.getName(), item.getValue());
                } else if (item.getName().equalsIgnoreCase("unvActive")) {
                    // unvActive sets the universal record's active flag and active sets the
                    // MEDITECH record's, both converted with Util.otob.
                    unvMap.put("active", Util.otob(item.getValue()));
                } else if (item.getName().equalsIgnoreCase("active")) {
                    misMap.put(item.getName(), Util.otob(item.getValue()));
                }  else if (item.getName().equalsIgnoreCase("role")) {
                    // Any operation other than Remove, including Set, counts as an add; when
                    // several adds arrive the request is rejected after the loop.
                    if (item.getOperation().equals(Item.Operation.Remove)) {
                        roleRemoveCount += 1;
                    } else {
                        roleAddCount += 1;
                        misMap.put("roleId", item.getValue());
                    }
                } else if (item.getName().equalsIgnoreCase("providerType")) {
                    // Provider fields are gathered in their own map and nested under the MEDITECH
                    // map's provider key only if at least one was set.
                    providerMap.put("typeId", item.getValue());
                } else if (item.getName().equalsIgnoreCase("providerSpecialties")) {
                    specialtiesItems.add(item);
                } else if (item.getName().equalsIgnoreCase("isProvider")) {
                    providerMap.put(item.getName(), Util.otob(item.getValue()));
                }
            }

        // Only one role can be added per request. A request that only removes a role is rejected,
        // while a remove alongside a single add is accepted. The added role sets roleId.
        if (roleAddCount > 1) {
            throw new InvalidRequestException("Cannot assign multiple roles. Ensure that only one role " +
                    "is selected.");
        } else if (roleAddCount == 0 && roleRemoveCount > 0) {
            throw new InvalidRequestException("Removal of role is not supported.");
        }

        // On update the item operations are applied to the account's current list; on create they
        // start from an empty list.
        if (!Util.isEmpty(domainItems)) {
            unvMap.put("domainAccounts",
                    prepareSpecialtiesAndDomainList(domainItems, isCreate ?
                            null : (List<Map<String, Object>>)accountMap.get("domainAccounts")));
        }

        // Credentials are stored under credentialsId as a list of mnemonics, starting from the
        // account's credentials attribute on update.
        if (!Util.isEmpty(credentialsItems)) {
            unvMap.put("credentialsId",
                    prepareCredentialsList(credentialsItems, isCreate ?
                            null : (List<String>)accountMap.get("credentials")));
        }

        if (!Util.isEmpty(specialtiesItems)) {
            providerMap.put("specialties",
                    prepareSpecialtiesAndDomainList(specialtiesItems, isCreate ? null :
                            (List<Map<String, Object>>)accountMap.get("providerSpecialties")));
        }

        if (!Util.isEmpty(providerMap)) {
            misMap.put("provider", providerMap);
        }

        // On update a non-empty universal map gets the account's mnemonic and, where the request
        // did not supply them, its first name, last name and active flag, so those fields are sent
        // even when only one attribute changed.
        if (!isCreate && !Util.isEmpty(unvMap)) {
            unvMap.put("mnemonic", accountMap.get("mnemonic"));
            if (!unvMap.containsKey("nameFirst")) {
                unvMap.put("nameFirst",
                    accountMap.get("nameFirst"));
            }
            if (!unvMap.containsKey("nameLast")) {
                unvMap.put("nameLast",
                        accountMap.get("nameLast"));
            }
            if (!unvMap.containsKey("active")) {
                unvMap.put("active",
                        accountMap.get("active"));
            }
        }

        // The MEDITECH map is completed the same way; both maps fall back to the same
        // account-level active value.
        if (!isCreate && !Util.isEmpty(misMap)) {
            misMap.put("mnemonic", accountMap.get("mnemonic"));

            if (!misMap.containsKey("active")) {
                misMap.put("active",
                        accountMap.get("active"));
            }
        }

        // Auto-generation runs only on create when no mnemonic item with a value was given; both
        // names must be present and non-empty.
        if (isCreate && !misMap.containsKey("mnemonic")) {
            if (unvMap.get("nameFirst") == null ||
                    unvMap.get("nameLast") == null) {
                throw new InvalidRequestException("Auto generation of mnemonic failed as either firstName " +
                        "or lastName was missing.");
            }  else if (Util.isEmpty(unvMap.get("nameFirst").toString()) ||
                    Util.isEmpty(unvMap.get("nameLast").toString())) {
                throw new InvalidRequestException("Auto generation of mnemonic failed as either firstName " +
                        "or lastName is empty.");
            } else {
                // first initial + up to seven letters of the last name + two random characters
                char firstNameInitial = unvMap.get("nameFirst").toString().charAt(0);
                String lastName = unvMap.get("nameLast").toString();
                // Example: nameFirst Ann and nameLast Robertson give A + Roberts + the first two
                // characters of Util.uuid(), upper-cased to ten characters starting AROBERTS; a
                // last name of seven or fewer letters is used whole.
                String lastNameSeven = lastName.length() > 7 ?
                        lastName.substring(0,7) : lastName;
                String mnemonic = firstNameInitial + lastNameSeven + Util.uuid().substring(0,
                        2) ;
                mnemonic = mnemonic.toUpperCase();
                misMap.put("mnemonic", mnemonic);
                unvMap.put("mnemonic", mnemonic);
                String mnemonicToLog = mnemonic;
                LOGGER.debug(() -> "Auto-generated Mnemonic: " + mnemonicToLog);
            }

        }
        LOGGER.debug(() -> "universal Map is: " + unvMap);
        LOGGER.debug(() -> "MEDITECH Map is: " + misMap);

        lstlUnvMISMaps.add(unvMap);
        lstlUnvMISMaps.add(misMap);
        return lstlUnvMISMaps;
    }

    /**
     * Builds the minimal MEDITECH payload for enabling or disabling an account: only the mnemonic
     * and the requested active status.
     */
    protected static Map<String, Object> getEnableDisableMap(Boolean status, String mnemonic){
        Map misMap = new HashMap();
        misMap.put("mnemonic", mnemonic);
        misMap.put("active", status);
        return misMap;
    }

    /**
     * Returns true when any configured error text appears in the cause's toString or, failing
     * that, in the exception's own message; an empty list or no match gives false. The loop
     * continues after a match, which does not change the result.
     */
    protected static boolean shouldRetry(WebServicesSdkException wse, List<String> errorList) {
        boolean isRetryable = false;
        if (!Util.isEmpty(errorList)) {

            for (String errorString : errorList) {
                String errorCause = wse.getCause() != null ? wse.getCause().toString() : null;
                if(errorCause != null  && errorCause.contains(errorString)) {
                    isRetryable = true;
                } else {
                    errorCause = wse.getMessage();
                    if (errorCause != null  && errorCause.contains(errorString)) {
                        isRetryable = true;
                    }
                }
            }
        }
        return isRetryable;
    }


    /**
     * Applies each credential item in order to the current credentials: Add appends mnemonics, Set
     * replaces the whole list, Remove deletes every equal string, and other operations are
     * ignored. Duplicates are not filtered, so adding a mnemonic already present lists it twice.
     */
    private static List<String> prepareCredentialsList(List<Item> credentialsItems, List<String> exitingCreds) {
        List lstlCreds = new ArrayList();

        if(!Util.isEmpty(exitingCreds)) {
            lstlCreds = retrieveIds(exitingCreds);
        }
        List lstlCredentialstoLog = lstlCreds;
        LOGGER.debug(() -> "Data before processing: " + lstlCredentialstoLog);
        for (Item item : credentialsItems) {
            if (item.getOperation().equals(Item.Operation.Add)) {
                lstlCreds.addAll(retrieveIds(item.getValue()));
            } else if (item.getOperation().equals(Item.Operation.Set)) {
                lstlCreds = retrieveIds(item.getValue());
            } else if (item.getOperation().equals(Item.Operation.Remove)) {
                lstlCreds.removeAll(retrieveIds(item.getValue()));
            }
        }
        List lstlCredentialstoLogAfter = lstlCreds;
        LOGGER.debug(() -> "Data after processing: " + lstlCredentialstoLogAfter);

        return lstlCreds;
    }

    /**
     * Works like prepareCredentialsList but on parsed maps, so Remove drops only entries whose map
     * equals the parsed one in every key and value. For instance removing "CARD" matches {id=CARD,
     * primary=false} but not {id=CARD, primary="true"}.
     */
    private static List<Map<String, Object>> prepareSpecialtiesAndDomainList(List<Item> specialtiesItems, List<Map<String, Object>> exitingSpecialties) {
        List lstlSpecialties = new ArrayList();

        if(!Util.isEmpty(exitingSpecialties)) {
            lstlSpecialties = retrieveIdMap(exitingSpecialties);
        }
        List lstlSpecialtiestoLog = lstlSpecialties;
        LOGGER.debug(() -> "Data before processing: " + lstlSpecialtiestoLog);
        for (Item item : specialtiesItems) {
            if (item.getOperation().equals(Item.Operation.Add)) {
                lstlSpecialties.addAll(retrieveIdMap(item.getValue()));
            } else if (item.getOperation().equals(Item.Operation.Set)) {
                lstlSpecialties = retrieveIdMap(item.getValue());
            } else if (item.getOperation().equals(Item.Operation.Remove)) {
                lstlSpecialties.removeAll(retrieveIdMap(item.getValue()));
            }
        }
        List lstlSpecialtiestoLogAfter = lstlSpecialties;
        LOGGER.debug(() -> "Data after processing: " + lstlSpecialtiestoLogAfter);

        return lstlSpecialties;
    }

    /**
     * Parses a string laid out as weekday, month, day, time, zone and year, then reformats the
     * same instant as yyyyMMdd, eight digits of year, month and day, in the default time zone. On
     * a ParseException it logs and returns null. The argument must be a String for the cast to
     * succeed.
     */
    public static String formatDateToYYMMDD(Object lastAggregationDate) {
        String formattedDate = null;
        try {
            DateFormat formatter = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy");
            Date date = formatter.parse((String) lastAggregationDate);
            SimpleDateFormat formatterYYMMDD = new SimpleDateFormat("yyyyMMdd");
            formattedDate = formatterYYMMDD.format(date);
        } catch (ParseException e) {
            LOGGER.error(() -> "Unable to parse the date " + lastAggregationDate);
        }
        return formattedDate;
    }

    /**
     * Returns the third slash-separated segment, so "a/b/c/d" gives "c"; a leading slash makes the
     * first segment empty, so "/a/b" gives "b".
     */
    public static String extractMisID(String id) {
        String[] parts = id.split("/");
        return parts[2];
    }

}
