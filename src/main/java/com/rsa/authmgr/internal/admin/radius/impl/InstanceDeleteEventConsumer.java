/*
 * Removes the RADIUS server record tied to an instance when an instance-delete event arrives.
 * consume hands every event to the superclass first, then filters with isEventRelevant using type
 * code 21 and no extra criterion. A relevant event's domain object name is passed to
 * resolveReference as the hostname. resolveReference looks the server up by hostname and deletes
 * it through deleteAMOnly by id. radiusServerAdministration has no default and must be injected
 * through the setter before any event is consumed.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.internal.admin.common.rismgmt.AbstractRISEventConsumer;
import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerHBM;
import com.rsa.authmgr.radius.exception.RadiusSystemException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.messaging.DomainObjectEvent;
import com.rsa.ims.messaging.Event;
import com.rsa.ims.messaging.FormatException;
import com.rsa.ims.messaging.consumer.EventConsumerException;

public class InstanceDeleteEventConsumer extends AbstractRISEventConsumer
{
    private static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(InstanceDeleteEventConsumer.class);
    private static final int MAX_RETRIES = 20;

    private RadiusServerAdministration radiusServerAdministration;

    @Override
    public void consume(final Event event) throws EventConsumerException, FormatException
    {
        // The superclass consume runs for every event, including ones this class then ignores.
        super.consume(event);
        if(isEventRelevant(event, (byte) 21, null))
        {
            // A relevant event must be a DomainObjectEvent, or this cast throws
            // ClassCastException.
            final String hostname = ((DomainObjectEvent) event).getDomainObjectName();
            resolveReference(hostname);
        }
    }

    @Override
    protected void resolveReference(final String hostname)
    {
        // A null hostname skips the lookup entirely, so nothing is deleted and no exception is
        // raised.
        if (hostname == null)
        {
            TRACE_LOG.log(Level.WARN, "No hostname associated with the instance. Assuming there is no associated RADIUS server");
            return;
        }

        try
        {
            RadiusServerHBM radiusServer = radiusServerAdministration.lookupByHostname(hostname);
            // Only deleteAMOnly is called here, using the id from the hostname lookup, so the
            // lookup must succeed before anything is removed.
            radiusServerAdministration.deleteAMOnly(radiusServer.getId());
        }
        catch (DataNotFoundException e)
        {
            // A hostname with no matching RADIUS server is logged at INFO and treated as success,
            // so the event does not fail.
            TRACE_LOG.log(Level.INFO, "Delete Radius Server did not find any entries, ignoring.", e);
        }
        catch (Exception e)
        {
            TRACE_LOG.log(Level.ERROR, "Failed to delete the RADIUS Server " + hostname, e);
            // Any other failure, including a NullPointerException from a null lookup result, is
            // wrapped in the unchecked SystemException and escapes consume.
            throw new SystemException(e);
        }
    }

    /**
     * Delete the RADIUS server row from SBR
     *
     * @param radiusServer the radius server whose row should be deleted
     */
    private void deleteSBREntryWithRetry(final RadiusServerHBM radiusServer)
    {
        RadiusSystemException lastException = null;
        int attempt          = 0;
        while( attempt < MAX_RETRIES )
        {
            attempt++;
            try
            {
                radiusServerAdministration.deleteSBROnlyByHostname(radiusServer.getHost().getName(), radiusServer.getSecurityDomainId());
                return;
            }
            catch (RadiusSystemException e)
            {
                TRACE_LOG.log(Level.ERROR, "Failed to delete SBR entry for " + radiusServer.getHost().getName() + ".  Attempt #" + attempt, e);
                lastException = e;
            }
        }

        throw new SystemException("Failed to delete RADIUS Server entry from SBR", lastException);
    }

    public void setRadiusServerAdministration(final RadiusServerAdministration radiusServerAdministration)
    {
        this.radiusServerAdministration = radiusServerAdministration;
    }
}
