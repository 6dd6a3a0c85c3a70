/*
 * Fetches one trusted user group by its GUID string and exposes it as a TrustedUserGroupDTO. The
 * caller sets trustedUserGroupGuid. The TargetableCommand base then checks isReadyToCallExecute
 * and calls performExecute. The nested Executive gets the administration bean, parses the GUID,
 * converts the business object and stores it with setTrustedUserGroupDTO. Lower-layer common
 * exceptions become the matching command exceptions.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.crossrealm.converter.Converter;
import com.rsa.authmgr.admin.crossrealm.data.TrustedUserGroupDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public final class LookupTrustedUserGroupCommand extends TargetableCommand {
  private static final long serialVersionUID = 3560446933861259391L;

  /**
   * Runs the lookup; its string table supplies the bean name and an error-message argument.
   */
  private static final class Executive {
		private static final String[] STRINGS;

		// Decodes the packed string table
		static {
			String[] decoded = new String[2];
			int count = 0;
			String packed = "";
			int length = "".length();
			// Length of the first chunk. After each chunk, the next char of the packed string
			// gives the next length, and the loop stops once the position reaches the end.
			char chunkLength = '\u001e';
			int position = -1;
			while (true) {
				position++;
				// Every chunk is decoded with the same key, 121.
				String value = decode(121, unmask(packed.substring(position, position + chunkLength)));
				decoded[count++] = value;
				if ((position += chunkLength) >= length) {
					break;
				}
				chunkLength = packed.charAt(position);
			}
			STRINGS = decoded;
		}

		protected Executive() {
		}
		public static void execute(LookupTrustedUserGroupCommand command) throws CommandException, SystemException {
			try {
				TrustedUserGroupAdministration policy = (TrustedUserGroupAdministration) ComponentUtils
						.getBean(STRINGS[0]);
				// Nested call that parses the GUID, looks up the business object, converts it and
				// then stores it. If any step throws, the DTO is left unchanged.
				command
						.setTrustedUserGroupDTO(Converter
								.convertBizToCmdObject(policy.lookup(GUID
										.parse(command
												.getTrustedUserGroupGuid()))));
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				// An unknown GUID type becomes an invalid-argument error carrying the parser's
				// message and a one-element array holding null.
				throw new InvalidArgumentException(e.getMessage(), STRINGS[1],
						new Object[] { null });
			}
		}
		/**
		 * XORs the only char with 0x4c when the chunk has fewer than two chars; longer chunks are
		 * returned as they are.
		 */
		private static char[] unmask(String text) {
			char[] chars = text.toCharArray();
			if (chars.length < 2) {
				chars[0] ^= 0x4c;
			}
			return chars;
		}
		/**
		 * XORs each char with key ^ a value chosen by index mod 7. For example, index 9 gives 9 %
		 * 7 = 2, so with key 121 that char is XORed with 121 ^ 95.
		 */
		private static String decode(int key, char[] chars) {
			for (int index = 0; index < chars.length; index++) {
				char current = chars[index];
				switch (index % 7) {
				case 0:
					chars[index] = (char) (current ^ (key ^ 11));
					break;
				case 1:
					chars[index] = (char) (current ^ (key ^ 101));
					break;
				case 2:
					chars[index] = (char) (current ^ (key ^ 95));
					break;
				case 3:
					chars[index] = (char) (current ^ (key ^ 11));
					break;
				case 4:
					chars[index] = (char) (current ^ (key ^ 12));
					break;
				case 5:
					chars[index] = (char) (current ^ (key ^ 16));
					break;
				default:
					chars[index] = (char) (current ^ (key ^ 76));
					break;
				}
			}
			return new String(chars).intern();
		}
  }
  
  /**
   * Fixed category and transaction-option codes returned to the base command.
   */
  @Override
  protected byte getCmdCategory() {
	return 66;
  }
  
  @Override
  protected byte getTxOption() {
    return 0;
  }
  
  private String trustedUserGroupGuid;
  /**
   * Result; null until a lookup stores one, and null again after reset.
   */
  private TrustedUserGroupDTO trustedUserGroupDTO = null;
  
  public String getTrustedUserGroupGuid() {
    return trustedUserGroupGuid;
  }

  public void setTrustedUserGroupGuid(String trustedUserGroupGuid) {
    this.trustedUserGroupGuid = trustedUserGroupGuid;
  }

  public TrustedUserGroupDTO getTrustedUserGroupDTO() {
    return trustedUserGroupDTO;
  }

  public void setTrustedUserGroupDTO(TrustedUserGroupDTO trustedUserGroupDTO) {
    this.trustedUserGroupDTO = trustedUserGroupDTO;
  }

  @Override
  protected void performExecute() throws CommandException, SystemException, 
  	InsufficientPrivilegeException, DataNotFoundException,
  	InvalidArgumentException, ObjectInUseException {
    Executive.execute(this);
  }

  @Override
  protected boolean hasReturnResult() {
    return true;
  }
  
  @Override
  protected boolean isReadyToCallExecute() {
	// Only the GUID must be set before execution may proceed.
	if (trustedUserGroupGuid != null) {
	  return true;
	}
	else {
	  return false;
	}
  }
  
  @Override
  public void reset() {
    trustedUserGroupGuid = null;
    trustedUserGroupDTO = null;
  }
  
  @Override
  protected void copyResult(TargetableCommand otherInstance) {
    // Takes just the result from the other instance through its getter; a different command type
    // fails the cast.
    trustedUserGroupDTO = ((LookupTrustedUserGroupCommand) otherInstance).getTrustedUserGroupDTO();
  }
}
