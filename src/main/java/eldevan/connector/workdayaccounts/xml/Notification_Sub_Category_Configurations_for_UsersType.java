/*
 * Holds a list of Notification_Sub_Type_ConfigurationType entries, replaced whole through the
 * setter, which passes the list to the protected validator first, or built up one entry at a time
 * through the add method.
 */
package eldevan.connector.workdayaccounts.xml;

import java.util.ArrayList;
import java.util.List;

public class Notification_Sub_Category_Configurations_for_UsersType implements WorkdayAccountsXMLRequest {

	/**
	 * Stays null until the setter or the add method runs, so the getter can return null.
	 */
	protected List<Notification_Sub_Type_ConfigurationType> localNotification_Sub_Type_Configuration;

	public Notification_Sub_Category_Configurations_for_UsersType() {
		super();
	}

	public List<Notification_Sub_Type_ConfigurationType> getNotification_Sub_Type_Configuration() {
		return localNotification_Sub_Type_Configuration;
	}

	// No checks are applied to the list.
	protected void validateNotification_Sub_Type_Configuration(final List<Notification_Sub_Type_ConfigurationType> notification_Sub_Type_Configuration) {
	}

	public void setNotification_Sub_Type_Configuration(final List<Notification_Sub_Type_ConfigurationType> notification_Sub_Type_Configuration) {
		// Validation runs before assignment, so an override of the validator that throws leaves
		// the previous list in place.
		validateNotification_Sub_Type_Configuration(notification_Sub_Type_Configuration);
		this.localNotification_Sub_Type_Configuration = notification_Sub_Type_Configuration;
	}

	public void addNotification_Sub_Type_Configuration(final Notification_Sub_Type_ConfigurationType notification_Sub_Type_Configuration) {
		// Creates the list on first use; after a set, entries are added to the caller's list.
		if (this.localNotification_Sub_Type_Configuration == null) {
			this.localNotification_Sub_Type_Configuration = new ArrayList<Notification_Sub_Type_ConfigurationType>() {
			};
		}
		this.localNotification_Sub_Type_Configuration.add(notification_Sub_Type_Configuration);
	}

	@Override
	public String toXML() {

		return null;
	}

}
