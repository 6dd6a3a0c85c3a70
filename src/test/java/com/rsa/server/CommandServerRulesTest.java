/*
 * Tests, against the running server, how commands are refused and undone: a wrong password, a
 * principal without administrator rights, a stale row version, unlinking the identity source the
 * administrator belongs to, invalid arguments, an unknown realm over SOAP, and a failed command
 * whose change must be rolled back. Each refusal is checked by exact exception class and message
 * key, and updates compare the realm's description read from the database before and after. A last
 * test uses the event dispatcher on its own, holding one dispatch open with latches while another
 * thread registers a listener.
 */
package com.rsa.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.rsa.admin.UpdateRealmCommand;
import com.rsa.admin.data.RealmModificationDTO;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.NameValuePair;
import com.rsa.ims.components.spring.IMSApplicationListener;
import com.rsa.ims.components.spring.IMSEvent;
import com.rsa.ims.components.spring.IMSEventDispatcher;
import com.rsa.ims.components.spring.IMSEventRegister;
import com.rsa.license.LookupLicenseCommand;
import com.rsa.registry.GetSiteStatusCommand;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The rules the command server and the foundation's jobs rest on: authentication, the super
 * administrator's privilege, row versions, the realm's identity sources, and one transaction per
 * command.
 */
public class CommandServerRulesTest {

    /**
     * ID of the non-administrator principal inserted once for the whole class.
     */
    private static final String OPERATOR = "ims.00000000000000000000000000000077";

    /**
     * The identity source the operator is put in, and the one the administrator test tries to
     * unlink.
     */
    private static final String INTERNAL_SOURCE = "ims.00000000000000000000000000000004";

    /**
     * Set once before any test and shared by all of them.
     */
    private static JdbcTemplate db;

    /**
     * ON CONFLICT DO NOTHING lets the insert run again when the row is left from an earlier run;
     * the principal goes into the realm CoreJobsTest uses.
     */
    @BeforeClass
    public static void operator() throws Exception {
        db = ServerFixture.database();
        // a principal that is no administrator, password "operator" (PasswordHandler's form, no salt)
        db.update("INSERT INTO ims_principal (id, identity_source_id, security_domain_id, login_uid, password)"
                + " VALUES (?, ?, ?, 'operator', 'SHA-256$AAAAAAAAAAAAAAAAAAAAAA==$kPILFjDjMofAvW2oDIjUHLRCeg3FvROFHuihFffd73k=')"
                + " ON CONFLICT DO NOTHING", OPERATOR, INTERNAL_SOURCE, CoreJobsTest.REALM);
    }

    /**
     * fail throws an AssertionError, which is not a CommandException, so a command that succeeds
     * fails the test; the class is compared exactly, so a subclass of the expected type would not
     * pass.
     */
    private static void expect(Class<? extends CommandException> type, String key, UpdateRealmCommand cmd,
            CommandTarget target) throws Exception {
        try {
            cmd.execute(target);
            fail("the update was done");
        } catch (CommandException e) {
            assertEquals(type, e.getClass());
            assertEquals(key, e.getMessageKey());
        }
    }

    private static UpdateRealmCommand update(RealmModificationDTO m) {
        UpdateRealmCommand cmd = new UpdateRealmCommand();
        cmd.setRealmModification(m);
        return cmd;
    }

    /**
     * Read straight from the table, past the command layer, so a before/after comparison shows
     * whether a refused update changed anything.
     */
    private static String description() {
        return db.queryForObject("SELECT description FROM ims_security_domain WHERE id = ?", String.class,
                CoreJobsTest.REALM);
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        try {
            // A bad password surfaces as an InsufficientPrivilegeException, told apart from a
            // missing privilege only by its key.
            new GetSiteStatusCommand().execute(ServerFixture.httpInvoker("admin", "wrong"));
            fail("a wrong password was accepted");
        } catch (InsufficientPrivilegeException e) {
            assertEquals("AUTHENTICATION_FAILED", e.getMessageKey());
        }
    }

    @Test
    public void onlyAdministratorsReadTheSiteAndUpdateTheRealm() throws Exception {
        // The operator authenticates, so these refusals come from the privilege check, not from
        // login.
        CommandTarget operator = ServerFixture.httpInvoker("operator", "operator");
        try {
            new GetSiteStatusCommand().execute(operator);
            fail("an operator read the registry");
        } catch (InsufficientPrivilegeException e) {
            assertEquals("INSUFFICIENT_PRIVILEGE", e.getMessageKey());
        }
        String before = description();
        expect(InsufficientPrivilegeException.class, "INSUFFICIENT_PRIVILEGE",
                update(CoreJobsTest.modification(db, "changed by an operator")), operator);
        assertEquals(before, description());
    }

    @Test
    public void aStaleRowVersionIsAConcurrentUpdate() throws Exception {
        RealmModificationDTO m = CoreJobsTest.modification(db, "stale");
        // One below the stored row version, which the server is expected to treat as someone
        // else's later update.
        m.getTopLevelDomain().setRowVersion(m.getTopLevelDomain().getRowVersion() - 1);
        String before = description();
        expect(ConcurrentUpdateException.class, "SECURITY_DOMAIN_CONCURRENT_UPDATE", update(m),
                ServerFixture.httpInvoker("admin", "admin"));
        assertEquals(before, description());
    }

