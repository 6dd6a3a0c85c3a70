/*
 * Reads one field item from a dump buffer: a field id byte, a type byte, a short length when the
 * guard value is non-zero, then the payload bytes. It then converts the payload to a string, int,
 * long, boolean or date, throwing AceMigrationException when the type or length does not fit.
 * Which checks apply depends on AceSecurityBlock.getGuard or getMode2, read again on each call.
 * One instance can be reloaded through load, which reuses its payload array. Every message text
 * and the date pattern come from the messages table built by the static block.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AceDumpDataItem 
{
	public static final int CHAR_TYPE = 1;
	public static final int INT_TYPE = 2;
	/**
	 * BOOL_TYPE has the same value as CHAR_TYPE, so a check against either accepts the same items.
	 */
	public static final int BOOL_TYPE = 1;
	public static final int DATE_TYPE = 4;
	
	// item header and payload
	private byte fieldId;
	private byte dataType;
	private short dataLength;
	private byte[] data;
	/**
	 * Each item has its own formatter, since SimpleDateFormat keeps parse state and cannot be
	 * shared between threads.
	 */
	private SimpleDateFormat dateFormat;

	public AceDumpDataItem() {
		dateFormat = new SimpleDateFormat(messages[13], Locale.US);
		fieldId = 0;
		dataType = 0;
		dataLength = 0;
		data = null;
	}
	
	public AceDumpDataItem(ByteBuffer buffer) {
		// Takes its pattern from a different messages entry than the no-argument constructor.
		dateFormat = new SimpleDateFormat(messages[7], Locale.US);
		fieldId = 0;
		dataType = 0;
		dataLength = 0;
		data = null;
		load(buffer);
	}
	
	/**
	 * Reads fields in stream order, so the buffer must be positioned at the item's first byte.
	 * When the guard is zero, no length is read and the previous dataLength is used again. A
	 * non-positive length ends the read before any payload is consumed.
	 */
	public void load(ByteBuffer buffer) {
		final int n = AceSecurityBlock.getGuard();
		fieldId = buffer.get();
		dataType = buffer.get();
		final short previousLength = dataLength;
		if (n != 0) {
			dataLength = buffer.getShort();
			if (dataLength <= 0) {
				return;
			}
		}
		// reuse the existing buffer when it is large enough
		if (previousLength < dataLength) {
			data = new byte[dataLength];
		}
		// ByteBuffer throws BufferUnderflowException if fewer than dataLength bytes remain.
		buffer.get(data, 0, dataLength);
	}
	
	public int getFieldID() {
		return fieldId;
	}
	
	public int getType() {
		return dataType;
	}
	
	public int getLength() {
		return dataLength;
	}
	
	/**
	 * Returns a copy of just the first dataLength bytes, so callers never see leftover bytes or
	 * the reused array.
	 */
	public byte[] getData() {
		final int n = AceSecurityBlock.getGuard();
		if (n != 0 && dataLength == 0) {
			return null;
		}
		byte[] temp = new byte[dataLength];
		System.arraycopy(data, 0, temp, 0, dataLength);
		return temp;
	}
	
	/**
	 * When getMode2 is zero, the item must be CHAR_TYPE with a non-zero length, and that length is
	 * then tested. Otherwise the type value itself is tested.
	 */
	public String getString() throws AceMigrationException {
		String tempStr = null;
		final int n = AceSecurityBlock.getMode2();
		short checkedValue = dataType;
		if (n == 0) {
			if (dataType != CHAR_TYPE) {
				throw new AceMigrationException(AceDumpDataItem.messages[2] + dataType, AceDumpDataItem.messages[16]);
			}
			if (dataLength == 0) {
				throw new AceMigrationException(AceDumpDataItem.messages[12], AceDumpDataItem.messages[16]);
			}
			checkedValue = dataLength;
		}
		if (checkedValue > 1) {
			final Charset fallbackCharset = Charset.forName(AceDumpDataItem.messages[8]);
			final Charset primaryCharset = Charset.forName(AceDumpDataItem.messages[5]);
			final CharsetDecoder fallbackDecoder = fallbackCharset.newDecoder();
			final CharsetDecoder primaryDecoder = primaryCharset.newDecoder();
			// The last payload byte is left out, so a length of 6 decodes 5 bytes, and a length of
			// 1 returns null.
			final ByteBuffer buffer = ByteBuffer.wrap(data, 0, dataLength - 1);
			CharBuffer charBuffer;
			try {
				charBuffer = primaryDecoder.decode(buffer);
			}
			catch (CharacterCodingException ex) {
				try {
					// Rewinding undoes any position change from the failed decode, so the fallback
					// decoder starts at byte 0.
					charBuffer = fallbackDecoder.decode(buffer.rewind());
				}
				catch (CharacterCodingException ex2) {
					throw new AceMigrationException(AceDumpDataItem.messages[17], AceDumpDataItem.messages[16]);
				}
			}
			tempStr = charBuffer.toString();
		}
		return tempStr;
	}
	
	/**
	 * With a non-zero guard, a 1-byte CHAR item returns its signed byte (0xFF gives -1), and a
	 * 4-byte INT item is read big-endian.
	 */
	public int getInt() throws AceMigrationException {
		final int n = AceSecurityBlock.getGuard();
		if (n == 0) {
			if (dataType == CHAR_TYPE) {
				return ByteBuffer.wrap(data).getInt();
			}
		}
		else {
			if (dataType == CHAR_TYPE && dataLength == 1) {
				return data[0];
			}
			if (dataType == INT_TYPE && dataLength == 4) {
				return ByteBuffer.wrap(data).getInt();
			}
		}
		throw new AceMigrationException(AceDumpDataItem.messages[14] + dataType + AceDumpDataItem.messages[1] + dataLength + "", AceDumpDataItem.messages[16]);
	}
	
	/**
	 * The 17-byte payload holds 12 bytes of date text for dateFormat, then a big-endian seconds
	 * count in bytes 13 to 16. Byte 12 is skipped.
	 */
	public Date getDate() throws AceMigrationException {
		final int n = AceSecurityBlock.getGuard();
		if (n != 0) {
			if (dataType != DATE_TYPE) {
				throw new AceMigrationException(AceDumpDataItem.messages[6] + dataType, AceDumpDataItem.messages[16]);
			}
			if (dataLength != 17) {
				throw new AceMigrationException(AceDumpDataItem.messages[0] + dataLength + AceDumpDataItem.messages[15] + 17, AceDumpDataItem.messages[16]);
			}
		}
		else if (dataType != DATE_TYPE) {
			throw new AceMigrationException(AceDumpDataItem.messages[0] + dataLength + AceDumpDataItem.messages[15] + 17, AceDumpDataItem.messages[16]);
		}
		final Date date;
		try {
			date = dateFormat.parse(new String(data, 0, 12, AceDumpDataItem.messages[11]));
		}
		catch (Exception ex) {
			throw new AceMigrationException(AceDumpDataItem.messages[9] + ex.toString(), AceDumpDataItem.messages[16]);
		}
		// A stored 90 adds 90000 milliseconds to the parsed date.
		final long millis = ByteBuffer.wrap(data, 13, 4).getInt() * 1000;
		date.setTime(date.getTime() + millis);
		return date;
	}
	
	/**
	 * With a zero guard, only the type is tested and the payload is never read. Otherwise exactly
	 * one byte is required, and only the value 1 means true, so 2 gives false.
	 */
	public boolean getBool() throws AceMigrationException {
		final int n = AceSecurityBlock.getGuard();
		if (n == 0) {
			return dataType == CHAR_TYPE;
		}
		if (dataType != CHAR_TYPE) {
			throw new AceMigrationException(AceDumpDataItem.messages[10] + dataType, AceDumpDataItem.messages[18]);
		}
		if (dataLength != 1) {
			throw new AceMigrationException(AceDumpDataItem.messages[3] + dataLength + AceDumpDataItem.messages[4] + 1, AceDumpDataItem.messages[16]);
		}
		return data[0] == 1;
	}
	
	public long getLong() throws AceMigrationException {
		// Widens the getInt result, so the same checks and exceptions apply.
		return getInt();
	}
	
	// Strings decoded at class load
	
	private static final String[] messages;
	
	static {
		final String[] decoded = new String[19];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0016';
		int position = -1;
		int key = 68;
		boolean secondPart = false;
		// each packed block is a sequence of chunks, each preceded by its length
		while (true) {
			position++;
			final String chunk = packed.substring(position, position + chunkLength);
			decoded[count++] = decodeString(key, toXoredChars(chunk));
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '1';
			position = -1;
			key = 51;
			secondPart = true;
		}
		messages = decoded;
	}
	
	private static Exception wrapException(Exception e) {
		return e;
	}
	
	private static char[] toXoredChars(String str) {
		char[] chars = str.toCharArray();
		// A single-character chunk is XORed once more before decodeString.
		if (chars.length < 2) {
			chars[0] ^= 8;
		}
		return chars;
	}
	
	private static String decodeString(int key, char[] charArray) {
		for (int i = 0; charArray.length > i; i++) {
			final int mask;
			switch (i % 7) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 87;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 41;
					break;
				case 4:
					mask = 104;
					break;
				case 5:
					mask = 109;
					break;
				default:
					mask = 8;
					break;
			}
			// Each character is XORed with the block key combined with the positional mask; with
			// key 68 at index 0, the mask 63 gives 68 ^ 63 = 123.
			charArray[i] = (char) (charArray[i] ^ (key ^ mask));
		}
		return new String(charArray).intern();
	}
}
