/*
 * Maps display field labels, such as "Email", to the attribute paths used in requests, such as
 * "emails.work.value". Collectors.toMap throws IllegalStateException on a duplicate key, so each
 * label must be unique.
 */
package eldevan.connector.sapconcur;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class InternalNameMapper {
	static Map<String, String> internalNames;

	static {
		internalNames = Stream.of(new String[][] { { "Email", "emails.work.value" }, // work email
				{ "Last Name", "name.familyName" }, { "First Name", "name.givenName" },
				{ "Login Name", "userName" }, { "Employee ID", "employeeNumber" },
				{ "Country/Region of Residence", "country" },
				{ "Reimbursement Currency", "reimbursementCurrency" }, { "Default Language", "locale" },

		}).collect(Collectors.toMap(data -> data[0], data -> data[1]));
	}
}
