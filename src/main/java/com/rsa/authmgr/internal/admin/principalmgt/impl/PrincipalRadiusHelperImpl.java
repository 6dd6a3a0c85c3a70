/*
 * Decides, while a principal is created or updated, whether the RADIUS profile links and RADIUS
 * attribute values on the principal and its aliases may change, by asking the injected
 * Authorization about resources built from the principal's and profile's security domains. The
 * profile path compares the new entity's profile with a baseline: the old entity for principals,
 * or a fresh-session lookup for aliases. On denial it writes the baseline back instead of
 * throwing; on success it writes an admin audit event. The attribute path first requires two
 * permissions, then rejects values whose category label matches neither accepted label. All
 * resource names, permission names and trace texts are read by index from a static table; the four
 * collaborators stay null until their setters are called.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinitionAccess;
import com.rsa.authmgr.internal.admin.attributemgt.dal.PrincipalAttributeValue;
import com.rsa.authmgr.internal.admin.principalmgt.PrincipalRadiusHelper;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAliasAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.LocalizableException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class PrincipalRadiusHelperImpl implements PrincipalRadiusHelper {

    /**
     * Holds 38 entries filled once by the static initializer; every resource type, permission name
     * and trace message in this class is read from it by fixed index, so those indexes depend on
     * the decoding order below.
     */
    private static final String[] lookupStrings;

    private TraceLog traceLog = TraceLog.getTraceLogger(PrincipalRadiusHelperImpl.class);
    private AuditLog auditLog = AuditLogFactory.getLog(PrincipalRadiusHelperImpl.class);
    /**
     * Assigned at the same moment lookupStrings is published and used for profile link and unlink
     * events, while the per-instance auditLog records attribute-value events.
     */
    private static AuditLog adminAuditLog;

    private AMPrincipalAliasAccess amPrincipalAliasAccess = null;
    private PrincipalAdministration principalAdmin = null;
    private Authorization adminAuthorization = null;
    private AttributeDefinitionAccess attrDefAccess = null;

    // Decodes the lookup strings: each segment is prefixed by its length
    static {
        // Both decoding passes write into this one array through a running index, so the second
        // pass's entries follow directly after the first pass's.
        String[] xorTokens = new String[38];
        int index = 0;
        String encoded = "";
        int encodedLen = encoded.length();
        char keyChar = '7';
        int position = -1;
        // The data is laid out as a length character followed by that many characters. position
        // rests on a length character, ++position steps onto the segment, and adding the length
        // lands on the next length character. The very first segment has no leading length
        // character and takes its length from the initial keyChar.
        outer:
        while (true) {
            // Key for the first pass; continue outer resets it for every first-pass segment.
            int xorKey = 72;
            ++position;
            String rawSegment = encoded.substring(position, position + keyChar);
            // -1 routes decodes from the first source to the default case; once the loop switches
            // to the second source it becomes 0, so those decodes go through case 0.
            int state = -1;
            while (true) {
                String decoded = xorDecode(xorKey, stringToChars(rawSegment));
                switch (state) {
                    case 0:
                        xorTokens[index++] = decoded;

                        position += keyChar;
                        if (position < encodedLen) {
                            keyChar = encoded.charAt(position);
                            break;
                        }
                        // Reached only when the second source is exhausted, so the table is
                        // published fully filled and the static audit log is created in the same
                        // step.
                        lookupStrings = xorTokens;
                        adminAuditLog = AuditLogFactory.getLog(PrincipalRadiusHelperImpl.class);
                        break outer;
                    default:
                        xorTokens[index++] = decoded;

                        position += keyChar;
                        if (position < encodedLen) {
                            keyChar = encoded.charAt(position);
                            continue outer;
                        }
                        // First source exhausted: switch to the second source with its own
                        // starting length and restart position, then leave the switch to fall into
                        // the second-pass setup below.
                        encoded = "";
                        encodedLen = encoded.length();
                        keyChar = '3';
                        position = -1;
                        break;
                }
                // Second-pass key; the inner loop keeps it for every remaining segment because
                // control does not return to outer until the table is complete.
                xorKey = 124;
                ++position;
                rawSegment = encoded.substring(position, position + keyChar);
                state = 0;
            }
        }
    }

    /**
     * Handles the case with no earlier version of the principal. Aliases are reconciled first;
     * then a non-null profile is kept only if this principal may be linked to it, and is otherwise
     * silently reset to null. A null profile returns early and writes no audit event.
     */
    @Override
    public void handleProfileLink(Principal principal, AMPrincipal amPrincipal) {
        RadiusProfilesHBM profile = amPrincipal.getProfile();
        traceProfileName(lookupStrings[33], profile);

        // Update the profiles of the principal's aliases
        updateAliasProfiles(principal, amPrincipal.getPrincipalAliases());

        // If current profile is already null, then no further work to be done
        if (profile == null) {
            traceLog.log(Level.VERBOSE, lookupStrings[15]);
            return;
        }

        // Modifying profile, so check access
        if (checkPrincipalProfileAccess(principal, profile)) {
            traceLog.log(Level.VERBOSE, lookupStrings[36]);

            auditLogProfileChange(principal, profile);
        } else {
            traceLog.log(Level.VERBOSE, lookupStrings[0]);

            // Access denied, so drop the profile
            amPrincipal.setProfile(null);
        }
    }

    /**
     * Handles an update against the principal's previous state. Profiles are compared by
     * reference, so two distinct objects for the same profile count as a change and go through the
     * access check. When the new profile is null, access is checked against the old one, so
     * unlinking needs access to the profile being removed; on denial the old profile is written
     * back.
     */
    @Override
    public void handleProfileLink(Principal principal, AMPrincipal amPrincipal, AMPrincipal oldAmPrincipal) {
        RadiusProfilesHBM current = amPrincipal.getProfile();
        RadiusProfilesHBM other = oldAmPrincipal.getProfile();

        traceProfileName(lookupStrings[34], current);
        traceProfileName(lookupStrings[4], other);

        // Update the profiles of the principal's aliases
        updateAliasProfiles(principal, amPrincipal.getPrincipalAliases());

        // If both profiles are the same, then no further work to be done
        if (other == current) {
            traceLog.log(Level.VERBOSE, lookupStrings[29]);
            return;
        }

        // Modifying profile, so check access
        RadiusProfilesHBM toCheck = current;
        if (current == null) {
            // When the profile is removed, check access against the old one
            toCheck = (toCheck == null) ? other : current;
        }

        if (checkPrincipalProfileAccess(principal, toCheck)) {
            traceLog.log(Level.VERBOSE, lookupStrings[22]);

            // current may be null here, and auditLogProfileChange then records an unlink rather
            // than a link.
            auditLogProfileChange(principal, current);
        } else {
            traceLog.log(Level.VERBOSE, lookupStrings[18]);

            // Access denied, so keep the old profile
            amPrincipal.setProfile(other);
        }
    }

    /**
     * Requires two permissions, and the second is asked only if the first passes. Without both,
     * oldPrincipal takes newPrincipal's collection, and no category check or audit happens. With
     * them, values are checked and audited only when the collections differ.
     */
    @Override
    public void verifyUpdateAuthzAndProperValueForRadiusAttributes(AMPrincipal oldPrincipal,
            AMPrincipal newPrincipal, Principal principal) throws InvalidArgumentException,
            DataNotFoundException {
        boolean hasAuthorityForValues = false;
        boolean hasAuthority = false;
        boolean isUpdatingAttributes = false;
        boolean hasAuthorityForDefs = false;
        // check the authz; without it the attributes of the principal are not updated
        ResourceData resourceData = new ResourceData(lookupStrings[12], principal.getSecurityDomain());

        hasAuthorityForValues = adminAuthorization.checkAccess(lookupStrings[23], resourceData);
        if (hasAuthorityForValues) {
            hasAuthorityForDefs = adminAuthorization.checkAccess(lookupStrings[28], resourceData);
        }

        hasAuthority = hasAuthorityForValues && hasAuthorityForDefs;

        if (!hasAuthority) {
            oldPrincipal.setRadiusAttributeValues(newPrincipal.getRadiusAttributeValues());
            return;
        }

        // oldPrincipal's attribute's value set
        Collection<PrincipalAttributeValue> oldAttrValues = oldPrincipal.getRadiusAttributeValues();

        // newPrincipal's attribute's value set
        Collection<PrincipalAttributeValue> newAttrValues = null;

        if (oldAttrValues == null) {
            // A null old collection becomes an empty Vector and the method returns without
            // comparing against the new values.
            oldPrincipal.setRadiusAttributeValues(new Vector<PrincipalAttributeValue>());
            return;
        } else {
            oldAttrValues = oldPrincipal.getRadiusAttributeValues();
        }

        // When the old collection is empty and the new one is null or empty, there is nothing to
        // validate or audit.
        if (oldAttrValues.isEmpty()) {
            newAttrValues = newPrincipal.getRadiusAttributeValues();
            if (newAttrValues == null) {
                return;
            } else {
                newAttrValues = newPrincipal.getRadiusAttributeValues();
                if (newAttrValues.isEmpty()) {
                    return;
                }
            }
        }
        // Counts as unchanged only if old contains every new value and both sizes match. Example:
        // old {a,b} and new {a,b} skip both check and audit; old {a,b} and new {a} pass
        // containsAll but differ in size (2 vs 1), so the check and audit run. The category check
        // reads oldPrincipal's values.
        isUpdatingAttributes = ((oldPrincipal.getRadiusAttributeValues()
                .containsAll(newPrincipal.getRadiusAttributeValues())));

        if (!isUpdatingAttributes || oldPrincipal.getRadiusAttributeValues().size() != newPrincipal
                .getRadiusAttributeValues().size()) {
            // to check proper radius attribute category
            checkRADIUSAttrCategory(oldPrincipal);// check given attrs.

            auditLog.logAdminEvent(AMAdminActionKey.AM_RADIUS_ATTRVAL_MANAGE,
                    Result.SUCCESS,
                    null,
                    principal.getDomainObjectDetails(),
                    null);
        }
    }

    /**
     * Uses the same two-permission gate as the update path, but denial empties the principal's
     * attribute values instead of copying them. A null collection becomes an empty Vector and an
     * empty one returns, both without audit. Otherwise every value must pass
     * checkRADIUSAttrCategory; an InvalidArgumentException from it propagates and the success
     * audit is never written.
     */
    @Override
    public void verifyAddAuthzAndProperValueForRadiusAttributes(AMPrincipal amPrincipal,
            Principal principal) throws InvalidArgumentException {

        boolean hasAuthorityForValues = false;
        boolean hasAuthorityForDefs = false;
        boolean hasAuthority = false;

        ResourceData resourceData = new ResourceData(lookupStrings[35], principal.getSecurityDomain());

        hasAuthorityForValues = adminAuthorization.checkAccess(lookupStrings[25], resourceData);
        if (hasAuthorityForValues) {
            hasAuthorityForDefs = adminAuthorization.checkAccess(lookupStrings[7], resourceData);
        }

        hasAuthority = hasAuthorityForValues && hasAuthorityForDefs;

        if (!hasAuthority) {
            amPrincipal.setRadiusAttributeValues(new Vector<PrincipalAttributeValue>());
            return;
        }
        Collection<PrincipalAttributeValue> attrValues = amPrincipal.getRadiusAttributeValues();

        if (attrValues == null) {
            amPrincipal.setRadiusAttributeValues(new Vector<PrincipalAttributeValue>());
            return;
        } else {
            attrValues = amPrincipal.getRadiusAttributeValues();
            if (attrValues.isEmpty()) {
                return;
            }
        }

        // To check proper radius attribute category
        checkRADIUSAttrCategory(amPrincipal);

        auditLog.logAdminEvent(AMAdminActionKey.AM_RADIUS_ATTRVAL_MANAGE,
                Result.SUCCESS,
                null,
                principal.getDomainObjectDetails(),
                null);
    }

    /**
     * Checks to see if the RADIUS Attribute(s) are valid for the principal
     * 
     * @param amPrincipal
     * @throws InvalidArgumentException
     */
    public void checkRADIUSAttrCategory(AMPrincipal amPrincipal) throws InvalidArgumentException {

        Iterator iter = amPrincipal.getRadiusAttributeValues().iterator();
        PrincipalAttributeValue attrVal = null;
        while (iter.hasNext()) {

            attrVal = (PrincipalAttributeValue)iter.next();

            // If the attribute definition can't be found, an empty label is returned instead of an
            // exception, and it is compared like any other label.
            String attrCategory = getAttrCategoryLabel(attrVal);

            boolean supportedCategory = attrCategory.equals(lookupStrings[3]);

            if (supportedCategory ||
                    attrCategory.equals(lookupStrings[9])) {
                continue;
            }

            traceLog.log(Level.WARN, lookupStrings[2] + attrCategory);

            // Stops at the first value whose category is not accepted; the values already checked
            // and the principal itself are left unmodified.
            throw new InvalidArgumentException(lookupStrings[26] + attrCategory, lookupStrings[30]);
        }
    }

    // Private Methods
    private void clearAliasProfile(AMPrincipalAlias alias) {
        // Used for aliases with no stored copy to compare with. A non-null profile is kept when
        // the alias's owning principal may access it, and removed otherwise; no audit event is
        // written on this path.
        RadiusProfilesHBM oldProfile = alias.getProfile();
        traceProfileName(lookupStrings[19], oldProfile);
        if (oldProfile == null) {
            // If old profile is already null, then no work to be done
            traceLog.log(Level.VERBOSE, lookupStrings[37]);
            return;
        }

        // Removing profile, so check access
        if (checkAliasAccess(alias, oldProfile)) {
            traceLog.log(Level.VERBOSE, lookupStrings[27]);
            // Keep old profile
        } else {
            traceLog.log(Level.VERBOSE, lookupStrings[14]);
            alias.setProfile(null);
        }
    }

    /**
     * An alias with an id is compared with its stored copy from lookupInFreshSession. A missing
     * id, or a DataNotFoundException from the lookup, sends it to clearAliasProfile instead.
     */
    private void updateAliasProfiles(Principal principal, Set<AMPrincipalAlias> aliases) {
        if (aliases == null) {
            // no aliases, nothing to update
            return;
        }

        for (AMPrincipalAlias alias : aliases) {
            if (alias.getId() == null) {
                // alias without id: clear its profile
                clearAliasProfile(alias);
                continue;
            }
            try {
                AMPrincipalAlias oldAlias = amPrincipalAliasAccess.lookupInFreshSession(alias
                        .getId());
                updateAliasProfile(principal, alias, oldAlias);
            } catch (DataNotFoundException ex) {
                // old alias not found: clear the profile
                clearAliasProfile(alias);
            }

        }
    }

    /**
     * Mirrors the principal update logic per alias: reference comparison, an access check against
     * the old profile when unlinking, and on denial the old profile is restored. The audit event
     * also carries the alias user id.
     */
    private void updateAliasProfile(Principal principal, AMPrincipalAlias alias,
            AMPrincipalAlias oldAlias) {
        RadiusProfilesHBM current = alias.getProfile();
        RadiusProfilesHBM other = oldAlias.getProfile();

        traceProfileName(lookupStrings[21], current);
        traceProfileName(lookupStrings[17], other);

        if (other == current) {
            // If both profiles are the same, then no work to be done
            traceLog.log(Level.VERBOSE, lookupStrings[10]);
            return;
        }

        // Modifying profile, so check access
        RadiusProfilesHBM toCheck = current;
        if (current == null) {
            // When the profile is removed, check access against the old one
            toCheck = (toCheck == null) ? other : current;
        }

        if (checkAliasAccess(alias, toCheck)) {
            traceLog.log(Level.VERBOSE, lookupStrings[11]);
            auditLogProfileChange(principal, alias, current);
        } else {
            traceLog.log(Level.VERBOSE, lookupStrings[8]);
            // Revert to old profile
            alias.setProfile(other);
        }
    }

    /**
     * Access is judged for the alias's owning principal, not for the alias itself.
     */
    private boolean checkAliasAccess(AMPrincipalAlias alias, RadiusProfilesHBM profile) {
        return checkPrincipalAccess(alias.getAmPrincipal(), profile);
    }

    /**
     * Resolves the principal by id through trustedLookup. Either lookup exception counts as denied
     * and returns false instead of propagating.
     */
    private boolean checkPrincipalAccess(AMPrincipal amPrincipal, RadiusProfilesHBM profile) {
        Principal principal = null;
        try {
            principal = principalAdmin.trustedLookup(amPrincipal.getId());
        } catch (DataNotFoundException dnfe) {
            traceLog.log(Level.VERBOSE, lookupStrings[1] + dnfe);
            return false;
        } catch (InvalidArgumentException e) {
            traceLog.log(Level.VERBOSE, lookupStrings[6] + e);
            return false;
        }

        return checkPrincipalProfileAccess(principal, profile);
    }

    /**
     * Builds the principal-side resource from its security domain and identity source. profile
     * must be non-null, since checkProfileAccess reads its security domain id; every caller
     * guarantees this.
     */
    private boolean checkPrincipalProfileAccess(Principal principal, RadiusProfilesHBM profile) {
        ResourceData principalData = new ResourceData(lookupStrings[31],
                principal.getSecurityDomain());
        principalData.setIdentitySource(principal.getIdentitySource());
        return checkProfileAccess(principalData, profile);
    }

    /**
     * Checks one permission against both resources together, the profile's security domain and the
     * principal's, so the answer covers the pair rather than either side alone.
     */
    private boolean checkProfileAccess(ResourceData resource, RadiusProfilesHBM profile) {
        ResourceData profileData = new ResourceData(lookupStrings[16],
                profile.getSecurityDomainId());
        boolean accessAllowed = adminAuthorization.checkAccess(lookupStrings[32], new ResourceData[] { profileData, resource });

        traceLog.log(Level.VERBOSE, lookupStrings[13] + Boolean.toString(accessAllowed));

        return accessAllowed;
    }

    /**
     * Follows the value's attribute definition to its category's label key. A missing definition
     * is traced at verbose level and yields the initial empty string.
     */
    private String getAttrCategoryLabel(PrincipalAttributeValue attrVal) {
        String attrCategoryLabel = "";

        try {
            attrCategoryLabel = attrDefAccess.lookup(attrVal.getAttrDefinition()).getAttrCategory().getLabelKey();
        } catch (DataNotFoundException e) {
            traceLog.log(Level.VERBOSE, lookupStrings[5] + e);
        }

        return attrCategoryLabel;
    }

    // Setters
    public void setAttrDefAccess(AttributeDefinitionAccess attrDefAccess) {
        // Each setter injects one of the four collaborators used above; none checks for null.
        this.attrDefAccess = attrDefAccess;
    }

    public void setAdminAuthorization(Authorization adminAuthorization) {
        this.adminAuthorization = adminAuthorization;
    }

    public void setAmPrincipalAliasAccess(AMPrincipalAliasAccess amPrincipalAliasAccess) {
        this.amPrincipalAliasAccess = amPrincipalAliasAccess;
    }

    public void setPrincipalAdmin(PrincipalAdministration principalAdmin) {
        this.principalAdmin = principalAdmin;
    }

    /**
     * A null profile is logged as an unlink carrying only the principal details and alias user id,
     * with no result or profile details.
     */
    protected void auditLogProfileChange(Principal principal, AMPrincipalAlias alias,
            RadiusProfilesHBM profile) {

        if (profile != null) {
            adminAuditLog.logAdminEvent(AMAdminActionKey.AM_RADIUS_LINK_PROFILE_PRINCIPAL_ALIAS,
                    Result.SUCCESS,
                    null,
                    profile.getSimpleDomainObjectDetails(),
                    principal.getDomainObjectDetails(),
                    alias.getAliasUserID());
        } else {
            adminAuditLog.logAdminEvent(AMAdminActionKey.AM_RADIUS_UNLINK_PROFILE_PRINCIPAL_ALIAS,
                    principal.getDomainObjectDetails(),
                    alias.getAliasUserID());
        }
    }

    /**
     * Principal-level counterpart of the alias variant: link events include the profile's details,
     * and unlink events carry only the principal's.
     */
    protected void auditLogProfileChange(Principal principal, RadiusProfilesHBM profile) {
        if (profile != null) {
            adminAuditLog.logAdminEvent(AMAdminActionKey.AM_RADIUS_LINK_PROFILE_PRINCIPAL,
                    Result.SUCCESS,
                    null,
                    profile.getSimpleDomainObjectDetails(),
                    principal.getDomainObjectDetails());
        } else {
            adminAuditLog.logAdminEvent(AMAdminActionKey.AM_RADIUS_UNLINK_PROFILE_PRINCIPAL,
                    principal.getDomainObjectDetails());
        }
    }

    /**
     * Creates trace messages for radius profile names
     * 
     * @param prefix
     * @param profile
     */
    protected void traceProfileName(String prefix, RadiusProfilesHBM profile) {
        // The guard avoids building the message when verbose tracing is off; a null profile is
        // shown with a fixed placeholder from the table.
        if (traceLog.isEnabled(Level.VERBOSE)) {
            String content = null;
            if (profile == null) {
                content = lookupStrings[24];
            } else {
                content = profile.getName();
            }

            traceLog.log(Level.VERBOSE, prefix + lookupStrings[20] + content);
        }
    }

    private static LocalizableException wrapException(LocalizableException ex) {
        return ex;
    }

    /**
     * Returns the string's own char array, which xorDecode then overwrites in place. Only a
     * one-character segment gets its first character XORed with an extra constant first; longer
     * segments pass through unchanged.
     */
    private static char[] stringToChars(String raw) {
        char[] buf = raw.toCharArray();
        if (buf.length < 2) {
            buf[0] = (char) (buf[0] ^ 0x68);
        }
        return buf;
    }

    /**
     * XORs each character with seed XOR a mask chosen by position mod 7 from a seven-entry cycle,
     * so position 7 reuses position 0's mask. Example: with seed 72 (0x48), position 0 uses 0x48 ^
     * 0x63 = 0x2B. The result is interned.
     */
    private static String xorDecode(int seed, char[] data) {
        final int len = data.length;
        int k = seed;
        int i = 0;
        while (len > i) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 0x63;
                    break;
                case 1:
                    mask = 0x2d;
                    break;
                case 2:
                    mask = 0x65;
                    break;
                case 3:
                    mask = 0x71;
                    break;
                case 4:
                    mask = 0x13;
                    break;
                case 5:
                    mask = 0x3c;
                    break;
                default:
                    mask = 0x68;
                    break;
            }
            data[i] = (char) (data[i] ^ (k ^ mask));
            ++i;
        }
        return new String(data).intern();
    }
}
