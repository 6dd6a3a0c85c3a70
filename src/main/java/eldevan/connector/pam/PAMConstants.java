/*
 * Collects the config keys, SCIM filter fragments, resource paths, attribute names and the default
 * page size shared by PAM connector code; the private constructor keeps the class from being
 * instantiated.
 */
package eldevan.connector.pam;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 *Constant class use across the PAM connector
 */
public class PAMConstants {
	
	public static final String CONFIG_URL = "host";
	
	public static final String CONFIG_CUSTOM_TIMEOUT = "customTimeout";
	
	public static final String CONTAINER_PERMISSION = "/ContainerPermissions";
	public static final String CONTAINER_PERMISSION_FOR_USERS_QUERY = "user.value pr";
	public static final String CONTAINER_PERMISSION_FOR_GROUPS_QUERY = "group.value pr";
	/**
	 * The trailing space lets an id be appended directly, so id "u1" gives "user.value eq u1".
	 */
	public static final String CONTAINER_PERMISSION_FOR_SINGLE_USER_QUERY = "user.value eq ";
	public static final String CONTAINER_PERMISSION_FOR_SINGLE_GROUPS_QUERY = "group.value eq ";
	public static final String CONTAINER_PERMISSION_PAGE_SIZE = "ContainerPermissionsPageSize";
	public static final String USER_OR_GROUP_ID = "id";
	/**
	 * Page size used when no ContainerPermissionsPageSize value is supplied.
	 */
	public static final int CONTAINER_PERMISSION_DEFAULT_PAGESIZE = 250;
	public static final String CONTAINER_PERMISSIONS = "container_permissions";
	/**
	 * {0} is a placeholder for the user value, giving "/ContainerPermissions?filter=user.value eq
	 * {0}".
	 */
	public static final String CONTAINER_PERMISSION_PER_USER = PAMConstants.CONTAINER_PERMISSION + "?filter=user.value eq {0}";
	public static final String UPDATING_USER_TO_GROUP = "Updating user {0} to group {1}";
	public static final String CONTAINER_PERMISSION_CONTAINER_VALUE = "container.value";
	public static final String CONTAINER_PERMISSION_CONTAINER_NAME = "container.name";
	public static final String CONTAINER_PERMISSION_USER_VALUE = "user.value";
	public static final String CONTAINER_PERMISSION_USER_REF = "user.$ref";
	public static final String CONTAINER_PERMISSION_RIGHTS = "rights";
	public static final String CONTAINER_PERMISSION_ID = "id";
	public static final String CONTAINER_PERMISSION_SCHEMA = "schemas";
	public static final String CONTAINER_NAME = "containerName";

	/**
	 * Double-brace initialisation builds an anonymous HashMap subclass; the reference is final but
	 * the map itself stays mutable. Only container.name is renamed, to container.value, and every
	 * other key maps to itself.
	 */
	public static final Map<String, String> containerPermissionAttributeMapping =  new HashMap<String, String>(){{
		put("id", "id");
		put("container.name", "container.value");
		put("user.value", "user.value");
		put("user.$ref", "user.$ref");
		put("rights", "rights");
	}};

	public static final String CONTAINER_PERMISSION_CONTAINER_NAME_USER = "container.name";

	/**
	 * The group key spells Name with a capital N, unlike the user key above.
	 */
	public static final String CONTAINER_PERMISSION_CONTAINER_NAME_GROUP = "container.Name";

	public static final String CONTAINER_PERMISSION_GROUP_VALUE = "group.value";
	
	
	private PAMConstants() {
		
	}

}
