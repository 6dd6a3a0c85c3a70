/*
 * Groups the replication process records between this site and one remote site: the network link,
 * the remote capture, apply on each side and propagation on each side. It has setters only, so
 * nothing in this class reads the values back. SiteStreamsProcessInfo keeps a list of these
 * objects.
 */
package com.rsa.tools.common.replication.metadata;

/**
 * The replication processes between this site and one remote site.
 */
public class RemoteStreamsProcessInfo {

    private String remoteSiteName;

    /**
     * The base StreamsProcessInfo type carries only a status and an error.
     */
    private StreamsProcessInfo networkLinkInfo;

    private StreamsCaptureInfo remoteCaptureInfo;

    /**
     * Local and remote apply share one type, so passing a record to the wrong setter still
     * compiles. Only the local and remote prefixes tell the two apart.
     */
    private StreamsApplyInfo localApplyInfo;

    private StreamsApplyInfo remoteApplyInfo;

    private StreamsPropagationInfo localPropagationInfo;

    private StreamsPropagationInfo remotePropagationInfo;

    public void setRemoteSiteName(String remoteSiteName) {
        this.remoteSiteName = remoteSiteName;
    }

    public void setNetworkLinkInfo(StreamsProcessInfo networkLinkInfo) {
        this.networkLinkInfo = networkLinkInfo;
    }

    public void setRemoteCaptureInfo(StreamsCaptureInfo remoteCaptureInfo) {
        this.remoteCaptureInfo = remoteCaptureInfo;
    }

    public void setLocalApplyInfo(StreamsApplyInfo localApplyInfo) {
        this.localApplyInfo = localApplyInfo;
    }

    public void setRemoteApplyInfo(StreamsApplyInfo remoteApplyInfo) {
        this.remoteApplyInfo = remoteApplyInfo;
    }

    public void setLocalPropagationInfo(StreamsPropagationInfo localPropagationInfo) {
        this.localPropagationInfo = localPropagationInfo;
    }

    public void setRemotePropagationInfo(StreamsPropagationInfo remotePropagationInfo) {
        this.remotePropagationInfo = remotePropagationInfo;
    }
}
