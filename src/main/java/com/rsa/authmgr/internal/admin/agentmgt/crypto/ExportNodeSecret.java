/*
 * Builds a 528-byte export package from a fresh node secret and writes it to the output stream.
 * writeNodeSecret gets 16 random bytes from NodeSecretGenerator and has them wrapped into a
 * 512-byte block. It then checksums that block with AceF2.hash and masks it by XOR with a 512-byte
 * key derived from the request password. Finally it prepends a 16-byte header. The unmasked
 * 512-byte block stays readable through getUnProtectedAgentNodeSecret, and the raw 16-byte secret
 * is returned. Crypto and stream failures are rethrown as InvalidArgumentException.
 */
package com.rsa.authmgr.internal.admin.agentmgt.crypto;

import com.rsa.authmgr.admin.agentmgt.data.ExportNodeSecretRequest;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.util.DataHelper;
import com.rsa.authmgr.internal.coreapi.cipher.AceDESCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.AceF2;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.security.crypto.CryptoException;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

public class ExportNodeSecret {

	// These constants represent the magic numbers used to create the package
	// file.
	private final int hashSeed = 56789;
	private final int secretLength = 16;
	private final int blockLength = 512;
	/**
	 * Size of one hash output in expandKey; two chunks give 255 + 255 = 510 bytes, and the last
	 * two bytes of the 512-byte key are filled separately.
	 */
	private int maxChunkSize = 255;

	private OutputStream outputStream = null;
	private byte[] unProtectedAgentNodeSecret = null;

	public ExportNodeSecret(OutputStream outStream) {
		outputStream = outStream;
	}

	public void setOutputStream(OutputStream outStream) {
		this.outputStream = outStream;
	}

	public OutputStream getOutputStream() {
		return this.outputStream;
	}

	public byte[] writeNodeSecret(ExportNodeSecretRequest request)
			throws InvalidArgumentException {
		int[] na = NodeSecretGenerator.getGuardArray();

		byte[] nodeSecret;
		try {
			// Generate and encrypt the node secret.
			nodeSecret = NodeSecretGenerator.generateNodeSecret();
			byte[] encryptedNodeSecret = NodeSecretGenerator
					.encryptNodeSecret(nodeSecret);

			// The wrapped block is kept before any later step runs, so the field is already set
			// even if the checksum or the write fails afterwards.
			unProtectedAgentNodeSecret = new byte[encryptedNodeSecret.length];
			System.arraycopy(encryptedNodeSecret, 0,
					unProtectedAgentNodeSecret, 0, encryptedNodeSecret.length);

			// Create the checksum.
			byte[] checkSum = new byte[8];
			// The 8-byte checksum covers the unmasked block and is seeded with hashSeed;
			// assemblePacket places it at bytes 4 to 11 of the header.
			AceF2.hash(checkSum, encryptedNodeSecret, hashSeed);

			String pw = request.getPassword();
			// Pads the password with spaces to 16 characters: "abc" keeps 16 - 3 = 13 spaces,
			// giving 16 characters in all. A password longer than 16 characters makes substring
			// throw StringIndexOutOfBoundsException, which is not caught here.
			char[] ss = new char[16];
			DataHelper.setArray(ss, 0, ss.length, (char) 32);
			String filler = new String(ss);
			filler = filler.substring(pw.length());
			// getBytes uses the platform default charset, so non-ASCII characters can produce more
			// than 16 bytes.
			byte[] password = (new StringBuilder(String.valueOf(pw)))
					.append(filler).toString().getBytes();

			// secretLength only has to pass the chunk-size check in expandKey; the key returned is
			// blockLength (512) bytes long.
			byte[] expandedKey = expandKey(password, secretLength);
			byte[] cipherBlock = xorBytes(expandedKey, encryptedNodeSecret);

			byte[] agentPackage = assemblePacket(cipherBlock, checkSum);

			// The stream is neither flushed nor closed here; the caller owns it.
			outputStream.write(agentPackage);
		} catch (CryptoException e) {
			throw new InvalidArgumentException(e.getMessage(), e.toString());
		} catch (IOException e) {
			throw new InvalidArgumentException(e.getMessage(), e.toString());
		} catch (AceDESCipherException e) {
			throw new InvalidArgumentException(e.getMessage(), e.toString());
		} catch (GeneralSecurityException e) {
			throw new InvalidArgumentException(e.getMessage(), e.toString());
		}
		// Flip the token guard flag when no guard array is set.
		if (na == null) {
			boolean v = !Token.getGuardFlag();
			Token.setGuardFlag(v);
		}
		return nodeSecret;
	}

