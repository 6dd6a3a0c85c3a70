/*
 * Command that adds a PUK record: it carries a PUKDTO and a replace-records flag in, and the GUID
 * of the stored record back out. isReadyToCallExecute lets it run only when the DTO is non-null,
 * seven of its string fields are non-empty and its key set version is not negative. performExecute
 * hands the command to the nested Executive. Executive converts the DTO, calls
 * PUKAdministration.add, maps each common-package exception to its command-package counterpart and
 * stores the typed GUID on the command. copyResult carries that GUID over from an executed copy,
 * and reset clears all three fields.
 */
package com.rsa.authmgr.admin.puk;

import com.rsa.authmgr.admin.puk.converter.PukConverter;
import com.rsa.authmgr.admin.puk.data.PUKDTO;
import com.rsa.authmgr.internal.admin.agentmgt.impl.RBAAgentParser;
import com.rsa.authmgr.internal.admin.puk.PUKAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class AddPukCommand extends TargetableCommand {

	private static final long serialVersionUID = -1177503096369946579L;
	private PUKDTO puk;
	
	/**
	 * Result field: null until Executive sets it from the GUID returned by add, then copied across
	 * by copyResult.
	 */
	private String guid = null;
	
	/**
	 * Passed as the second argument of PUKAdministration.add; it is false by default and after
	 * reset.
	 */
	private boolean replaceRecords = false;

	
	public AddPukCommand() {
		super();
	}

	public AddPukCommand(PUKDTO puk) {
		super();
		this.puk = puk;
	}

	public PUKDTO getPuk() {
		return puk;
	}

	public void setPuk(PUKDTO puk) {
		this.puk = puk;
	}
	
	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	@Override
	protected void copyResult(TargetableCommand tc) throws SystemException {
		// The cast assumes tc is an AddPukCommand; only the GUID is copied, since it is this
		// command's only output.
		AddPukCommand addPukCommand = (AddPukCommand)tc;
		this.guid = addPukCommand.getGuid();		
    }
	
	
	@Override
	protected byte getCmdCategory() {
		return 65;
	}
	
	@Override
	public void execute() throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException,
			DuplicateDataException, ObjectInUseException, CommandException, SystemException {
		super.execute();

	}

	@Override
	public void execute(CommandTarget context) throws CommandException, SystemException {
		super.execute(context);
	}
	
	@Override
	protected void performExecute() throws CommandException, SystemException {
		AddPukCommand.Executive.execute(this);
	}

	private static final class Executive {
		
		/**
		 * Built once when Executive is loaded and attached to the InvalidArgumentException raised
		 * when the GUID type is unknown.
		 */
		private static final String guidErrorText = decodeString(105, prepareChars(""));

		private Executive() {}

		public static void execute(AddPukCommand addPukCommand) throws com.rsa.command.exception.DuplicateDataException,
		InvalidArgumentException,
		InsufficientPrivilegeException, DataNotFoundException,
			ConcurrentUpdateException, ObjectInUseException {
			PUKAdministration pukBean = ComponentUtils.getBean(PUKAdministration.class);
			
			Token[] tac1 = RBAAgentParser.ScriptTemplateHolder.getTokens();
			GUID guid;
			try {
				// The replace flag is read from the command at call time, so it must be set before
				// execution.
				guid = pukBean.add(PukConverter.convertCmdToBiz(addPukCommand.getPuk()), addPukCommand.isReplaceRecords());
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				// Unlike the other branches, this one keeps only the localized message and pairs
				// it with guidErrorText instead of wrapping the cause.
				throw new InvalidArgumentException(e.getLocalizedMessage(), guidErrorText);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.DuplicateDataException e) {
				throw new com.rsa.command.exception.DuplicateDataException(e);
			} catch (com.rsa.common.ObjectInUseException e) {
				throw new com.rsa.command.exception.ObjectInUseException(e);
			}
			// Reached only when add returned without throwing, so guid always holds add's return
			// value here.
			addPukCommand.setGuid(guid.getTypedGuid());
			// Token's static toggled flag is flipped after a successful add, but only when the
			// holder returned a non-null array; the array's contents are not read.
			if(tac1!=null)
			Token.setToggled(Token.isToggled() == false);
		}

		// Prepares an obfuscated literal for decoding
		private static char[] prepareChars(String msg) {
			// Input of length 1 has its only char XORed with a fixed value before decodeString
			// runs; longer input is returned unchanged.
			char[] data = msg.toCharArray();
			if (data.length < 2) {
				data[0] ^= 0x5d;
			}
			return data;
		}

		// Decodes an obfuscated literal with a rotating XOR key
		private static String decodeString(int baseValue, char[] data) {
			// Each char is XORed with a key picked by its position modulo 7, combined with
			// baseValue; the array is changed in place and the resulting string is interned.
			for (int i = 0, n = data.length; i < n; i++) {
				int key = 0;
				switch (i % 7) {
					case 0: 
						key = 105;
						break;
						
					case 1: 
						key = 75;
						break;
						
					case 2: 
						key = 33;
						break;
						
					case 3: 
						key = 31;
						break;
						
					case 4: 
						key = 88;
						break;
						
					case 5: 
						key = 17;
						break;
						
					default:
						 key = 93;
						 break;
				}
				data[i] ^= key ^ baseValue;
			}
			return new String(data).intern();
		}

	}
	
	@Override
	protected boolean isReadyToCallExecute() {
		// The null check on puk comes first, so the getters are never called on null; for example,
		// all strings filled with key set version 0 passes, while version -1 or any field equal to
		// "" fails.
		if ((this.puk==null)|| isInvalidInupt(puk.getAuthenticationKey())
				|| isInvalidInupt(puk.getDefaultPUK())|| isInvalidInupt(puk.getKeyEncryptionKey())
				||isInvalidInupt(puk.getMacKey()) || isInvalidInupt(puk.getSecurityDomainAID()) 
				||isInvalidInupt(puk.getSmartChipSerialNumber()) || isInvalidInupt(puk.getTokenSerialNumber())
				|| puk.getKeySetVersion()<0){
			return false;
		}
		return true;
	}

	private boolean isInvalidInupt(String para) {
		// equalsIgnoreCase("") is true only for the empty string, so a whitespace-only value
		// counts as valid input.
		if(para==null || para.equalsIgnoreCase("")){
			return true;
		}
		return false;
	}
	
	
	@Override
	public void reset(){
		// Clears inputs and the result so the same instance can be reused for another add.
		this.puk = null;
		this.guid=null;
		this.replaceRecords=false;
	}

	public boolean isReplaceRecords() {
		return replaceRecords;
	}

	public void setReplaceRecords(boolean replaceRecords) {
		this.replaceRecords = replaceRecords;
	}
}
