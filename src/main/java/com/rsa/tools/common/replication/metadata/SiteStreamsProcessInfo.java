package com.rsa.tools.common.replication.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * The replication processes of a site: its capture, and those with each remote site.
 */
public class SiteStreamsProcessInfo {

    /**
     * The local site's capture, which stays null until set.
     */
    private StreamsCaptureInfo captureInfo;

    /**
     * Created up front and never replaced; the add below does no null or duplicate check.
     */
    private final List<RemoteStreamsProcessInfo> remoteStreamsProcessInfos = new ArrayList<RemoteStreamsProcessInfo>();

    public void setCaptureInfo(StreamsCaptureInfo captureInfo) {
        this.captureInfo = captureInfo;
    }

    public void addRemoteStreamsProcessInfo(RemoteStreamsProcessInfo info) {
        remoteStreamsProcessInfos.add(info);
    }
}
