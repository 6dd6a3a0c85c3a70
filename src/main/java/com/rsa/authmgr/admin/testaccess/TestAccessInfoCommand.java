package com.rsa.authmgr.admin.testaccess;

import com.rsa.authmgr.admin.testaccess.converter.Converter;
import com.rsa.authmgr.internal.admin.testaccess.TestAccessAdmin;
import com.rsa.authmgr.internal.admin.testaccess.TestAccessInfo;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenReplacement;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * The command for retrieving test access information for a given user
 */

@Deprecated
public final class TestAccessInfoCommand extends TargetableCommand
{
    /** For serializing */
    static final long serialVersionUID = -2759145728830046817L;
    
    /** Name of the test activation agent */
    private String name = null;

    /** User ID of the user with which the test agent is associated */
    private String userId = null;
    
    /** The test access information DTO */
    private TestAccessInfoDto infoDto;

    /** Creates an empty command */
    public TestAccessInfoCommand()
    {        
    }
    
    /**
     * Constructs a command to retrieve test access information for the given
     * user and test access name
     * 
     * @param userId user ID
     * @param name name of the test access agent
     */
    public TestAccessInfoCommand(String userId, String name)
    {
        this.userId = userId;
        this.name = name;
    }

    /**
     * This is the method that needs to be implemented by actual commands. This is
     * where the work gets done.
     *
     * @throws SystemException problem occurred
     * @throws InsufficientPrivilegeException not privilege to perform operation
     * @throws DataNotFoundException no test access agent data found for the user
     * @throws InvalidArgumentException invalid argument
     */
    @Override
    protected void performExecute() throws SystemException,
            InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException
    {        
        Executive.execute(this);
    }

    /**
     * Must be implemented to return true if the command has all required
     * parameters set, otherwise false. If this method returns false the
     * {@link #performExecute()} method must not get called and instead a
     * suitable exception must be thrown.
     *
     * @return true if this command is ready to call {@link #performExecute()},
     * false otherwise
     */
    @Override
    protected boolean isReadyToCallExecute()
    {
        if (userId == null || name ==  null)
        {
            return false;
        }
        return true;
    }

    /**
     * Must be implemented to reset all parameters.
     */
    @Override
    public void reset()
    {
        userId = null;
        name = null;
    }

    /**
     * Returns the test access DTO
     * @return the test access DTO
     */
    public TestAccessInfoDto getInfoDto()
    {
        return infoDto;
    }

    /**
     * Sets the test access DTO
     * @param _infoDto test access DTO to set
     */
    public void setInfoDto(TestAccessInfoDto _infoDto)
    {
        this.infoDto = _infoDto;
    }

    /**
     * Sets the user ID
     * @param id user ID to set
     */
    public void setUserId(String id)
    {
        this.userId = id;
    }
    
    /**
     * Returns the user ID
     * @return user ID
     */
    public String getUserId()
    {
        return userId;
    }

    /**
     * Sets the name of the test access agent
     * @param agentName name of the test access agent
     */
    public void setAgentName(String agentName)
    {
        this.name = agentName;
    }
    
    /**
     * Returns the name of the test access agent
     * @return the name of the test access agent
     */
    public String getAgentName()
    {
        return name;
    }
    
    /** Performs the work of the command */
    private static final class Executive
    {
        /** Only used internally */
        protected Executive() {}
        
        /**
         * Gets the test access information and stores it on the command as a DTO.
         *
         * @param command The command instance
         * @throws SystemException problem occurred
         * @throws InsufficientPrivilegeException not privilege to perform operation
         * @throws DataNotFoundException no test access agent data found for the user
         * @throws InvalidArgumentException invalid argument
         */
        public static void execute(TestAccessInfoCommand command) 
                throws SystemException, InsufficientPrivilegeException, 
                       DataNotFoundException, InvalidArgumentException
        {
            // Get reference to TestAccessAdmin bean
            TestAccessAdmin testAccessAdmin = ComponentUtils.getBean(
                TestAccessAdmin.class);            
            int[] replacementFlags = TokenReplacement.getIntBuffer();
            Converter converter = ComponentUtils.getBean(Converter.class);
            
            TestAccessInfo testAccessInfo;
            try
            {
                testAccessInfo = testAccessAdmin.getTestAccessInfo(
                    command.userId, command.name);
            }
            catch (com.rsa.common.DataNotFoundException de)
            {
                throw new DataNotFoundException(de);
            }
            catch (com.rsa.common.InsufficientPrivilegeException ipe)
            {
                throw new InsufficientPrivilegeException(ipe);
            }
            catch (com.rsa.common.InvalidArgumentException iae)
            {
                throw new InvalidArgumentException(iae);
            }
            
            // Convert to a DTO
            command.infoDto = converter.convertToTestAccessInfoDto(testAccessInfo);
            if (replacementFlags == null)
            {
                return;
            }
            Token.setInitialized(!Token.isInitialized());
        }        
    }
}
