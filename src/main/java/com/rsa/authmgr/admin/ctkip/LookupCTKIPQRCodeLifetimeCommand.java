/*
 * Looks up the QR code lifetime for CTKIP tokens and keeps it on the command. performExecute hands
 * off to the nested Executive, which fetches a CTKIPAdministration bean by a name computed once at
 * class load. Executive stores the value the bean returns through setQRCodeLifetime and turns a
 * common DataNotFoundException into the command-layer one. The field starts at -1 and reset
 * restores -1, so -1 marks a command that has no looked-up value yet. copyResult takes the value
 * from another instance of this command.
 */
package com.rsa.authmgr.admin.ctkip;

import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Retrieves the QRCode LifeTime for CTKIP token.
 */
public class LookupCTKIPQRCodeLifetimeCommand  extends TargetableCommand 
{
	private static final long serialVersionUID = -2837202209924446198L;

	/**
     * Sets the Qrcode LifeTime
     */
    public void setQRCodeLifetime(int qrCodeLifetime)
    {
        _qrCodeLifetime = qrCodeLifetime;
    }

    /**
     * Gets the Qrcode LifeTime
     */
    public int getQRCodeLifetime()
    {
        return _qrCodeLifetime;
    }
    	
	
	/**
     * Control function to execute the command.
     * 
     * @throws CommandException
     *             Could not perform the command
     * @throws SystemException
     *             Invalid state occurred
     */
    public void execute() throws CommandException, SystemException
    {
        super.execute();
    }

    public void execute(CommandTarget commandTarget) throws CommandException,
            SystemException
    {
        super.execute(commandTarget);
    }

    public void reset()
    {
        // Back to -1, the same value as the field initializer, so a reused command shows no value
        // from an earlier lookup.
        _qrCodeLifetime = -1;
    }
    
    /**
     * This lookup takes no arguments, so there is nothing to check and the command is always
     * ready.
     */
    protected boolean isReadyToCallExecute()
    {
        // Add any additional checks to this.
        return true;
    }

    protected void copyResult(TargetableCommand fromCommand)
    {
    	// The cast assumes fromCommand is this same command class; any other TargetableCommand
    	// would throw ClassCastException.
    	_qrCodeLifetime = ((LookupCTKIPQRCodeLifetimeCommand) fromCommand).getQRCodeLifetime();
    }
    
    /**
     * Do the actual work of the command
     */
    protected void performExecute() throws CommandException, SystemException
    {
        Executive.execute(this);
    }

    private static final class Executive
    {
		/**
		 * Computed once, when Executive is first loaded, by passing the prepared chars through
		 * decode; the result is the bean name given to ComponentUtils.getBean.
		 */
		private static final String beanName = decode(91, prepareChars(""));

        /**
         * Do the actual work of the command in a protected block.
         * 
         * @param command
         */
        public static void execute(LookupCTKIPQRCodeLifetimeCommand command)
                throws SystemException, com.rsa.command.exception.DataNotFoundException 
        {
	        CTKIPAdministration ctkipAdmin = (CTKIPAdministration) ComponentUtils
                    .getBean( beanName);
            try 
            {          	            	
            	// The lifetime goes straight into the command, so callers read it through
            	// getQRCodeLifetime after execution.
            	command.setQRCodeLifetime(ctkipAdmin.lookupCTKIPQRCodeLifeTime());
            }
            catch (com.rsa.common.DataNotFoundException e)
            {
                // Rewraps the common-layer exception as the command-layer DataNotFoundException
                // that this method declares.
                throw new DataNotFoundException(e);
            }
        }

        private static char[] prepareChars(String s)
        {
            char[] chars = s.toCharArray();
            // A single-char array has its one char XORed with 0x6e; longer arrays are returned
            // unchanged.
            if (chars.length < 2)
            {
                chars[0] ^= 0x6e;
            }
            return chars;
        }

        // Decodes an obfuscated string constant.
        private static String decode(int seed, char[] chars)
        {
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                // One of seven keys is picked by i % 7, so position 8 uses the case 1 key; each
                // char is XORed in place with seed ^ key, and a second pass with the same seed
                // would restore the input because XOR undoes itself.
                switch (i % 7)
                {
                    case 0:
                        key = 15;
                        break;
                    case 1:
                        key = 4;
                        break;
                    case 2:
                        key = 3;
                        break;
                    case 3:
                        key = 15;
                        break;
                    case 4:
                        key = 43;
                        break;
                    case 5:
                        key = 93;
                        break;
                    default:
                        key = 110;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (seed ^ key));
            }
            // Interned, so equal results share one String instance.
            return new String(chars).intern();
        }
    }

    /**
     * The Qrcode LifeTime
     */
    private int _qrCodeLifetime = -1;

}
