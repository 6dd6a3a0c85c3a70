package com.rsa.authmgr.internal.admin.ntlmmgt;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.UnexpectedDataStoreException;

import java.util.Map;

/** The NTLM domain to UPN domain mappings of the deployment. */
public interface NTLMDomainMappingAdministration {

    /** @return each NTLM domain with its UPN domain */
    Map<String, String> listAllNTLMMappings()
            throws UnexpectedDataStoreException, InsufficientPrivilegeException, DataNotFoundException;

    /** Replaces all the mappings. */
    boolean updateNTLMMappings(Map<String, String> mappings) throws InvalidConfigurationException,
            UnexpectedDataStoreException, InsufficientPrivilegeException, DataNotFoundException;
}
