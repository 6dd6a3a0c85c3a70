package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLinkAccess;
import com.rsa.authmgr.internal.admin.common.rismgmt.AbstractRISEventConsumer;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.messaging.DomainObjectEvent;
import com.rsa.ims.messaging.Event;
import com.rsa.ims.messaging.FormatException;
import com.rsa.ims.messaging.consumer.EventConsumerException;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;

/**
 * This class listens to group delete events and removes the agent-group associations that are related
 * to the group.
 */
public class GroupDeleteEventConsumer extends AbstractRISEventConsumer {

    public static final String BEAN_NAME = "";

    private static TraceLog logger;

    private static final String[] constants;

    static {
        // Unpacks the length-prefixed encoded constants: segments of the first block
        // are decoded with key 114, those of the second block with key 55.
        String[] values = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '/';
        int pos = -1;
        int key = 114;
        boolean secondBlock = false;
        while (true) {
            pos++;
            values[count++] = decodeString(key, decodeChars(packed.substring(pos, pos + segmentLength)));
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            packed = "";
            packedLength = packed.length();
            segmentLength = '\u000b';
            pos = -1;
            key = 55;
        }
        constants = values;
        logger = TraceLog.getTraceLogger(GroupDeleteEventConsumer.class);
    }

    private DataSource dataSource;
    private AgentAccess agentAccess;
    private AgentGroupLinkAccess linkAccess;

    //-------------------------------------------------------------------------
    //
    //  Dependency Injected Properties
    //
    //-------------------------------------------------------------------------

    public void setDataSource(final DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setAgentAccess(final AgentAccess agentAccess) {
        this.agentAccess = agentAccess;
    }

    public void setLinkAccess(final AgentGroupLinkAccess linkAccess) {
        this.linkAccess = linkAccess;
    }

    //-------------------------------------------------------------------------
    //
    //  Event Consumption Implementation
    //
    //-------------------------------------------------------------------------

    /**
     * Consumes an event. If the event is a delete event of a group, then it removes any
     * agent-group association related to the group.
     *
     * @param event
     *            the event that's coming in.
     * @throws EventConsumerException
     *             error encountered while consuming an event.
     * @throws FormatException
     *             error parsing an incoming message.
     */
    @Override
    public void consume(final Event event)
        throws EventConsumerException, FormatException {
        String ctxtString = AdministrationBase.getConfigKey();
        DomainObjectEvent.validateEventAndOperationTypes(event);

        DomainObjectEvent dEvent = (DomainObjectEvent) event;
        // Operation type 11 is the one handled here.
        if(ctxtString == null
                || 11 == dEvent.getOperationType()
                && dEvent.getDomainObjectName().equalsIgnoreCase(constants[3])) {
            resolveReference(dEvent.getGUID());
        }
    }

    //-------------------------------------------------------------------------
    //
    //  Helper Methods
    //
    //-------------------------------------------------------------------------

    /**
     * Retrieves all agents by the deleted group id, then delete associations using
     * agent and group ids.
     *
     * @see com.rsa.authmgr.internal.admin.common.rismgmt.AbstractRISEventConsumer#resolveReference(java.lang.String)
     */
    @Override
    protected void resolveReference(String uid) {
        String ctxtString = AdministrationBase.getConfigKey();

        try
        {
            IMSGUID guid = new IMSGUID(uid);

            Iterator<Agent> iter = agentAccess.searchAgentsByGroupId(guid).iterator();
            boolean done = false;
            // Without a context string the first element is taken without checking hasNext().
            while((ctxtString == null && !done) || iter.hasNext()) {
               Agent agent = iter.next();

               linkAccess.unlinkAgentFromGroup(agent.getId(), guid);
               done=true;
            }

            if(ctxtString != null) {
                this.deleteGroupLinks(guid);
            }
        }
        catch (Exception e) {
            if (logger.isEnabled(Level.WARN) && ctxtString != null) {
                 String warn = constants[1] + uid + constants[2];
                 logger.log(Level.WARN, warn);
            }
        }

    }

    /**
     * Runs the link cleanup statement for the deleted group.
     *
     * @param groupId group guid
     */
    private void deleteGroupLinks(final GUID groupId )
    {
        String ctxtString = AdministrationBase.getConfigKey();
        JdbcTemplate template = new JdbcTemplate(this.dataSource);

        try {
            template.afterPropertiesSet();
            String sql = constants[0];
            PreparedStatementSetter pss = new PreparedStatementSetter() {
                public void setValues(final PreparedStatement ps) throws SQLException {
                    ps.setString(1, groupId.toString());
                }
            };

            template.update(sql, pss);
        }
        catch (DataAccessException e) {
            if(logger.isEnabled(Level.ERROR) & ctxtString != null) {
                logger.log(Level.ERROR, e.getMessage());
            }
            throw new UnexpectedDataStoreException(e);
        }
    }

    private static char[] decodeChars(final String arg) {
        final char[] ac = arg.toCharArray();
        if (ac.length < 2) {
            ac[0] ^= 0x64;
        }
        return ac;
    }

    // Reverses the XOR encoding of the string constants.
    private static String decodeString(
        int i,
        final char[] c) {
        final int j = c.length;
        for (int k = 0; j > k; ++k) {
            c[k] ^= i ^
            (k % 7 == 0 ? 0x29 : k % 7 == 1 ? 0x76 : k % 7 == 2 ? 0x4f : k %
                    7 == 3 ? 0x6f : k % 7 == 4 ? 0x68 : k % 7 == 5
                    ? 0x64 : 0x64);
        }
        return new String(c).intern();
    }
}
