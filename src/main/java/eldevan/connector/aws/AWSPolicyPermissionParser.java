package eldevan.connector.aws;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import connector.common.JsonUtil;
import eldevan.Permission;

/**
 * Reads the permissions an IAM policy document grants: one permission a resource of each statement
 * that allows, its rights the statement's actions.
 */
public class AWSPolicyPermissionParser {

    private final String policyJson;

    public AWSPolicyPermissionParser(String policyJson) {
        this.policyJson = policyJson;
    }

    /** The permissions of the allowing statements; a document without any gives an empty list. */
    public List<Permission> getAll() {
        List<Permission> permissions = new ArrayList<Permission>();
        // IAM allows Statement to be one object or an array, so both are read. Without Statement
        // the result is empty.
        for (Object each : asList(JsonUtil.toMap(policyJson).get("Statement"))) {
            Map<String, Object> statement = JsonUtil.toMap(each);
            // Case-sensitive. Deny statements and ones without Effect are skipped, and a Deny
            // takes nothing away from the allows.
            if (!"Allow".equals(statement.get("Effect"))) {
                continue;
            }
            // For example, Action ["s3:GetObject", "s3:PutObject"] with two Resources gives two
            // permissions, each with rights "s3:GetObject,s3:PutObject". Without Resource the
            // statement gives none. Without Action the rights are empty.
            String rights = String.join(",", toStrings(statement.get("Action")));
            for (String resource : toStrings(statement.get("Resource"))) {
                Permission permission = new Permission();
                permission.setTarget(resource);
                permission.setRights(rights);
                permissions.add(permission);
            }
        }
        return permissions;
    }

    /** A statement's element holds one value or a list of them. */
    private static List<?> asList(Object value) {
        if (value == null) {
            return Collections.emptyList();
        }
        return value instanceof List ? (List<?>) value : Collections.singletonList(value);
    }

    private static List<String> toStrings(Object value) {
        List<String> strings = new ArrayList<String>();
        for (Object each : asList(value)) {
            // String.valueOf turns a null element into "null" and other values into their
            // toString.
            strings.add(String.valueOf(each));
        }
        return strings;
    }
}
