/*
 * Creates remote tokens in bulk for a list of user ids and reports the outcome for each user.
 * performExecute hands the command to Executive.execute. That method reads userIds and an optional
 * parallel array of identity source names, resolves each user to exactly one principal through
 * beans looked up by name, and asks the remote token administration bean to create a token for
 * that principal. A failure for one user is logged and recorded without stopping the others, and
 * at the end the success ids, failed ids and reasons are written back onto the command for callers
 * to read.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.RemoteTokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.LocalizableException;
import com.rsa.common.LocalizableSystemException;
import com.rsa.common.MultipleDataFoundException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its input arrays and, after execution, its result arrays as fields; execution may run only
 * once userIds is non-null.
 */
public class CreateRemoteTokenCommand extends TargetableCommand{
	private static final long serialVersionUID = -4851562381514661587L;

	protected static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(CreateRemoteTokenCommand.class);

	/**
	 * Input ids. When identitySourceNameAsArray is set it is read at the same index as each id, so
	 * a shorter names array makes the extra users fail.
	 */
	private String[]	userIds;
	/**
	 * Outputs set by execute. failedUserIds and failureReason line up index by index, because each
	 * failure adds exactly one entry to each.
	 */
	private String[]	failedUserIds;
        private String[]	successUserIds;
        private String[]	identitySourceNameAsArray;
        private String[]	failureReason;
		
/**
 * Class used to imbed and run the action behind this command.
 */
	private static final class Executive {

		/**
		 * Strings that execute uses as bean names, exception text and failure reasons, filled once
		 * by the static block below.
		 */
		private static final String[] STRINGS;

		// The string table is stored encoded and decoded once at class load.
		static {
			String[] decoded = new String[10];
			int count = 0;
			String encoded = "";
			int encodedLength = "".length();
			char chunkLength = '\u0014';
			int pos = -1;
			int key = 117;
			boolean second = false;
			while (true) {
				pos++;
				String chunk = encoded.substring(pos, pos + chunkLength);
				decoded[count++] = decode(key, prepare(chunk));
				// The char after each chunk gives the next chunk's length. When the input runs
				// out, the loop restarts once with key 127 and then stops, so both passes fill the
				// same array in order.
				if ((pos += chunkLength) < encodedLength) {
					chunkLength = encoded.charAt(pos);
					continue;
				}
				if (second) {
					break;
				}
				encoded = "";
				encodedLength = "".length();
				chunkLength = '\u0014';
				pos = -1;
				key = 127;
				second = true;
			}
			STRINGS = decoded;
		}

		/**
		 * This is the method which carries out the command's action.
		 * @param cmd The command being executed.
		 */
		public static void execute(CreateRemoteTokenCommand cmd) throws CommandException, SystemException {
                        // Source names are matched only when the batch job runner reports it is
                        // initialized. Otherwise sourceGuid stays null, and every user given with
                        // a source name fails with DataNotFoundException.
                        boolean _bool=false;
                        _bool=IssueSoftTokensBatchJobRunner.isInitialized();
		        // Capture parameters to the command locally.
		        String[] userIds = cmd.getUserIds();
                        String[] identitySourceNameAsArray =cmd.getIdentitySourceNameAsArray();
                                        
			// Results are collected per user and copied to the command only after the whole loop.
			List<String> successUserIds = new ArrayList<String>();
			List<String> failedUserIds = new ArrayList<String>();
			List<String> failureReasons = new ArrayList<String>();

			for (int i = 0; i < userIds.length; i++) {
		            String userId = null;

		            try {	         
		                // Look up the principal administration for this user id.
		                userId = userIds[i];
		                PrincipalAdministration principalAdmin = 
		                    (PrincipalAdministration)(ComponentUtils
		                        .getBean(STRINGS[5]));
		                
		                // Search for 'userId'	
                                Principal[] resultArray =null;
                                // With source names, the search is limited to the GUID of the
                                // named source; without them, the two-argument search is used with
                                // no source GUID.
                                if(cmd.getIdentitySourceNameAsArray()!=null){
                                    GUID sourceGuid =null;
                                    IdentitySourceAdministration idSourceAdmin=(IdentitySourceAdministration)ComponentUtils.getBean(STRINGS[3]);
                                    IdentitySource[] allIdSrcs = idSourceAdmin.getIdentitySources();
                                    // Names are compared ignoring case and the loop does not stop
                                    // early, so if two sources share a name, the later one wins.
                                    for(int j=0;j<allIdSrcs.length;j++){
                                        IdentitySource idSource=allIdSrcs[j];
                                        if(_bool){
                                            if(idSource.getName().equalsIgnoreCase(identitySourceNameAsArray[i])){
                                                sourceGuid = idSource.getGuid();
                                            }
                                        }
                                    }
                                    
                                    // No source matched. The exception is thrown here so that the
                                    // catch below records a failure for this user only.
                                    if(sourceGuid==null){
                                            throw new com.rsa.common.DataNotFoundException(STRINGS[1] + identitySourceNameAsArray[i], 
		                                STRINGS[6]);
                                    }                                 
                                    resultArray=principalAdmin.trustedSearchByUID(userId,sourceGuid, true);
                                }else{
                                    resultArray=principalAdmin.trustedSearchByUID(userId, true);
                                }
                                
		                // Exactly one principal is required. Zero or several are both failures, so
		                // an ambiguous UID never gets a token.
		                if (resultArray == null || resultArray.length == 0) {
		                    throw new com.rsa.common.DataNotFoundException(userId, 
		                        STRINGS[9]);
		                }
                                
                                if(resultArray.length > 1){
                                    throw new MultipleDataFoundException(userId, STRINGS[4]);
                                }
                                Principal principal = resultArray[0];

		                RemoteTokenAdministration tokenAdmin = 
                                        (RemoteTokenAdministration)ComponentUtils.getBean(STRINGS[7]);
                                // The id is added to the success list only if this call returns
                                // without throwing.
                                tokenAdmin.createRemoteToken(
						   principal.getSecurityDomain(), 
						   principal.getGuid(),false);
		                    
                                // Add this Id to the successfully created list.
		                successUserIds.add(userId);
		            } 
		            catch (Exception e) {
		                // Note the exception in our log.
		                TRACE_LOG.log(Level.FATAL, STRINGS[2] + userId, e);
		                                
		                // Record that we failed to create a token for this user.
		                failedUserIds.add(userId);
		                
		                // Translate our exception into a failure reason.
				if (e instanceof LocalizableException) {
				    // A LocalizableException gives its own key. A SystemException gives its
				    // cause's key when the cause is localizable, else STRINGS[0]. Anything else,
				    // such as an index error from a short names array, gives STRINGS[8].
				    failureReasons.add(((LocalizableException) e).getMessageKey());
				} else if (e instanceof SystemException) {
				    Throwable cause = e.getCause();
				    if (cause instanceof LocalizableException) {
					failureReasons.add(((LocalizableException) cause).getMessageKey());
				    } 
                                    else if (cause instanceof LocalizableSystemException) {
					failureReasons.add(((LocalizableSystemException) cause).getMessageKey());
				    } else {
					failureReasons.add(STRINGS[0]);
				    }
				}
				else {
				    // Fallback for exceptions without a message key.
				    failureReasons.add(STRINGS[8]);
				}
		            }
			}
				
		        // Each array is always set, and is empty when no user fell into that list,
		        // replacing results from any earlier run.
		        cmd.setFailedUserIds(failedUserIds.toArray(new String[failedUserIds.size()]));
		        cmd.setSuccessUserIds(successUserIds.toArray(new String[successUserIds.size()]));
		        cmd.setFailureReason(failureReasons.toArray(new String[failureReasons.size()]));
		}

