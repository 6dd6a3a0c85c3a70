/*
 * Finds one principal by alias and returns it as a PrincipalDTO with its password cleared.
 * performExecute first checks that an alias is set. It then collects the enabled proxied
 * authenticators, converted to AuthenticatorDTOs, through a PrivilegedAction run by
 * SecurityContext.doAsSystem, and falls back to an empty array when that query lacks privilege.
 * Next it looks the alias up through AMPrincipalAdministration, converts the result together with
 * those authenticators, and stores it. copyResult and hasReturnResult let the TargetableCommand
 * machinery move the found principal from one command instance to another.
 */
package com.rsa.authmgr.admin.principalmgt;

import com.rsa.admin.Converter;
import com.rsa.admin.data.AuthenticatorDTO;
import com.rsa.admin.data.PrincipalDTO;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.AuthenticatorAdministration;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedAction;

/**
 * LookupPrincipalByAliasCommand
 * 
 */
public final class LookupPrincipalByAliasCommand extends TargetableCommand
{

    private static final long serialVersionUID = 8027646527633350166L;

    /**
     * Result of the lookup; set by performExecute or copyResult and cleared by reset.
     */
    private PrincipalDTO      principal        = null;
    /**
     * Required input; the only field isReadyToCallExecute checks.
     */
    private String            alias            = null;
    private String            identitySourceGuid      = null;
    /**
     * Plain flag with a getter and setter; reset leaves it unchanged.
     */
    private boolean           flushEntry       = false; 

    /**
     * Constructor for LookupPrincipalByAliasCommand
     */
    public LookupPrincipalByAliasCommand()
    {
        super();
    }

    /**
     * Constructor for LookupPrincipalByAliasCommand
     * 
     * @param alias
     */
    public LookupPrincipalByAliasCommand(String alias)
    {
        this.alias = alias;
    }

    protected byte getTxOption() {
        return 0;
    }

    protected byte getCmdCategory() {
        return 66;
    }

    /**
     * Method execute.
     * 
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     * @throws InsufficientPrivilegeException
     * @throws CommandException
     * @throws SystemException
     * 
     * @see com.rsa.command.TargetableCommand#execute()
     */
    public void execute() throws InvalidArgumentException, DataNotFoundException,
            InsufficientPrivilegeException, CommandException, SystemException
    {
        // Passes straight to the base implementation and adds no behavior of its own.
        super.execute();
    }

    /**
     * Passes the given target unchanged to the base implementation.
     */
    public void execute(CommandTarget target) throws InvalidArgumentException, DataNotFoundException,
            InsufficientPrivilegeException, CommandException, SystemException
    {
        super.execute(target);
    }

