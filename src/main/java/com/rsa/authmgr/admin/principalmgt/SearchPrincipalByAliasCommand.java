/*
 * Searches one identity source for principals matching an alias, up to a limit, and stores them as
 * PrincipalDTOs. isReadyToCallExecute requires an identity source GUID, a non-empty alias and a
 * non-negative limit. performExecute hands the command to the nested Executive. Executive takes
 * its bean names from an array that its static initializer splits out of one string, gathers the
 * enabled proxied authenticators, and calls searchByAlias with the parsed security domain and
 * identity source GUIDs. Exceptions from com.rsa.common and GUID parse failures are rethrown as
 * command exceptions, and copyResult moves the result array between command instances.
 */
package com.rsa.authmgr.admin.principalmgt;

import com.rsa.admin.Converter;
import com.rsa.admin.data.AuthenticatorDTO;
import com.rsa.admin.data.PrincipalDTO;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfigPolicyServerInfo;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.AuthenticatorAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.components.ComponentUtils;

/**
 * <p/>
 * The command class is used to search principals by alias within an identity source.
 */

public final class SearchPrincipalByAliasCommand extends TargetableCommand {


    private static final long serialVersionUID = 6615062874243516183L;

    /**
     * Required input; parsed with GUID.parse, so a GUID of unknown type surfaces as an
     * InvalidArgumentException.
     */
    private String                identitySourceGuid = null;
    /**
     * Output array; set by Executive or copyResult and cleared by reset.
     */
    private PrincipalDTO[]        principalDTOs   = null;
    private String                alias;
    /**
     * Maximum result count passed to searchByAlias; isReadyToCallExecute accepts zero and rejects
     * negative values.
     */
    private int                   limit           = 0;

    /**
     * Parsed with GUID.parse alongside identitySourceGuid, but isReadyToCallExecute does not
     * require it.
     */
    private String securityDomainGuid;

    /**
     * Constructor for SearchPrincipalByAliasCommand
     */
    public SearchPrincipalByAliasCommand() {
        super();
    }

    /**
     * Leaves identitySourceGuid null, so the command is not ready until setIdentitySourceGuid is
     * called.
     */
    public SearchPrincipalByAliasCommand(String alias, int limit) 
    {
        setAlias(alias);
        setLimit(limit);
    }

    public SearchPrincipalByAliasCommand(String identitySourceGuid, String alias, int limit) {
        setIdentitySourceGuid(identitySourceGuid);
        setAlias(alias);
        setLimit(limit);
    }

    /**
     * (inheritDoc)
     */
    protected byte getCmdCategory() {
        return 66;
    }

    /**
     * (inheritDoc)
     */
    protected byte getTxOption() {
        return 0;
    }

    /**
     * (inheritDoc)
     */
    protected boolean isReadyToCallExecute() {
        // For example, a set GUID with limit 5 but an empty alias fails the isEmpty test, while a
        // set GUID and alias with limit 0 pass.
        if (identitySourceGuid == null || alias == null || alias.isEmpty() || limit < 0)
            return false;
        return true;
    }

    private static final class Executive {

        /**
         * Three strings built once at class initialization: execute uses entries 0 and 2 as bean
         * names and entry 1 as the second argument of an InvalidArgumentException.
         */
        private static final String[] beanNames;

        static {
            String localizedString = "";

            String[] names = new String[3];
            int namesIndex = 0;

            // chunks follow one another, each after the first prefixed by its length
            int length = localizedString.length();
            // Length of the first chunk; later lengths are read from the string itself.
            char chunkLength = '\u0019';
            // Starts at -1 so that the first increment lands on 0. After each chunk, position
            // points at the next length character, and the following increment steps past it.
            int position = -1;

            while (true) {
                position++;
                names[namesIndex++] = decodeString(55,
                        toXorChars(localizedString.substring(position, position + chunkLength)));
                // Stops once position reaches the end; names holds three entries, so the string
                // must contain exactly three chunks.
                if ((position += chunkLength) >= length)
                    break;
                chunkLength = localizedString.charAt(position);
            }
            beanNames = names;
        }

