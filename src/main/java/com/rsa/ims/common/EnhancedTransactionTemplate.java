package com.rsa.ims.common;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * A transaction template (propagation required) over the given transaction manager.
 */
public class EnhancedTransactionTemplate extends TransactionTemplate {

    private static final long serialVersionUID = 1L;

    public EnhancedTransactionTemplate(PlatformTransactionManager transactionManager) {
        // TransactionTemplate defaults apply: propagation required, default isolation, no timeout.
        super(transactionManager);
    }
}
