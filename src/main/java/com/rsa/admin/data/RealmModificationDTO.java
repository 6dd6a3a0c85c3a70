package com.rsa.admin.data;

import com.rsa.common.NameValuePair;

import java.io.Serializable;

/**
 * A change of a realm (top-level security domain): its new state, and the identity sources to
 * link to it and unlink from it.
 */
public class RealmModificationDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private SecurityDomainDTO topLevelDomain;

    private String[] linkIdentitySrc;

    /**
     * The unlink list is held in two forms, plain GUIDs here and name-GUID pairs below, and
     * nothing keeps them in step.
     */
    private String[] unlinkIdentitySources;

    private NameValuePair[] unlinkIdentitySrc;

    /** @return whether what the change needs is given */
    public boolean checkPopulated() {
        // Only the top-level domain and its GUID are checked; the link and unlink lists may be
        // null or empty.
        return topLevelDomain != null && topLevelDomain.getGuid() != null;
    }

    public SecurityDomainDTO getTopLevelDomain() {
        return topLevelDomain;
    }

    public void setTopLevelDomain(SecurityDomainDTO topLevelDomain) {
        this.topLevelDomain = topLevelDomain;
    }

    /** @return the GUIDs of the identity sources to link */
    public String[] getLinkIdentitySrc() {
        return linkIdentitySrc;
    }

    public void setLinkIdentitySrc(String[] linkIdentitySrc) {
        this.linkIdentitySrc = linkIdentitySrc;
    }

    /** @return the GUIDs of the identity sources to unlink */
    public String[] getUnlinkIdentitySources() {
        return unlinkIdentitySources;
    }

    public void setUnlinkIdentitySources(String[] unlinkIdentitySources) {
        this.unlinkIdentitySources = unlinkIdentitySources;
    }

    /** @return the identity sources to unlink: name and GUID (value) */
    public NameValuePair[] getUnlinkIdentitySrc() {
        return unlinkIdentitySrc;
    }

    public void setUnlinkIdentitySrc(NameValuePair[] unlinkIdentitySrc) {
        this.unlinkIdentitySrc = unlinkIdentitySrc;
    }
}
