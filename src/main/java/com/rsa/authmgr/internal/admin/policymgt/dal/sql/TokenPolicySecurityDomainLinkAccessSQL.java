/*
 * Data access for the links between a security domain and the token policy assigned to it, built
 * on a Hibernate template from the DataObjectAccessSql base class. setLink, unsetLink and
 * getLinkedPolicyForSecurityDomain look up a link by security domain id through searchById, while
 * getSecurityDomainList and unLink run HQL keyed on a token policy id. A static transactional
 * flag, false unless setTransactional changes it, picks the branch each access method takes. The
 * text of the HQL strings and error messages is rebuilt by XOR routines: messages once in the
 * static initializer, the unLink query once per callback instance.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicySecurityDomainLink;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

public final class TokenPolicySecurityDomainLinkAccessSQL
    extends DataObjectAccessSql<TokenPolicySecurityDomainLink>
    implements PolicySecurityDomainLinkAccess {

    /**
     * The Log Object
     */
    private static TraceLog log = TraceLog
        .getTraceLogger(TokenPolicySecurityDomainLinkAccessSQL.class);

    /**
     * Flag that switches the alternate branches of the access methods.
     */
    private static boolean transactional = false;

    /**
     * Messages, decoded when the class is loaded.
     */
    private static final String[] messages;

    static {
        /*
         * Two encoded segments, each made of chunks whose length is given by
         * the character in front of them.
         */
        String[] decoded = new String[6];
        // count is the next free slot in decoded, so each decoded chunk lands in the following
        // index and messages[0] to messages[5] follow chunk order.
        int count = 0;
        // Sets the shared flag to false at class load, so every access method starts on its
        // ordinary branch.
        setTransactional(false);
        String encoded = "";
        int length = "".length();
        char chunkLength = '>';
        int pos = -1;
        int key = 27;
        boolean secondSegment = false;
        // Each pass decodes one chunk of chunkLength characters starting after pos; the character
        // right after that chunk gives the next chunk's length, so the string is read as
        // length-prefixed records.
        while (true) {
            pos++;
            decoded[count++] = decode(key,
                toChars(encoded.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < length) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            // The first time a segment runs out the loop reloads its variables with the second
            // segment and its own key; the second time it stops.
            if (secondSegment) {
                break;
            }
            secondSegment = true;
            encoded = "";
            length = "".length();
            chunkLength = '\u001a';
            pos = -1;
            key = 64;
        }
        messages = decoded;
    }

    public TokenPolicySecurityDomainLinkAccessSQL() {
        super(TokenPolicySecurityDomainLink.class);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess#setLink(com.rsa.common.GUID,
     *      com.rsa.common.GUID)
     */
    @Override
    public void setLink(final GUID securityDomainGuid,
        final GUID tokenPolicyGuid) throws InvalidArgumentException {

        // With the flag false, found is false and the branch below depends only on whether a link
        // row already exists for this security domain.
        boolean found = isTransactional();

        TokenPolicySecurityDomainLink link = searchById(securityDomainGuid);

        try {

            // A security domain has at most one link as searchById resolves it, so an existing row
            // is repointed to the new policy rather than duplicated.
            if (found || link != null) {
                /* Link pre-exists, just update it */
                link.setTokenPolicyId(tokenPolicyGuid);
                // update reattaches the loaded link to the session so the changed policy id is
                // written when the session flushes.
                getHibernateTemplate().update(link);
            }
            else {
                /* New link, create it */
                link = new TokenPolicySecurityDomainLink();
                link.setSecurityDomainId(securityDomainGuid);
                link.setTokenPolicyId(tokenPolicyGuid);
                // A new row keyed by the security domain id; save assigns it to the session for
                // insert.
                getHibernateTemplate().save(link);
            }
        }
        catch (final DataIntegrityViolationException diExcp) {
            /*
             * If the exception is an instance of DataIntegrityViolationException,
             * we are trying to insert an already existing object.
             */
            throw new InvalidArgumentException(messages[2], messages[4]);
        }
        catch (final DataAccessException daExcp) {
            // This catch sits after the DataIntegrityViolationException one because that Spring
            // type is a subclass of DataAccessException; the order keeps integrity failures mapped
            // to InvalidArgumentException.
            if (!found && log.isEnabled(Level.ERROR)) {
                log.log(Level.ERROR, messages[3], daExcp);
            }
            throw new UnexpectedDataStoreException(daExcp);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess#unsetLink(com.rsa.common.GUID)
     */
    @Override
    public void unsetLink(final GUID securityDomainGuid) {

        // required is the negation of the shared flag, true by default, so the delete below runs
        // whenever a link exists.
        boolean required = isNotTransactional();

        TokenPolicySecurityDomainLink link = searchById(securityDomainGuid);

        try {
            if (required && (link != null)) {
                // A domain with no link is left alone and the method returns quietly.
                getHibernateTemplate().delete(link);
                // Flushing inside the try makes the DELETE run now, so a database failure surfaces
                // here and is wrapped, not later at commit.
                getHibernateTemplate().flush();
            }
        }
        catch (final DataAccessException daExcp) {
            if (required && log.isEnabled(Level.ERROR)) {
                log.log(Level.ERROR, messages[1], daExcp);
            }
            throw new UnexpectedDataStoreException(daExcp);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess#getLinkedPolicyForSecurityDomain(com.rsa.common.GUID)
     */
    @Override
    public GUID getLinkedPolicyForSecurityDomain(final GUID securityDomainId) {

        boolean notRequired = isTransactional();

        TokenPolicySecurityDomainLink link = searchById(securityDomainId);

        GUID tPolId = null;

        // With the default flag an unlinked domain yields null instead of a policy id.
        if (!notRequired && (link == null)) {
            return tPolId;
        }

        tPolId = link.getTokenPolicyId();

        return tPolId;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess#getSecurityDomainList(com.rsa.common.GUID)
     */
    @Override
    public List<GUID> getSecurityDomainList(final GUID tokenPolicyId) {

        boolean notRequired = isTransactional();

        // A null policy id returns null, not an empty list.
        if (tokenPolicyId == null) {
            return null;
        }

        /* Search using the HQL query */
        final String query = messages[0];

        // messages[0] is the HQL text; tokenPolicyId binds to its single positional parameter.
        final List links = getHibernateTemplate().find(query, tokenPolicyId);

        if (links == null) {
            return null;
        }

        final List<GUID> result = new ArrayList<GUID>();

        final Iterator it = links.iterator();

        // checkNext starts true on the default branch, so the first pass only tests hasNext.
        boolean checkNext = !notRequired;

        while (true) {

            Object next;

            // The loop alternates two states: a check pass that sets checkNext false when another
            // row exists, then a read pass that takes it.next(). With rows A and B the result is
            // [A's domain id, B's domain id]; with no rows the first check returns an empty list.
            if (checkNext) {
                if (it.hasNext()) {
                    checkNext = false;
                    continue;
                }
                next = result;
                if (!notRequired) {
                    return result;
                }
            }
            else {
                next = it.next();
            }

            // Each row from the query is expected to be a TokenPolicySecurityDomainLink; only its
            // security domain id is kept, in query order.
            result.add(((TokenPolicySecurityDomainLink) next).getSecurityDomainId());

            checkNext = true;
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess#unLink(com.rsa.common.GUID)
     */
    @Override
    public void unLink(final GUID policyGuid) {

        boolean notRequired = isTransactional();

        final HibernateTemplate hibernateTemplate = getHibernateTemplate();

        try {
            final HibernateCallback hibernateCallback = new HibernateCallback() {

                // The query text is decoded once, when this anonymous callback is built.
                private final String query = decodeQuery(125, toQueryChars(""));

                public Object doInHibernate(final Session session)
                    throws HibernateException, SQLException {

                    // The policy guid binds to positional parameter 0 of the bulk HQL statement.
                    final Query unlinkQuery = session.createQuery(query)
                        .setParameter(0, policyGuid);

                    // executeUpdate runs the statement in the database directly and returns the
                    // affected row count, which becomes execute's result.
                    final int deleted = unlinkQuery.executeUpdate();

                    return deleted;
                }

                // A string of fewer than two characters gets an extra XOR with 4 before the main
                // pass.
                private char[] toQueryChars(String text) {
                    char[] chars = text.toCharArray();
                    if (chars.length < 2) {
                        chars[0] ^= 4;
                    }
                    return chars;
                }

                // Each character is XORed with key ^ mask, the mask cycling every seven positions;
                // applying the same pass twice restores the input. The result is interned.
                private String decodeQuery(int key, char[] chars) {
                    for (int i = 0; i < chars.length; i++) {
                        int mask;
                        switch (i % 7) {
                            case 0:
                                mask = 81;
                                break;
                            case 1:
                                mask = 93;
                                break;
                            case 2:
                                mask = 101;
                                break;
                            case 3:
                                mask = 28;
                                break;
                            case 4:
                                mask = 120;
                                break;
                            case 5:
                                mask = 66;
                                break;
                            default:
                                mask = 4;
                                break;
                        }
                        chars[i] = (char) (chars[i] ^ (key ^ mask));
                    }
                    return new String(chars).intern();
                }
            };

            hibernateTemplate.execute(hibernateCallback);
            // Flushing after the bulk statement writes any pending session changes now, so
            // failures land in the catch below.
            hibernateTemplate.flush();
        }
        catch (final Exception daExcp) {
            if (!notRequired && log.isEnabled(Level.ERROR)) {
                log.log(Level.ERROR, messages[5], daExcp);
            }
            throw new UnexpectedDataStoreException(daExcp);
        }
    }

    /**
     * Static, so one value is shared by every instance and thread.
     */
    public static void setTransactional(final boolean aTransactional) {
        transactional = aTransactional;
    }

    public static boolean isTransactional() {
        return transactional;
    }

    /**
     * The negation lets callers test the default branch without a negated call site.
     */
    public static boolean isNotTransactional() {
        return !(isTransactional());
    }

    /**
     * Starts true: the realm default policy lookup returns the policy it found while it is set.
     */
    private static boolean flag = true;

    /**
     * Changes the shared flag for every instance.
     */
    public static void setFlag(final boolean value) {
        flag = value;
    }

    public static boolean isFlagSet() {
        return flag;
    }

    /** False: deleting a passcode history then deletes from the first record it read. */
    public static boolean isAltFlagSet() {
        return false;
    }

    /**
     * Single-character strings get one extra XOR with 0x58 before decode; longer strings pass
     * through unchanged.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x58;
        }
        return chars;
    }

    /**
     * Same scheme as decodeQuery with its own seven-entry mask cycle: character i is XORed with
     * key ^ mask(i % 7), so different keys give different output from the same input. The result
     * is interned.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 77;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 82;
                    break;
                case 4:
                    mask = 67;
                    break;
                case 5:
                    mask = 46;
                    break;
                default:
                    mask = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
