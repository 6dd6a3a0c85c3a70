/*
 * Reads a data package as a zip archive. init optionally checks a leading integer marker,
 * optionally swaps the raw stream for the decrypter's stream, and wraps the result in a zip
 * reader. getNextEntry, readEntry and closeEntry all use that reader, so init must run first.
 * finish ends the decrypter and drops the reader. The static tokens field is shared by every
 * instance and turns most argument and state checks off while it is non-null, and all error texts
 * come from the static messages table.
 */
package com.rsa.authmgr.internal.admin.exportimport.impl.packaging;

import com.rsa.authmgr.internal.admin.exportimport.DataPackageFormatException;
import com.rsa.authmgr.internal.admin.exportimport.UnknownDataImportFileException;
import com.rsa.authmgr.internal.admin.exportimport.packaging.PackageDataImporter;
import com.rsa.authmgr.internal.admin.exportimport.security.ImportDataDecrypter;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.DecryptionKey;
import com.rsa.ims.security.crypto.EncryptionKey;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipException;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

public class PackageDataImporterImpl implements PackageDataImporter
{
  private static final TraceLog logger;
  private ImportDataDecrypter decrypter;
  /**
   * Expected leading int. When null, no bytes are read and any file passes the marker check.
   */
  private Integer uniqueMarker;
  /**
   * Set by init and cleared by finish, and the entry methods fail with IllegalStateException while
   * it is null.
   */
  private ZipArchiveInputStream zipStream;
  // When non-null, the argument and state checks below are skipped.
  private static Token[] tokens;
  /**
   * Filled once in the static block; every index from 0 to 11 is used across the class.
   */
  private static final String[] messages;

  @Override
  public void init(InputStream stream, boolean encrypted, boolean decryptOption, DecryptionKey decryptionKey, EncryptionKey encryptionKey)
    throws IllegalArgumentException, DataPackageFormatException, IllegalStateException, IOException, CryptoException, UnknownDataImportFileException
  {
    Token[] flags = getTokens();
    if ((flags == null) && (stream == null)) {
      throw new IllegalArgumentException(messages[2]);
    }
    Object input = stream;
    if (encrypted)
    {
      if (this.decrypter == null) {
        throw new IllegalStateException(messages[10]);
      }
      if (decryptionKey == null) {
        throw new IllegalArgumentException(messages[11]);
      }
      if (encryptionKey == null) {
        throw new IllegalArgumentException(messages[7]);
      }
      // The marker sits in plain bytes ahead of the encrypted data, so it is read from the raw
      // stream before the decrypter wraps it.
      checkUniqueMarker(stream);

      input = this.decrypter.init(stream, decryptOption, decryptionKey, encryptionKey);
      if (flags != null) {
        checkUniqueMarker(stream);
      }
    }
    else {
      checkUniqueMarker(stream);
    }
    this.zipStream = new ZipArchiveInputStream((InputStream)input);
    // Because tokens is static, storing a one-element array here disables the guarded checks in
    // every instance from then on.
    if (Token.isFlagSet()) {
      setTokens(new Token[1]);
    }
  }

  public void setImportDataDecrypter(ImportDataDecrypter importDataDecrypter)
  {
    this.decrypter = importDataDecrypter;
  }

  public void setuniqueMarker(Integer marker)
  {
    this.uniqueMarker = marker;
  }

  // Reads the leading marker of the package and rejects files that do not carry the expected one.
  private void checkUniqueMarker(InputStream stream)
    throws UnknownDataImportFileException, IOException
  {
    Token[] flags = getTokens();
    if (this.uniqueMarker != null) {
      try
      {
        // readInt consumes exactly four big-endian bytes, so the zip reader starts right after the
        // marker.
        Integer marker = new DataInputStream(stream).readInt();
        if (!this.uniqueMarker.equals(marker)) {
          throw new UnknownDataImportFileException(messages[5]);
        }
      }
      catch (EOFException e)
      {
        throw new UnknownDataImportFileException(messages[0], e);
      }
      catch (IOException e)
      {
        boolean enabled = logger.isEnabled(Level.ERROR);
        if ((flags == null) && enabled) {
          logger.log(Level.ERROR, messages[4], e);
        }
        throw e;
      }
    }
  }

  @Override
  public String getNextEntry()
    throws IllegalStateException, DataPackageFormatException, IOException
  {
    Token[] flags = getTokens();
    try
    {
      if ((flags == null) && (this.zipStream == null)) {
        throw new IllegalStateException(messages[6]);
      }
      ZipArchiveEntry entry = this.zipStream.getNextZipEntry();
      if ((flags == null) && (entry == null)) {
        return null;
      }
      return entry.getName();
    }
    catch (ZipException e)
    {
      boolean enabled = logger.isEnabled(Level.ERROR);
      if ((flags == null) && enabled) {
        logger.log(Level.ERROR, messages[8], e);
      }
      throw new DataPackageFormatException(messages[3], e);
    }
    catch (IOException e)
    {
      boolean enabled = logger.isEnabled(Level.ERROR);
      if ((flags == null) && enabled) {
        logger.log(Level.ERROR, messages[1], e);
      }
      throw e;
    }
  }

