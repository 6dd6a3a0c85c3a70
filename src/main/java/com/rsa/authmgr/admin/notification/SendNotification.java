/*
 * The service contract for sending a notification template to a list of principals in one identity
 * source, returning a NotificationDTO and reporting failures through checked exceptions.
 */
package com.rsa.authmgr.admin.notification;

import com.rsa.authmgr.admin.notification.data.NotificationDTO;
import com.rsa.common.InvalidArgumentException;

import java.util.List;

public interface SendNotification {
	public static final String BEAN_NAME = "SendNotification";

    NotificationDTO sendNotification(List<String> principalUUIDs, String identitySourceGuid, String templateID)
            throws com.rsa.common.DataNotFoundException,
            InvalidArgumentException, com.rsa.common.InsufficientPrivilegeException,
            com.rsa.command.exception.InvalidConfigurationException;
}
