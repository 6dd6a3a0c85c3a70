package eldevan.connector;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.Result;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.tools.Message;

public class WorkDay extends AbstractConnector {

    private static final ConnectorLogger LOGGER;

    /**
     * Deletes the home and work phone records named by the given items.
     * Failures are recorded on the items instead of being thrown.
     */
    private void deleteWorkerPhone(String id, List<Item> items, String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete) {

        try {
            String deleteNotSupported = WorkDayCommonHelperUtility.getWorkdayAPIVersion(config);
            // The API version is compared case-insensitively; only this exact value blocks
            // deletion, and it does so before any record is touched.
            if (deleteNotSupported.equalsIgnoreCase("v24.1")) {
                throw new ConnectorException(
                        new Message("err_workday_delete_not_supported").toString(), null, null);
            }

            // With this flag set, every home and every work phone is deleted once per request,
            // instead of one phone per item.
            if (config.getBoolean("deleteAllPhoneRecord")) {
                deleteAllPhoneRecord(id, items, workerType, existingAccount, effectiveDateForUpdate,
                        autoComplete);
            } else {
                for (Item item : items) {
                    String usageType = "";
                    String itemName = item.getName();
                    // For a name like "Phone_Mobile" this gives ["Phone", "Mobile"] and usageType
                    // "Mobile"; names with zero or several underscores leave it empty.
                    String[] components = itemName.split("\\_");
                    List<String> elements = new ArrayList<>(Arrays.asList(components));
                    if (elements.size() == 2) {
                        usageType = elements.get(1);

                    }
                    // Both handlers run for every item; each acts only if the item name contains
                    // its own phone type, so a name containing both "home" and "work" deletes from
                    // both.
                    processHomePhoneItem(id, item, workerType, existingAccount, effectiveDateForUpdate,
                            autoComplete, usageType);
                    processWorkPhoneItem(id, item, workerType, existingAccount, effectiveDateForUpdate,
                            autoComplete, usageType);
                }

            }
        } catch (Exception e) {
            // A failure in any item lands here and is set on all items, since the loop is inside a
            // single try.
            WorkDayExceptionHandler.checkingWorkdayNonThrowableException(e);
            setItemResult(items, e);
        }
    }

    private void processWorkPhoneItem(String id, Item item, String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete,
            String usageType) {

        // The phone type taken from the item name decides whether the
        // primary or the additional work phone is deleted.
        if (item.getName().toLowerCase().contains("Work".toLowerCase())) {
            // Assumes the primary work reference list is present and non-empty; a missing key or
            // empty list throws here and the caller marks every item as failed.
            String defaultAttr = ((List<String>) existingAccount
                    .get("PRIMARY_PHONE_WORK_WID")).get(0);
            if (null == usageType) {
                usageType = "";
            }
            // An item name without exactly one underscore leaves usageType empty, and an empty
            // string is contained in any id, so such an item always targets the primary work
            // phone.
            if (null != defaultAttr && defaultAttr.toLowerCase().contains(usageType.toLowerCase())) {
                List<String> refIdList = (List<String>) existingAccount
                        .get("PRIMARY_PHONE_WORK_WID");
                deletePrimaryPhoneData(id, item, workerType, existingAccount, effectiveDateForUpdate,
                        autoComplete, refIdList, "Work");
            } else {
                List<String> refIdList = (List<String>) existingAccount
                        .get("ADDITIONAL_PHONE_WORK_WID");
                deleteAdditionslPhoneData(id, item, workerType, existingAccount,
                        effectiveDateForUpdate, autoComplete, usageType, refIdList,
                        "Work");
            }
        }
    }

