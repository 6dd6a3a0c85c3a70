/*
 * Wraps one string value and renders it, when set, as an opening bsvc:ID tag whose bsvc:type
 * attribute carries that value; for example, "Foo" yields <bsvc:ID bsvc:type="Foo">. With no value
 * set, toXML returns an empty string.
 */
package eldevan.connector.workdayaccounts.xml;

import java.text.MessageFormat;

public class Notification_CategorizableReferenceEnumeration implements WorkdayAccountsXMLRequest {

	protected String localNotification_CategorizableReferenceEnumeration;

	public Notification_CategorizableReferenceEnumeration() {
		super();
	}

	public String getNotification_CategorizableReferenceEnumeration() {
		return localNotification_CategorizableReferenceEnumeration;
	}

	public void setNotification_CategorizableReferenceEnumeration(final String notification_CategorizableReferenceEnumeration) {
		this.localNotification_CategorizableReferenceEnumeration = notification_CategorizableReferenceEnumeration;
	}

	@Override
	public String toString() {
		return localNotification_CategorizableReferenceEnumeration.toString();
	}

	@Override
	public String toXML() {
		final StringBuilder notification_CategorizableReferenceEnumerationString = new StringBuilder();
		// Skipping a null value keeps MessageFormat from writing the text null into the attribute.
		if (localNotification_CategorizableReferenceEnumeration != null) {
			notification_CategorizableReferenceEnumerationString.append(
					MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", localNotification_CategorizableReferenceEnumeration));
		}

		return notification_CategorizableReferenceEnumerationString.toString();
	}
}
