package com.rsa.ims.common.service;

/**
 * A data access manager bean, defined in the context files the tools load.
 */
public interface GenericManager {
}
