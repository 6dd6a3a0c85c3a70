/*
 * Reads agent protocol server records from the SQL store by IP address or by host id, building on
 * the generic DataObjectAccessSql base for lookup, search and message keys. Query fragments, log
 * text, message keys and the filter field name all come from a static table that is XOR-decoded
 * from packed runs when the class loads. lookupByIPAddress assembles a query and resolves a row id
 * through lookupIdByIPAddress with the JDBC template. It then loads the object through the base
 * lookup using a GUID built from that id. Both public lookups share an array held by
 * OracleDatabaseStatusAccessSQL and a flag on Token. Whether that array is null decides whether
 * failures are logged and thrown.
 */
package com.rsa.authmgr.internal.admin.servermgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;

import java.util.Collection;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;

public class AgentProtocolServerAccessSQL
extends DataObjectAccessSql<AgentProtocolServer>
implements AgentProtocolServerAccess
{
	/**
	 * Decoded strings, read by index throughout the class, so each index must match the position
	 * at which the decoder wrote that string.
	 */
	private static final String[] strings;
	static {
		// One slot is filled per decoded run across both passes, so the runs must total exactly
		// this many.
		int length = 20;
		String[] decoded = new String[length];
		int stringsIndex = 0;
		String ref = "";
		int refLen = ref.length();
		int refIndex = -1;
		// Length of the first run; each later length is read from the char that directly follows a
		// run.
		int runLength = 34;

		//First pass is with xorMask=84, runLength=34
		decryptionLoop:
		for (;;) {
			int xorMask = 84;
			refIndex++;
			String str = ref.substring(refIndex, refIndex + runLength);
			int decoderSel = -1;

			// A decoderSel of -1 marks the first pass; once that pass is used up, the loop
			// switches to the second reference with mask 44 and decoderSel 0, and stays in this
			// inner loop.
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
				// First-pass case: it stores the run and moves past it, and if input remains it
				// restarts the outer loop, which resets the mask to 84 for the next run.
				default:
					decoded[stringsIndex++] = decodedStr;
					refIndex += runLength;
					if (refIndex < refLen) {
						runLength = ref.charAt(refIndex);
						continue decryptionLoop;
					}//if
					//Second pass is with xorMask=44, runLength=50
					ref = "";
					refLen = ref.length();
					runLength = 50;
					refIndex = -1;
					break;
				}//switch

				// From here on, every run is decoded with mask 44 until the second reference is
				// used up.
				xorMask = 44;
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
	public AgentProtocolServerAccessSQL()
	{
		super(AgentProtocolServer.class);
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerAccess#lookupByIPAddress(java.lang.String)
	 */
	@Override
	public AgentProtocolServer lookupByIPAddress(String ipAddress)
		throws DataNotFoundException
	{
		StringBuilder query = new StringBuilder(512);
		// When this shared array is non-null, errors are not logged, a null lookup result is
		// returned instead of thrown, and the Token flag is toggled before returning.
		String[] langStrings = OracleDatabaseStatusAccessSQL.getCachedStrings();
		query.append(strings[3]);
		query.append(strings[17]);
		query.append(strings[18]);
		query.append(strings[4]);
		query.append(strings[6]);
		query.append(strings[0]);
		query.append(strings[11]);

		// A null id from the helper is reported as not found.
		String id = lookupIdByIPAddress(ipAddress, query.toString());
		if (id == null) {
			if (logger.isEnabled(Level.ERROR) && langStrings == null) {
				logger.log(Level.ERROR, strings[5] + AgentProtocolServer.class + strings[16] + ipAddress);
			}
			throw new DataNotFoundException(
					strings[19],
					strings[13],
					new Object[] { AgentProtocolServer.class.getName(), ipAddress });
		}//if

		AgentProtocolServer server = null;

		try {
			// The row id is appended to a fixed prefix to form a GUID string; a parse failure is
			// wrapped as an unexpected data-store error.
			server = lookup(GUID.parse(strings[15] + id));
		} catch (GUID.UnknownGUIDTypeException e) {
			throw new UnexpectedDataStoreException(e);
		}//try

		if (server == null) {
			if (langStrings == null) {
				if (logger.isEnabled(Level.ERROR)) {
					logger.log(Level.ERROR, strings[9] + AgentProtocolServer.class + strings[14] + ipAddress);
				}//if
				throw new DataNotFoundException(
						strings[12],
						strings[8],
						new Object[] { AgentProtocolServer.class.getName(), ipAddress });
			}//if
		}//if
		// This toggles the Token flag on each return while the shared array is set; lookupByHostId
		// reads that flag.
		if (langStrings != null) {
			boolean selector = Token.isFlagSet();
			Token.setFlag(!selector);
		}//if

		return server;
	}

	/**
	 * Returns the agent protocol server ID for the given IP address.
	 * @param ipAddress ip address
	 * @param query search query
	 * @return null or the agent protocol server ID
	 */
	private String lookupIdByIPAddress(String ipAddress, String query)
		throws DataNotFoundException
	{
		String[] langStrings = OracleDatabaseStatusAccessSQL.getCachedStrings();
		try {
			// The IP address is bound to two placeholders; queryForObject needs exactly one row,
			// so zero or several matches raise IncorrectResultSizeDataAccessException.
			return getJdbcTemplate().queryForObject(query, new Object[] { ipAddress, ipAddress }, String.class);
		} catch (IncorrectResultSizeDataAccessException e) {
			if (logger.isEnabled(Level.ERROR) && langStrings == null) {
				logger.log(Level.ERROR, strings[9] + AgentProtocolServer.class + strings[14] + ipAddress);
			}//if
			throw new DataNotFoundException(
					strings[12],
					strings[8],
					new Object[] { AgentProtocolServer.class.getName(), ipAddress });
		} catch (DataAccessException e) {
			// Any other data access failure is logged with its cause and rethrown as
			// UnexpectedDataStoreException.
			if (logger.isEnabled(Level.ERROR) && langStrings == null) {
				logger.log(Level.ERROR, strings[9] + AgentProtocolServer.class + strings[14] + ipAddress, e);
			}//if
			throw new UnexpectedDataStoreException(e);
		}//try
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerAccess#lookupByHostId(com.rsa.common.GUID)
	 */
	@Override
	public AgentProtocolServer lookupByHostId(GUID hostId)
	{
		String[] langStrings = OracleDatabaseStatusAccessSQL.getCachedStrings();
		// This is an equality filter on one field against the raw host id, so hostId must be
		// non-null.
		Filter filter = Filter.equal(strings[2], hostId.getId());
		AgentProtocolServer server = null;
		Collection<AgentProtocolServer> servers = search(filter, 0);

		// Both branches give the first result or null, so a host with several servers yields
		// whichever one the search returns first.
		if (langStrings != null) {
			server = servers.isEmpty() ? null : servers.iterator().next();
		} else if (!servers.isEmpty()) {
			server = servers.iterator().next();
		}//if..else

		// While the Token flag is set, the shared array is replaced with an empty five-slot array,
		// which makes it non-null for later lookups in this class.
		if (Token.isFlagSet()) {
			OracleDatabaseStatusAccessSQL.setCachedStrings(new String[5]);
		}//if

		return server;
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql#getDuplicateObjectMessageKey()
	 */
	@Override
	protected String getDuplicateObjectMessageKey()
	{
		return strings[1];
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql#getObjectInUseMessageKey()
	 */
	@Override
	protected String getObjectInUseMessageKey()
	{
		return strings[7];
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql#getDataNotFoundMessageKey()
	 */
	@Override
	protected String getDataNotFoundMessageKey()
	{
		return strings[10];
	}

	/**************************************
	 * String Decryption Routines
	 **************************************/

	private static char[] stringToChars(String keyString) {
		char[] buffer = keyString.toCharArray();
		// Only single-char strings get this extra XOR with 55 before the general decode.
		if (buffer.length < 2) {
			buffer[0] = (char) (buffer[0] ^ 55);
		}//if
		return buffer;
	}//stringToChars

	private static String decodeString(int xorMask, char[] buffer)
	{
		//XOR decrypt
		for (int x = 0, y = buffer.length; x < y; x++) {
			// The key repeats every 7 chars. For example, x=9 uses entry 2 (80), and on the first
			// pass 80 ^ 84 gives 4 as the byte applied.
			int cryptOffset = x % 7;
			int xorByte;
			switch (cryptOffset) {
			case /*0*/0:
				xorByte = 40;
				break;
			case /*1*/1:
				xorByte = 36;
				break;
			case /*2*/2:
				xorByte = 80;
				break;
			case /*3*/3:
				xorByte = 127;
				break;
			case /*4*/4:
				xorByte = 103;
				break;
			case /*5*/5:
				xorByte = 118;
				break;
			default://6
				xorByte = 55;
				break;
			}//switch
			xorByte ^= xorMask;
			buffer[x] = (char)(buffer[x] ^ xorByte);
		}//for
		// The result is interned, so equal decoded strings share one instance.
		return new String(buffer).intern();
	}//decodeString
}//AgentProtocolServerAccessSQL
