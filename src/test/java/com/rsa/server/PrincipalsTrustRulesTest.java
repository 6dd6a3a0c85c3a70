/*
 * Checks alias searches, fresh alias lookups, a trusted user group move and the conversion of
 * group access hours on the started server. The alias tests insert their own rows straight into
 * ims_principal, am_principal and am_principal_alias through principalWithAlias, suffixing names
 * with a number taken from System.nanoTime so the patterns pick out this run's rows, then query
 * the AMPrincipalAliasAccess bean from ComponentUtils. The move is sent over the HTTP invoker. The
 * conversion test flips Token's global flow state and restores it, along with Converter's tokens,
 * in a finally block.
 */
package com.rsa.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rsa.authmgr.admin.crossrealm.MoveTrustedUserGroupsToSecurityDomainCommand;
import com.rsa.authmgr.admin.groupmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAliasAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The rules of the principals-trust part that run through no class with an empty masked table, on the
 * started server: the search of principals by alias and the fresh lookup of an alias over the part's
 * tables, the trusted user group move's check of the security domain, and the conversion of access hours.
 */
public class PrincipalsTrustRulesTest {

    /**
     * Identity source of most principals the tests insert; the scoped search filters on it.
     */
    private static final String INTERNAL_SOURCE = "ims.00000000000000000000000000000004";

    @Test
    public void aliasSearchMatchesCaseInsensitivelyWithinTheIdentitySourceUpToTheLimit() throws Exception {
        JdbcTemplate db = ServerFixture.database();
        // Up to nine digits from nanoTime, appended to every login and alias so the patterns below
        // match this run's rows.
        String run = Long.toString(System.nanoTime() % 1000000000L);
        // Zero-padded to 32 digits: run 42 gives ims. followed by 30 zeros and 42, the same shape
        // as the other GUIDs.
        String otherSource = "ims." + String.format("%032d", Long.parseLong(run));
        db.update("INSERT INTO ims_identity_source (id, name) VALUES (?, ?)", otherSource, "Other " + run);
        // The aliases differ in case, so the lowercase pattern can match all three only if
        // matching ignores case.
        principalWithAlias(db, INTERNAL_SOURCE, "ann" + run, "Nurse-" + run);
        principalWithAlias(db, INTERNAL_SOURCE, "bob" + run, "NURSE-B" + run);
        principalWithAlias(db, otherSource, "cyd" + run, "nurse-C" + run);
        AMPrincipalAliasAccess access = (AMPrincipalAliasAccess) ComponentUtils.getBean("AMPrincipalAliasAccess");

        // The % in nurse-%run matches empty text for ann's alias and B for bob's; cyd's alias fits
        // too but lies in the other source, so only two logins come back.
        List<String> internal = access.searchLoginUidByAlias(new IMSGUID(INTERNAL_SOURCE), "nurse-%" + run, 10);
        assertEquals(new HashSet<String>(Arrays.asList("ann" + run, "bob" + run)), new HashSet<String>(internal));
        // ALL_IDENTITY_SOURCES_ID drops the source filter, so cyd's alias counts as well and all
        // three return.
        List<String> all = access.searchLoginUidByAlias(IMSGUID.ALL_IDENTITY_SOURCES_ID, "nurse-%" + run, 10);
        assertEquals(3, all.size());
        // A limit of 1 caps the result although three rows match.
        assertEquals(1, access.searchLoginUidByAlias(IMSGUID.ALL_IDENTITY_SOURCES_ID, "nurse-%" + run, 1).size());
    }

    @Test
    public void freshLookupReadsTheAliasAsStoredAndRefusesAnUnknownOne() throws Exception {
        JdbcTemplate db = ServerFixture.database();
        String run = Long.toString(System.nanoTime() % 1000000000L);
        String aliasId = principalWithAlias(db, INTERNAL_SOURCE, "dan" + run, "old" + run);
        AMPrincipalAliasAccess access = (AMPrincipalAliasAccess) ComponentUtils.getBean("AMPrincipalAliasAccess");
        // Changed by plain SQL after the alias was made, so only a lookup that reads the table
        // again returns new+run.
        db.update("UPDATE am_principal_alias SET alias_name = ? WHERE id = ?", "new" + run, aliasId);

        AMPrincipalAlias alias = access.lookupInFreshSession(GUID.parse(aliasId));
        assertEquals("new" + run, alias.getAliasUserID());
        try {
            // A newly generated GUID has no alias row, so the lookup must throw
            // DataNotFoundException.
            access.lookupInFreshSession(new IMSGUID());
            fail("an unknown alias was found");
        } catch (DataNotFoundException expected) {
            // refused
        }
    }

    /** The move checks the security domain first: a domain the system cannot see changes no group. */
    @Test
    public void moveOfTrustedUserGroupsToAnUnknownSecurityDomainIsRefused() throws Exception {
        MoveTrustedUserGroupsToSecurityDomainCommand cmd = new MoveTrustedUserGroupsToSecurityDomainCommand();
        // Both GUIDs are freshly generated, so neither the group nor the domain exists; the domain
        // check is expected to refuse.
        cmd.setGuids(new String[] { new IMSGUID().getTypedGuid() });
        cmd.setSecurityDomainGuid(new IMSGUID().getTypedGuid());
        try {
            cmd.execute(ServerFixture.httpInvoker("admin", "admin"));
            fail("the groups were moved to an unknown security domain");
        } catch (CommandException e) {
            // The exception message doubles as the assertion message, so a failure shows what was
            // refused instead.
            assertTrue(e.getMessage(), e.getMessage().contains(cmd.getSecurityDomainGuid()));
        }
    }

    /** A group's access hours keep the group's id in every conversion, also once an update has marked the flow. */
    @Test
    public void groupAccessHoursConvertWithTheGroupIdAfterTheFlowIsMarked() throws Exception {
        TimeRestrictedAccessHours hours = new TimeRestrictedAccessHours();
        IMSGUID group = new IMSGUID();
        hours.setGroupId(group);
        // The flow state is global; the old value is kept so the finally block can put it back for
        // later tests.
        boolean flow = Token.getFlowState();
        Token.setFlowState(true);
        try {
            // The first conversion runs with the flow marked and its result is dropped; the second
            // must still carry the group id, so a conversion is checked after another has already
            // run.
            Converter.convertDalDTO2TimeRestrictedAccessDTO(hours);
            assertEquals(group.getTypedGuid(), Converter.convertDalDTO2TimeRestrictedAccessDTO(hours).getGroupId());
        } finally {
            Token.setFlowState(flow);
            // Clears any tokens set on Converter so they do not carry into other tests.
            Converter.setTokens(null);
        }
    }

    /** @return the GUID of the alias of a new principal of the identity source */
    private static String principalWithAlias(JdbcTemplate db, String identitySource, String loginUid, String alias) {
        // Rows go in directly, bypassing commands; each call uses new GUIDs and places the
        // principal in CoreJobsTest.REALM.
        String principal = new IMSGUID().getTypedGuid();
        String aliasId = new IMSGUID().getTypedGuid();
        db.update("INSERT INTO ims_principal (id, identity_source_id, security_domain_id, login_uid) VALUES (?, ?, ?, ?)",
                principal, identitySource, CoreJobsTest.REALM, loginUid);
        // The am_principal row with the same id goes in before the alias that refers to it.
        db.update("INSERT INTO am_principal (id) VALUES (?)", principal);
        db.update("INSERT INTO am_principal_alias (id, principal_id, alias_name) VALUES (?, ?, ?)", aliasId, principal,
                alias);
        return aliasId;
    }
}
