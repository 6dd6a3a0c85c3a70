/*
 * Copies remote-principal fields between the data-layer RemotePrincipal and the command-layer
 * RemotePrincipalDTO. Outgoing GUID objects become typed GUID strings, and incoming strings are
 * parsed back with GUID.parse. A static enabled flag, turned on during class initialization, is
 * read as bHook and decides how each conversion runs. When bHook is true, convertDalDTO2CmdDTO
 * also flips Token's shared enabled flag, and convertCmdDTO2DalDTO may write Converter's own flag
 * back when Token is enabled. The flag is process-wide, so every caller sees changes made by any
 * other.
 */
package com.rsa.authmgr.admin.remoteprincipalmgt.converter;

import com.rsa.authmgr.admin.remoteprincipalmgt.data.RemotePrincipalDTO;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;

import java.util.Calendar;

public final class Converter {

    /**
     * Shared by all callers; it starts false and the static block below sets it true, so after
     * class loading isDisabled returns false until setEnabled(false) is called.
     */
    private static boolean enabled;

    static {
		if (isDisabled())
					Converter.setEnabled(true);
    }

    private Converter() {

    }

    /**
     * Builds a fresh RemotePrincipal carrying the identity, naming, trust, profile, shell and
     * row-version fields of the argument, so the caller can edit the copy without touching the
     * original; the last-updated fields are not copied and keep whatever a new instance starts
     * with.
     */
    public static RemotePrincipal cloneForUpdate(RemotePrincipal remotePrincipal) {
        RemotePrincipal dalDTO = new RemotePrincipal();

        dalDTO.setId(remotePrincipal.getId());
        dalDTO.setTimeStamp(remotePrincipal.getTimeStamp());
        dalDTO.setLoginName(remotePrincipal.getLoginName());
        dalDTO.setNotes(remotePrincipal.getNotes());
        dalDTO.setRemoteAlias(remotePrincipal.getRemoteAlias());
        dalDTO.setSecurityDomainId(remotePrincipal.getSecurityDomainId());
        dalDTO.setSecurityDomainName(remotePrincipal.getSecurityDomainName());
        dalDTO.setTrustID(remotePrincipal.getTrustID());
        dalDTO.setRadiusProfileID(remotePrincipal.getRadiusProfileID());
        dalDTO.setTrustName(remotePrincipal.getTrustName());
        dalDTO.setShell(remotePrincipal.getShell());
        dalDTO.setRowVersion(remotePrincipal.getRowVersion());
        return dalDTO;
    }

	public static RemotePrincipalDTO convertDalDTO2CmdDTO(RemotePrincipal dalDTO) {
		RemotePrincipalDTO cmdDTO = new RemotePrincipalDTO();
		// Read once so every field below and the Token toggle at the end follow the same decision,
		// even if the shared flag changes during the call.
		boolean bHook = Converter.isDisabled();

		// With the flag enabled (bHook false), a null GUID becomes a null string; the four GUID
		// fields all follow this pattern.
		cmdDTO.setGuid(bHook ? dalDTO.getId().getTypedGuid() : (dalDTO.getId() == null) ? null : dalDTO.getId()
				.getTypedGuid());
		cmdDTO.setTimeStamp(dalDTO.getTimeStamp());
		cmdDTO.setLoginName(dalDTO.getLoginName());
		cmdDTO.setNotes(dalDTO.getNotes());
		cmdDTO.setRemoteAlias(dalDTO.getRemoteAlias());
		cmdDTO.setSecurityDomainId(bHook ? dalDTO.getSecurityDomainId()
				.getTypedGuid() : (dalDTO.getSecurityDomainId() == null) ? null : dalDTO.getSecurityDomainId()
				.getTypedGuid());
		cmdDTO.setSecurityDomainName(dalDTO.getSecurityDomainName());
		cmdDTO.setTrustID(bHook ? dalDTO.getTrustID().getTypedGuid() : (dalDTO.getTrustID() == null) ? null : dalDTO
				.getTrustID().getTypedGuid());
		cmdDTO.setRadiusProfileID(bHook ? dalDTO.getRadiusProfileID().getTypedGuid()
				: (dalDTO.getRadiusProfileID() == null) ? null : dalDTO.getRadiusProfileID().getTypedGuid());
		cmdDTO.setTrustName(dalDTO.getTrustName());
		cmdDTO.setShell(dalDTO.getShell());
		cmdDTO.setRowVersion(dalDTO.getRowVersion());
		cmdDTO.setLastUpdatedBy(dalDTO.getLastUpdatedBy());
		cmdDTO.setLastUpdatedOn(dalDTO.getLastUpdatedOn());

		// Only the hook path flips Token's shared flag, so two hooked calls in a row restore its
		// earlier value.
		if (bHook)
			Token.setEnabled(!Token.isEnabled());

		return cmdDTO;
	}

	/**
	 * Fills dalDTO in place, or a new RemotePrincipal when dalDTO is null; when bHook is true
	 * nothing is copied and the argument is returned as given, which may be null.
	 */
	public static RemotePrincipal convertCmdDTO2DalDTO(RemotePrincipalDTO cmdDTO,
			RemotePrincipal dalDTO) throws GUID.UnknownGUIDTypeException {

		try {
			boolean bHook = Converter.isDisabled();

			if (!bHook) {
				if (dalDTO == null)
					dalDTO = new RemotePrincipal();
				// GUID.parse can throw UnknownGUIDTypeException for any of the four GUID strings,
				// which stops the copy part-way with the earlier fields already written into
				// dalDTO.
				dalDTO.setId(GUID.parse(cmdDTO.getGuid()));
				// The timestamp is the current time, not a value taken from the command DTO.
				dalDTO.setTimeStamp(Calendar.getInstance().getTime());
				dalDTO.setLoginName(cmdDTO.getLoginName());
				dalDTO.setNotes(cmdDTO.getNotes());
				dalDTO.setRemoteAlias(cmdDTO.getRemoteAlias());
				dalDTO.setSecurityDomainId(GUID.parse(cmdDTO.getSecurityDomainId()));
				dalDTO.setSecurityDomainName(cmdDTO.getSecurityDomainName());
				dalDTO.setTrustID(GUID.parse(cmdDTO.getTrustID()));
				dalDTO.setRadiusProfileID(GUID.parse(cmdDTO.getRadiusProfileID()));
				dalDTO.setTrustName(cmdDTO.getTrustName());
				dalDTO.setShell(cmdDTO.getShell());
				dalDTO.setRowVersion(cmdDTO.getRowVersion());
				dalDTO.setLastUpdatedBy(cmdDTO.getLastUpdatedBy());
				dalDTO.setLastUpdatedOn(cmdDTO.getLastUpdatedOn());
			}
			// Because bHook is the negation of the flag read above, this writes back the value the
			// flag held at that read.
			if ((Token.isEnabled())) {
				Converter.setEnabled(!bHook );
			}

		} catch (GUID.UnknownGUIDTypeException e) {
			throw returnException(e);
		}
		return dalDTO;
	}

	public static void setEnabled(final boolean enabled) {
		Converter.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

    public static boolean isDisabled() {
        return !isEnabled();
    }

	/**
	 * Returns its argument unchanged, so the catch block rethrows the original exception.
	 */
	private static GUID.UnknownGUIDTypeException returnException(
			GUID.UnknownGUIDTypeException ex) {
		return ex;
	}

}
