package com.rsa.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rsa.authmgr.admin.radius.CheckRadiusServerConfigurationCommand;
import com.rsa.authmgr.admin.radius.DeleteRadiusServersCommand;
import com.rsa.authmgr.admin.radius.GetAMReplicationStatusCommand;
import com.rsa.authmgr.admin.radius.GetAMReplicationStatusFromPrimaryInstanceCommand;
import com.rsa.authmgr.admin.radius.GetRadiusClientStatsCommand;
import com.rsa.authmgr.admin.radius.GetRadiusInstanceClientStatsCommand;
import com.rsa.authmgr.admin.radius.GetRadiusInstanceServerStatsCommand;
import com.rsa.authmgr.admin.radius.GetRadiusServerStatsCommand;
import com.rsa.authmgr.admin.radius.LookupRadiusServerCommand;
import com.rsa.authmgr.admin.radius.NotifyReplicationCommand;
import com.rsa.authmgr.admin.radius.PublishReplicationCommand;
import com.rsa.authmgr.admin.radius.ResetXUIConnectionPoolCommand;
import com.rsa.authmgr.admin.radius.SynchronizeRadiusDataCommand;
import com.rsa.authmgr.admin.radius.data.RadiusClientStatsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusServerDTO;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusServerStatisticsUtil;
import com.rsa.authmgr.internal.replication.ReplicationStatus;
import com.rsa.authmgr.radius.exception.RadiusSystemException;
import com.rsa.authmgr.radius.local.operations.EnableRadiusReplicationCommand;
import com.rsa.authmgr.radius.local.operations.FinishPromoteLocalReplicaCommand;
import com.rsa.authmgr.radius.local.operations.GetRadiusReplicationStatusCommand;
import com.rsa.authmgr.radius.local.operations.GetRadiusServerStateCommand;
import com.rsa.authmgr.radius.local.operations.GetRadiusServerStateCommand.ServerState;
import com.rsa.authmgr.radius.local.operations.ListRadiusDictionaryFilesCommand;
import com.rsa.authmgr.radius.local.operations.ManageRadiusServerEAPCertificateCommand;
import com.rsa.authmgr.radius.local.operations.PromoteLocalReplicaCommand;
import com.rsa.authmgr.radius.local.operations.RestartRadiusServerCommand;
import com.rsa.authmgr.radius.local.operations.StartRadiusServerCommand;
import com.rsa.authmgr.radius.local.operations.StopRadiusServerCommand;
import com.rsa.authmgr.radius.local.operations.dto.CertFileDTO;
import com.rsa.authmgr.radius.local.operations.dto.FileDTO;
import com.rsa.authmgr.radius.local.operations.dto.RadiusReplicationComponents;
import com.rsa.authmgr.radius.local.operations.dto.RadiusServerCertificateDTO;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.ims.common.IMSGUID;

import java.io.File;
import java.io.FileInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The radius part's jobs, each sent by a client to the started server through the HTTP invoker
 * command target, against the FreeRADIUS server of this machine.
 */
public class RadiusJobsTest {

    static final String REALM = CoreJobsTest.REALM;

    static final Path PID_FILE = Paths.get("/var/run/freeradius/freeradius.pid");

    static {
        // Set once when the class loads, before any command runs. The relative path resolves
        // against the working directory, so the tests must start from the project root.
        System.setProperty("ims.radius.stats.script", new File("stubs/radius/radius_stats.sh").getAbsolutePath());
    }

    static CommandTarget admin() throws Exception {
        return ServerFixture.httpInvoker("admin", "admin");
    }

    /**
     * Returns the same command so its results can be read right after it ran.
     */
    static <T extends TargetableCommand> T run(T cmd) throws Exception {
        cmd.execute(admin());
        return cmd;
    }

    static ServerState state() throws Exception {
        return run(new GetRadiusServerStateCommand()).getServerState();
    }

    static void ensureRunning() throws Exception {
        // Starts the server only when it isn't running, so any test may call this first.
        if (state() != ServerState.RUNNING) {
            run(new StartRadiusServerCommand());
        }
    }

    static String pid() throws Exception {
        // trim drops surrounding whitespace such as a final newline before the pid goes into a
        // /proc path.
        return new String(Files.readAllBytes(PID_FILE), StandardCharsets.US_ASCII).trim();
    }

