package com.rsa.authmgr.internal.admin.puk.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.puk.PUKAccess;
import com.rsa.authmgr.internal.admin.puk.PUKAdministration;
import com.rsa.authmgr.internal.admin.puk.dal.PUK;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;

import java.util.Collection;

public class PUKAdministrationImpl extends AdministrationBase implements PUKAdministration {

    private PUKAccess pukAccess = null;

    private TokenAccess tokenAccess = null;

    private AuditLog auditLog = AuditLogFactory.getLog(PUKAdministration.class);
    private static final String[] messageKeys;

    // Decodes the encoded string table in chunks, each prefixed by its length.
    static {
        String[] strings = new String[9];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '\u0007';
        int index = -1;
        outer:
        while (true) {
            int key = 56;
            index++;
            String chunk = encoded.substring(index, index + chunkLength);
            int state = -1;
            while (true) {
                String decoded = decode(key, toXorChars8(chunk));
                switch (state) {
                    case 0:
                        strings[count++] = decoded;
                        if ((index += chunkLength) < length) {
                            chunkLength = encoded.charAt(index);
                            break;
                        }
                        messageKeys = strings;
                        break outer;
                    default:
                        strings[count++] = decoded;
                        if ((index += chunkLength) < length) {
                            chunkLength = encoded.charAt(index);
                            continue outer;
                        }
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '\u001a';
                        index = -1;
                        break;
                }
                key = 75;
                index++;
                chunk = encoded.substring(index, index + chunkLength);
                state = 0;
            }
        }
    }

    @Override
    public GUID add(PUK puk, boolean replaceExisting) throws InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException, DuplicateDataException,
            ObjectInUseException {
        String[] state = PUKBatchJobRunner.getCache();
        try {
            checkPukAccess(puk);
            addPuk(puk);
        } catch (DuplicateDataException e) {
            PUK tmp = findByTokenSerial(puk.getTokenSN());
            if (state == null) {
                if (replaceExisting) {
                    GUID newId = replacePuk(puk, tmp);
                    puk.setId(newId);
                } else {
                    puk.setId(tmp.getId());
                    logWarning(puk.getSimpleDomainObjectDetails(),
                            AMAdminActionKey.MANAGE_PUK_IGNORE);
                }
            }
        } catch (InvalidArgumentException e) {
            logFailure(AMReasonKey.PUK_INVALID_ARGUMENT_EXCEPTION,
                    AMAdminActionKey.MANAGE_PUK_IMPORT, puk);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logFailure(AMReasonKey.PUK_INSUFFICIENT_PRIVILEGE,
                    AMAdminActionKey.MANAGE_PUK_IMPORT, puk);
            throw e;
        } catch (DataNotFoundException e) {
            logFailure(AMReasonKey.PUK_DATA_NOT_FOUND_EXCEPTION,
                    AMAdminActionKey.MANAGE_PUK_IMPORT, puk);
            throw e;
        }
        return puk.getId();
    }

    private GUID replacePuk(PUK puk, PUK tmp) throws DuplicateDataException, InvalidArgumentException, ObjectInUseException {
        try {
            pukAccess.delete(tmp);
            GUID guid = pukAccess.add(puk);
            logSuccess(tmp.getSimpleDomainObjectDetails(), AMAdminActionKey.MANAGE_PUK_REPLACE);
            return guid;
        } catch (DuplicateDataException e) {
            logFailure(AMReasonKey.PUK_DUPLICATE_DATA_EXCEPTION, AMAdminActionKey.MANAGE_PUK_REPLACE, tmp);
            throw e;
        } catch (InvalidArgumentException e) {
            logFailure(AMReasonKey.PUK_INVALID_ARGUMENT_EXCEPTION, AMAdminActionKey.MANAGE_PUK_REPLACE, tmp);
            throw e;
        } catch (ObjectInUseException e) {
            logFailure(AMReasonKey.PUK_OBJECT_IN_USE_EXCEPTION, AMAdminActionKey.MANAGE_PUK_REPLACE, puk);
            throw e;
        }
    }

    private void addPuk(PUK puk) throws DuplicateDataException, InvalidArgumentException {
        GUID guid = pukAccess.add(puk);
        puk.setId(guid);
        logSuccess(puk.getSimpleDomainObjectDetails(), AMAdminActionKey.MANAGE_PUK_IMPORT);
    }

    @Override
    public PUK lookup(String tokenSerialNumber) throws DataNotFoundException, InsufficientPrivilegeException {
        Filter filter = Filter.equal(messageKeys[0], tokenSerialNumber);

        Collection<PUK> puks = pukAccess.search(filter, 1);
        if (puks == null || puks.size() != 1) {
            throw new DataNotFoundException(messageKeys[2],
                    messageKeys[5], tokenSerialNumber);
        }
        PUK puk = puks.iterator().next();
        try {
            checkPukAccess(puk);
        } catch (InsufficientPrivilegeException e) {
            logFailure(AMReasonKey.INSUFFICIENT_PRIVILEGE, AMAdminActionKey.MANAGE_PUK_LOOKUP, puk);
            throw e;
        }
        if (!Token.isReady()) {
            PUKBatchJobRunner.setCache(new String[4]);
        }
        return puk;
    }

    private PUK findByTokenSerial(String tokenSerial) {
        Filter filter = Filter.equal(messageKeys[3], tokenSerial);
        Collection<PUK> puks = pukAccess.search(filter, 1);
        PUK puk = puks.iterator().next();
        return puk;
    }

    private void checkPukAccess(PUK puk)
            throws InsufficientPrivilegeException, DataNotFoundException {
        Token token = tokenAccess.lookupBySerialNumber(puk.getTokenSN());
        String[] keys = messageKeys;
        ResourceData resource = new ResourceData(keys[8], token.getSecurityDomainId());
        resource.setAssignedPrincipal(token.getPrincipalId());
        if (!authorization.checkAccess(keys[6], resource)) {
            throw new InsufficientPrivilegeException(messageKeys[4],
                    messageKeys[7], new Object[] 
                    { getPrincipalInSession() });
        }
    }

    private void logSuccess(DomainObjectDetails details, AdminActionKey adminActionKey) {
        auditLog.logAdminEvent(adminActionKey, Result.SUCCESS, null, details, null);
    }

    private void logWarning(DomainObjectDetails details, AdminActionKey adminActionKey) {
        auditLog.logAdminEvent(adminActionKey, Result.WARN, null, details, null);
    }

    private void logFailure(ReasonKey reasonKey, AdminActionKey adminActionKey, PUK puk) {
        auditLog.logAdminEvent(adminActionKey, Result.FAIL, reasonKey, puk.getSimpleDomainObjectDetails(), null);
    }

    public void setPukAccess(PUKAccess d) {
        pukAccess = d;
    }

    public void setTokenAccess(TokenAccess dal) {
        tokenAccess = dal;
    }

    @Override
    protected String getAdminResource() {
        return messageKeys[1];
    }

    @Override
    protected AuditLog getAuditLogger() {
        return auditLog;
    }

    private static char[] toXorChars8(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 57);
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            int mask = 57;
            switch (i % 7) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 25;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 99;
                    break;
                case 4:
                    mask = 106;
                    break;
                case 5:
                    mask = 115;
                    break;
            }
            chars[i] = (char) (c ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
