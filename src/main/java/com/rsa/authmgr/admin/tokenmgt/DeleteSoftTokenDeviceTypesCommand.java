package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.UnexpectedDataStoreException;

public final class DeleteSoftTokenDeviceTypesCommand extends com.rsa.command.TargetableCommand {
	private String[] deviceTypeGuids = null;

	public DeleteSoftTokenDeviceTypesCommand() {
		return;
	}

	public DeleteSoftTokenDeviceTypesCommand(String[] deviceTypeGuids) {
		setSoftTokenDeviceTypeGuids(deviceTypeGuids);
	}

	@Override
	protected void performExecute() throws com.rsa.command.CommandException, com.rsa.common.SystemException,
			com.rsa.command.exception.InvalidArgumentException, com.rsa.command.exception.ObjectInUseException,
			com.rsa.command.exception.InsufficientPrivilegeException, com.rsa.command.exception.DataNotFoundException,
			com.rsa.command.exception.ConcurrentUpdateException, com.rsa.command.exception.DuplicateDataException {
		Executive.execute(this);
	}

	@Override
	protected boolean hasReturnResult() {
		return false;
	}

	@Override
	protected boolean isReadyToCallExecute() {
		return ((deviceTypeGuids != null) && (deviceTypeGuids.length > 0));
	}

	@Override
	public void reset() {
		deviceTypeGuids = null;
	}

	public String[] getSoftTokenDeviceTypeGuids() {
		return deviceTypeGuids;
	}

	public void setSoftTokenDeviceTypeGuids(String[] deviceTypeGuids) {
		this.deviceTypeGuids = deviceTypeGuids;
	}

	static final long serialVersionUID = 2325638352784421172L;

	private static final class Executive {
		private static final String[] STRINGS;

		// Decodes the string table used by this class.
		static {
			String[] decoded = new String[11];
			int count = 0;
			String packed = "";
			int packedLength = ""
					.length();
			char chunkLength = '\u000f';
			int pos = -1;
			outer: while (true) {
				int key = 115;
				pos++;
				String chunk = packed.substring(pos, pos + chunkLength);
				int stage = -1;
				while (true) {
					String value = decode(key, unmask(chunk));
					switch (stage) {
						case 0:
							decoded[count++] = value;
							if ((pos += chunkLength) < packedLength) {
								chunkLength = packed.charAt(pos);
								break;
							}
							STRINGS = decoded;
							break outer;
						default:
							decoded[count++] = value;
							if ((pos += chunkLength) < packedLength) {
								chunkLength = packed.charAt(pos);
								continue outer;
							}
							packed = "";
							packedLength = ""
									.length();
							chunkLength = '0';
							pos = -1;
							break;
					}
					key = 51;
					pos++;
					chunk = packed.substring(pos, pos + chunkLength);
					stage = 0;
				}
			}
		}

		public static void execute(DeleteSoftTokenDeviceTypesCommand cmd) throws com.rsa.command.CommandException,
				com.rsa.common.SystemException, com.rsa.command.exception.InvalidArgumentException,
				com.rsa.command.exception.ObjectInUseException, com.rsa.command.exception.InsufficientPrivilegeException,
				com.rsa.command.exception.DataNotFoundException, com.rsa.command.exception.ConcurrentUpdateException,
				com.rsa.command.exception.DuplicateDataException {
			TokenAdministration tokenAdminMgr = (TokenAdministration) com.rsa.ims.components.ComponentUtils.getBean(STRINGS[5]);

			boolean isLicensed = IssueSoftTokensBatchJobRunner.isNotInitialized();

			TokenTypesAdministration tokenTypesAdminMgr = (TokenTypesAdministration) com.rsa.ims.components.ComponentUtils
					.getBean(STRINGS[8]);
			int i = 0;

			try {
				SoftTokenDeviceType defaultType = tokenTypesAdminMgr.lookupDeviceTypeByFamilyKeyAndVersion(STRINGS[4], "");
				i = 0;

				// When the flag is set, the first entry is handled before the bounds check
				boolean skipBoundsCheck = isLicensed;
				while (skipBoundsCheck || (i < cmd.deviceTypeGuids.length)) {
					skipBoundsCheck = false;
					com.rsa.common.GUID tokenDeviceTypeGuid = com.rsa.common.GUID.parse2(cmd.deviceTypeGuids[i]);

					ensureDeviceTypeDeletable(tokenDeviceTypeGuid, tokenAdminMgr, tokenTypesAdminMgr, defaultType);

					tokenTypesAdminMgr.deleteSoftTokenDeviceType(tokenDeviceTypeGuid);
					i++;
				}
			} catch (com.rsa.common.GUID.UnknownGUIDTypeException e) {
				throw new com.rsa.command.exception.InvalidArgumentException(STRINGS[2], STRINGS[7],
						new String[] { cmd.deviceTypeGuids[i], String.valueOf(i) });
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new com.rsa.command.exception.DataNotFoundException(e);
			} catch (com.rsa.common.ConcurrentUpdateException e) {
				throw new com.rsa.command.exception.ConcurrentUpdateException(e);
			} catch (com.rsa.common.ObjectInUseException e) {
				throw new com.rsa.command.exception.ObjectInUseException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new com.rsa.command.exception.InvalidArgumentException(e);
			} catch (com.rsa.common.DuplicateDataException e) {
				throw new com.rsa.command.exception.DuplicateDataException(e);
			}
		}

		/**
		 * Throws if the device type may not be deleted.
		 */
		private static void ensureDeviceTypeDeletable(com.rsa.common.GUID id, TokenAdministration tokenAdminMgr, TokenTypesAdministration tokenTypesAdminMgr,
				SoftTokenDeviceType defaultType) throws com.rsa.common.InsufficientPrivilegeException, com.rsa.common.DataNotFoundException,
				com.rsa.common.InvalidArgumentException, com.rsa.common.ObjectInUseException, com.rsa.common.ConcurrentUpdateException, UnexpectedDataStoreException {
			boolean isLicensed = IssueSoftTokensBatchJobRunner.isNotInitialized();
			SoftTokenDeviceType deviceType = tokenTypesAdminMgr.lookupSoftTokenDeviceType(id);

			String filterField;
			String filterValue;
			if (isLicensed) {
				filterField = deviceType.getFamilyKey();
				filterValue = STRINGS[0];
			} else {
				if (deviceType.getFamilyKey().equals(STRINGS[0]) && deviceType.getVersion().equals("")) {
					throw new com.rsa.common.InvalidArgumentException(STRINGS[6], STRINGS[9], null);
				}
				filterField = STRINGS[10];
				filterValue = id.getId();
			}

			Token[] tokensOfTokenType = tokenAdminMgr.searchToken(
					com.rsa.common.search.Filter.equal(filterField, filterValue), null, null, 0);

			if (!isLicensed && (tokensOfTokenType == null)) {
				return;
			}
			if (tokensOfTokenType.length > 0) {
				throw new com.rsa.common.ObjectInUseException(STRINGS[3], STRINGS[1], null);
			}
		}

		private static char[] unmask(String s) {
			char[] chars = s.toCharArray();
			if (chars.length < 2) {
				chars[0] ^= 0xa;
			}
			return chars;
		}

		private static String decode(int key, char[] chars) {
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 91;
						break;
					case 1:
						mask = 83;
						break;
					case 2:
						mask = 30;
						break;
					case 3:
						mask = 110;
						break;
					case 4:
						mask = 55;
						break;
					case 5:
						mask = 1;
						break;
					default:
						mask = 10;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			}
			return new String(chars).intern();
		}
	}
}
