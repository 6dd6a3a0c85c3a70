/*
 * Checks a returned resource object against requested attribute changes and marks each item whose
 * change is not visible there as failed. validate passes every item to updateResult, which looks
 * up the attribute under the item's name and hands it to the Set, Add or Remove handler; the
 * handlers only ever set a Failed result. Values on either side may be a single string or a list.
 */
package eldevan.connector.sapfieldglass;

import connector.common.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import eldevan.Item;
import eldevan.Result;

/**
 * Marks items as failed when the requested change is not reflected
 * in the returned resource object.
 */
@SuppressWarnings("unchecked")
public class SAPFieldGlassResultValidator {
	
	void validate(List<Item> items, Map<String, Object> ro) {
		items.forEach(i -> updateResult(ro, i));
	}
	
	void updateResult(Map<String, Object> ro, Item item) {
		Object value = ro.get(item.getName());
		
		// Other operations get no case, so their items are left unchanged.
		switch (item.getOperation()) {
			case Set: 
				handleSetOperation(item, value); 
				break;
			case Add:
				handleAddOperation(item, value);
				break;
			case Remove:
				handleRemoveOperation(item, value);
				break;
		}
	}
	
	void handleAddOperation(Item item, Object roValue) {
		Object itemValue = item.getValue();
		Result failed = new Result(Result.Status.Failed);

		if (!Util.nullSafeEq(itemValue, roValue)) {
			if (roValue == null) {
				item.setResult(failed);
			}
			else if (itemValue instanceof String) {
				if (roValue instanceof String && !Util.nullSafeEq(itemValue, roValue)) {
					item.setResult(failed);
				} else if (roValue instanceof List) {
					List roValList = (List)roValue;
					
					// An added string passes if it appears in the returned list, e.g. "b" in
					// ["a","b"].
					if (!roValList.contains(itemValue)) {
						item.setResult(failed);
					}
				}
			} 
			else if (itemValue instanceof List) {
				List itemValList = (List)itemValue;
				List roValList = null;
				
				if (roValue instanceof String) {
					roValList = new ArrayList();
					roValList.add((String)roValue);
				}
				else if (roValue instanceof List) {
					roValList = (List)roValue;
				}
				
				// A returned value that is neither a string nor a list leaves the item unchanged.
				if (roValList != null) {
					if (!new HashSet(roValList).containsAll(itemValList)) {
						item.setResult(failed);
					}
				}
			}
		}
	}
	
	void handleSetOperation(Item item, Object roValue) {
		Result failed = new Result(Result.Status.Failed);
		
		if (!Util.nullSafeEq(item.getValue(), roValue)) {
			// a single-valued list counts as the plain value
			if ((roValue instanceof List) && ((List)roValue).size() == 1) {
				// The element is cast to String, so Set "x" passes against ["x"], fails against
				// ["y"], and fails against ["x","y"] through the else branch.
				String roValString = (String)Util.otol(roValue).get(0);
				
				if (!roValString.equals(item.getValue())) {
					item.setResult(failed);
				}
			}
			else {
				item.setResult(failed);
			}
		}
	}
	
	void handleRemoveOperation(Item item, Object roValue) {
			Object itemValue = item.getValue();
			Result failed = new Result(Result.Status.Failed);
			
			// A removed value still equal to the returned value means the removal did not happen.
			if (Util.nullSafeEq(itemValue, roValue)) {
				item.setResult(failed);
			}
			else if (roValue != null) {
				if (itemValue instanceof String) {
					if (roValue instanceof String && Util.nullSafeEq(itemValue, roValue)) {
						item.setResult(failed);
					}
					else if (roValue instanceof List) {
						List roValList = (List)roValue;
						
						if (roValList.contains(itemValue)) {
							item.setResult(failed);
						}
					}
				}
				else if (itemValue instanceof List) {
					List itemValList = (List)itemValue;
					List roValList = null;
					
					if (roValue instanceof String) {
						roValList = new ArrayList();
						roValList.add((String)roValue);
					}
					else if (roValue instanceof List) {
						roValList = (List)roValue;
					}
					
					if (roValList != null) {
						// Collects the returned values that were meant to be removed; removing
						// ["a","b"] against ["b","c"] leaves ["b"], so the item fails.
						List join = (List)roValList.stream().filter(itemValList::contains).collect(Collectors.toList());
						
						if (!Util.isEmpty(join)) {
							item.setResult(failed);
						}
					}
				}
			}
	}
	
}
