package com.rsa.ims.logging.auditsys;

/**
 * The agent an audited authentication comes through.
 */
public interface AgentDetails {
}