    /** Sends a RADIUS packet of an unknown type to the RADIUS server, which counts it. */
    static void sendUnknownPacket(String from) throws Exception {
        // A RADIUS header is a code, an identifier, a two-byte length and a 16-byte authenticator:
        // 20 bytes in all, the minimum.
        byte[] packet = new byte[20];
        packet[0] = 99;
        packet[1] = 1;
        // The length field is big-endian, so 20 sits in the low byte and the high byte stays 0.
        packet[3] = 20;
        InetAddress address = InetAddress.getByName(from);
        // Bound to the given address so the server sees that address as the source. Port 0 picks
        // any free local port.
        try (DatagramSocket socket = new DatagramSocket(0, address)) {
            // 1812 is the RADIUS authentication port.
            socket.send(new DatagramPacket(packet, packet.length, address, 1812));
        }
    }

    static long unknownRequests() throws Exception {
        GetRadiusInstanceServerStatsCommand cmd = new GetRadiusInstanceServerStatsCommand();
        cmd.setStatsClientSecret(RadiusServerStatisticsUtil.getStatsSecret());
        // Only the first authentication entry is read.
        return run(cmd).getDto().getAuthStats().get(0).getUnknownRequests();
    }

    static String insertRadiusServer(JdbcTemplate db) {
        String guid = new IMSGUID().getId();
        // Written straight into the table. Each caller removes it, by the delete command or in
        // finally.
        db.update("INSERT INTO am_radius_server (id, security_domain_id, replica_type, admin_port) VALUES (?, ?, 'PRIMARY', 0)",
                guid, REALM);
        return guid;
    }

    // ---------------------------------------------------------------- RADIUS servers

    @Test
    public void deleteRadiusServer() throws Exception {
        JdbcTemplate db = ServerFixture.database();
        String guid = insertRadiusServer(db);
        // An alternate address row, so the delete must remove it along with the server.
        db.update("INSERT INTO am_radius_server_alt_ip (server_id, ip_addr) VALUES (?, '10.0.0.9')", guid);
        run(new DeleteRadiusServersCommand(new String[] { guid }));
        assertEquals(0, db.queryForObject("SELECT count(*) FROM am_radius_server WHERE id = ?", Integer.class, guid)
                .intValue());
        assertEquals(0, db.queryForObject("SELECT count(*) FROM am_radius_server_alt_ip WHERE server_id = ?",
                Integer.class, guid).intValue());
    }

    @Test
    public void lookupRadiusServerWithoutHost() throws Exception {
        JdbcTemplate db = ServerFixture.database();
        String guid = insertRadiusServer(db);
        try {
            LookupRadiusServerCommand cmd = new LookupRadiusServerCommand();
            cmd.setGuid(guid);
            RadiusServerDTO server = run(cmd).getRadiusServer();
            assertEquals(guid, server.getGuid());
            assertEquals(REALM, server.getSecurityDomainId());
            // No host was stored, so the server has no agent.
            assertNull(server.getAgentID());
        } finally {
            db.update("DELETE FROM am_radius_server WHERE id = ?", guid);
        }
    }

    // ---------------------------------------------------------------- statistics

    @Test
    public void serverStatisticsOfThisInstance() throws Exception {
        ensureRunning();
        long before = unknownRequests();
        sendUnknownPacket("127.0.0.1");
        long after = before;
        // Polls up to 20 times at 100 ms, about 2 s, and stops at the first change. Exactly one
        // more is required, so any other unknown packet in that window fails the test.
        for (int i = 0; i < 20 && after == before; i++) {
            Thread.sleep(100);
            after = unknownRequests();
        }
        assertEquals(before + 1, after);
    }

    @Test
    public void clientStatisticsOfThisInstance() throws Exception {
        ensureRunning();
        JdbcTemplate db = ServerFixture.database();
        // Random names keep these clients apart from those of other runs. finally removes them by
        // name.
        String v4 = "v4-" + UUID.randomUUID(), v6 = "v6-" + UUID.randomUUID(), any = "any-" + UUID.randomUUID();
        insertClient(db, v4, "127.0.0.1", null);
        insertClient(db, v6, null, "::1");
        // A client for any address must not appear in the statistics.
        insertClient(db, any, "ANY_IP", null);
        try {
            sendUnknownPacket("127.0.0.1");
            sendUnknownPacket("::1");
            // A fixed wait for the counts to show, unlike the polling above.
            Thread.sleep(300);
            GetRadiusInstanceClientStatsCommand cmd = new GetRadiusInstanceClientStatsCommand();
            cmd.setSdGuid(REALM);
            cmd.setStatsClientSecret(RadiusServerStatisticsUtil.getStatsSecret());
            Map<String, RadiusClientStatsDTO> byName = new HashMap<String, RadiusClientStatsDTO>();
            for (RadiusClientStatsDTO dto : run(cmd).getDto()) {
                byName.put(dto.getId(), dto);
            }
            assertFalse(byName.containsKey(any));
            assertTrue(byName.get(v4).getAuthenticationUnknownRequests() >= 1);
            assertTrue(byName.get(v6).getAuthenticationUnknownRequests() >= 1);
        } finally {
            db.update("DELETE FROM am_radius_client WHERE name IN (?, ?, ?)", v4, v6, any);
        }
    }

