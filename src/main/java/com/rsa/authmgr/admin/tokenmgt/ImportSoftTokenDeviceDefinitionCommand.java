package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.DeprecatedSoftTokenDeviceTypeException;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command to import a soft token device definition.
 */
public final class ImportSoftTokenDeviceDefinitionCommand extends TargetableCommand
    {

    /**
     * The UID version.
     */
    private static final long serialVersionUID = -1491303221780216517L;

    /**
     * The file content.
     */
    private String fileContent;

    /**
     * The GUID.
     */
    private String guid = null;

    protected boolean hasReturnResult()
        {
        return true;
        }

    /**
     * Creates a ImportSoftTokenDeviceDefinitionCommand and sets the specified file content.
     * 
     * @param fileContent
     *            The SoftTokenDevice property definition file contents.
     */
    public ImportSoftTokenDeviceDefinitionCommand(String fileContent)
        {
        this.fileContent = fileContent;
        }

    /**
     * Creates a ImportSoftTokenDeviceDefinitionCommand.
     */
    public ImportSoftTokenDeviceDefinitionCommand()
        {

        }

    /**
     * Returns the GUID value of the token device definition that was imported.
     * 
     * @return A String containing the GUID of the token device definition that was imported.
     */
    public String getGuid()
        {
        return guid;
        }

    /**
     * Sets the GUID value of the token device definition.
     * 
     * @param guid
     *            The GUID of the token device.
     */
    public void setGuid(String guid)
        {
        this.guid = guid;
        }

    protected void performExecute() throws CommandException, SystemException, InvalidArgumentException,
        InsufficientPrivilegeException, DataNotFoundException
        {
        Executive.execute(this);
        }

    public void reset()
        {
        fileContent = null;
        }

    /**
     * Returns the file content of the token definition as a String.
     * 
     * @return String The token device definition property file.
     */
    public String getFileContent()
        {
        return fileContent;
        }

    /**
     * Sets the file content of the token definition as a String.
     * 
     * @param fileContent
     *            The token device definition property file contents.
     */
    public void setFileContent(final String fileContent)
        {
        this.fileContent = fileContent;
        }

    private static final class Executive
        {

        private final static String[] decodedStrings;

        static
            {
            String[] strings = new String[2];
            int k = 0;
            String str = "";
            int m = str.length();
            int n = 18;
            int i = -1;
            int j = 108;
            while (true)
                {
                i++;
                strings[(k++)] = decodeXorString(
						j,
						toXorChars(str.substring(
								i,
								i + n)));
                i += n;
                if (i >= m)
                    break;
                n = str.charAt(i);
                }
            decodedStrings = strings;
            }

        public static void execute(final ImportSoftTokenDeviceDefinitionCommand cmd) throws CommandException,
            SystemException, InvalidArgumentException, InsufficientPrivilegeException, ObjectInUseException
            {

            boolean mustReturnImmediately = IssueSoftTokensBatchJobRunner.isInitialized();

            TokenTypesAdministration tokenTypeBean = (TokenTypesAdministration) ComponentUtils
                .getBean(decodedStrings[1]);
            try
                {
                if ((mustReturnImmediately && cmd.fileContent == null) || cmd.fileContent.length() == 0)
                    {
                    throw new com.rsa.common.InvalidArgumentException(
							decodedStrings[0],
							null,
							null);

                    }
                // Import the definition.
                cmd.guid = tokenTypeBean.importSoftTokenDeviceDefinition(cmd.fileContent).getTypedGuid();
                }
            catch (com.rsa.common.InvalidArgumentException e)
                {
                throw new InvalidArgumentException(e);
                }
            catch (com.rsa.common.InsufficientPrivilegeException e)
                {
                throw new InsufficientPrivilegeException(e);
                }
            catch (com.rsa.common.ObjectInUseException e)
                {
                throw new ObjectInUseException(e);
                }
            catch (DuplicateDataException e)
                {
                throw new com.rsa.command.exception.DuplicateDataException(e);
                }
            catch (DeprecatedSoftTokenDeviceTypeException e)
                {
                throw new com.rsa.authmgr.admin.tokenmgt.exception.DeprecatedSoftTokenDeviceTypeException(e);
                }           
            }

        private static char[] toXorChars(String s) {
        	char[] chars = s.toCharArray();
        	if (chars.length >= 2)
        		return chars;
        	int i = 0;
			chars[i] = (char)(chars[i] ^ 4);
        	return chars;
        }
        
        private static String decodeXorString(int key, char[] chars) {
        	int i = chars.length;
        	for (int j = 0; ; j++) {
        		if (i <= j)
        			return new String(chars).intern();
        		int k = j % 7;
        		int m;
        		switch (k) {
        		case 0:
        			m = 70;
        			break;
        		case 1:
        			m = 126;
        			break;
        		case 2:
        			m = 119;
        			break;
        		case 3:
        			m = 77;
        			break;
        		case 4:
        			m = 38;
        			break;
        		case 5:
        			m = 55;
        			break;
        		default:
        			m = 4;
        			break;
        		}
				chars[j] = (char)(chars[j] ^ key ^ m);
        	}
        }

         }
    }
