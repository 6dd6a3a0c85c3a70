package com.rsa.authmgr.internal.admin.license.impl;

import com.rsa.authmgr.internal.admin.license.BCOActivationAdministration;
import com.rsa.authmgr.internal.admin.license.dal.BCOInfo;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.UnexpectedLicenseException;
import com.rsa.ims.license.impl.UserLimitCounterImpl;
import com.rsa.ims.license.strategies.ActiveUserCountStrategy;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;

import java.util.Date;

/**
 * This class extends UserLimitCounterImpl and adds in
 * a check against the active user count to determine 
 * if any warnings or failures should be logged.
 *
 */
public class AMUserLimitCounterImpl
extends UserLimitCounterImpl
{
	private BCOActivationAdministration bcoActivationAdmin;
	
    private WarningState warningState = WarningState.LessThan85;
    


    protected static AuditLog audSysLogger;
    
    private static final String[] messageStrings;
    
	@Override
	public void countLicensedActiveUsers() throws UnexpectedLicenseException {
		super.countLicensedActiveUsers();
		
		checkLicenseLimits();		
	}
	
	private void checkLicenseLimits()throws UnexpectedLicenseException 
	{
		String[] flags = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();
		//get the current active user count
        LicenseCheckResult msg=null;
		try 
		{
			msg = licenseService.checkLicense(HomeInstanceID.get(),messageStrings[6]);
		}
		catch(InvalidArgumentException ie)
		{
			throw new SystemException(messageStrings[0],ie);
		}
		catch(DataNotFoundException de)
		{
            throw new UnexpectedLicenseException(messageStrings[7], de);
		}
		
		if(msg.getCode() != LicenseCheckResult.ResultCode.PASS)
		{			
			double currentCount = getMessageAsDouble(msg,messageStrings[3]);
			double licenseLimit = getMessageAsDouble(msg,messageStrings[1]);
			
			if (flags == null)
			{
				/* A zero limit is a failure; otherwise log
				 * threshold warnings as needed.
				 */
				if(licenseLimit == 0)
				{
					audSysLogger.logSystemEvent(SystemActionKey.LICENSE_CHECK,
						Result.FAIL,
						ReasonKey.LICENSE_LIMIT_EXCEEDED);
				}
				else
				{
					checkWarningThresholds(currentCount, licenseLimit);
				}
				return;
			}
		}
		/* Reset warning flags */
		warningState = WarningState.LessThan85;
	}
	
	private void checkWarningThresholds(double currentCount, double licenseLimit)
	{				
		String[] flags = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();
		/* Percentage of the licensed limit in use. The warning
		 * state remembers the last threshold crossed so that
		 * each warning is only logged once.
		 */
		double percentUsed = currentCount / licenseLimit * 100;
		
		if (flags != null)
		{
			if (percentUsed != 100)
			{
				audSysLogger.logSystemEvent(SystemActionKey.LICENSE_CHECK,
					Result.WARN,
					AMReasonKey.ACTIVE_USER_COUNT_EXCEEDS_85_PERCENT);
			}
			
			warningState = WarningState.GreaterThan85;
		}
		else if (percentUsed > 100)
		{
			if(warningState.equals(WarningState.GreaterThan100) == false)
			{
				audSysLogger.logSystemEvent(SystemActionKey.LICENSE_CHECK,
					Result.WARN,
					ReasonKey.LICENSE_LIMIT_EXCEEDED);
			}
			
			warningState = WarningState.GreaterThan100;
		}
		else if(percentUsed > 95)
		{
			/* 
			 * If the status was previously below 95
			 * Then we crossed the 95 threshold
			 * between the last check and the current check
			 * so we want to log it
			 */
			if(warningState.equals(WarningState.GreaterThan85) ||
				warningState.equals(WarningState.LessThan85))
			{
				audSysLogger.logSystemEvent(SystemActionKey.LICENSE_CHECK,
					Result.WARN,
					AMReasonKey.ACTIVE_USER_COUNT_EXCEEDS_95_PERCENT);
			}
			
			warningState = WarningState.GreaterThan95;
		}
		else if(percentUsed > 85)
		{
			if(warningState.equals(WarningState.GreaterThan85) == false)
			{
				/* 
				 * If the status was previously LT85
				 * Then we crossed the 85 threshold
				 * between the last check and the current check
				 * so we want to log it too
				 */
				if(warningState.equals(WarningState.LessThan85))
				{
					audSysLogger.logSystemEvent(SystemActionKey.LICENSE_CHECK,
						Result.WARN,
						AMReasonKey.ACTIVE_USER_COUNT_EXCEEDS_85_PERCENT);
				}	
			}
			
			warningState = WarningState.GreaterThan85;
		}
	}
	
	private double getMessageAsDouble(LicenseCheckResult msg, String blockName)
	{
		String strValue =msg.getMessage(blockName);
		String[] flags = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();

		if(flags == null && strValue==null)
		{
			throw new SystemException(messageStrings[4]);
		}
		
		double dValue = Double.valueOf(strValue);

		return dValue;
	}
	
	private void checkBcoActivation() throws UnexpectedLicenseException
	{
        String[] flags = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();
        try
        {
            if(flags != null || bcoActivationAdmin.isBCOActivated())
            {
                deactivateIfExpired();
            }
        }
        catch(Exception e)
        {
            throw new UnexpectedLicenseException(messageStrings[2], e);
        }
	}
	
	private void deactivateIfExpired() throws Exception
	{
        BCOInfo bco = bcoActivationAdmin.getActiveBCOActivation();
        if (bco == null)
        {
            throw new SystemException(messageStrings[5]);
        }
        
        Date now = new Date();
        
        if (now.after(bco.getActivationExpiration()))
        {
            bcoActivationAdmin.deactivateBCO();
        }
	}
	
    // Methods -------------------------------------------------------------------------------------
	public void updateLicenseData() throws UnexpectedLicenseException
	{	
		countLicensedActiveUsers();
		countRbaOdaLicensedActiveUsers();
		checkBcoActivation();
	}

	
	public void setBcoActivationAdmin(BCOActivationAdministration administration)
	{
		this.bcoActivationAdmin = administration;		
	}
	
	private static char[] toXorChars(String str) {

		char[] chars = str.toCharArray();

		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 0x50);
		}

		return chars;
	}

	private static String xorDecode(int initial, char[] chars) {

		int itemkey = initial;
		int len = chars.length;
		int i = 0;

		while (i < len) {
			char k;
			switch (i % 7) {
			case 0:
				k = 8;
				break;
			case 1:
				k = 110;
				break;
			case 2:
				k = 88;
				break;
			case 3:
				k = 9;
				break;
			case 4:
				k = 10;
				break;
			case 5:
				k = 36;
				break;
			default:
				k = 80;
				break;
			}

			chars[i] = (char) (chars[i] ^ (k ^ itemkey));

			i++;
		}

		return new String(chars).intern();
	}

    // Inner Classes -------------------------------------------------------------------------------
    enum WarningState{
                    LessThan85,
                    GreaterThan85,
                    GreaterThan95,
                    GreaterThan100
                    }
    
	static 
	{
		String[] decoded = new String[8];
		int count = 0;
		// Two packed strings of length-prefixed chunks, each with its own key.
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0018';
		int pos = -1;
		while (true) {
			pos++;
			decoded[count++] = xorDecode(39, toXorChars(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}

		packed = "";
		packedLength = "".length();
		chunkLength = '\u000b';
		pos = -1;
		while (true) {
			pos++;
			decoded[count++] = xorDecode(13, toXorChars(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}

		messageStrings = decoded;
		audSysLogger = AuditLogFactory
				.getLog(ActiveUserCountStrategy.class);
	}
}
