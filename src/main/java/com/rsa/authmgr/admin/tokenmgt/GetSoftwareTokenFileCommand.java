/*
 * Retrieves the stored content of one soft token file, named by a file ID string, from the
 * SoftTokenExporter bean. The caller sets fileId through the constructor or the setter, and
 * isReadyToCallExecute refuses to run while it is null or empty. performExecute passes the command
 * to the nested Executive, which parses the ID as a GUID, reads the file's content bytes into
 * fileContent and turns back-end exceptions into command-layer ones. copyResult brings back only
 * fileContent.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExporter;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

public class GetSoftwareTokenFileCommand extends TargetableCommand {

	private static final long serialVersionUID = 2317556615732430947L;
	/**
	 * Input holding the string form of the file GUID; it must be non-empty before execution is
	 * allowed.
	 */
	private String fileId;
	/**
	 * Raw bytes of the file, set by execute or copyResult; null before that and after reset.
	 */
	private byte[] fileContent;

	/**
	 * Constructor using the file ID.
	 * 
	 * @param fileId
	 */
	public GetSoftwareTokenFileCommand(String fileId) {
		this.fileId = fileId;
	}

	/**
	 * Leaves fileId null, so setFileId must be called before the command can run.
	 */
	public GetSoftwareTokenFileCommand() {

	}

	@Override
	protected byte getCmdCategory() {
		return 66;
	}

	@Override
	protected byte getTxOption() {
		return 0;
	}

	public byte[] getFileContent() {
		return fileContent;
	}

	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}

	@Override
	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}

	@Override
	public void reset() {
		this.fileId = null;
		this.fileContent = null;
		
	}

	@Override
	protected boolean isReadyToCallExecute() {
		// StringUtils.isEmpty treats null and an empty string alike, so either one blocks
		// execution.
		return (!StringUtils.isEmpty(fileId));
	}

	@Override
	protected void copyResult(TargetableCommand cmd) {
		GetSoftwareTokenFileCommand original = (GetSoftwareTokenFileCommand)cmd;
		// fileId is not copied, so the receiving command keeps its own.
		this.fileContent = original.getFileContent();
	}
	

	private static final class Executive {

		
        /**
         * Second argument of the invalid-argument exception raised when the ID has an unknown GUID
         * type.
         */
        private static final String lookupKey;
        static
        {
           // Built once when the class loads; the key is 115 plus the length of the source string.
           lookupKey = xorDecode( "".length() + 115, stringToChars("") ); //$NON-NLS-1$
           
        }
        /**
         * Only a one-character string gets an extra XOR on its only character.
         */
        private static char[] stringToChars(String str)
        {
           char[] ca = str.toCharArray();
           if (ca.length < 2)
              ca[0] ^= 0x4a;
           return ca;
        }
        
        /**
         * XORs each character in place with the key and a value chosen by position modulo 7, then
         * interns the result.
         */
        private static String xorDecode(int key, char[] arr)
        {
           for (int i = 0; i < arr.length; ++i)
              arr[i] ^= key ^ (i % 7 == 0 ? 0x4e :
                              (i % 7 == 1 ? 0x37 :
                              (i % 7 == 2 ? 0x4f :
                              (i % 7 == 3 ? 0x50 :
                              (i % 7 == 4 ? 0x33 :
                              (i % 7 == 5 ? 0x32 : 0x4a))))));
           return (new String(arr)).intern();
         }


		public static void execute(GetSoftwareTokenFileCommand command) throws CommandException,
				SystemException {

			SoftTokenExporter bSoftTokenExporter = ComponentUtils.getBean(SoftTokenExporter.class);

			try {
				// The chain goes from the file to its content holder to the bytes, so fileContent
				// is assigned only if every step succeeds.
				command.fileContent = bSoftTokenExporter.getSoftTokenFile(GUID.parse(command.getFileId()))
						.getFileContent().getContent();
			} catch (DataNotFoundException e) {
				throw new com.rsa.command.exception.DataNotFoundException(e);
			} catch (InvalidArgumentException e) {
				throw new com.rsa.command.exception.InvalidArgumentException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				// Unknown GUID types become an invalid argument carrying the parser's message and
				// lookupKey, with null message arguments.
				throw new com.rsa.command.exception.InvalidArgumentException(e.getMessage(), lookupKey,
						null);
				
			} catch (InsufficientPrivilegeException e) {
				throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
			}

		}
	}

	/**
	 * This method gets the file ID for the command.
	 * 
	 * @return fileId
	 */
	public String getFileId() {
		return fileId;
	}

	/**
	 * This method sets the file ID for the command.
	 * 
	 * @param fileId
	 */
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

}
