/*
 * Reassigns a set of tokens, given as GUID strings, to one security domain. The command is ready
 * only when it has at least one token GUID and a non-empty domain id. performExecute hands the
 * command to the nested Executive, which first confirms that the domain exists and then visits
 * each token and sets its domain. When the soft-token batch runner is initialized, Executive also
 * moves any CT-KIP auth code to the new domain and saves the token. Common-layer exceptions are
 * rethrown as their command-layer counterparts, and the command returns no result.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;

import org.apache.commons.lang.StringUtils;

public class MoveTokensToDomainCommand extends TargetableCommand
{
	private static final class Executive {
		
		/**
		 * Filled once by the static block. Slots 1, 2 and 4 are bean names, and slots 0 and 3 go
		 * into the DataNotFoundException raised when the domain check fails.
		 */
		private static final String[] lookupStrings;

		// decodes the obfuscated string table, built from two encoded blocks
		static {
			String as[] = new String[5];
			int i = 0;
			String s = "";
			int j = "".length();
			char c = '\u0010';
			int k = -1;
			// Strings come from two sources, read one after the other. While the first source is
			// read with key 74, the default branch stores each segment and continues while more
			// remain. When the first source runs out, the source, length, index and key (9) switch
			// to the second, and from then on case 0 stores segments until that source is
			// exhausted and the outer loop exits. The five slots must hold every segment of both
			// sources.
			outer:
			while (true)
			{
				int l = 74;
				k++;
				String s1 = s.substring(k, k + c);
				int i1 = -1;
				while (true)
				{
					String s2 = decodeString(l, toXorChars(s1));
					switch(i1)
					{
					case 0: // '\0'
						as[i++] = s2;
						if((k += c) < j)
						{
							c = s.charAt(k);
							break;
						}
						break outer;

					default:
						as[i++] = s2;
						if((k += c) < j)
						{
							c = s.charAt(k);
							continue outer;
						}
						s = "";
						j = "".length();
						c = '\u001d';
						k = -1;
						break;
					}
					l = 9;
					k++;
					s1 = s.substring(k, k + c);
					i1 = 0;
				}
			}

			lookupStrings = as;
		}

		public static void execute(MoveTokensToDomainCommand command)
				throws CommandException, SystemException {

			String lookupStrings[] = Executive.lookupStrings;
			TokenAdministration tokenAdmin = (TokenAdministration) ComponentUtils
					.getBean(lookupStrings[1]);
			boolean isIssueSoftTokenBatch = IssueSoftTokensBatchJobRunner
					.isInitialized();
			CTKIPAdministration ctkipAdminBean = (CTKIPAdministration) ComponentUtils
					.getBean(lookupStrings[4]);
			try {
				GUID securityDomainId = Converter
						.convertGuid(command.securityDomainId);
				// The domain is checked before any token is touched, so a missing domain stops the
				// move before a single token is looked up.
				verifySecurityDomainExists(securityDomainId);
				int i = 0;
				// flag alternates between an end-of-array check and the body for token i. The
				// first check is skipped when the runner is not initialized, which relies on
				// isReadyToCallExecute ensuring at least one GUID. Either way each GUID is visited
				// once, in order: with two GUIDs the body runs for i = 0 and then i = 1, and the
				// check at i = 2 returns.
				boolean flag = isIssueSoftTokenBatch;
				while (true) {
					if (flag) {
						if (i >= command.tokenGuids.length)
							return;
						flag = false;
					} else {
						Token token;
						GUID tokenGuid;

						tokenGuid = Converter
								.convertGuid(command.tokenGuids[i]);
						// A GUID that names no token throws DataNotFoundException, which leaves
						// the loop; tokens earlier in the array keep any update already made.
						token = tokenAdmin.lookupToken(tokenGuid);

						token.setSecurityDomainId(securityDomainId);
						// The CT-KIP handling and updateProxyAsAdmin run only inside this branch,
						// so the new domain id is written back only when the batch runner is
						// initialized.
						if (isIssueSoftTokenBatch) {
							if (token.isCtkipCapable()) {
								CTKIPAuthcode ctkipAuthCode = null;
								try {
									// Here DataNotFoundException only means the token has no auth
									// code, and it is swallowed, so the token is still moved.
									ctkipAuthCode = ctkipAdminBean.lookupByTokenSerialNumber(token.getSerialNumber());
								} catch (DataNotFoundException e) {
									// token has no CT-KIP auth code
								} catch (InsufficientPrivilegeException e) {
									throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
								}
								// re-create the auth code in the new domain
								if (ctkipAuthCode != null) {
									// The same auth code object is deleted by its id and then
									// added again, now carrying the new domain id.
									ctkipAdminBean.delete(ctkipAuthCode.getId());
									ctkipAuthCode.setSecurityDomainId(securityDomainId);
									ctkipAdminBean.add(ctkipAuthCode);
								}
							}
							tokenAdmin.updateProxyAsAdmin(token,
									null);
						}

						i++;
						flag = true;
					}
				}
			} catch (InsufficientPrivilegeException e) {
				throw new com.rsa.command.exception.InsufficientPrivilegeException(
						e);
			} catch (DataNotFoundException e) {
				throw new com.rsa.command.exception.DataNotFoundException(e);
			} catch (ConcurrentUpdateException e) {
				throw new com.rsa.command.exception.ConcurrentUpdateException(e);
			} catch (InvalidArgumentException e) {
				throw new com.rsa.command.exception.InvalidArgumentException(e);
			} catch (ObjectInUseException e) {
				throw new com.rsa.command.exception.ObjectInUseException(e);
			} catch (DuplicateDataException e) {
				throw new com.rsa.command.exception.DuplicateDataException(e);
			} catch (SystemException e) {
				// SystemException is declared on execute, so it is rethrown as it is rather than
				// wrapped.
				throw e;
			}

		}
	    private static void verifySecurityDomainExists(final GUID securityDomainGuid)
	            throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException
	        {
	            final SecurityDomainAdministration sdAdmin = (SecurityDomainAdministration)ComponentUtils.getBean(lookupStrings[2]);
	            // The lookup is wrapped in an action and run through SecurityContext.doAsSystem.
	            // Its return value is ignored; only whether it throws matters.
	            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {

	                public Object run()
	                    throws Exception
	                {
	                    sdAdmin.lookup(securityDomainGuid);
	                    return null;
	                }

	            };
	            try
	            {
	                SecurityContext.doAsSystem(action);
	            }
	            catch(DataNotFoundException dnfe)
	            {
	                throw dnfe;
	            }
	            catch(UnexpectedDataStoreException udse)
	            {
	                throw udse;
	            }
	            catch(InvalidArgumentException iae)
	            {
	                throw iae;
	            }
	            catch(InsufficientPrivilegeException ipe)
	            {
	                throw ipe;
	            }
	            catch(Exception e)
	            {
	            	throw new DataNotFoundException((new StringBuilder()).append(lookupStrings[3]).append(securityDomainGuid.getId()).toString(), lookupStrings[0], new Object[] {
	                securityDomainGuid.getId()
	            });
	            }
	        }

	    private static char[] toXorChars(String               s)
	        {
	        	char[] c0 = s.toCharArray();
	        	// A one-character segment has its only character XORed with 0x62; longer segments
	        	// pass through unchanged.
	        	if(c0.length < 2)
	        	c0[0] ^= 0x62;
	            return c0;
	        }

	        private static String decodeString(int                  i, char[]           ac)
	        {
	            int j = ac.length;
	        	char ac1[] = ac;
	        	int l = i;
	        	for(int i1 = 0; j > i1; i1++)
	        	{
	        		// The key l is 74 for the first source and 9 for the second, and position 6
	        		// uses the default 0x62. For example, position 7 gives 7 % 7 = 0, so in the
	        		// first source that character is XORed with 74 ^ 0x27.
	        		switch(i1 % 7)
	        		{
	        		default:
	        			ac1[i1] ^= l ^ 0x62;
	        			break;

	        		case 0: // '\0'
	        			ac1[i1] ^= l ^ 0x27;
	        			break;

	        		case 1: // '\001'
	        			ac1[i1] ^= l ^ 0x73;
	        			break;

	        		case 2: // '\002'
	        			ac1[i1] ^= l ^ 0x4a;
	        			break;

	        		case 3: // '\003'
	        			ac1[i1] ^= l ^ 0x1e;
	        			break;

	        		case 4: // '\004'
	        			ac1[i1] ^= l ^ 0x4c;
	        			break;

	        		case 5: // '\005'
	        			ac1[i1] ^= l ^ 0x41;
	        			break;
	        		}
	        	}

	        	return (new String(ac1)).intern();
	        }

	}
	
	public MoveTokensToDomainCommand(String tokenGuids[],
			String securityDomainId) {
		this.tokenGuids = null;
		this.securityDomainId = null;
		this.tokenGuids = tokenGuids;
		this.securityDomainId = securityDomainId;
	}

	public MoveTokensToDomainCommand() {
		tokenGuids = null;
		securityDomainId = null;
	}

	public String[] getTokenGuids() {
		return tokenGuids;
	}

	public void setTokenGuids(String tokenGuids[]) {
		this.tokenGuids = tokenGuids;
	}

	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}

	public void reset() {
		tokenGuids = null;
		securityDomainId = null;
	}

	protected boolean hasReturnResult() {
		// Moving tokens produces no data to send back to the caller.
		return false;
	}

	protected boolean isReadyToCallExecute() {
		// Both a null or empty array and a null or empty domain id keep the command from running,
		// because StringUtils.isEmpty treats null and the empty string alike.
		return tokenGuids != null && tokenGuids.length != 0
				&& !StringUtils.isEmpty(securityDomainId);
	}

	public String getSecurityDomainId() {
		return securityDomainId;
	}

	public void setSecurityDomainId(String securityDomainId) {
		this.securityDomainId = securityDomainId;
	}

	private static final long serialVersionUID = -8955275826608959775L;
	private String tokenGuids[];
	private String securityDomainId;
}