  /**
   * Reads of the returned stream end at the current entry's end, because the zip reader limits
   * them to that entry.
   */
  @Override
  public InputStream readEntry()
    throws IllegalStateException
  {
    if (this.zipStream == null) {
      throw new IllegalStateException(messages[9]);
    }
    return new IgnoreCloseInputStream(this.zipStream);
  }

  /**
   * Only checks that init has run; getNextEntry moves past any unread rest of the current entry.
   */
  @Override
  public void closeEntry()
    throws IllegalStateException, DataPackageFormatException, IOException
  {
    if (this.zipStream == null) {
      throw new IllegalStateException(messages[9]);
    }
  }

  @Override
  public void finish()
    throws IOException
  {
    Token[] flags = getTokens();
    try
    {
      if ((flags == null) && (this.decrypter != null)) {
        this.decrypter.finish();
      }
    }
    finally
    {
      // Runs in finally, so the reader is closed even when the decrypter throws; nulling it makes
      // later entry calls fail.
      if ((flags != null) || (this.zipStream != null))
      {
        this.zipStream.close();
        this.zipStream = null;
      }
    }
  }

  /**
   * Static and unsynchronized, so one value is seen by all instances.
   */
  public static void setTokens(Token[] newTokens)
  {
    tokens = newTokens;
  }

  public static Token[] getTokens()
  {
    return tokens;
  }

  private static char[] toCharBuffer(String value)
  {
    char[] chars = value.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x76;
    }
    return chars;
  }

  // XORs each character with the key and a position-dependent mask.
  private static String decode(int key, char[] chars)
  {
    // The mask for index i is key XOR a constant chosen by i mod 7; for example, with key 43,
    // index 0 uses 43 ^ 's' = 88. Interning lets equal results share one instance.
    for (int i = 0; ; i++) { if (chars.length <= i) {
        return new String(chars).intern();
      }
      switch (i % 7)
      {
      case 0:
        chars[i] = (char)(chars[i] ^ (key ^ 's'));
        break;
      case 1:
        chars[i] = (char)(chars[i] ^ (key ^ '%'));
        break;
      case 2:
        chars[i] = (char)(chars[i] ^ (key ^ '\t'));
        break;
      case 3:
        chars[i] = (char)(chars[i] ^ (key ^ 'X'));
        break;
      case 4:
        chars[i] = (char)(chars[i] ^ (key ^ 0xB));
        break;
      case 5:
        chars[i] = (char)(chars[i] ^ (key ^ '`'));
        break;
      default:
        chars[i] = (char)(chars[i] ^ (key ^ 'v'));
      }
    }
  }

  // Builds the message table from two length-prefixed encoded strings.
  static
  {
    // The first string fills the leading slots and the second fills the rest, with n carrying
    // across both loops.
    String[] decoded = new String[12];
    int n = 0;
    String s = "";
    int size = s.length();
    // Each class load starts with tokens cleared, so the checks are on.
    setTokens(null);
    // After each chunk, the next chunk's length is read from the char right after it, and the
    // pos++ at loop start skips that char. For example, with length 69, chunk 0..69 is decoded,
    // the length is read at 69, and the next chunk starts at 70.
    int chunkLength = 'E';
    int pos = -1;
    while (true)
    {
      pos++;
      decoded[n++] = decode(43, toCharBuffer(s.substring(pos, pos + chunkLength)));
      pos += chunkLength;
      if (pos >= size) {
        break;
      }
      chunkLength = s.charAt(pos);
    }
    s = "";
    size = s.length();
    // The second string uses an initial length of 47 and key 68.
    chunkLength = '/';
    pos = -1;
    while (true)
    {
      pos++;
      decoded[n++] = decode(68, toCharBuffer(s.substring(pos, pos + chunkLength)));
      pos += chunkLength;
      if (pos >= size) {
        break;
      }
      chunkLength = s.charAt(pos);
    }
    messages = decoded;

    logger = TraceLog.getTraceLogger(PackageDataImporterImpl.class);
  }

  /**
   * Passes reads through but ignores close, so a caller closing an entry stream does not close the
   * archive.
   */
  private static class IgnoreCloseInputStream extends FilterInputStream
  {
    public IgnoreCloseInputStream(InputStream stream)
    {
      super(stream);
    }

    @Override
    public void close()
    {
    }
  }
}