    @Test
    public void theAdministratorKeepsTheIdentitySourceItBelongsTo() throws Exception {
        RealmModificationDTO m = CoreJobsTest.modification(db, "unlinked");
        m.setUnlinkIdentitySrc(new NameValuePair[] { new NameValuePair("Internal Database", INTERNAL_SOURCE) });
        expect(InsufficientPrivilegeException.class, "INSUFFICIENT_PRIVILEGE_REALM_UPDATE", update(m),
                ServerFixture.httpInvoker("admin", "admin"));
        // The link must still be there: exactly one identity source for the realm.
        assertEquals(1, db.queryForObject("SELECT count(*) FROM ims_realm_identity_source WHERE realm_id = ?",
                Integer.class, CoreJobsTest.REALM).intValue());
    }

    @Test
    public void invalidArgumentsAreRefused() throws Exception {
        CommandTarget admin = ServerFixture.httpInvoker("admin", "admin");
        RealmModificationDTO linkNothing = CoreJobsTest.modification(db, "linked");
        // An empty string counts as an invalid GUID, not as nothing to link.
        linkNothing.setLinkIdentitySrc(new String[] { "" });
        expect(InvalidArgumentException.class, "SECURITY_DOMAIN_IDENTSRC_INVALID_GUID", update(linkNothing), admin);
        RealmModificationDTO noName = CoreJobsTest.modification(db, "nameless");
        // A name of only blanks counts as missing.
        noName.getTopLevelDomain().setName(" ");
        expect(InvalidArgumentException.class, "SECURITY_DOMAIN_NAME_REQUIRED", update(noName), admin);
        // checked by the client before anything is sent
        expect(InvalidArgumentException.class, "COMMAND_NOT_READY", new UpdateRealmCommand(), admin);
        try {
            new LookupLicenseCommand("not a GUID").execute(admin);
            fail("an invalid licence GUID was accepted");
        } catch (InvalidArgumentException e) {
            assertEquals("INVALID_GUID", e.getMessageKey());
        }
    }

    /** A refusal travels over SOAP as the exception the server threw, with its message key. */
    @Test
    public void anUnknownRealmIsNotFoundOverSoap() throws Exception {
        RealmModificationDTO m = CoreJobsTest.modification(db, "unknown");
        // A realm GUID with no row, so the update cannot find its realm.
        m.getTopLevelDomain().setGuid("ims.00000000000000000000000000000098");
        expect(DataNotFoundException.class, "SECURITY_DOMAIN_NOT_FOUND", update(m), ServerFixture.soap("admin", "admin"));
    }

    /** A command that fails after a change leaves nothing changed. */
    @Test
    public void aFailedCommandIsRolledBack() throws Exception {
        RealmModificationDTO m = CoreJobsTest.modification(db, "rolled back");
        // An identity source GUID with no row; the description, changed by the same modification,
        // must be back to its old value afterwards.
        m.setLinkIdentitySrc(new String[] { "ims.00000000000000000000000000000099" });
        String before = description();
        expect(DataNotFoundException.class, "IDENTITY_SOURCE_NOT_FOUND", update(m),
                ServerFixture.httpInvoker("admin", "admin"));
        assertEquals(before, description());
    }

    /**
     * Counts down entered, then blocks on proceed before recording its name, so a listener given a
     * held latch keeps the dispatch open; a latch of count zero never blocks. The interrupt is
     * rethrown unchecked, as onApplicationEvent declares no checked exception.
     */
    private static IMSApplicationListener listener(List<String> got, String name, CountDownLatch entered,
            CountDownLatch proceed) {
        return new IMSApplicationListener() {
            public void onApplicationEvent(IMSEvent event) {
                entered.countDown();
                try {
                    proceed.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                got.add(name);
            }

            public void setEventRegister(IMSEventRegister register) {
            }
        };
    }

    /** A listener registered on one thread while another dispatches the event leaves that dispatch whole. */
    @Test
    public void aRegistrationDuringADispatchOnAnotherThreadLeavesTheDispatchWhole() throws Exception {
        IMSEventDispatcher dispatcher = new IMSEventDispatcher();
        dispatcher.setBeanFactory(new DefaultListableBeanFactory());
        // An anonymous subclass, so registration is keyed by that class and no other event type
        // reaches these listeners.
        IMSEvent event = new IMSEvent("realm") { };
        CountDownLatch entered = new CountDownLatch(1), proceed = new CountDownLatch(1), none = new CountDownLatch(0);
        // Written on the dispatch thread and read on this one.
        List<String> got = new CopyOnWriteArrayList<String>();
        dispatcher.registerForEvent(listener(got, "first", entered, proceed), event.getClass(), null);
        dispatcher.registerForEvent(listener(got, "second", none, none), event.getClass(), null);
        Thread dispatch = new Thread(() -> dispatcher.dispatchEvent(event));
        dispatch.start();
        // From here on the first listener is running and the dispatch is held open.
        entered.await();
        dispatcher.registerForEvent(listener(got, "third", none, none), event.getClass(), null);
        proceed.countDown();
        dispatch.join();
        // The third listener, registered mid-dispatch, must miss this dispatch, while the first
        // two still run in registration order.
        assertEquals(Arrays.asList("first", "second"), got);
    }
}
