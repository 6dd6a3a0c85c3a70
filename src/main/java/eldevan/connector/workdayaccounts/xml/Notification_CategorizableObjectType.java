/*
 * Holds a list of Notification_CategorizableObjectIDType entries, either replaced whole through
 * setID, which passes it to validateID first, or built up one entry at a time through addID.
 */
package eldevan.connector.workdayaccounts.xml;

import java.util.ArrayList;
import java.util.List;

public class Notification_CategorizableObjectType implements WorkdayAccountsXMLRequest {

	protected List<Notification_CategorizableObjectIDType> localID;

	public Notification_CategorizableObjectType() {
		super();
	}

	public List<Notification_CategorizableObjectIDType> getID() {
		return localID;
	}

	// No checks are applied to the list.
	protected void validateID(final List<Notification_CategorizableObjectIDType> id) {
	}

	public void setID(final List<Notification_CategorizableObjectIDType> id) {
		validateID(id);
		this.localID = id;
	}

	/**
	 * Creates the list on first use, so adding before any setID starts a new list; after setID,
	 * entries are added to the list the caller passed in.
	 */
	public void addID(final Notification_CategorizableObjectIDType id) {
		if (this.localID == null) {
			this.localID = new ArrayList<Notification_CategorizableObjectIDType>() {
			};
		}
		this.localID.add(id);
	}

	@Override
	public String toXML() {

		return null;
	}

}
