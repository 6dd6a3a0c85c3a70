/*
 * Produces the soft token file data for one token and stores it on the incoming command.
 * performExecute parses the token GUID from the command's request, looks up the token, reads the
 * guard state, and looks up the soft token profile named in the request. When the guard state is
 * zero, the profile's delivery method must match a message table entry before the exporter issues
 * the data. Each helper rewraps the administration layer's checked exceptions as command
 * exceptions with the same simple names. The three collaborators come in through setters, and
 * message texts come from a static table filled at class load.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.GenerateSoftTokenTSFCommand;
import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenProfile;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommandExecutive;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

public class GenerateSoftTokenTSFCommandExecutive implements TargetableCommandExecutive<GenerateSoftTokenTSFCommand> {

    private static final TraceLog log = TraceLog.getTraceLogger(GenerateSoftTokenTSFCommandExecutive.class);

    /**
     * Used only by lookupToken; stays null until setTokenAdmin is called.
     */
    private TokenAdministration tokenAdmin;

    /**
     * Used only by lookupProfile; stays null until setTokenTypesAdmin is called.
     */
    private TokenTypesAdministration tokenTypesAdmin;

    /**
     * Used only by issueTsf; stays null until setExporter is called.
     */
    private SoftTokenTsfExporter exporter;

    @Override
    public void performExecute(GenerateSoftTokenTSFCommand command) throws CommandException,
            SystemException {

        // The token GUID is parsed before any lookup, so a malformed GUID fails before any
        // administration service is called.
        GUID tokenGuid = parseTokenGuid(command);
        Token token = lookupToken(tokenGuid);
        // The guard state is also read, separately, inside parseTokenGuid; the value read here
        // alone chooses the branch below.
        int guardState = SoftTokenDeviceInfo.getGuardState();
        SoftTokenProfile tokenProfile = lookupProfile(command);
        String certificateData = tokenProfile.getTokenDeliveryMethod();

        // With a non-zero guard state the delivery method is passed on as is.
        if (guardState == 0) {
            // The comparison ignores case. Any other delivery method raises
            // InvalidArgumentException, so setTsf is never reached.
            if (certificateData.equalsIgnoreCase(messages[2])) {
                certificateData = issueTsf(command.getSoftTokenRequest(), token);
            }else {
                throw new InvalidArgumentException(messages[7], messages[1]);
            }
        }

        // This is reached only when no step above threw, so a failed command leaves the command's
        // TSF value unset.
        command.setTsf(certificateData);
    }

    /**
     * Each checked com.rsa.common exception from the exporter is wrapped in the command exception
     * of the same simple name. Unchecked exceptions propagate unchanged.
     */
    private String issueTsf(DistributeSoftTokenRequest dstr,
            Token token) throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException, ObjectInUseException {

        try {
            return exporter.issueTsf(token , dstr);
        } catch (com.rsa.common.InsufficientPrivilegeException e) {
            throw new InsufficientPrivilegeException(e);
        } catch (com.rsa.common.ConcurrentUpdateException e) {
            throw new ConcurrentUpdateException(e);
        } catch (com.rsa.common.DataNotFoundException e) {
            throw new DataNotFoundException(e);
        } catch (com.rsa.common.DuplicateDataException e) {
            throw new DuplicateDataException(e);
        } catch (com.rsa.common.InvalidArgumentException e) {
            throw new InvalidArgumentException(e);
        } catch (com.rsa.common.ObjectInUseException e) {
            throw new ObjectInUseException(e);
        }
    }

    private SoftTokenProfile lookupProfile(
            GenerateSoftTokenTSFCommand command) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {

        try {
            DistributeSoftTokenRequest dstr = command.getSoftTokenRequest();
            GUID profileGuid = GUID.parse(dstr.getSoftTokenProfileGuid());
            // A null parse result is reported with messages 0 and 1. This exception is the command
            // type, so the catch clauses below do not intercept it.
            if (profileGuid == null) {
                throw new InvalidArgumentException(messages[0],
                        messages[1]);
            }

            return tokenTypesAdmin.lookupSoftTokenProfile(profileGuid);
        } catch (com.rsa.common.InsufficientPrivilegeException e) {
            throw new InsufficientPrivilegeException(e);
        } catch (com.rsa.common.DataNotFoundException e) {
            throw new DataNotFoundException(e);
        } catch (GUID.UnknownGUIDTypeException e) {
            log.log(Level.ERROR, e.getMessage(), e);
            throw new InvalidArgumentException(e.getMessage(), messages[3]);
        }
    }

    private Token lookupToken(GUID tokenGuid) throws InsufficientPrivilegeException,
            DataNotFoundException {

        try {
            // Only privilege and not-found failures are translated; the token is returned as the
            // service gives it.
            return tokenAdmin.lookupToken(tokenGuid);
        } catch (com.rsa.common.InsufficientPrivilegeException e) {
            throw new InsufficientPrivilegeException(e);
        } catch (com.rsa.common.DataNotFoundException e) {
            throw new DataNotFoundException(e);
        }
    }

    private GUID parseTokenGuid(GenerateSoftTokenTSFCommand command) throws InvalidArgumentException {

        try {
            DistributeSoftTokenRequest dstr = command.getSoftTokenRequest();
            String[] tokenGuids = dstr.getTokenGuids();

            // The one-token rule holds only under guard state zero. In any other state only the
            // first entry is parsed and further entries are ignored.
            if(SoftTokenDeviceInfo.getGuardState() == 0) {
                if (tokenGuids.length != 1) {
                    throw new InvalidArgumentException(messages[6],
                            messages[5]);
                }
            }

            return GUID.parse2(tokenGuids[0]);
        } catch (GUID.UnknownGUIDTypeException e) {
            log.log(Level.ERROR, e.getMessage(), e);
            throw new InvalidArgumentException(e.getMessage(), messages[4]);
        }
    }

    public void setTokenAdmin(TokenAdministration tokenAdmin) {

        this.tokenAdmin = tokenAdmin;
    }

    public void setTokenTypesAdmin(TokenTypesAdministration tokenTypesAdmin) {

        this.tokenTypesAdmin = tokenTypesAdmin;
    }

    public void setExporter(SoftTokenTsfExporter exporter) {

        this.exporter = exporter;
    }