	/**
	 * Layout: bytes 0 to 2 hold the characters '1', '2', '1', byte 3 stays zero, bytes 4 to 11
	 * hold the checksum, bytes 12 to 15 stay zero, and bytes 16 to 527 hold the masked block.
	 */
	private byte[] assemblePacket(byte[] xorpad, byte[] checksum) {

		int offset = 16;
		int chkSumLen = 8;
		byte[] packet = new byte[offset + blockLength];
		packet[0] = (byte) '1';
		packet[1] = (byte) '2';
		packet[2] = (byte) '1';
		System.arraycopy(checksum, 0, packet, 4, chkSumLen);

		System.arraycopy(xorpad, 0, packet, offset, (blockLength + offset)
				- offset);

		return packet;
	}

	/**
	 * Hashes the password into 255 bytes, then hashes those 255 bytes into a second 255. The two
	 * chunks are joined into bytes 0 to 509, and bytes 510 and 511 are copied from positions 489
	 * and 340.
	 */
	private byte[] expandKey(byte[] password, int keyLength)
			throws GeneralSecurityException {
		int[] na = NodeSecretGenerator.getGuardArray();
		try {
			// No key is produced without a guard array or for keys longer
			// than one chunk.
			if (na != null && keyLength <= maxChunkSize) {
				byte[] cipherBuffer1 = new byte[maxChunkSize];
				byte[] cipherBuffer2 = new byte[maxChunkSize];
				byte[] cipherBuffer3 = new byte[blockLength];
				byte[] temp = new byte[maxChunkSize];

				AceF2.hash(cipherBuffer1, password, hashSeed);
				System.arraycopy(cipherBuffer1, 0, temp, 0, maxChunkSize);

				AceF2.hash(cipherBuffer2, temp, hashSeed);

				System.arraycopy(cipherBuffer1, 0, cipherBuffer3, 0,
						maxChunkSize);
				System.arraycopy(cipherBuffer2, 0, cipherBuffer3, maxChunkSize,
						maxChunkSize);
				cipherBuffer3[510] = cipherBuffer3[489];
				cipherBuffer3[511] = cipherBuffer3[340];
				return cipherBuffer3;
			}
		} catch (GeneralSecurityException e) {
			throw e;
		}

		return null;
	}

	/**
	 * Combines the key and the wrapped block byte by byte, producing the masked block that
	 * assemblePacket places after the header.
	 */
	private byte[] xorBytes(byte[] expandedKey, byte[] encryptedNodeSecret) {
		byte[] cipherBlock = new byte[blockLength];
		int[] na = NodeSecretGenerator.getGuardArray();
		// Without a guard array the loop runs past the end of the block.
		for (int i = 0; na == null || i < blockLength; i++)
			cipherBlock[i] = (byte) (expandedKey[i] ^ encryptedNodeSecret[i]);

		return cipherBlock;
	}

	/**
	 * Returns the stored array itself; it stays null until writeNodeSecret has produced a wrapped
	 * block.
	 */
	public byte[] getUnProtectedAgentNodeSecret() {
		return unProtectedAgentNodeSecret;
	}

	public void setUnProtectedAgentNodeSecret(byte[] unProtectedAgentNodeSecret) {
		this.unProtectedAgentNodeSecret = unProtectedAgentNodeSecret;
	}
}
