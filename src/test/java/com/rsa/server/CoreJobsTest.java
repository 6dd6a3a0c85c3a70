/*
 * Sends server commands as user admin through ServerFixture's HTTP-invoker or SOAP client and
 * checks the results each command object holds after execute. The cases are site status over both
 * transports, a licence lookup that must fail, a realm description update verified directly in the
 * database, and an additional-token check on a decided request. One test feeds
 * JavaSerializationDeserializer a serialized java.net.URI and expects InvalidClassException.
 * modification reads the realm's stored name and row version, so the update command gets a DTO
 * matching the current row. REALM is also reused by PrincipalsTrustRulesTest.
 */
package com.rsa.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rsa.admin.UpdateRealmCommand;
import com.rsa.admin.data.RealmModificationDTO;
import com.rsa.admin.data.SecurityDomainDTO;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.license.LookupLicenseCommand;
import com.rsa.registry.GetSiteStatusCommand;
import com.rsa.registry.InstanceDTO;
import com.rsa.registry.SiteStatusDTO;
import com.rsa.ucm.request.AdditionalTokenRequestCheckCommand;
import com.rsa.ucm.request.data.UCMRequestDTO;
import com.rsa.webservice.encoding.JavaSerializationDeserializer;

import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.util.Base64;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The jobs of the server's foundation, each sent by a client to the started server.
 */
public class CoreJobsTest {

    /**
     * Realm GUID that modification and the update test read from ims_security_domain;
     * PrincipalsTrustRulesTest also places its new principals in it.
     */
    static final String REALM = "ims.00000000000000000000000000000005";

    /**
     * GUID the site status must name as primary instance and also list among its instances.
     */
    static final String HOME_INSTANCE = "ims.00000000000000000000000000000003";

    @Test
    public void siteStatusOverHttpInvoker() throws Exception {
        GetSiteStatusCommand cmd = new GetSiteStatusCommand();
        // execute sends the command over the given client; the answer is then read from the same
        // command object through getSiteStatus.
        cmd.execute(ServerFixture.httpInvoker("admin", "admin"));
        assertHealthyPrimary(cmd.getSiteStatus());
    }

    @Test
    public void siteStatusOverSoap() throws Exception {
        GetSiteStatusCommand cmd = new GetSiteStatusCommand();
        // Same assertions as the HTTP-invoker test, so both transports must report the same
        // healthy primary.
        cmd.execute(ServerFixture.soap("admin", "admin"));
        assertHealthyPrimary(cmd.getSiteStatus());
    }

    /** A SOAP element holding an object that is no command, its data or an exception is refused. */
    @Test(expected = InvalidClassException.class)
    public void soapRefusesAnObjectNoMessageCarries() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Any serializable object outside the accepted kinds serves here; a URI is neither a
            // command, its data nor an exception.
            out.writeObject(new java.net.URI("http://127.0.0.1/"));
        }
        // makeValue takes the serialized bytes as Base64 text, the form a SOAP element carries
        // them in.
        new JavaSerializationDeserializer(Object.class, null).makeValue(Base64.getEncoder().encodeToString(
                bytes.toByteArray()));
    }

    /**
     * Passes only if the status names HOME_INSTANCE as primary and lists it flagged primary, with
     * healthy replication and description HEALTHY, and if at least one node is reported.
     */
    static void assertHealthyPrimary(SiteStatusDTO status) {
        assertEquals(HOME_INSTANCE, status.getPrimaryInstance());
        InstanceDTO home = null;
        // The loop keeps the last match; with no match home stays null and assertNotNull fails
        // before any field is read.
        for (InstanceDTO i : status.getInstances()) {
            if (i.getGuid().equals(HOME_INSTANCE)) {
                home = i;
            }
        }
        assertNotNull(home);
        assertTrue(home.isPrimary());
        assertEquals(GetSiteStatusCommand.REPLICATION_HEALTHY, home.getReplicationStatus());
        assertEquals("HEALTHY", home.getDescription());
        assertTrue(status.getNodes().length >= 1);
    }

    /** No licence is installed on a fresh installation: the lookup finds none. */
    @Test
    public void lookupOfALicenceNotInstalled() throws Exception {
        // The GUID only needs to be well formed; the fresh installation holds no licence under it.
        LookupLicenseCommand cmd = new LookupLicenseCommand("ims.0123456789abcdef0123456789abcdef");
        try {
            cmd.execute(ServerFixture.httpInvoker("admin", "admin"));
            // Reached only if execute returned normally, which counts as a failure.
            fail("a licence was found");
        } catch (DataNotFoundException e) {
            assertEquals("LICENSE_NOT_FOUND", e.getMessageKey());
        }
        // After the refused lookup the command holds no licence.
        assertEquals(null, cmd.getLicense());
    }

    @Test
    public void updateOfTheRealm() throws Exception {
        JdbcTemplate db = ServerFixture.database();
        UpdateRealmCommand cmd = new UpdateRealmCommand();
        // modification reads the current name and row version first, so the DTO differs from the
        // stored row only in its description.
        cmd.setRealmModification(modification(db, "The realm of the tests"));
        cmd.execute(ServerFixture.httpInvoker("admin", "admin"));
        // Checked straight in the table rather than through another command, so it shows the
        // change was written.
        assertEquals("The realm of the tests",
                db.queryForObject("SELECT description FROM ims_security_domain WHERE id = ?", String.class, REALM));
    }

    /** A request that is no longer pending is never an additional token request: the answer comes back. */
    @Test
    public void additionalTokenRequestCheckOfADecidedRequest() throws Exception {
        UCMRequestDTO request = new UCMRequestDTO();
        request.setCreatedBy("ims.00000000000000000000000000000007");
        request.setCreatedOn(new java.util.Date());
        request.setStatus(2);
        AdditionalTokenRequestCheckCommand cmd = new AdditionalTokenRequestCheckCommand();
        cmd.setUcmRequestDTO(request);
        // Set to true before sending, so reading false afterwards shows the server's answer
        // replaced it.
        cmd.setAdditionalTokenRequest(true);
        cmd.execute(ServerFixture.httpInvoker("admin", "admin"));
        assertFalse(cmd.isAdditionalTokenRequest());
    }

    /** The realm's state as it is stored, with a new description. */
    static RealmModificationDTO modification(JdbcTemplate db, String description) {
        // Name and row version are read at call time rather than fixed, so the DTO follows
        // whatever the table holds.
        SecurityDomainDTO realm = new SecurityDomainDTO();
        realm.setGuid(REALM);
        realm.setName(db.queryForObject("SELECT name FROM ims_security_domain WHERE id = ?", String.class, REALM));
        realm.setRowVersion(db.queryForObject("SELECT row_version FROM ims_security_domain WHERE id = ?",
                Integer.class, REALM));
        realm.setDescription(description);
        RealmModificationDTO m = new RealmModificationDTO();
        // Only the top-level domain is set on the modification.
        m.setTopLevelDomain(realm);
        return m;
    }
}
