package com.rsa.authmgr.admin.radius.data;

/**
 * Predefined constants identifying the state of Radius replication.
 */
@Deprecated
public enum RadiusReplicationStatus
{

    /**
     * <CODE>MODIFIED</CODE> is used to indicate that the filename of
     * a Radius Client (source) cannot be located at the destination
     */
    MODIFIED("modified")
    {
        @Override
        public String decoratedStatus ()
        {
            return "RadiusReplicationStatus_MODIFIED";
        }
    },
    /**
     * <CODE>IN_PROGRESS</CODE> is used to indicate that the replication
     * of a Radius Client (source) to a destination is in progress that
     * involves file(s) transfer
     */
    IN_PROGRESS("in progress")
    {
        @Override
        public String decoratedStatus ()
        {
            return "RadiusReplicationStatus_IN_PROGRESS";
        }
    },
    /**
     * <CODE>UP_TO_DATE</CODE> is used to indicate that the filename
     * and checksum of Radius Client (source) matches with destination
     */
    UP_TO_DATE("up-to-date")
    {
        @Override
        public String decoratedStatus ()
        {
            return "RadiusReplicationStatus_UP_TO_DATE";
        }
    },
    /**
     * <CODE>OUT_OF_DATE</CODE> is used to indicate that the filename
     * and checksum of a Radius Client (source) doesnt match with
     * destination
     */
    OUT_OF_DATE("out-of-date")
    {
        @Override
        public String decoratedStatus ()
        {
            return "RadiusReplicationStatus_OUT_OF_DATE";
        }
    },
    /**
     * <CODE>OKAY</CODE> is used to indicate that all the destination is
     * reachable and healthy
     */
    OKAY("okay")
    {
        @Override
        public String decoratedStatus ()
        {
            return "RadiusReplicationStatus_OKAY";
        }
    },
    /**
     * <CODE>UNREACHABLE</CODE> is used to indicate that a given
     * destination is unreachable
     */
    UNREACHABLE("connection")
    {
        // The display text "connection" differs from the constant name; matchStatus looks for this
        // text, not for "unreachable".
        @Override
        public String decoratedStatus ()
        {
            return "RadiusReplicationStatus_UNREACHABLE";
        }
    },
    /**
     * <CODE>NOT_ENABLED</CODE> is used to indicate that a given source OR
     * destination (radius client) is not enabled for replication
     */
    NOT_ENABLED("disabled")
    {
        @Override
        public String decoratedStatus ()
        {
            return "RadiusReplicationStatus_NOT_ENABLED";
        }
    },
    /**
     * <CODE>TRYING_TO_CONNECT</CODE> is used to
     * indicate that a connection attempt to destination is being made
     */
    TRYING_TO_CONNECT("waiting for response")
    {
        @Override
        public String decoratedStatus ()
        {
            return "RadiusReplicationStatus_TRYING_TO_CONNECT";
        }
    },
    /**
     * <CODE>UNPUBLISHED</CODE> is used to indicate that a
     * the given source is NOT present in the published list
     */
    UNPUBLISHED("unpublished")
    {
        @Override
        public String decoratedStatus ()
        {
            return "RadiusReplicationStatus_UNPUBLISHED";
        }
    },
    /**
     * <CODE>CANNOT_DETERMINE</CODE> is used to indicate that
     * cannot determine any other replication state of source
     * with respect to destination
     */
    CANNOT_DETERMINE("cannot determine")
    {
        @Override
        public String decoratedStatus ()
        {
            return "RadiusReplicationStatus_CANNOT_DETERMINE";
        }
    };

    final private String status;

    RadiusReplicationStatus(final String status)
    {
        this.status = status;
    }

    @Override
    public String toString ()
    {
        // Returns the lower-case display text rather than the constant name, so
        // valueOf(toString()) does not round-trip.
        return status;
    }

    /**
     * Find whether the given raw status contains this status
     *  
     * @param rawStatus status supplied
     * @return true if the raw status contains this status
     */
    public boolean matchStatus(String rawStatus)
    {

        // A substring test, so a raw status containing "up-to-date" also matches "out-of-date"
        // only if that text is present. Matching is case-sensitive, and a null rawStatus throws
        // NullPointerException.
        return rawStatus.contains(status);
    }

    /**
     * Each constant returns its own key built as the enum name prefixed with
     * "RadiusReplicationStatus_".
     */
    public abstract String decoratedStatus ();
}