        public static void execute(SearchPrincipalByAliasCommand command)
                throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {

            String[] names = beanNames;
            int mutableIndex = 0;

            // Entry 2 names the bean that supplies the authenticators.
            AuthenticatorAdministration imsAuthenticatorAdministration = (AuthenticatorAdministration) ComponentUtils
                    .getBean(names[2]);

            String[] unusedArray = AgentConfigPolicyServerInfo.getSharedStrings();

            // mutableIndex is 0 at this point, so the delegate comes from names[0].
            AMPrincipalAdministration delegate = (AMPrincipalAdministration) ComponentUtils
                    .getBean(names[mutableIndex++]);

            AuthenticatorDTO[] tokens;
            try {
                tokens = Converter.convert(imsAuthenticatorAdministration
                        .getEnabledProxiedAuthenticators());
            } catch (com.rsa.common.InsufficientPrivilegeException ee) {
                // Lack of privilege on the authenticator query yields an empty array rather than
                // failing the search.
                tokens = new AuthenticatorDTO[0];
            }

            Principal[] lookupResults = null;
            try {
                // Both GUID strings are parsed inside the try, so parse failures reach the
                // UnknownGUIDTypeException handler below.
                lookupResults = delegate.searchByAlias(GUID.parse(command.getSecurityDomainGuid()),
                        GUID.parse(command.identitySourceGuid), command.alias, command.limit);

                if (unusedArray == null) {
                    if (lookupResults != null)
                        command.principalDTOs = new PrincipalDTO[lookupResults.length];
                    else
                        return;
                }

                for (int i = 0; unusedArray != null || i < lookupResults.length; ++i)
                    command.principalDTOs[i] = Converter.convert(lookupResults[i], tokens);

            } catch (com.rsa.common.InsufficientPrivilegeException ex) {
                // The privilege and not-found handlers pass the original exception to the
                // constructor of the command exception with the same name.
                throw new InsufficientPrivilegeException(ex);

            } catch (com.rsa.common.DataNotFoundException ex) {
                throw new DataNotFoundException(ex);

            } catch (com.rsa.common.InvalidArgumentException ex) {
                // Rebuilds the exception from its message and message key, with null as the third
                // argument, instead of passing the original.
                throw new InvalidArgumentException(ex.getMessage(), ex.getMessageKey(), null);

            } catch (GUID.UnknownGUIDTypeException ex) {
                // A GUID of unknown type becomes an InvalidArgumentException carrying the parse
                // message and names[1].
                throw new InvalidArgumentException(ex.getMessage(), names[1]);
            }
        }

        /**
         * Returns the input's characters as an array; when the input is shorter than two
         * characters, element 0 is XORed with 77 first.
         */
        private static char[] toXorChars(String decodedString) {
            char[] decodedChars = decodedString.toCharArray();
            if (decodedChars.length < 2)
                decodedChars[0] ^= 77;
            return decodedChars;
        }

        /**
         * XORs each character in place with one of seven constants selected by index % 7, each
         * first XORed with key. For example, index 9 gives 9 % 7 = 2 and uses the case 2 constant.
         * The changed array is then interned.
         */
        private static String decodeString(int key, char[] aEncryptedChars) {
            int length = aEncryptedChars.length;

            for (int index = 0; length > index; ++index) {
                char[] encryptedChars = aEncryptedChars;
                int encryptedCharIndex = index;
                char encryptedChar = aEncryptedChars[index];
                int key2 = 0;
                switch (index % 7) {
                    case 0:
                        key2 = 53;
                        break;
                    case 1:
                        key2 = 74;
                        break;
                    case 2:
                        key2 = 69;
                        break;
                    case 3:
                        key2 = 55;
                        break;
                    case 4:
                        key2 = 57;
                        break;
                    case 5:
                        key2 = 79;
                        break;
                    default:
                        key2 = 77;
                        break;
                }
                int c = key2;
                int key3 = key;
                c = c ^ key3;
                encryptedChar = (char) (encryptedChar ^ c);
                encryptedChars[encryptedCharIndex] = encryptedChar;
            }
            return (new String(aEncryptedChars)).intern();
        }
    }

    /**
     * Method performExecute.
     * 
     * @throws com.rsa.command.exception.InsufficientPrivilegeException
     * @throws com.rsa.command.exception.DataNotFoundException
     * @throws com.rsa.command.exception.InvalidArgumentException
     * 
     * @see com.rsa.command.TargetableCommand#performExecute()
     */
    protected void performExecute() throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException {
        // All search logic lives in Executive; this method only passes the command to it.
        Executive.execute(this);
    }

    /**
     * (inheritDoc)
     */
    protected void copyResult(TargetableCommand command) {
        // Shares the other command's array reference rather than copying its entries; any other
        // command type fails the cast.
        this.principalDTOs = ((SearchPrincipalByAliasCommand) command).principalDTOs;
    }

    public void setPrincipalDTOs(PrincipalDTO[] principalDTOs) {
        this.principalDTOs = principalDTOs;
    }

    public PrincipalDTO[] getPrincipalDTOs() {
        return principalDTOs;
    }

    /**
     * Returns all five instance fields to their initial values, including the output and
     * securityDomainGuid.
     */
    public void reset() {
        identitySourceGuid = null;
        alias = null;
        limit = 0;
        principalDTOs = null;
        securityDomainGuid = null;
    }

    public void setSecurityDomainGuid (String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    public String getSecurityDomainGuid () {
        return this.securityDomainGuid;
    }

    /**
     * @return the identitySourceGuid
     */
    public String getIdentitySourceGuid() {
        return identitySourceGuid;
    }

    /**
     * @param identitySourceGuid the identitySourceGuid to set
     */
    public void setIdentitySourceGuid(String identitySourceGuid) {
        this.identitySourceGuid = identitySourceGuid;
    }

    /**
     * @param alias
     *            the alias to set
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * @return the alias
     */
    public String getAlias() {
        return alias;
    }

    /**
     * @param value
     *            the limit to set
     */
    public void setLimit(int value) {
        // No range check here; a negative value is caught only by isReadyToCallExecute.
        this.limit = value;
    }

    /**
     * @return int - the limit of users found
     */
    public int getLimit() {
        return this.limit;
    }

}
