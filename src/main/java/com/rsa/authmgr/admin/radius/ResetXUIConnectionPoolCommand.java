/*
 * Has no fields beyond serialVersionUID and no result; executing it only reaches
 * CommonUtils.throwInvalidArgExp through the nested Executive.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.radius.common.CommonUtils;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;

@Deprecated
public class ResetXUIConnectionPoolCommand extends TargetableCommand 
{
	private static final long serialVersionUID = -3006944787042343593L;
	
	
	@Override
	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}

	

	@Override
	protected boolean hasReturnResult() {
		// Returning false means there is no result to copy, which is why copyResult is not
		// overridden.
		return false;
	}

	@Override
	public void reset() {
		// noop
	}
	
	@Override
	protected byte getCmdCategory() {
		return 65;
	}


	private final static class Executive {
		protected Executive() {
			// prevent instantiation
		}

		/**
		 * @param cmd
		 *            Reset Xui Connection Pool Command
		 */
		public static void execute(ResetXUIConnectionPoolCommand cmd)
				throws InvalidArgumentException {
			// cmd is not read; this call is the whole body.
			CommonUtils.throwInvalidArgExp();
		}
	} 
}
