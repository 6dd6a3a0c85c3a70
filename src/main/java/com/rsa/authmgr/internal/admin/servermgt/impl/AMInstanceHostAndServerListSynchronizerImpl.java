/*
 * On the first application-initialized event while the server is live, makes sure a host record
 * exists for this server's home instance and brings it in line with the instance. It then runs the
 * server-list synchronization for startup and publishes an AMInstanceHostEntryReadyEvent that
 * reports whether the host name or address changed. The HostMatcher built in the first step feeds
 * both later steps, so they must run in that order. A started flag stops the work from repeating
 * until a destroyed event, or an initialized event while not live, resets it. Collaborators arrive
 * through setters, and the publisher arrives through ApplicationEventPublisherAware.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.servermgt.AMInstanceHostEntryReadyEvent;
import com.rsa.authmgr.internal.admin.servermgt.ServerListSynchronizer;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.spring.IMSApplicationDestroyedEvent;
import com.rsa.ims.components.spring.IMSApplicationInitializedEvent;
import com.rsa.ims.components.spring.IMSApplicationLifeCycleListener;
import com.rsa.ims.components.spring.IMSEvent;
import com.rsa.ims.components.spring.IMSEventRegister;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.registry.data.Instance;
import com.rsa.ims.topology.TopologyHelper;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;

public class AMInstanceHostAndServerListSynchronizerImpl implements IMSApplicationLifeCycleListener, ApplicationEventPublisherAware {
    private static final AuditLog auditLog;
    private static final TraceLog traceLog;
    private ServerListSynchronizer serverListSynchronizer;
    private RegistrationService registrationService;
    private HostAdministration hostAdministration;
    private ApplicationEventPublisher eventPublisher;
    private TopologyHelper topologyHelper;
    /**
     * Set after run completes and cleared on IMSApplicationDestroyedEvent, or on an initialized
     * event while not live; while true, further initialized events are only traced.
     */
    private boolean started = false;
    /**
     * Filled once in the static initializer; log and console messages below pick entries by index.
     */
    private static final String[] strings;

    static {
        // decode the string table from its two encoded blocks
        final String[] decoded = new String[16];
        // Running index shared by both blocks, so the second block's entries land right after the
        // first's; decodeBlock returns the next free slot.
        int count = 0;
        count = decodeBlock("", '\u0012', 90, decoded, count);
        count = decodeBlock("", '\u0012', 105, decoded, count);
        strings = decoded;
        auditLog = AuditLogFactory.getLog(AMInstanceHostAndServerListSynchronizerImpl.class);
        traceLog = TraceLog.getTraceLogger(AMInstanceHostAndServerListSynchronizerImpl.class);
    }

    public AMInstanceHostAndServerListSynchronizerImpl() {
        // Traces construction at verbose level, prefixed with the canonical class name.
        traceLog.log(Level.VERBOSE, String.valueOf(this.getClass().getCanonicalName()) + strings[3]);
    }

    public void run() {
        // A failure in any step skips the steps after it; the Throwable is audited as a failed
        // INSTANCE_HOST_REFRESH and traced, and is not rethrown, so startup event handling carries
        // on.
        try {
            final HostMatcher hostMatcher = this.refreshHostForInstance();
            this.synchOnStartup(hostMatcher);
            this.publishHostEntry(hostMatcher);
        }
        catch (Throwable t) {
            AMInstanceHostAndServerListSynchronizerImpl.auditLog.logSystemEvent(AMSystemActionKey.INSTANCE_HOST_REFRESH, Result.FAIL, AMReasonKey.UNEXPECTED_EXCEPTION, t);
            AMInstanceHostAndServerListSynchronizerImpl.traceLog.log(Level.ERROR, t);
        }
    }

    @Override
    public void setApplicationEventPublisher(final ApplicationEventPublisher eventPublisher) {
        this.eventPublisher = eventPublisher;
    }

    /**
     * Looks the host up by the home instance's GUID, then creates a host if none is recorded or
     * updates the existing one; either way, HostUtils returns the matcher whose name and address
     * comparisons drive synchronization and the published event.
     */
    private HostMatcher refreshHostForInstance() {
        HostMatcher hostMatcher = null;
        final Instance instance = this.getHomeInstance();
        final Host host = this.getHostUtils().lookupHostByServerInstanceId(instance.getGuid());
        if (host == null) {
            hostMatcher = this.getHostUtils().createHostForInstance(instance);
        }
        else {
            hostMatcher = this.getHostUtils().updateHostFromInstance(host, instance);
        }
        return hostMatcher;
    }

    /**
     * A lookup that finds no data is wrapped in SystemException; a null instance is rejected only
     * when the server is live.
     */
    private Instance getHomeInstance() {
        final boolean live = ServerConfigFactoryImpl.isLive();
        final GUID instanceId = this.registrationService.getHomeInstanceID();
        Instance instance = null;
        try {
            instance = this.registrationService.lookupInstance(instanceId);
        }
        catch (DataNotFoundException dnf) {
            throw new SystemException((Throwable)dnf);
        }
        if (live && instance == null) {
            throw new SystemException(strings[11]);
        }
        return instance;
    }

    /**
     * When live, a non-primary instance returns without synchronizing, and a primary one passes
     * true only if the addresses match. For example, a live primary whose address changed calls
     * doSynchOnApplicationStartup(false). When not live, the flag is simply the primary status.
     */
    private void synchOnStartup(final HostMatcher hostMatcher) {
        final boolean live = ServerConfigFactoryImpl.isLive();
        boolean synchServerListOnStart = this.topologyHelper.isPrimaryInstance();
        if (live) {
            if (!synchServerListOnStart) {
                return;
            }
            synchServerListOnStart = hostMatcher.addressesMatch();
        }
        this.serverListSynchronizer.doSynchOnApplicationStartup(synchServerListOnStart);
    }

    private void publishHostEntry(final HostMatcher hostMatcher) {
        // The event carries the matcher's two comparison results together with its current and
        // expected name and address.
        final AMInstanceHostEntryReadyEvent hostEntry = new AMInstanceHostEntryReadyEvent(this, hostMatcher.namesMatch(), hostMatcher.addressesMatch(), hostMatcher.hostAddress, hostMatcher.hostName, hostMatcher.expectedAddress, hostMatcher.expectedName);
        final boolean testMode = ServerConfigFactoryImpl.isTestMode();
        AMInstanceHostAndServerListSynchronizerImpl.traceLog.log(Level.INFO, strings[14] + hostEntry.getClass().getSimpleName() + strings[7] + hostEntry.isHostNameChanged() + strings[6] + hostEntry.isHostIpChanged());
        final boolean hostIpChanged = hostEntry.isHostIpChanged();
        // In test mode, only the trace above is written; nothing is printed and no event is
        // published.
        if (testMode) {
            return;
        }
        // When the name or IP changed, one console line is printed before publishing and another
        // after it.
        if (hostIpChanged || hostEntry.isHostNameChanged()) {
            System.out.println(strings[10] + hostEntry.getOldHostname() + strings[4] + hostEntry.getNewHostname() + strings[8] + hostEntry.getOldIP() + strings[15] + hostEntry.getNewIP());
        }
        this.eventPublisher.publishEvent(hostEntry);
        if (hostEntry.isHostIpChanged() || hostEntry.isHostNameChanged()) {
            System.out.println(strings[5]);
        }
        AMInstanceHostAndServerListSynchronizerImpl.traceLog.log(Level.INFO, strings[12] + hostEntry.getClass().getSimpleName() + strings[1] + hostEntry.isHostNameChanged() + strings[0] + hostEntry.isHostIpChanged());
    }

    public void setServerListSynchronizer(final ServerListSynchronizer serverListSynchronizer) {
        this.serverListSynchronizer = serverListSynchronizer;
    }

    public void setRegService(final RegistrationService bean) {
        this.registrationService = bean;
    }

    public void setHostAdmin(final HostAdministration hostAdministration) {
        this.hostAdministration = hostAdministration;
    }

    public void setTopologyHelper(final TopologyHelper topologyHelper) {
        this.topologyHelper = topologyHelper;
    }

    /**
     * Only the two registered event types are expected here. When not live, an initialized event
     * clears started so a later live start can run again, and nothing else is done.
     */
    @Override
    public void onApplicationEvent(final IMSEvent event) {
        final boolean live = ServerConfigFactoryImpl.isLive();
        AMInstanceHostAndServerListSynchronizerImpl.traceLog.log(Level.VERBOSE, strings[2] + event.getClass().getName() + strings[13]);
        if (!live) {
            if (event instanceof IMSApplicationInitializedEvent) {
                this.started = false;
            }
            return;
        }
        if (event instanceof IMSApplicationInitializedEvent) {
            // Guards against a second initialized event re-running host refresh and
            // synchronization within one application life.
            if (!this.started) {
                this.run();
                this.started = true;
            }
            else {
                AMInstanceHostAndServerListSynchronizerImpl.traceLog.log(Level.VERBOSE, strings[9]);
            }
        }
        else if (event instanceof IMSApplicationDestroyedEvent) {
            this.started = false;
        }
    }

    @Override
    public void setEventRegister(final IMSEventRegister register) {
        // The null third argument is passed for both registrations.
        register.registerForEvent(this, IMSApplicationInitializedEvent.class, null);
        register.registerForEvent(this, IMSApplicationDestroyedEvent.class, null);
    }

    /**
     * Builds a new HostUtils around the host administration on every call; no instance is kept
     * between calls.
     */
    private HostUtils getHostUtils() {
        return new HostUtils(this.hostAdministration);
    }

    // Each block is a run of chunks; every chunk after the first is preceded by a char holding its length.
    private static int decodeBlock(final String block, final int firstLength, final int key, final String[] target, int index) {
        final int length = block.length();
        int chunkLength = firstLength;
        int position = -1;
        while (true) {
            position++;
            target[index++] = decrypt(key, unmask(block.substring(position, position + chunkLength)));
            position += chunkLength;
            if (position >= length) {
                return index;
            }
            chunkLength = block.charAt(position);
        }
    }

    /**
     * Only a chunk shorter than two chars is changed here: its first char is XORed with 0x24.
     * Longer chunks pass through unchanged.
     */
    private static char[] unmask(final String chunk) {
        final char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x24;
        }
        return chars;
    }

    /**
     * Each char is XORed with the key XORed with a mask chosen by index mod 7; positions 1 and 6
     * share mask 36. For example, with key 90 at index 8 (8 mod 7 = 1), chars are XORed with 90^36
     * = 126. The result is interned.
     */
    private static String decrypt(final int key, final char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 116;
                    break;
                case 4:
                    mask = 62;
                    break;
                case 5:
                    mask = 55;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