    protected void performExecute() throws InvalidArgumentException, DataNotFoundException,
            InsufficientPrivilegeException
    {
        // Guards directly, so a null alias fails with message key INSUFFICIENT_DATA before any
        // bean is fetched.
        if (!isReadyToCallExecute())
            throw new InvalidArgumentException("Principal Alias Required", "INSUFFICIENT_DATA");

        PrincipalAdministration imsPrincipalAdministration = (PrincipalAdministration) ComponentUtils
                .getBean("PrincipalAdministration");

        AMPrincipalAdministration amPrincipalAdministration = (AMPrincipalAdministration) ComponentUtils
                .getBean("AMPrincipalAdministration");

        // The authenticator query runs as a PrivilegedAction through SecurityContext.doAsSystem,
        // and its returned array becomes tokens for the conversion below.
        AuthenticatorDTO[] tokens = SecurityContext.doAsSystem(new PrivilegedAction<AuthenticatorDTO[]>()
        {
            // Bean name of the AuthenticatorAdministration service, built once when this anonymous
            // class is initialized, using its own copies of the XOR helpers with key 84 and
            // different constants.
            private static final String beanName;
            static {
                String localizedString = "";
                beanName = decodeString(84, toXorChars(localizedString));
            }

            public AuthenticatorDTO[] run()
            {
                AuthenticatorAdministration imsAuthenticatorAdministration = (AuthenticatorAdministration) ComponentUtils
                        .getBean(beanName);
                try
                {
                    // The enabled proxied authenticators are converted to DTOs so that
                    // Converter.convert can combine them with the principal below.
                    return Converter.convert(imsAuthenticatorAdministration
                            .getEnabledProxiedAuthenticators());
                } catch (com.rsa.common.InsufficientPrivilegeException ee)
                {
                    // Lack of privilege yields an empty token array, so the lookup goes on rather
                    // than failing; other exceptions are not caught here.
                    return new AuthenticatorDTO[0];
                }
            }

            // Returns the input's characters as an array; when the input is shorter than two
            // characters, element 0 is XORed with 59 first.
            private static char[] toXorChars(String decodedString)
            {
                char[] decodedChars = decodedString.toCharArray();
                if (decodedChars.length < 2)
                    decodedChars[0] ^= 59;
                return decodedChars;
            }

            // XORs each character in place with one of seven constants picked by index % 7, each
            // first XORed with key; for example, index 7 gives 7 % 7 = 0 and reuses the constant
            // of index 0. The changed array is then interned as a string.
            private static String decodeString(int key, char[] aEncryptedChars)
            {
                int length = aEncryptedChars.length;

                for (int index = 0; length > index; ++index)
                {
                    char[] encryptedChars = aEncryptedChars;
                    int encryptedCharIndex = index;
                    char encryptedChar = aEncryptedChars[index];
                    int key2 = 0;
                    switch (index % 7)
                    {
                        case 0:
                            key2 = 75;
                            break;
                        case 1:
                            key2 = 76;
                            break;
                        case 2:
                            key2 = 60;
                            break;
                        case 3:
                            key2 = 33;
                            break;
                        case 4:
                            key2 = 98;
                            break;
                        case 5:
                            key2 = 100;
                            break;
                        default:
                            key2 = 59;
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
        });

        try
        {
            // Converts the principal from lookupByAlias together with the tokens gathered above.
            // Both administration beans are fetched again on every execution.
            this
                    .setPrincipal(Converter.convert(amPrincipalAdministration.lookupByAlias(alias),
                            tokens));
            // Clears the password on the stored DTO so that the returned principal carries none.
            this.getPrincipal().setPassword(null);
        } catch (com.rsa.common.InsufficientPrivilegeException ee)
        {
            // Each handler maps a com.rsa.common exception to the command exception of the same
            // name, passing the original to the constructor.
            throw new InsufficientPrivilegeException(ee);
        } catch (com.rsa.common.DataNotFoundException ee)
        {
            throw new DataNotFoundException(ee);
        } catch (com.rsa.common.InvalidArgumentException ee)
        {
            throw new InvalidArgumentException(ee);
        }
    }

    /**
     * Method copyResult.
     * 
     * @param command
     * 
     * @see com.rsa.command.TargetableCommand#copyResult(TargetableCommand)
     */
    protected void copyResult(TargetableCommand command)
    {
        // Copies only the principal from another instance of this class; any other command type
        // fails the cast with a ClassCastException.
        this.setPrincipal(((LookupPrincipalByAliasCommand) command).getPrincipal());
    }

    /**
     * Method hasReturnResult.
     * 
     * @return boolean
     * 
     * @see com.rsa.command.TargetableCommand#hasReturnResult()
     */
    protected boolean hasReturnResult()
    {
        // Marks this command as producing a result, which copyResult supplies.
        return true;
    }

    /**
     * Method isReadyToCallExecute.
     * 
     * @return boolean
     * 
     * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute()
    {
        // Only null counts as missing; an empty alias passes and reaches lookupByAlias.
        if (alias != null)
            return true;

        return false;
    }

    public void reset()
    {
        // Clears the input, the result and the identity source, but not flushEntry.
        alias = null;
        principal = null;
        identitySourceGuid = null;
    }

    /**
     * The alias to find user by
     * 
     * @return String
     */
    public String getAlias()
    {
        return alias;
    }

    /**
     * The alias to find user by
     * 
     * @param String alias
     */
    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    /**
     * The found Principal
     * 
     * @return PrincipalDTO
     */
    public PrincipalDTO getPrincipal()
    {
        return principal;
    }

    /**
     * The found Principal
     * 
     * @param PrincipalDTO principal
     */
    public void setPrincipal(PrincipalDTO principal)
    {
        this.principal = principal;
    }

    /**
     * Get The identity source to look for Principal
     * 
     * @return String identitySourceGuid
     */
    public String getIdentitySourceGuid()
    {
        return identitySourceGuid;
    }

    /**
     * Set the identity source to look for Principal
     * 
     * @param String identitySourceGuid
     */
    public void setIdentitySourceGuid(String identitySourceGuid)
    {
        this.identitySourceGuid = identitySourceGuid;
    }

    public boolean isFlushEntry () {
        return this.flushEntry;
    }

    public void setFlushEntry (boolean flushEntry) {
        this.flushEntry = flushEntry;
    }
}
