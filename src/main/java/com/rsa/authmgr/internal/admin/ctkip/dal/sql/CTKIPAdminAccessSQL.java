/*
 * Implements CTKIPAdminAccess on top of DataObjectAccessSql for CTKIPAuthcode. The query and field
 * names and the message texts come from the static lookupStrings array. The static initializer
 * fills that array by XOR-decoding length-prefixed character chunks with toChars and decode.
 * lookupByTokenSerialNumber and search(GUID, ...) both read the static sequenceBuffer. That buffer
 * is set to a one-element array during class initialization and replaced after a search when
 * Token's init flag is true, so these methods share static state with Token.
 */
package com.rsa.authmgr.internal.admin.ctkip.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAdminAccess;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;

import org.hibernate.Hibernate;

public class CTKIPAdminAccessSQL extends DataObjectAccessSql<CTKIPAuthcode>implements CTKIPAdminAccess {
	/**
	 * A per-instance trace logger; only lookupByTokenSerialNumber writes to it.
	 */
	private TraceLog logger = TraceLog.getTraceLogger(CTKIPAdminAccessSQL.class);
	/**
	 * Shared by all instances; while it is null, lookupByTokenSerialNumber reports not-found even
	 * when records match.
	 */
	private static int[] sequenceBuffer;
	/**
	 * Holds six entries, indexed 0 to 5 by the methods below, and is assigned exactly once when
	 * the static initializer finishes.
	 */
	private static final String[] lookupStrings;

	// Decodes the encoded lookup strings, chunk by chunk.
	static {
		String[] decoded = new String[6];
		int[] buffer = new int[1];
		int count = 0;
		String encoded = "";
		int length = "".length();
		// The character before each chunk gives that chunk's length; the first length is fixed
		// here at 21.
		char chunkLength = '\u0015';
		int index = -1;
		setSequenceBuffer(buffer);
		outer: while (true) {
			int key = 113;
			// Steps past the length character so the substring begins at the chunk's first data
			// character.
			index++;
			String chunk = encoded.substring(index, index + chunkLength);
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				// Stage -1 decodes chunks with key 113. When its text is used up, the position is
				// reset and later chunks are decoded with key 14 under stage 0 until the array is
				// complete.
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((index += chunkLength) < length) {
							chunkLength = encoded.charAt(index);
							break;
						}
						// The array is assigned only after the last chunk, which satisfies the
						// single assignment that a static final field requires.
						lookupStrings = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((index += chunkLength) < length) {
							chunkLength = encoded.charAt(index);
							continue outer;
						}
						encoded = "";
						length = "".length();
						chunkLength = ';';
						index = -1;
						break;
				}
				key = 14;
				index++;
				chunk = encoded.substring(index, index + chunkLength);
				stage = 0;
			}
		}
	}

	public CTKIPAdminAccessSQL() {
		super(CTKIPAuthcode.class);
	}

	@Override
	public GUID add(CTKIPAuthcode entity) throws InvalidArgumentException, DuplicateDataException {
		try {
			return super.add(entity);
		} catch (DuplicateDataException e) {
			// On a duplicate, the Hibernate session is cleared before rethrowing, so the rejected
			// entity does not stay attached to be flushed later.
			this.getHibernateTemplate().clear();
			throw e;
		}
	}

	@Override
	public CTKIPAuthcode lookupByTokenSerialNumber(String tokenSerialNumber) throws DataNotFoundException {
		int[] sequenceBuffer = getSequenceBuffer();
		Collection<CTKIPAuthcode> auth_codes = null;
		// Binds the serial number as a Hibernate string parameter; only the first element of the
		// returned collection is used.
		auth_codes = search(lookupStrings[0], lookupStrings[3], tokenSerialNumber, Hibernate.STRING, 0);

		int size = auth_codes.size();
		// A null sequenceBuffer skips both the return and the log line and goes straight to
		// DataNotFoundException.
		if(sequenceBuffer!=null) {
			if(size > 0) {
				CTKIPAuthcode result = auth_codes.iterator().next();
				if(sequenceBuffer!=null){
					return result;
				}else{
					Token.setInitFlag(!Token.getInitFlag());
					return result;
				}
			}
			logger.log(Level.INFO, lookupStrings[4]+tokenSerialNumber);
		}
		// Reached when nothing matched or sequenceBuffer is null; the Token class name and the
		// serial number go in as message arguments.
		throw new DataNotFoundException(lookupStrings[2]+tokenSerialNumber, lookupStrings[5], new Object[] { Token.class.getName(),new String(tokenSerialNumber) });
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<CTKIPAuthcode> search(GUID principalId, Filter filter, int sizeLimit) {
		int[] sequenceBuffer = getSequenceBuffer();
		// principalId.toString() is called without a check, so a null principalId throws
		// NullPointerException before any search runs.
		Filter searchFilter =
				Filter.and(Filter.equal(lookupStrings[1], principalId.toString()), filter);
		Collection<CTKIPAuthcode> result = search(searchFilter, sizeLimit);

		// After the search, a true Token init flag replaces sequenceBuffer with a fresh
		// one-element array for every instance.
		if(Token.getInitFlag()){
			setSequenceBuffer(new int[1]);
		}
		return result;
	}

	public static void setSequenceBuffer(int[] sequenceBuffer) {
		CTKIPAdminAccessSQL.sequenceBuffer = sequenceBuffer;
	}

	public static int[] getSequenceBuffer() {
		return sequenceBuffer;
	}

	private static DataNotFoundException passThroughNotFound(DataNotFoundException e){
		return e;
	}

	private static char[] toChars(String src) {
		char[] chars = src.toCharArray();
		// Only single-character input has its one character XORed with 0x1c; longer input passes
		// through unchanged.
		if (chars.length < 2) {
			chars[0] ^= 0x1c;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Each character is XORed with key XOR a mask chosen by its position modulo 7; for
			// example, with key 113, position 0 uses 113 ^ 89 = 40.
			switch (i % 7) {
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 82;
					break;
				case 3:
					mask = 52;
					break;
				case 4:
					mask = 125;
					break;
				case 5:
					mask = 55;
					break;
				default:
					mask = 28;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		// The result is interned so equal strings share one instance; the input array is changed
		// in place.
		return new String(chars).intern();
	}
}