    static void insertClient(JdbcTemplate db, String name, String ip, String ipv6) {
        db.update("INSERT INTO am_radius_client (id, security_domain_id, name, ip_address, ipv6_address, make_and_model)"
                + " VALUES (?, ?, ?, ?, ?, 'FreeRADIUS')", new IMSGUID().getId(), REALM, name, ip, ipv6);
    }

    /** The administration view asks the instance of the RADIUS server, once RADIUS is licensed. */
    @Test
    public void serverStatisticsNeedALicence() throws Exception {
        GetRadiusServerStatsCommand cmd = new GetRadiusServerStatsCommand();
        cmd.setSdGuid(REALM);
        // The server GUID is random. The refusal expected is the missing licence, not an unknown
        // server.
        cmd.setRadiusServerGuid(new IMSGUID().getId());
        assertNotLicensed(cmd);
    }

    @Test
    public void clientStatisticsNeedALicence() throws Exception {
        GetRadiusClientStatsCommand cmd = new GetRadiusClientStatsCommand();
        cmd.setSdGuid(REALM);
        cmd.setRadiusServerGuid(new IMSGUID().getId());
        assertNotLicensed(cmd);
    }

    static void assertNotLicensed(TargetableCommand cmd) throws Exception {
        try {
            run(cmd);
            fail("ran without a licence");
        } catch (RadiusSystemException e) {
            assertEquals("RADIUS_NOT_LICENSED", e.getMessageKey());
        }
    }

    // ---------------------------------------------------------------- the local RADIUS server

    @Test
    public void stateOfTheRadiusServer() throws Exception {
        ensureRunning();
        // On Linux a /proc entry for a pid exists only while that process runs.
        assertTrue(new File("/proc/" + pid()).exists());
        assertEquals(ServerState.RUNNING, state());
    }

    @Test
    public void startTheRadiusServer() throws Exception {
        ensureRunning();
        run(new StopRadiusServerCommand());
        run(new StartRadiusServerCommand());
        assertEquals(ServerState.RUNNING, state());
        assertTrue(new File("/proc/" + pid()).exists());
    }

    @Test
    public void stopTheRadiusServer() throws Exception {
        ensureRunning();
        String pid = pid();
        try {
            run(new StopRadiusServerCommand());
            assertEquals(ServerState.STOPPED, state());
            // The old pid's /proc entry is gone once the process has ended.
            assertFalse(new File("/proc/" + pid).exists());
        } finally {
            // Leaves the server running for the tests that follow.
            ensureRunning();
        }
    }

    @Test
    public void restartTheRadiusServer() throws Exception {
        ensureRunning();
        String before = pid();
        run(new RestartRadiusServerCommand());
        assertEquals(ServerState.RUNNING, state());
        // A restart must start a new process, not keep the old one.
        assertNotEquals(before, pid());
    }

    // ---------------------------------------------------------------- dictionaries and certificates

    @Test
    public void listDictionaryFiles() throws Exception {
        FileDTO[] files = run(new ListRadiusDictionaryFilesCommand()).getFileDto();
        // list returns null if the directory is missing, which throws here. The count must equal
        // the number of dictionary.* files there.
        assertEquals(new File("/usr/share/freeradius").list((dir, name) -> name.startsWith("dictionary.")).length,
                files.length);
    }

