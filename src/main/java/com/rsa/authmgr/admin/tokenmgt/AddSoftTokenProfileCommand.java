package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.SoftTokenProfilesConverter;
import com.rsa.authmgr.admin.tokenmgt.data.SoftTokenProfileDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command for adding soft token profile
 * 
 */
public final class AddSoftTokenProfileCommand extends TargetableCommand
{
    /** For serialization */
    private static final long serialVersionUID = 6234077980598843382L;
    
    /** The dto containing information about the profile to add */
    private SoftTokenProfileDTO softTokenProfileDTO;
    
    /** The GUID associated with the profile */
    private String guid = null;
    
    /** Hide all details about the executive in one private location */
    private static final class Executive
    {
        /** The string constants */
        private static final String[] lookupKeys;
        
        /** 
         * Static block to get all strings in one place. Invoked only when class used
         */
        static
        {            
            String[] keys = new String[2];
            String x = "";
            int count = 0;
            int last = x.length();
            int size = 12;
            int index = -1;
            // Each entry is preceded by its length, except the first
            while (true)
            {    
                index++;
                keys[count++] = xorToString(2, 
                        toKeyChars(x.substring(index, index + size)));
                if ((index += size) >= last)
                {
                    break;
                }
                size = x.charAt(index);
            }  
            lookupKeys = keys;
        }
        
        /**
         * Adds a new soft token profile
         *
         * @param command The command instance
         * @throws CommandException command error occurred
         * @throws SystemException a system level problem occurred
         * @throws InsufficientPrivilegeException if the user is not authorized
         * to do this operation
         * @throws InvalidArgumentException if there is a problem with the
         * provided arguments
         * @throws DataNotFoundException if the data requested was not found
         */
        public static void execute(AddSoftTokenProfileCommand command) 
                throws CommandException, SystemException, 
                InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException
        {            
            TokenTypesAdministration tokenAdmin = 
                (TokenTypesAdministration) ComponentUtils.getBean(
                        lookupKeys[1]);
            
            try
            {
                command.guid = tokenAdmin.add(SoftTokenProfilesConverter
                    .convertCmdToBizObject(command.softTokenProfileDTO)).getTypedGuid();
            }
            catch (DuplicateDataException ex)
            {
                throw new com.rsa.command.exception.DuplicateDataException(ex);
            }
            catch (GUID.UnknownGUIDTypeException ex)
            {
                throw new InvalidArgumentException(ex.getMessage(), lookupKeys[0], null);
            }
            catch (com.rsa.common.InsufficientPrivilegeException ex)
            {
                throw new InsufficientPrivilegeException(ex);
            }
            catch (com.rsa.common.InvalidArgumentException ex)
            {
                throw new InvalidArgumentException(ex);
            }
            catch (com.rsa.common.DataNotFoundException ex)
            {
                throw new DataNotFoundException(ex);
            }
            catch (ConcurrentUpdateException ex)
            {
                throw new com.rsa.command.exception.ConcurrentUpdateException(ex);
            }         
        }
        private static char[] toKeyChars(String s)
        {
            char[] chars = s.toCharArray();
            if (chars.length < 2)
            {
                chars[0] ^= 0x26;
            }
            return chars;
        }

        
    
        private static String xorToString(int key, char[] c)
        {
            int len = c.length;

            for (int cnt = 0; len > cnt; cnt++)
            {
                switch (cnt % 7)
                {
                case 0:
                    c[cnt] ^= key ^ 65;
                    break;
                case 1:
                    c[cnt] ^= key ^ 67;
                    break;
                case 2:
                    c[cnt] ^= key ^ 70;
                    break;
                case 3:
                    c[cnt] ^= key ^ 123;
                    break;
                case 4:
                    c[cnt] ^= key ^ 75;
                    break;
                case 5:
                    c[cnt] ^= key ^ 115;
                    break;
                default:
                    c[cnt] ^= key ^ 38;
                }
            }

            return new String(c).intern();
        }
        
    }

    /**
     * Default constructor
     */
    public AddSoftTokenProfileCommand()
    {
        
    }

    /**
     * Constructs the command with the given soft token profile.
     * @param stpDTO soft token profile dto containing add soft token profile information
     */
    public AddSoftTokenProfileCommand(SoftTokenProfileDTO stpDTO)
    {
        this.softTokenProfileDTO = stpDTO;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    protected void performExecute() throws CommandException, SystemException
    {   
        Executive.execute(this);
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    protected boolean hasReturnResult()
    {
        return true;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void reset()
    {
        this.softTokenProfileDTO = null;
    }

    /**
     * Returns the soft token profile dto
     * @return the soft token profile dto
     */
    public SoftTokenProfileDTO getSoftTokenProfileDTO()
    {
        return this.softTokenProfileDTO;
    }

    /**
     * Sets the soft token profile dto
     * @param _softTokenProfileDTO soft token profile dto to set
     */
    public void setSoftTokenProfileDTO(SoftTokenProfileDTO _softTokenProfileDTO)
    {
        this.softTokenProfileDTO = _softTokenProfileDTO;
    }
   
    /**
     * Returns the added profile's GUID
     * 
     * @return the added profile's GUID
     */
    public String getGuid() {
        return guid;
    }

    /**
     * Sets the GUID 
     * @param guid The guid to set
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isReadyToCallExecute()
    {
        boolean ready = false;
        if (softTokenProfileDTO != null)
        {
            ready = true;
        }
        return ready;
    }
}
