/*
 * Static methods copy a registry instance or node into a new command DTO, and the private
 * constructor keeps the class from being instantiated.
 */
package com.rsa.registry;

import com.rsa.ims.registry.data.Instance;
import com.rsa.ims.registry.data.Node;

/**
 * Converts the registry's instances and nodes to their command form.
 */
final class Converter {

    private Converter() {
    }

    static InstanceDTO convert(Instance instance) {
        InstanceDTO dto = new InstanceDTO();
        // Only the GUID's id string is copied, and replication status and description stay 0 and
        // null.
        dto.setGuid(instance.getGuid().getId());
        dto.setHostname(instance.getHostname());
        dto.setPrimary(instance.isPrimary());
        return dto;
    }

    static NodeDTO convert(Node node) {
        NodeDTO dto = new NodeDTO();
        // A node with no instance gets a null GUID rather than a NullPointerException.
        dto.setInstanceGuid(node.getInstance() == null ? null : node.getInstance().getId());
        dto.setListeningAddress(node.getListeningAddress());
        return dto;
    }
}