    private void processHomePhoneItem(String id, Item item, String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete,
            String usageType) {

        // The phone type taken from the item name decides whether the
        // primary or the additional home phone is deleted.
        if (item.getName().toLowerCase().contains("Home".toLowerCase())) {
            // Same assumption as for the work phone: a missing or empty primary home list throws
            // and fails all items.
            String defaultAttr = ((List<String>) existingAccount
                    .get("PRIMARY_PHONE_HOME_WID")).get(0);
            if (null == usageType) {
                usageType = "";
            }
            // An empty usageType always matches, sending the item to the primary home phone.
            if (null != defaultAttr && defaultAttr.toLowerCase().contains(usageType.toLowerCase())) {
                List<String> refIdList = (List<String>) existingAccount
                        .get("PRIMARY_PHONE_HOME_WID");
                deletePrimaryPhoneData(id, item, workerType, existingAccount, effectiveDateForUpdate,
                        autoComplete, refIdList, "Home");
            } else {
                List<String> refIdList = (List<String>) existingAccount
                        .get("ADDITIONAL_PHONE_HOME_WID");
                deleteAdditionslPhoneData(id, item, workerType, existingAccount,
                        effectiveDateForUpdate, autoComplete, usageType, refIdList,
                        "Home");

            }
        }
    }

    /**
     * Deletes the primary work or home phone; a failure is set as the item's result.
     */
    private void deletePrimaryPhoneData(String id, Item item, String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete,
            List<String> refIdList, String usageType) {

        refIdList = WorkDayCommonHelperUtility.trimPhoneTypeFromReferenceId(refIdList);

        try {
            if (usageType.equalsIgnoreCase("Work")) {
                deleteWorkPhone(id, workerType, refIdList, existingAccount, effectiveDateForUpdate,
                        autoComplete);
            }
            if (usageType.equalsIgnoreCase("Home")) {
                deleteHomePhone(id, workerType, refIdList, existingAccount, effectiveDateForUpdate,
                        autoComplete);
            }
        } catch (Exception e) {
            LOGGER.error(() -> "Error while deleting primary phone data.", e);
            Result exceptionResult = new Result(Result.Status.Failed);
            WorkDayExceptionHandler.exceptionBucketing(e, exceptionResult);
            item.setResult(exceptionResult);
        }

        // The list is cleared after the delete whether or not it failed; if the helper returns the
        // same list it was given, this also empties the primary reference ids held in
        // existingAccount, so a later item for the same phone type finds nothing.
        refIdList.clear(); /*
        * clear list of primary Phone-
        * Work/Home reference id
        */
    }

    /**
     * Deletes the additional work or home phone of the given phone type; more than
     * one matching reference id is an error. A delete failure is set as the item's result.
     */
    private void deleteAdditionslPhoneData(String id, Item item, String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete,
            String usageType, List<String> refIdList, String additionalUsageType) {

        // Matching is by substring of the usage type in each reference id; an empty usage type
        // matches every id, so two or more additional phones of that type raise an error before
        // anything is deleted.
        int matchCount = 0;
        List<String> refreshedRefIdList = new ArrayList<>();
        for (String refId : refIdList) {
            if (refId.toLowerCase().contains(usageType.toLowerCase())) {
                matchCount += 1;
                if (matchCount > 1) {
                    // This throw is outside the try below, so it is not set on the item here; it
                    // reaches the caller, which sets it on every item in the request.
                    throw new ConnectorException(
                            new Message("err_workday_multiple_phone_type_in_additional_error", usageType)
                                    .toString(), null, null);
                }
                refreshedRefIdList.add(refId);
            }

        }


        refreshedRefIdList = WorkDayCommonHelperUtility.trimPhoneTypeFromReferenceId(refreshedRefIdList);

        try {
            if (additionalUsageType.equalsIgnoreCase("Work")) {
                deleteWorkPhone(id, workerType, refreshedRefIdList, existingAccount,
                        effectiveDateForUpdate, autoComplete);
            }

            if (additionalUsageType.equalsIgnoreCase("Home")) {
                deleteHomePhone(id, workerType, refreshedRefIdList, existingAccount,
                        effectiveDateForUpdate, autoComplete);

            }
        } catch (Exception e) {
            LOGGER.error(() -> "Error while deleting additional phone data.", e);
            Result exceptionResult = new Result(Result.Status.Failed);
            WorkDayExceptionHandler.exceptionBucketing(e, exceptionResult);
            item.setResult(exceptionResult);
        }

        // This clears the list read from existingAccount, not the filtered copy, so any other item
        // for the same additional phone type in this request sees no reference ids.
        refIdList.clear(); /* clear list of additional Phone- Work/Home reference id */
    }