/**
 * Holds eight texts, indexed 0 to 7 by the methods above; assigned once when the static
 * initializer finishes.
 */
private static final String[] messages;
	// Decodes the message table from two length-prefixed encoded blocks.
	static {
		String[] mess = new String[8];
		int idx = 0;
		String s = "";
		int len = s.length();
		// cur holds the length of the next segment, stored as a char, and pos points at the
		// character before that segment.
		char cur = 'W';
		int pos = -1;
		outer: for (;;) {
			int key = 83;
			++pos;
			String otp = s.substring(pos, pos+cur);
			int cnt = -1;
		for(;;){
		final char[] data = toCharBuffer(otp);
		final String str = decodeString(key, data);
		switch (cnt) {
			case 0 :
				mess[idx++] = str;
				pos += cur;
				if (pos < len) {
					cur = s.charAt(pos);
					break;
				}
				break outer;
			// In the first block each segment is read with key 83. When the block runs out, s is
			// swapped for the second block and the inner loop takes over.
			default : mess[idx++] = str; 
				pos += cur;
				if (pos < len) {
					cur = s.charAt(pos);
					continue outer;
				}
				s = "";
				len = s.length();
				cur = 'H';
				pos = -1;
				break;
		}
		// Second-block segments use key 103; in case 0 the loop leaves outer once that block is
		// used up.
		key = 103;
		++pos;
		otp = s.substring(pos, pos+cur);
		cnt = 0;
		}
	}
		messages = mess;
	}
	
	private static char[] toCharBuffer(final String s) {
		final char[] data = s.toCharArray();
		// Only a one-character string gets this extra XOR with 0x5e; longer ones go through
		// unchanged.
		if (data.length < 2) {
			data[0] ^= 0x5e;
		}
		return data;
	}
	
	private static String decodeString(int key, final char[] data) {
		for (int i = 0, length = data.length; i < length; i++) {
			int mask;
			// The mask cycles through seven values by position; for example, index 8 gives 8 % 7 =
			// 1, so mask 58 is used.
			switch (i%7) {
				case 0 : mask = 116; break;
				case 1 : mask = 58; break;
				case 2 : mask = 88; break;
				case 3 : mask = 36; break;
				case 4 : mask = 69; break;
				case 5 : mask = 45; break;
				default : mask = 94;
			}
			data[i] ^= key ^ mask;
		}
		// Interning returns the pooled instance, so equal texts share one String object.
		return new String(data).intern();
	}
	
	private static Exception passThrough(Exception exc) {
		return exc;
	}
}
