/*
 * Drives RADIUS commands into their refusal paths through RadiusJobsTest's run helper and checks
 * the message key of each exception. It covers deleting servers by malformed, empty or unknown
 * GUIDs, starting and stopping the local server in the wrong state, statistics of a stopped server
 * or with malformed GUIDs, a missing dictionary folder, bad EAP certificates, and the script
 * runner under large input. Tests that stop the server or insert rows undo this in finally blocks,
 * calling ensureRunning and deleting their rows, so the next test finds the server running.
 * assertInvalid and assertNotConnected fold the run, fail and catch pattern for one exception type
 * each.
 */
package com.rsa.server;

import static com.rsa.server.RadiusJobsTest.REALM;
import static com.rsa.server.RadiusJobsTest.ensureRunning;
import static com.rsa.server.RadiusJobsTest.run;
import static com.rsa.server.RadiusJobsTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.rsa.authmgr.admin.radius.DeleteRadiusServersCommand;
import com.rsa.authmgr.admin.radius.GetRadiusInstanceClientStatsCommand;
import com.rsa.authmgr.admin.radius.GetRadiusInstanceServerStatsCommand;
import com.rsa.authmgr.admin.radius.GetRadiusServerStatsCommand;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusServerStatisticsUtil;
import com.rsa.authmgr.radius.exception.RadiusSystemException;
import com.rsa.authmgr.radius.local.operations.GetRadiusServerStateCommand.ServerState;
import com.rsa.authmgr.radius.local.operations.InvalidRadiusServerStateException;
import com.rsa.authmgr.radius.local.operations.ListRadiusDictionaryFilesCommand;
import com.rsa.authmgr.radius.local.operations.RestartRadiusServerCommand;
import com.rsa.authmgr.radius.local.operations.StartRadiusServerCommand;
import com.rsa.authmgr.radius.local.operations.StopRadiusServerCommand;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.externalprocess.util.process.ProcessBuilderUtil;
import com.rsa.ims.externalprocess.util.process.handler.impl.CollectingProcessOutputHandler;

import java.util.Collections;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The rules and error paths the radius jobs rest on, through the started server.
 */
public class RadiusRulesTest {

    // ---------------------------------------------------------------- deleting RADIUS servers

    @Test
    public void deleteRefusesMalformedAndEmptyGuidsAndReportsUnknownServers() throws Exception {
        JdbcTemplate db = ServerFixture.database();
        // A real row, so the later count shows the refused deletes left it in place.
        String kept = RadiusJobsTest.insertRadiusServer(db);
        try {
            // Both refusals come as InvalidArgumentException; only the key tells a malformed GUID
            // from an empty one.
            assertInvalid(new DeleteRadiusServersCommand(new String[] { "ims.not-a-guid" }), "INVALID_GUID");
            assertInvalid(new DeleteRadiusServersCommand(new String[] { "" }), "INSUFFICIENT_DATA");
            try {
                // A well-formed GUID with no row is refused with DataNotFoundException, not
                // InvalidArgumentException.
                run(new DeleteRadiusServersCommand(new String[] { new IMSGUID().getId() }));
                fail("deleted a server that does not exist");
            } catch (DataNotFoundException e) {
                assertEquals("RADIUS_SERVER_NOT_FOUND", e.getMessageKey());
            }
            // Still 1: none of the refused deletes removed the kept server.
            assertEquals(1, db.queryForObject("SELECT count(*) FROM am_radius_server WHERE id = ?", Integer.class, kept)
                    .intValue());
            DeleteRadiusServersCommand amOnly = new DeleteRadiusServersCommand(new String[] { kept });
            // With this flag the delete of the real row goes through, as the count of 0 below
            // shows.
            amOnly.setDeleteOnlyAM(true);
            run(amOnly);
            assertEquals(0, db.queryForObject("SELECT count(*) FROM am_radius_server WHERE id = ?", Integer.class, kept)
                    .intValue());
        } finally {
            // Runs even when an assertion failed, so the row does not outlive the test; after a
            // successful delete it removes nothing.
            db.update("DELETE FROM am_radius_server WHERE id = ?", kept);
        }
    }

    // ---------------------------------------------------------------- the local RADIUS server

    @Test
    public void startAndStopAreRefusedInTheStateTheyLeadTo() throws Exception {
        // Starts from a known running state, whatever earlier tests left.
        ensureRunning();
        try {
            run(new StartRadiusServerCommand());
            fail("started a running server");
        } catch (InvalidRadiusServerStateException e) {
            assertEquals("RADIUS_SERVER_ALREADY_RUNNING", e.getMessageKey());
        }
        // The first stop succeeds; only the second, on a stopped server, must be refused.
        run(new StopRadiusServerCommand());
        try {
            run(new StopRadiusServerCommand());
            fail("stopped a stopped server");
        } catch (InvalidRadiusServerStateException e) {
            assertEquals("RADIUS_SERVER_NOT_RUNNING", e.getMessageKey());
        } finally {
            // Restarts the server this test stopped so later tests find it running.
            ensureRunning();
        }
    }

    @Test
    public void restartOfAStoppedServerStartsIt() throws Exception {
        ensureRunning();
        run(new StopRadiusServerCommand());
        try {
            // Restart needs no running server: from stopped it ends in RUNNING, as state()
            // reports.
            run(new RestartRadiusServerCommand());
            assertEquals(ServerState.RUNNING, state());
        } finally {
            ensureRunning();
        }
    }

