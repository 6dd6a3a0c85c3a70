/*
 * Finds AgentProtocolServerList records that reference a given host or a given server by passing a
 * field name and that object's id to the base search. The field names and the three message keys
 * come from a five-entry table. That table is XOR-decoded when the class loads, in two passes with
 * masks 30 and 99.
 */
package com.rsa.authmgr.internal.admin.servermgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerListAccess;

import java.util.Collection;

public class AgentProtocolServerListAccessSQL
extends DataObjectAccessSql<AgentProtocolServerList>
implements AgentProtocolServerListAccess
{
	/**
	 * Decoded strings, read by index, so each index must match the order in which the decoder
	 * wrote them.
	 */
	private static final String[] strings;
	static {
		// The runs of both passes must total exactly five.
		int length = 5;
		String[] decoded = new String[length];
		int stringsIndex = 0;
		String ref = "";
		int refLen = ref.length();
		int refIndex = -1;
		// Length of the first run; each later length is taken from the char after a run.
		int runLength = 25;

		//First pass is with xorMask=30, runLength=25
		decryptionLoop:
		for (;;) {
			int xorMask = 30;
			refIndex++;
			String str = ref.substring(refIndex, refIndex + runLength);
			int decoderSel = -1;

			// decoderSel -1 means the first pass; after it ends, the loop moves to the second
			// reference with mask 99 and decoderSel 0.
			for (;;) {
				char[] chars = stringToChars(str);
				String decodedStr = decodeString(xorMask, chars);
				switch (decoderSel) {
				case 0:
					decoded[stringsIndex++] = decodedStr;
					refIndex += runLength;
					if (refIndex < refLen) {
						runLength = ref.charAt(refIndex);
						break;
					}//if
					/*hit the end of the second string, so break both loops*/
					break decryptionLoop;
				// While first-pass input remains, this restarts the outer loop, which resets the
				// mask to 30.
				default:
					decoded[stringsIndex++] = decodedStr;
					refIndex += runLength;
					if (refIndex < refLen) {
						runLength = ref.charAt(refIndex);
						continue decryptionLoop;
					}//if
					//Second pass is with xorMask=99, runLength=21
					ref = "";
					refLen = ref.length();
					runLength = 21;
					refIndex = -1;
					break;
				}//switch

				// Every remaining run is decoded with mask 99 until the second reference is used
				// up.
				xorMask = 99;
				refIndex++;
				str = ref.substring(refIndex, refIndex + runLength);
				decoderSel = 0;
			}//for
		}//for

		strings = decoded;
	}

	/**
	 * Constructor.
	 */
	public AgentProtocolServerListAccessSQL()
	{
		super(AgentProtocolServerList.class);
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql#getDuplicateObjectMessageKey()
	 */
	@Override
	protected String getDuplicateObjectMessageKey()
	{
		return strings[3];
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql#getObjectInUseMessageKey()
	 */
	@Override
	protected String getObjectInUseMessageKey()
	{
		return strings[0];
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql#getDataNotFoundMessageKey()
	 */
	@Override
	protected String getDataNotFoundMessageKey()
	{
		return strings[1];
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerListAccess#searchByHost(com.rsa.authmgr.internal.admin.hostmgt.dal.Host)
	 */
	@Override
	public Collection<AgentProtocolServerList> searchByHost(Host host)
	{
		// This matches records whose host field equals the host's id; host must be non-null.
		return search(strings[4], host.getId(), 0);
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerListAccess#searchByServer(com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer)
	 */
	@Override
	public Collection<AgentProtocolServerList> searchByServer(AgentProtocolServer server)
	{
		// This matches records whose server field equals the server's id; server must be non-null.
		return search(strings[2], server.getId(), 0);
	}

	/**************************************
	 * String Decryption Routines
	 **************************************/

	private static char[] stringToChars(String keyString) {
		char[] buffer = keyString.toCharArray();
		// Only single-char strings get this extra XOR with 68.
		if (buffer.length < 2) {
			buffer[0] = (char) (buffer[0] ^ 68);
		}//if
		return buffer;
	}//stringToChars

	private static String decodeString(int xorMask, char[] buffer)
	{
		//XOR decrypt
		for (int x = 0, y = buffer.length; x < y; x++) {
			// The key repeats every 7 chars. For example, x=10 uses entry 3 (64), and on the
			// second pass 64 ^ 99 gives 35.
			int cryptOffset = x % 7;
			int xorByte;
			switch (cryptOffset) {
			case /*0*/0:
				xorByte = 26;
				break;
			case /*1*/1:
				xorByte = 26;
				break;
			case /*2*/2:
				xorByte = 21;
				break;
			case /*3*/3:
				xorByte = 64;
				break;
			case /*4*/4:
				xorByte = 62;
				break;
			case /*5*/5:
				xorByte = 69;
				break;
			default://6
				xorByte = 68;
				break;
			}//switch
			xorByte ^= xorMask;
			buffer[x] = (char)(buffer[x] ^ xorByte);
		}//for
		// The result is interned, so equal decoded strings share one instance.
		return new String(buffer).intern();
	}//decodeString
}//AgentProtocolServerListAccessSQL
