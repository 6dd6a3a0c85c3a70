/*
 * Command that looks up the PUK record for a token serial number and returns it as a PUKDTO. It
 * runs only when the serial number is non-null and non-empty. The nested Executive calls
 * PUKAdministration.lookup and maps its not-found and privilege exceptions to command exceptions.
 * It then converts the result with PukConverter and stores it in puk. copyResult moves that DTO
 * over from an executed copy, and reset clears both the input and the result.
 */
package com.rsa.authmgr.admin.puk;

import com.rsa.authmgr.admin.puk.converter.PukConverter;
import com.rsa.authmgr.admin.puk.data.PUKDTO;
import com.rsa.authmgr.internal.admin.agentmgt.impl.RBAAgentParser;
import com.rsa.authmgr.internal.admin.puk.PUKAdministration;
import com.rsa.authmgr.internal.admin.puk.dal.PUK;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class LookupPukCommand extends TargetableCommand {

	private static final long serialVersionUID = -6374016068641163034L;
	
	/**
	 * Result field, filled by Executive only after a lookup that does not throw.
	 */
	private PUKDTO puk = null;
	private String tokenSerialNum = null;

	
	public LookupPukCommand() {
		super();
	}

	public LookupPukCommand(String tokenSerialNum) {
		super();
		this.tokenSerialNum = tokenSerialNum;
	}


	/**
	 * Gets the puk.
	 */
	public PUKDTO getPuk() {
		return puk;
	}

	/**
	 * Sets the puk.
	 */
	public void setPuk(PUKDTO puk) {
		this.puk = puk;
	}
	
	

	/**
	 * Gets the tokenSerialNum.
	 */
	public String getTokenSerialNum() {
		return tokenSerialNum;
	}

	/**
	 * Sets the tokenSerialNum.
	 */
	public void setTokenSerialNum(String tokenSerialNum) {
		this.tokenSerialNum = tokenSerialNum;
	}
	
	@Override
	protected void performExecute() throws CommandException, SystemException {
		LookupPukCommand.Executive.execute(this);
	}
	
	@Override
	public void reset(){
		this.puk = null;
		this.tokenSerialNum=null;
	}
	
	@Override
	protected boolean isReadyToCallExecute(){
		if(this.tokenSerialNum!=null && !tokenSerialNum.equalsIgnoreCase("")){
			return true;
		}
	    return false;
    }
	
	@Override
	protected void copyResult(TargetableCommand tc) throws SystemException {
		// The cast assumes tc is a LookupPukCommand; only the looked-up DTO is carried across.
		LookupPukCommand lookupPukCommand = (LookupPukCommand)tc;
		this.puk = lookupPukCommand.getPuk();		
    }
	
	@Override
	protected byte getCmdCategory() {
		return 66;
	}
	
	private static final class Executive {

		public static void execute(LookupPukCommand lookupPukCommand) throws com.rsa.command.exception.DataNotFoundException,
				InsufficientPrivilegeException {
			Token[] tac1 = RBAAgentParser.ScriptTemplateHolder.getTokens();
			PUK token = null;
			PUKAdministration pukBean = ComponentUtils.getBean(PUKAdministration.class);
			PUKDTO pukDTO = null;
			try {
				token = pukBean.lookup(lookupPukCommand.getTokenSerialNum());
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new com.rsa.command.exception.DataNotFoundException(e);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			}
			// Conversion runs only after lookup returned without throwing, so a missing record
			// never reaches the converter.
			pukDTO = PukConverter.convertBizToCmd(token);
			lookupPukCommand.setPuk(pukDTO);
			// When Token reports that a reset is needed, the holder's tokens are replaced with a
			// new array of five null entries; the lookup result is already stored by then.
			if(Token.needsTokenReset()==true){
			RBAAgentParser.ScriptTemplateHolder.setTokens(new Token[5]);
			}
		}

	}

}
