package com.rsa.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.rsa.authmgr.internal.admin.configmgt.dal.AgentConfigPolicySecurityDomainLink;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicyFixedPasscodeHistory;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;

/**
 * The policies-config rows that the started server's session factory stores and reads back: a
 * principal's fixed passcode history record, whose key the generator that its base class names
 * gives, and the agent configuration policy that a security domain uses.
 */
public class PoliciesConfigStoreTest {

    @Test
    public void passcodeHistoryAndDomainPolicyLinkReadBack() throws Exception {
        ServerFixture.port();
        SessionFactory factory = (SessionFactory) ComponentUtils.getBean("sessionFactory");
        IMSGUID principal = new IMSGUID();
        IMSGUID domain = new IMSGUID();
        IMSGUID policy = new IMSGUID();
        TokenPolicyFixedPasscodeHistory record = new TokenPolicyFixedPasscodeHistory();
        record.setPrincipalGuid(principal);
        record.setData("digest-of-an-old-passcode");
        record.setSequence(new Date(1700000000000L));
        AgentConfigPolicySecurityDomainLink link = new AgentConfigPolicySecurityDomainLink();
        link.setSecurityDomainId(domain);
        link.setAgentConfigPolicyId(policy);
        Session s = factory.openSession();
        s.beginTransaction();
        s.save(record);
        s.save(link);
        s.getTransaction().commit();
        s.close();
        assertNotNull(record.getId());

        s = factory.openSession();
        List<?> found = s.createQuery("from TokenPolicyFixedPasscodeHistory where principalGuid = :p")
                .setParameter("p", principal, factory.getTypeHelper().custom(IMSGUIDType.class))
                .list();
        assertEquals(1, found.size());
        TokenPolicyFixedPasscodeHistory read = (TokenPolicyFixedPasscodeHistory) found.get(0);
        assertEquals(record.getId(), read.getId());
        assertEquals("digest-of-an-old-passcode", read.getData());
        assertEquals(new Date(1700000000000L).getTime(), read.getSequence().getTime());
        AgentConfigPolicySecurityDomainLink readLink =
                (AgentConfigPolicySecurityDomainLink) s.get(AgentConfigPolicySecurityDomainLink.class, domain);
        assertEquals(policy, readLink.getAgentConfigPolicyId());
        s.close();
    }
}
