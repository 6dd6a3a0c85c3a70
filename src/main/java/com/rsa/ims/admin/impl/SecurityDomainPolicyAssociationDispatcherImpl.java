/*
 * Serves a security domain's policy associations by fanning out to every
 * SecurityDomainPolicyAssociationManager bean visible from the bean factory, including ancestor
 * factories. Reading first checks the domain with the administration service, then joins each
 * manager's pairs into one DTO. Writing splits the given pairs by policy type. A manager takes the
 * pairs whose type appears among its current policies for the domain, and gets them in a DTO of
 * its own. Both the bean factory and the administration service must be set before either call.
 */
package com.rsa.ims.admin.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.SecurityDomainPolicyAssociationDispatcher;
import com.rsa.ims.admin.SecurityDomainPolicyAssociationManager;
import com.rsa.ims.admin.data.PolicyTypeGuidPair;
import com.rsa.ims.admin.data.SecurityDomainPoliciesDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.ListableBeanFactory;

/**
 * Gathers a security domain's policies from the SecurityDomainPolicyAssociationManager beans of
 * the parts that have policies, and hands each change to the manager whose policy types it has.
 */
public class SecurityDomainPolicyAssociationDispatcherImpl implements SecurityDomainPolicyAssociationDispatcher,
        BeanFactoryAware {

    private ListableBeanFactory beanFactory;

    private SecurityDomainAdministration securityDomainAdministration;

    @Override
    public void setBeanFactory(BeanFactory beanFactory) {
        // The cast throws ClassCastException if the container's factory is not listable, and
        // managers() needs a listable factory for its type lookup.
        this.beanFactory = (ListableBeanFactory) beanFactory;
    }

    public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    private Map<String, SecurityDomainPolicyAssociationManager> managers() {
        return BeanFactoryUtils.beansOfTypeIncludingAncestors(beanFactory, SecurityDomainPolicyAssociationManager.class);
    }

    @Override
    public SecurityDomainPoliciesDTO getPoliciesForSecurityDomain(GUID securityDomain)
            throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException {
        // Its result is discarded, and any exception it throws ends the call before any manager is
        // asked.
        securityDomainAdministration.lookup(securityDomain);
        List<PolicyTypeGuidPair> policies = new ArrayList<PolicyTypeGuidPair>();
        for (SecurityDomainPolicyAssociationManager m : managers().values()) {
            PolicyTypeGuidPair[] pairs = m.getPoliciesForSecurityDomain(securityDomain).getPolicies();
            // A manager with no pairs for the domain adds nothing.
            if (pairs != null) {
                policies.addAll(Arrays.asList(pairs));
            }
        }
        SecurityDomainPoliciesDTO dto = new SecurityDomainPoliciesDTO();
        dto.setSdGuid(securityDomain);
        dto.setPolicies(policies.toArray(new PolicyTypeGuidPair[policies.size()]));
        return dto;
    }

    /**
     * @throws InvalidArgumentException when no manager keeps policies of a type given
     */
    @Override
    public void setPoliciesForSecurityDomain(GUID securityDomain, SecurityDomainPoliciesDTO policies)
            throws DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException,
            InvalidArgumentException {
        // This is a mutable copy, and pairs leave it as managers claim them, so a pair goes to at
        // most one manager.
        List<PolicyTypeGuidPair> unhandled = new ArrayList<PolicyTypeGuidPair>(Arrays.asList(policies.getPolicies()));
        for (SecurityDomainPolicyAssociationManager m : managers().values()) {
            List<PolicyTypeGuidPair> mine = new ArrayList<PolicyTypeGuidPair>();
            PolicyTypeGuidPair[] current = m.getPoliciesForSecurityDomain(securityDomain).getPolicies();
            // Types are matched against the manager's current pairs, so a manager that holds
            // nothing for the domain yet is given nothing. For example, given pairs of types A and
            // B, a manager currently holding A takes the A pair, and the next manager is offered
            // only B.
            for (PolicyTypeGuidPair p : unhandled) {
                for (PolicyTypeGuidPair c : current == null ? new PolicyTypeGuidPair[0] : current) {
                    if (c.getPolicyType().equals(p.getPolicyType())) {
                        mine.add(p);
                    }
                }
            }
            if (!mine.isEmpty()) {
                unhandled.removeAll(mine);
                SecurityDomainPoliciesDTO part = new SecurityDomainPoliciesDTO();
                part.setSdGuid(securityDomain);
                part.setPolicies(mine.toArray(new PolicyTypeGuidPair[mine.size()]));
                // Managers are written one by one, so if a later manager or the final check
                // throws, earlier managers keep their changes.
                m.setPoliciesForSecurityDomain(securityDomain, part);
            }
        }
        // Only the first unclaimed pair's type is reported.
        if (!unhandled.isEmpty()) {
            throw new InvalidArgumentException("Unknown policy type " + unhandled.get(0).getPolicyType(),
                    "SECURITY_DOMAIN_UNKNOWN_POLICY_TYPE", unhandled.get(0).getPolicyType());
        }
    }
}
