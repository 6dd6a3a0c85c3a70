package com.rsa.admin.cas.ownershipmgt.data;

/**
 * Status of an ownership transfer.
 *
 */
public enum TransferOwnershipStatus {
    TRANSFERRED,
    IGNORED,
    FAILED;

    private TransferOwnershipStatus() {
    }
}