    @Test
    public void lookupEapCertificate() throws Exception {
        ManageRadiusServerEAPCertificateCommand cmd = new ManageRadiusServerEAPCertificateCommand();
        cmd.setAction(ManageRadiusServerEAPCertificateCommand.Action.LOOKUP_SERVER_CERT);
        RadiusServerCertificateDTO dto = run(cmd).getRadiusServerCertificateDTO();
        X509Certificate inUse;
        try (FileInputStream in = new FileInputStream("/etc/freeradius/3.0/certs/server.pem")) {
            inUse = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        // The DTO's subject must match the certificate's getName string form.
        assertEquals(inUse.getSubjectX500Principal().getName(), dto.getSubjectDN());
        assertEquals(inUse.getNotAfter(), dto.getNotValidAfter());
    }

    @Test
    public void replaceEapCertificate() throws Exception {
        Path cert = Paths.get("/etc/freeradius/3.0/certs/server.pem"), key = Paths.get("/etc/freeradius/3.0/certs/server.key");
        // Both files are read before being replaced and are written back in finally. The server
        // then restarts so it runs with the original certificate again.
        byte[] oldCert = Files.readAllBytes(cert), oldKey = Files.readAllBytes(key);
        String cn = "radius-" + UUID.randomUUID();
        try {
            // The password given must be the one pkcs12 sets, secret1.
            replaceCertificate(pkcs12(cn, "-validity 30"), "secret1");
            ManageRadiusServerEAPCertificateCommand lookup = new ManageRadiusServerEAPCertificateCommand();
            lookup.setAction(ManageRadiusServerEAPCertificateCommand.Action.LOOKUP_SERVER_CERT);
            // keytool was given only a CN, so the subject is that single part.
            assertEquals("CN=" + cn, run(lookup).getRadiusServerCertificateDTO().getSubjectDN());
            // The server must start with the new certificate and key.
            run(new RestartRadiusServerCommand());
            assertEquals(ServerState.RUNNING, state());
        } finally {
            Files.write(cert, oldCert);
            Files.write(key, oldKey);
            run(new RestartRadiusServerCommand());
        }
    }

    static void replaceCertificate(byte[] p12, String password) throws Exception {
        CertFileDTO file = new CertFileDTO();
        file.setCertContent(p12);
        file.setCertPassword(password);
        ManageRadiusServerEAPCertificateCommand cmd = new ManageRadiusServerEAPCertificateCommand();
        cmd.setAction(ManageRadiusServerEAPCertificateCommand.Action.REPLACE_SERVER_CERT);
        cmd.setCertFileDto(file);
        run(cmd);
    }

    /** @return a PKCS#12 file (password secret1) with a new key and self-signed certificate */
    static byte[] pkcs12(String cn, String validity) throws Exception {
        File file = File.createTempFile("radius", ".p12");
        // Only a fresh name is wanted. keytool loads an existing file as a keystore, and an empty
        // file fails to load.
        file.delete();
        // The command is split on single spaces, so cn and validity may hold spaces only between
        // arguments. For example, "-validity 30" becomes two arguments.
        Process p = new ProcessBuilder(("keytool -genkeypair -alias radius -keyalg RSA -keysize 2048 -dname CN=" + cn
                + " " + validity + " -storetype PKCS12 -storepass secret1 -keypass secret1 -keystore "
                + file.getAbsolutePath()).split(" ")).inheritIO().start();
        // A keytool failure shows as a non-zero exit code.
        assertEquals(0, p.waitFor());
        byte[] content = Files.readAllBytes(file.toPath());
        file.delete();
        return content;
    }

    // ---------------------------------------------------------------- replication status

    @Test
    public void replicationStatusOfThePrimary() throws Exception {
        ensureRunning();
        GetAMReplicationStatusCommand cmd = new GetAMReplicationStatusCommand();
        cmd.setHostname(primaryHostname());
        run(cmd);
        assertEquals(primaryHostname(), cmd.getPrimaryHostName());
        assertTrue(cmd.getPrimaryHealth());
        assertEquals(ServerState.RUNNING, cmd.getRadiusServerStatus());
    }

    @Test
    public void replicationStatusOfAReplica() throws Exception {
        JdbcTemplate db = ServerFixture.database();
        String id = new IMSGUID().getId(), host = "replica-" + UUID.randomUUID() + ".invalid";
        // The .invalid domain is reserved and never resolves, so no real instance has this host.
        db.update("INSERT INTO ims_instance (id, hostname, is_primary, version) VALUES (?, ?, FALSE, '8.0.0.0.0')", id, host);
        db.update("INSERT INTO ims_replica_status (instance_id, status) VALUES (?, 'SYNCHRONIZING')", id);
        try {
            GetAMReplicationStatusCommand cmd = new GetAMReplicationStatusCommand();
            cmd.setHostname(host);
            run(cmd);
            assertEquals(ReplicationStatus.SYNCHRONIZING, cmd.getReplicaStatus());
            assertEquals(ServerState.STOPPED, cmd.getRadiusServerStatus());
        } finally {
            // The status row goes first, then the instance it names.
            db.update("DELETE FROM ims_replica_status WHERE instance_id = ?", id);
            db.update("DELETE FROM ims_instance WHERE id = ?", id);
        }
    }

    @Test
    public void replicationStatusFromThePrimary() throws Exception {
        GetAMReplicationStatusFromPrimaryInstanceCommand cmd = run(new GetAMReplicationStatusFromPrimaryInstanceCommand());
        assertTrue(cmd.getPrimaryHealth());
        assertNotNull(cmd.getReplicaStatusList());
    }

    static String primaryHostname() throws Exception {
        // queryForObject expects exactly one primary row and throws on none or several.
        return ServerFixture.database().queryForObject("SELECT hostname FROM ims_instance WHERE is_primary", String.class);
    }

    // ---------------------------------------------------------------- deprecated commands

    @Test
    public void checkRadiusServerConfigurationIsNotSupported() throws Exception {
        CheckRadiusServerConfigurationCommand cmd = new CheckRadiusServerConfigurationCommand();
        cmd.setRealmGUID(REALM);
        // This command is refused as not supported, and the ones below as deprecated, each with
        // its own key.
        assertRefused(cmd, "RADIUS_COMMAND_NOT_SUPPORTED");
    }

    @Test
    public void notifyReplicationIsDeprecated() throws Exception {
        NotifyReplicationCommand cmd = new NotifyReplicationCommand();
        cmd.setSecurityDomainGuid(REALM);
        cmd.setReplicaRadiusServerGuid(new IMSGUID().getId());
        assertRefused(cmd, "RADIUS_COMMAND_DEPRECATED");
    }

    @Test
    public void publishReplicationIsDeprecated() throws Exception {
        PublishReplicationCommand cmd = new PublishReplicationCommand();
        cmd.setSdGuid(REALM);
        assertRefused(cmd, "RADIUS_COMMAND_DEPRECATED");
    }

    @Test
    public void resetXUIConnectionPoolIsDeprecated() throws Exception {
        assertRefused(new ResetXUIConnectionPoolCommand(), "RADIUS_COMMAND_DEPRECATED");
    }

    @Test
    public void synchronizeRadiusDataIsDeprecated() throws Exception {
        SynchronizeRadiusDataCommand cmd = new SynchronizeRadiusDataCommand();
        cmd.setSecurityDomainId(REALM);
        assertRefused(cmd, "RADIUS_COMMAND_DEPRECATED");
    }

    @Test
    public void enableRadiusReplicationIsDeprecated() throws Exception {
        EnableRadiusReplicationCommand cmd = new EnableRadiusReplicationCommand();
        cmd.setRadiusComponent(RadiusReplicationComponents.RADIUS_SERVER_CERT);
        assertRefused(cmd, "RADIUS_COMMAND_DEPRECATED");
    }

    @Test
    public void getRadiusReplicationStatusIsDeprecated() throws Exception {
        GetRadiusReplicationStatusCommand cmd = new GetRadiusReplicationStatusCommand();
        cmd.setRadiusComponent(RadiusReplicationComponents.RADIUS_SERVER_CERT);
        assertRefused(cmd, "RADIUS_COMMAND_DEPRECATED");
    }

    @Test
    public void promoteLocalReplicaIsDeprecated() throws Exception {
        assertRefused(new PromoteLocalReplicaCommand(), "RADIUS_COMMAND_DEPRECATED");
    }

    @Test
    public void finishPromoteLocalReplicaIsDeprecated() throws Exception {
        assertRefused(new FinishPromoteLocalReplicaCommand(), "RADIUS_COMMAND_DEPRECATED");
    }

    /**
     * Every refusal must be an InvalidArgumentException. Any other exception escapes and fails the
     * test.
     */
    static void assertRefused(TargetableCommand cmd, String messageKey) throws Exception {
        try {
            run(cmd);
            fail("the command ran");
        } catch (InvalidArgumentException e) {
            assertEquals(messageKey, e.getMessageKey());
        }
    }
}
