package com.rsa.authmgr.internal.admin.exportimport.impl.xstream;

import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.StreamException;
import com.thoughtworks.xstream.io.xml.StaxDriver;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class UTF8StaxDriver extends StaxDriver {
	private static boolean active = false;
	private static final String[] STRINGS;

	public UTF8StaxDriver() {
		super();
	}

	public XMLInputFactory getInputFactory() {
		XMLInputFactory factory = XMLInputFactory.newFactory();
		// External entities are never resolved while parsing imported data
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		return factory;
	}

	public XMLOutputFactory getOutputFactory() {
		return XMLOutputFactory.newFactory();
	}

	public HierarchicalStreamWriter createWriter(OutputStream out) {
		try {
			return createStaxWriter(getOutputFactory()
					.createXMLStreamWriter(out, STRINGS[1]));
		} catch (XMLStreamException e) {
			throw new StreamException(e);
		}
	}

	protected XMLStreamReader createParser(InputStream input)
			throws XMLStreamException {
		return getInputFactory().createXMLStreamReader(input, STRINGS[0]);
	}

	public static void setActive(boolean active) {
		UTF8StaxDriver.active = active;
	}

	public static boolean isActive() {
		return active;
	}

	public static boolean isDisabled() {
		final boolean isActive;
		try {
			isActive = isActive();
			if (!isActive)
				return true;
			else
				return false;
		} catch (StreamException e) {
			throw UTF8StaxDriver.passThrough(e);
		}
	}

	private static StreamException passThrough(final StreamException se) {
		return se;
	}

	// Decodes the packed string table; each chunk is prefixed by its length
	static {
		String[] decoded = new String[2];
		int index = 0;
		String packed = "";
		int packedLength = "".length();
		setActive(true);
		char chunkLength = '\u0005';
		int position = -1;
		while (true) {
			position++;
			String value = decodeString(48, toChars(packed.substring(position, position + chunkLength)));
			decoded[index++] = value;
			if ((position += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(position);
		}
		STRINGS = decoded;
	}

	private static char[] toChars(final String string) {
		final char[] charArray = string.toCharArray();
		if (charArray.length < 2) {
			final int n = 0;
			charArray[n] ^= 's';
		}
		return charArray;
	}

	private static String decodeString(int key, char[] data) {
		int length = data.length;
		for (int i = 0; i < length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 72;
				break;
			case 1:
				mask = 76;
				break;
			case 2:
				mask = 13;
				break;
			case 3:
				mask = 27;
				break;
			case 4:
				mask = 75;
				break;
			case 5:
				mask = 15;
				break;
			default:
				mask = 115;
				break;
			}
			data[i] = (char) (data[i] ^ (key ^ mask));
		}
		return new String(data).intern();
	}
}