    private void deleteAllPhoneRecord(String id, List<Item> items, String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete)
            throws Exception {
        // Any item naming home triggers deletion of all home phones, additional first and then
        // primary; the same holds for work below.
        if (items.stream().anyMatch(x -> x.getName().toLowerCase()
                .contains("Home".toLowerCase()))) {
            List<String> refIdList = WorkDayCommonHelperUtility.trimPhoneTypeFromReferenceId(
                    (List<String>) existingAccount.get("ADDITIONAL_PHONE_HOME_WID"));
            // Skipped when there are no additional reference ids, so no empty delete is sent.
            if (!Util.isEmpty(refIdList)) {
                deleteHomePhone(id, workerType, refIdList, existingAccount, effectiveDateForUpdate,
                        autoComplete);
                refIdList.clear();
            }
            // Only the key's presence is checked, not whether its list is empty.
            if (null != existingAccount.get("PRIMARY_PHONE_HOME_WID")) {
                refIdList = WorkDayCommonHelperUtility.trimPhoneTypeFromReferenceId(
                        (List<String>) existingAccount.get("PRIMARY_PHONE_HOME_WID"));
                deleteHomePhone(id, workerType, refIdList, existingAccount, effectiveDateForUpdate,
                        autoComplete);
                refIdList.clear();
            }

        }

        if (items.stream().anyMatch(x -> x.getName().toLowerCase()
                .contains("Work".toLowerCase()))) {
            List<String> refIdList = WorkDayCommonHelperUtility.trimPhoneTypeFromReferenceId(
                    (List<String>) existingAccount.get("ADDITIONAL_PHONE_WORK_WID"));
            if (!Util.isEmpty(refIdList)) {
                deleteWorkPhone(id, workerType, refIdList, existingAccount, effectiveDateForUpdate,
                        autoComplete);
                refIdList.clear();
            }

            if (null != existingAccount.get("PRIMARY_PHONE_WORK_WID")) {
                refIdList = WorkDayCommonHelperUtility.trimPhoneTypeFromReferenceId(
                        (List<String>) existingAccount.get("PRIMARY_PHONE_WORK_WID"));
                deleteWorkPhone(id, workerType, refIdList, existingAccount, effectiveDateForUpdate,
                        autoComplete);
                refIdList.clear();
            }
        }
    }

    private void deleteAdditionalEmail(String id, List<Item> items, String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete) {

        // Each item has its own try, so one failing email delete does not stop the others or
        // change their results.
        for (Item item : items) {
            try {
                String emailNameLowercase = item.getName().toLowerCase();
                // Only items whose name contains "additional" are handled; others are left
                // untouched.
                if (emailNameLowercase.contains("additional")) {

                    if (emailNameLowercase.contains("Home".toLowerCase())) {
                        List<String> refIdList = (List<String>) existingAccount
                                .get("ADDITIONAL_EMAIL_HOME_WID");
                        // More than one additional home email is refused rather than picking one.
                        if (refIdList.size() > 1) {
                            throw new ConnectorException(new Message(
                                    "err_workday_multiple_email_in_additional_error").toString(), null, null);
                        }
                        deleteHomeEmail(id, workerType, refIdList, existingAccount,
                                effectiveDateForUpdate, autoComplete);
                        // Clears the list held in existingAccount, so a second item for the same
                        // additional email finds an empty list.
                        refIdList.clear();
                    }

                    if (emailNameLowercase.contains("Work".toLowerCase())) {
                        List<String> refIdList = (List<String>) existingAccount
                                .get("ADDITIONAL_EMAIL_WORK_WID");
                        // More than one additional work email is refused as well.
                        if (refIdList.size() > 1) {
                            throw new ConnectorException(new Message(
                                    "err_workday_multiple_email_in_additional_error").toString(), null, null);
                        }
                        deleteWorkEmail(id, workerType, refIdList, existingAccount,
                                effectiveDateForUpdate, autoComplete);
                        // Clears the work email list held in existingAccount, as for home.
                        refIdList.clear();
                    }

                }
            } catch (Exception e) {
                LOGGER.error(() -> "Error while deleting additional email data.", e);
                Result exceptionResult = new Result(Result.Status.Failed);
                WorkDayExceptionHandler.exceptionBucketing(e, exceptionResult);
                item.setResult(exceptionResult);
            }
        }
    }

}