    // ---------------------------------------------------------------- statistics

    @Test
    public void statisticsOfAStoppedServerFailToConnect() throws Exception {
        ensureRunning();
        JdbcTemplate db = ServerFixture.database();
        String name = "stopped-" + new IMSGUID().getId();
        // A client row with a name unique to this call, removed again in the finally block.
        RadiusJobsTest.insertClient(db, name, "127.0.0.1", null);
        run(new StopRadiusServerCommand());
        try {
            GetRadiusInstanceServerStatsCommand server = new GetRadiusInstanceServerStatsCommand();
            // The stored statistics secret is supplied, so the request itself is well formed and
            // the stopped server is what fails it.
            server.setStatsClientSecret(RadiusServerStatisticsUtil.getStatsSecret());
            assertNotConnected(server);
            GetRadiusInstanceClientStatsCommand clients = new GetRadiusInstanceClientStatsCommand();
            clients.setSdGuid(REALM);
            clients.setStatsClientSecret(RadiusServerStatisticsUtil.getStatsSecret());
            assertNotConnected(clients);
        } finally {
            db.update("DELETE FROM am_radius_client WHERE name = ?", name);
            ensureRunning();
        }
    }

    /**
     * Passes only on RadiusSystemException with the connection-failure key; any other exception
     * propagates and fails the test.
     */
    static void assertNotConnected(TargetableCommand cmd) throws Exception {
        try {
            run(cmd);
            fail("statistics without a RADIUS server");
        } catch (RadiusSystemException e) {
            assertEquals("RADIUS_CONNECTION_FAILURE_STATISTICS", e.getMessageKey());
        }
    }

    @Test
    public void statisticsRefuseMalformedGuids() throws Exception {
        GetRadiusInstanceClientStatsCommand clients = new GetRadiusInstanceClientStatsCommand();
        clients.setSdGuid("not-a-guid");
        // The client statistics command checks its security domain GUID itself and refuses with
        // RADIUS_INVALID_GUIDS.
        assertInvalid(clients, "RADIUS_INVALID_GUIDS");
        GetRadiusServerStatsCommand server = new GetRadiusServerStatsCommand();
        // A valid realm with a malformed server GUID isolates the server GUID check; any
        // InvalidArgumentException passes, whatever its key.
        server.setSdGuid(REALM);
        server.setRadiusServerGuid("not-a-guid");
        try {
            run(server);
            fail("statistics of a malformed GUID");
        } catch (InvalidArgumentException e) {
            // refused before the licence check
        }
    }

    // ---------------------------------------------------------------- dictionaries and certificates

    @Test
    public void dictionaryListOfAMissingFolderFails() throws Exception {
        ListRadiusDictionaryFilesCommand cmd = new ListRadiusDictionaryFilesCommand();
        // A folder name that does not exist, so the listing must fail with a configuration error.
        cmd.setBaseDirectory("no-such-folder");
        try {
            run(cmd);
            fail("listed a missing folder");
        } catch (InvalidConfigurationException e) {
            assertEquals("RADIUS_DIRECTORY_NOT_FOUND", e.getMessageKey());
        }
    }

    @Test
    public void eapCertificateWithAWrongPasswordOrOutOfDateIsRefused() throws Exception {
        try {
            // The certificate is within its dates, so this refusal rests on the password argument.
            RadiusJobsTest.replaceCertificate(RadiusJobsTest.pkcs12("wrong-password", "-validity 30"), "other");
            fail("replaced with a wrong password");
        } catch (InvalidArgumentException e) {
            assertEquals("INVALID_CERT_FILE_OR_PASSWORD", e.getMessageKey());
        }
        try {
            // Starting three days back with one day of validity, the certificate ran out two days
            // ago, so the key must point at the date.
            RadiusJobsTest.replaceCertificate(RadiusJobsTest.pkcs12("expired", "-startdate -3d -validity 1"), "secret1");
            fail("replaced with an expired certificate");
        } catch (InvalidArgumentException e) {
            assertEquals("INVALID_CERTIFICATE_DATE", e.getMessageKey());
        }
    }

    /** The scripts' runner: a command that echoes an input larger than the pipe buffer ends. */
    @Test(timeout = 30000)
    public void aScriptGetsAllItsInputWhileItsOutputIsRead() throws Exception {
        // 100000 five-byte lines make 500000 bytes, far above a usual pipe buffer; a runner that
        // wrote all input before reading output would leave cat blocked until the timeout ends the
        // test.
        String input = String.join("", Collections.nCopies(100000, "line\n"));
        CollectingProcessOutputHandler output = new CollectingProcessOutputHandler();
        // cat copies its input to its output, so the exit code must be 0 and the collected text
        // must equal the input exactly.
        assertEquals(0, ProcessBuilderUtil.executeOSCommand("cat", Collections.<String>emptyList(), null, null, input,
                output, 20000));
        assertEquals(input, output.getOutput());
    }

    /**
     * Like assertNotConnected but for InvalidArgumentException with the given key; other
     * exceptions propagate.
     */
    static void assertInvalid(TargetableCommand cmd, String messageKey) throws Exception {
        try {
            run(cmd);
            fail("the command ran");
        } catch (InvalidArgumentException e) {
            assertEquals(messageKey, e.getMessageKey());
        }
    }
}