		/**
		 * Only a one-char chunk gets this extra XOR with 0x7a; longer chunks pass through
		 * unchanged.
		 */
		private static char[] prepare(String s) {
			char[] chars = s.toCharArray();
			if (chars.length < 2) {
				chars[0] ^= 0x7a;
			}
			return chars;
		}

		/**
		 * Each char is XORed with key XOR a mask that cycles every seven positions, and the result
		 * is interned.
		 */
		private static String decode(int key, char[] chars) {
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 13;
						break;
					case 1:
						mask = 108;
						break;
					case 2:
						mask = 78;
						break;
					case 3:
						mask = 2;
						break;
					case 4:
						mask = 11;
						break;
					case 5:
						mask = 2;
						break;
					default:
						mask = 122;
						break;
				}
				// For example, with key 117 at position 8: 8 % 7 is 1, so the mask is 108 and the
				// char is XORed with 117 ^ 108 = 25.
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			return new String(chars).intern();
		}
	}
   

	/**
	 * Constructor.
	 */
	public CreateRemoteTokenCommand() {
            super();
            // With this constructor userIds stays null, so isReadyToCallExecute is false until
            // setUserIds is called.
            this.userIds = null;
	}
        
	/**
	 * Constructor.
	 * 
	 * @param userIds
         * @param identitySourceNameAsArray
	 */
	public CreateRemoteTokenCommand(String[] userIds, String[] identitySourceNameAsArray) {
		super();
		// Both arrays are stored by reference, so changes the caller makes before execution are
		// seen by execute.
		this.userIds = userIds;
                this.identitySourceNameAsArray = identitySourceNameAsArray;
	}
        
        public String[] getUserIds() {
            return userIds;
        }

        public void setUserIds(String[] userIds) {
            this.userIds = userIds;
        }

        public String[] getFailedUserIds() {
            return this.failedUserIds;
        }

        public void setFailedUserIds(String[] failedUserIds) {
            this.failedUserIds = failedUserIds;
        }

        public String[] getSuccessUserIds() {
            return this.successUserIds;
        }

        public void setSuccessUserIds(String[] successUserIds) {
            this.successUserIds = successUserIds;
        }
       
        public String[] getIdentitySourceNameAsArray() {
            return this.identitySourceNameAsArray;
        }

        public void setIdentitySourceNameAsArray(String[] identitySourceNameAsArray) {
            this.identitySourceNameAsArray = identitySourceNameAsArray;
        }
        
        public String[] getFailureReason() {
            return this.failureReason;
        }

        public void setFailureReason(String[] failureReason) {
            this.failureReason = failureReason;
        }

	

	@Override
	protected void performExecute() throws CommandException, SystemException, InvalidArgumentException,
			InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException {
		// Each user's exceptions are caught inside the loop, so one bad user does not abort the
		// batch.
		Executive.execute(this);
	}

	@Override
	public void reset() {
            // Clears only userIds. Source names and result arrays keep their values until the next
            // execution overwrites the results.
            this.userIds = null;
	}

	@Override
	protected boolean isReadyToCallExecute() {
		// Readiness depends only on userIds. A null names array is valid and selects the search
		// without a source.
		return (this.userIds != null);
	}

	@Override
	protected boolean hasReturnResult() {
		// Results are returned through the success, failure and reason arrays that execute sets.
		return true;
	}
}
