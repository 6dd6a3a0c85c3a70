package eldevan.connector;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.LoggerUtil;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.tools.Message;

/**
 * Connector that applies account updates to Workday workers, splitting each request into contact,
 * delete, custom attribute, user id and custom id updates.
 */
public class WorkDay extends AbstractConnector {
	private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDay.class);

	private String authType;
	private String _workerTypeID;

	/**
	 * Reads the account first, so an unknown id throws ObjectNotFoundException rather than
	 * returning a Result. Failures inside the update are caught and returned as a Failed result,
	 * not thrown.
	 */
	public Result update(final String id, List<Item> items) throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
		LoggerUtil.setOperation(LoggerUtil.opModify);
		LoggerUtil.setNativeIdentity(id);

		Result result = new Result();
		Map<String, Object> existAccMap = null;
		Date effectiveDatePrvPol = null;
		List<Item> updateItems = new ArrayList<Item>();
		Map<String, Object> addSetItemListMap = new HashMap<String, Object>();
		List<String> referenceIDList = new ArrayList<String>();

		referenceIDList.add("Phone_Device_Type_ID");
		// The existing account supplies WORKER_NAME for error messages and is passed to every
		// sub-update.
		existAccMap = read(id);
		fetchReferenceIDsFromMS(referenceIDList);
		boolean autoComplete = config.getBoolean("autoComplete");

		if (existAccMap != null) {
			final String userName = (String) existAccMap.get("WORKER_NAME");
			LOGGER.debug(() -> "Worker type before updating " + _workerTypeID);
			Map<String, Object> provItemMap = eldevan.Util.getMapFromItemsList(items);

			try {
				addSetItemListMap = checkAddSetOperation(items);

				// Rejects a request in which no item carried an Add or Set operation after
				// filtering.
				if (Util.isEmpty(addSetItemListMap)) {
					throw new ConnectorException(new Message("err_workday_empty_items_list_map").toString(), null, null);
				}

				if (provItemMap.containsKey("Effective_Date_For_Contact_Update")) {
					effectiveDatePrvPol = (Date) provItemMap.get("Effective_Date_For_Contact_Update");
				}

				// Add and Set lists go through the same update path; HashMap order means either
				// may run first.
				for (Map.Entry<String, Object> entry : addSetItemListMap.entrySet()) {
					updateItems = (List<Item>) entry.getValue();
					if (!Util.isEmpty(updateItems)) {
						updateWorkerData(id, updateItems, _workerTypeID, existAccMap, effectiveDatePrvPol, autoComplete);
					}
				}

			} catch (Exception e) {
				LoggerUtil.unsetNativeIdentity();
				LOGGER.error(() -> "Error : " + e.getMessage());
				result.setStatus(Result.Status.Failed);
				WorkDayExceptionHandler.exceptionBucketing(e, result);
				List<String> resultList = result.getMessages();
				// Assumes exceptionBucketing left at least one message; an empty list would throw
				// here, outside the catch.
				String resultString = resultList.get(0);
				// Example: user "Jane" with id "123" gives "For user Jane(123):" followed by the
				// first message.
				resultString = "For user " + userName + "(" + id + "):" + resultString;
				resultList.set(0, resultString);
				result.setMessages(resultList);
			}
		} else {
			WorkDayExceptionHandler.throwObjectNotFound(id, objectType);
		}

		LoggerUtil.unsetNativeIdentity();
		return result;
	}

	/**
	 * Splits items into "Add" and "Set" lists; a key is present only when its list is non-empty.
	 * Null items, and items whose operation is neither Add nor Set, are dropped.
	 */
	private Map<String, Object> checkAddSetOperation(List<Item> items) {
		List<Item> addOperationItemList = new ArrayList<Item>();
		List<Item> setOperationItemList = new ArrayList<Item>();
		Map<String, Object> addSetItemMap = new HashMap<String, Object>();

		if (!Util.isEmpty(items)) {
			for (Item singleItem : items) {
				if (singleItem != null) {
					Item.Operation operation = singleItem.getOperation();
					Object value = singleItem.getValue();
					String name = singleItem.getName();
					if (value != null) {
						// Single string values of contact attributes are wrapped in a one-element
						// list, so later code sees a list for these attributes.
						if (WorkDayConstants.validUpdateAttr.contains(name) && value instanceof String) {
							List<Object> stringValueList = new ArrayList<Object>();
							stringValueList.add(value);
							singleItem.setValue(stringValueList);
						}

						// operation is dereferenced, so a non-null value with a null operation
						// throws NullPointerException.
						if (operation.equals(Item.Operation.Add)) {
							addOperationItemList.add(singleItem);
						} else if (operation.equals(Item.Operation.Set)) {
							setOperationItemList.add(singleItem);
						}

					} else if (WorkDayConstants.validPhoneAttrList.contains(name)
							|| WorkDayConstants.validEmailAttrList.contains(name)
							|| name.toLowerCase().endsWith("__custid")) {
						// Null-valued phone, email and custom id items are passed on as Set so they get removed
						setOperationItemList.add(singleItem);
					} else {
						// Null values on any other attribute are dropped with only a warning.
						LOGGER.warn(() -> new Message("err_workday_null_value_in_update_attr").toString() + " : " + name);
					}
				}
			}
		}

		if (!Util.isEmpty(addOperationItemList)) {
			addSetItemMap.put("Add", addOperationItemList);
		} else {
			LOGGER.warn(() -> new Message("err_workday_empty_add_list").toString());
		}

		if (!Util.isEmpty(setOperationItemList)) {
			addSetItemMap.put("Set", setOperationItemList);
		} else {
			LOGGER.warn(() -> new Message("err_workday_empty_set_list").toString());
		}
		return addSetItemMap;
	}

	/**
	 * Order matters here. Phone and email deletions run before contact updates. Custom attributes,
	 * user id and custom ids follow.
	 */
	public void updateWorkerData(final String id, final List<Item> items, final String workerType,
			final Map<String, Object> existingAccount, final Date effectiveDateForUpdate, final boolean autoComplete)
			throws ConnectorException, MalformedURLException {

		LOGGER.debug(() -> "Updating id (Worker)" + id);
		Map<String, List<Item>> segregatedItemMaps = new HashMap<String, List<Item>>();
		segregateItemList(segregatedItemMaps, items);

		if (segregatedItemMaps.containsKey(WorkDayConstants.DELETE_PHONE_LIST)) {
			List<Item> deleteItemList = segregatedItemMaps.get(WorkDayConstants.DELETE_PHONE_LIST);
			deleteWorkerPhone(id, deleteItemList, workerType, existingAccount, effectiveDateForUpdate, autoComplete);
		}
		if (segregatedItemMaps.containsKey(WorkDayConstants.DELETE_EMAIL_LIST)) {
			List<Item> deleteItemList = segregatedItemMaps.get(WorkDayConstants.DELETE_EMAIL_LIST);
			deleteWorkerEmail(id, deleteItemList, workerType, existingAccount, effectiveDateForUpdate, autoComplete);
		}

		if (segregatedItemMaps.containsKey(WorkDayConstants.CONTACT_LIST)) {
			List<Item> contactItemList = segregatedItemMaps.get(WorkDayConstants.CONTACT_LIST);
			updateWorkerPhoneAndEmail(id, contactItemList, workerType, existingAccount, effectiveDateForUpdate,
					autoComplete);
		}
		if (segregatedItemMaps.containsKey(WorkDayConstants.CUSTOM_ATTR_LIST)) {
			List<Item> customAttrItemList = segregatedItemMaps.get(WorkDayConstants.CUSTOM_ATTR_LIST);
			boolean restEnabled = getConfig().getBoolean("isRestConfigEnabled");

			// With Basic auth and REST config off, custom attribute items are marked failed
			// instead of being sent. authType must be non-null here.
			if (authType.equals("Basic") && !restEnabled) {
				Exception e = new Exception(new Message("err_workday_rest_config_not_enabled").toString());
				setItemResult(customAttrItemList, e);
			} else {
				LOGGER.debug(() -> "REST config is enabled. Proceeding to update custom objects, if any.");

				updateCustomAttribute(customAttrItemList, existingAccount);
			}
		}

		if (segregatedItemMaps.containsKey("userIdAttrList")) {
			updateWorkerUserID(id, segregatedItemMaps.get("userIdAttrList"), workerType);
		}

		if (segregatedItemMaps.containsKey(WorkDayConstants.CUSTOM_ID_LIST)) {
			List<Item> customIdItemList = segregatedItemMaps.get(WorkDayConstants.CUSTOM_ID_LIST);
			updateCustomId(id, customIdItemList, workerType, existingAccount, autoComplete);
		}
	}

	// Sorts the items into lists keyed by the kind of update they need
	private void segregateItemList(Map<String, List<Item>> segregatedItemMaps, List<Item> items) {
		// Each item lands in at most one list. A null-valued contact attribute goes to the phone
		// or email delete list by name, or to neither.
		for (Iterator itemItr = items.iterator(); itemItr.hasNext();) {
			Item item = (Item) itemItr.next();
			String itemName = item.getName();
			Object value = item.getValue();

			if (WorkDayConstants.validUpdateAttr.contains(itemName)) {
				if (value != null) {
					List<Item> contactItems = segregatedItemMaps.get(WorkDayConstants.CONTACT_LIST);

					if (null == contactItems) {
						contactItems = new ArrayList();
						segregatedItemMaps.put(WorkDayConstants.CONTACT_LIST, contactItems);
					}

					contactItems.add(item);
				} else {
					List<Item> deleteItems = segregatedItemMaps.get(WorkDayConstants.DELETE_PHONE_LIST);
					if (WorkDayConstants.validPhoneAttrList.contains(itemName)) {
						if (null == deleteItems) {
							deleteItems = new ArrayList<Item>();
							segregatedItemMaps.put(WorkDayConstants.DELETE_PHONE_LIST, deleteItems);
						}
						deleteItems.add(item);
					}

					deleteItems = segregatedItemMaps.get(WorkDayConstants.DELETE_EMAIL_LIST);
					if (WorkDayConstants.validEmailAttrList.contains(itemName)) {
						if (null == deleteItems) {
							deleteItems = new ArrayList<Item>();
							segregatedItemMaps.put(WorkDayConstants.DELETE_EMAIL_LIST, deleteItems);
						}
						deleteItems.add(item);
					}
				}

			} else if (itemName.toLowerCase().endsWith("__c")) {
				List<Item> customAttrItemsList = segregatedItemMaps.get(WorkDayConstants.CUSTOM_ATTR_LIST);

				if (null == customAttrItemsList) {
					customAttrItemsList = new ArrayList<Item>();
					segregatedItemMaps.put(WorkDayConstants.CUSTOM_ATTR_LIST, customAttrItemsList);
				}
				customAttrItemsList.add(item);
			} else if ("USERID".equals(itemName)) {
				List<Item> userIdAttrList = segregatedItemMaps.get("userIdAttrList");

				if (null == userIdAttrList) {
					userIdAttrList = new ArrayList<Item>();
					segregatedItemMaps.put("userIdAttrList", userIdAttrList);
				}

				userIdAttrList.add(item);
			} else if (itemName.toLowerCase().endsWith("__custid")) {
				List<Item> customIdItemsList = segregatedItemMaps.get(WorkDayConstants.CUSTOM_ID_LIST);

				if (null == customIdItemsList) {
					customIdItemsList = new ArrayList<Item>();
					segregatedItemMaps.put(WorkDayConstants.CUSTOM_ID_LIST, customIdItemsList);
				}
				customIdItemsList.add(item);
			} else if (itemName.equalsIgnoreCase("Effective_Date_For_Contact_Update")) {
				item.setResult(new Result(Result.Status.Committed));
			} else {
				// Unrecognised attribute names get a Failed result on the item itself; the rest of
				// the update still proceeds.
				final String msg = new Message("err_workday_invalid_schema_update_attr").toString() + " " + itemName;
				LOGGER.error(() -> msg);
				List<String> messages = new ArrayList<String>();
				messages.add(msg);

				Result result = new Result(Result.Status.Failed);
				result.setMessages(messages);
				item.setResult(result);
			}

		}
	}
}
