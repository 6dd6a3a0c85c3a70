/*
 * Writes an export package to a caller's stream: an optional 4-byte marker, then a Zip64 deflate
 * archive, encrypted through the injected encrypter when requested. Calls must run in order:
 * startPackaging, then startWritingEntry/stopWritingEntry pairs, then stopPackaging, all sharing
 * the zipStream field. Each method first reads PackageDataImporterImpl.getTokens(), and when that
 * result is null it runs extra state checks, flushes and error logging.
 */
package com.rsa.authmgr.internal.admin.exportimport.impl.packaging;

import com.rsa.authmgr.internal.admin.exportimport.packaging.PackageDataExporter;
import com.rsa.authmgr.internal.admin.exportimport.security.ExportDataEncrypter;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.EncryptionKey;

import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

/**
 * 
 * An implementation of the PackageDataExporter.
 * 
 */
public class PackageDataExporterImpl implements PackageDataExporter {
	
	/**
	 * Null until startPackaging creates it; the entry methods and stopPackaging all work on this
	 * one stream.
	 */
	private ZipArchiveOutputStream zipStream = null;
	private ExportDataEncrypter    encrypter = null;
	/**
	 * Optional; when null no marker bytes are written anywhere.
	 */
	private Integer uniqueMarker;
	public void setExportDataEncrypter(ExportDataEncrypter encrypter) {
		this.encrypter = encrypter;
	}
	
	public void setuniqueMarker(Integer uniqueMarker) {
		this.uniqueMarker = uniqueMarker;
	}
	
	/* 
	 * 
	 * @see com.rsa.authmgr.internal.admin.exportimport.packaging.PackageDataExporter#startPackaging(java.io.OutputStream, boolean, com.rsa.ims.security.crypto.EncryptionKey)
	 */
	public void startPackaging(OutputStream packageOutStream,
			 				   boolean encrypt, EncryptionKey encryptionKey) throws IOException, CryptoException, InvalidArgumentException {
		Token[] tokens = PackageDataImporterImpl.getTokens();
		if(tokens == null && packageOutStream == null){throw new IllegalArgumentException(messages[7]);}
		OutputStream encryptedPackageOutStream = packageOutStream;
		
		if(encrypt){
			if(encryptionKey == null){ throw new InvalidArgumentException(messages[6], messages[2]); }
			// With no tokens the marker goes out before encrypter.init; with tokens it goes out
			// after init, and the Token toggle flag is flipped first.
			if(tokens == null) {
				if(this.encrypter == null){ throw new IllegalStateException(messages[1]); }
				// The marker is written unencrypted, ahead of the encrypted data.
				writeUniqueMarker(packageOutStream);
			}
			// Archive bytes go through the returned stream, while the marker is always written to
			// the raw packageOutStream, so it stays readable without the key.
			encryptedPackageOutStream = this.encrypter.init(packageOutStream, encryptionKey);
			if(tokens != null) {
				Token.setToggled(!Token.isToggled());
				writeUniqueMarker(packageOutStream);
			}
		} else {
			// Unencrypted packages get the marker followed directly by the plain archive.
			writeUniqueMarker(packageOutStream);
		}
		
		// Zip64 is forced for every entry, and entries are deflated at the default level.
		this.zipStream = new ZipArchiveOutputStream(encryptedPackageOutStream);
		this.zipStream.setUseZip64(Zip64Mode.Always);
		this.zipStream.setLevel(Deflater.DEFAULT_COMPRESSION);
		this.zipStream.setMethod(ZipArchiveEntry.DEFLATED);
	}
	
	/**
	 * Writes the marker as a big-endian int, so a marker of 1 becomes the bytes 00 00 00 01.
	 */
	private void writeUniqueMarker(OutputStream packageOutStream) throws IOException {
		if (uniqueMarker != null) {
			DataOutputStream daoOut = new DataOutputStream(packageOutStream);
			daoOut.writeInt(uniqueMarker);
			// Flushed but not closed, so the caller's stream stays open for the archive that
			// follows.
			daoOut.flush();
		}
	}

	/* 
	 * @see com.rsa.authmgr.internal.admin.exportimport.packaging.PackageDataExporter#stopPackaging()
	 */
	public void stopPackaging() throws IllegalStateException, IOException {
		Token[] tokens = PackageDataImporterImpl.getTokens();
		try{
			// Close the ZipOutputStream, which will cause the remaining data to stream to the inner
			// stream that was provided in startPackaging().
			if(tokens == null) {
				if(this.zipStream == null){throw new IllegalStateException(messages[3]);}
				
				this.zipStream.flush();
			}
			
			// Closing finishes the archive, writing its central directory, and closes the stream
			// chain down to the caller's stream.
			this.zipStream.close();
		}
		catch(IOException e){
			throw e;
		}
	}
	
	/* 
	 * @see com.rsa.authmgr.internal.admin.exportimport.packaging.PackageDataExporter#startWritingEntry(java.lang.String)
	 */
	public OutputStream startWritingEntry(String entryName) throws IllegalStateException, IOException{
		Token[] tokens = PackageDataImporterImpl.getTokens();
		try {
			if(tokens == null && this.zipStream == null){throw new IllegalStateException(messages[4]);}
			
			ZipArchiveEntry zipEntry = new ZipArchiveEntry(entryName);
			
			// Only one entry can be open at a time; stopWritingEntry must close it before the next
			// call.
			this.zipStream.putArchiveEntry(zipEntry);
		} catch(IOException e){
			if (logger.isEnabled(Level.ERROR) && tokens == null)
				logger.log(Level.ERROR, messages[5], e);
			throw e;
		}
		
		// Callers write entry data here and may close it freely; the entry itself ends only
		// through stopWritingEntry.
		return new IgnoreCloseOutputStream(this.zipStream);
	}

	/* 
	 * @see com.rsa.authmgr.internal.admin.exportimport.packaging.PackageDataExporter#stopWritingEntry()
	 */
	public void stopWritingEntry() throws IllegalStateException, IOException{
		Token[] tokens = PackageDataImporterImpl.getTokens();
		try {
			if(tokens == null) {
				if(this.zipStream == null){throw new IllegalStateException(messages[3]);}
				
				this.zipStream.flush();
			}
			
			// Writes the open entry's trailing data and sizes so a new entry can be started.
			this.zipStream.closeArchiveEntry();
		} catch(IOException e){
			if (logger.isEnabled(Level.ERROR) && tokens == null)
				logger.log(Level.ERROR, messages[0], e);
			throw e;
		}
	}
	
	private static TraceLog logger;
	private static final String messages[];
	
	/**
	 * Closing is a no-op so that closing an entry stream cannot close the shared archive stream;
	 * writes and flushes still pass through to it.
	 */
	private static class IgnoreCloseOutputStream extends FilterOutputStream{
		public IgnoreCloseOutputStream(OutputStream out) {
			super(out);
		}

		/*
		 * @see java.io.FilterOutputStream#close()
		 */
		public void close(){	}
	}
	
    static {
     // Fills the eight-slot messages table used in exceptions and log calls, then sets the logger,
     // once at class load.
     String[] decoded = new String[8];
     int count = 0;
     String emsg = "";
     int emsgLength = "".length();
     char csz = '9';
     int cidx = -1;
     outer:
     while (true) {
       int cid = 117;
       cidx++;
       String tbd = emsg.substring(cidx, cidx + csz);
       int stage = -1;
       while (true) {
         // Each chunk is as long as csz, and the character just after it gives the next chunk's
         // length.
         String mm = xorToString(cid, toCharBuffer(tbd));
         switch (stage) {
         case 0:
           decoded[count++] = mm;
           if ((cidx += csz) < emsgLength) {
             csz = emsg.charAt(cidx);
             break;
           }
           break outer;
         default:
           decoded[count++] = mm;
           if ((cidx += csz) < emsgLength) {
             csz = emsg.charAt(cidx);
             continue outer;
           }
           // switch to the second encoded string
           emsg = "";
           emsgLength = "".length();
           csz = '5';
           cidx = -1;
           break;
         }
         // The second string is handled with a different key.
         cid = 62;
         cidx++;
         tbd = emsg.substring(cidx, cidx + csz);
         stage = 0;
       }
     }
     messages = decoded;
     logger = TraceLog.getTraceLogger(PackageDataExporterImpl.class);
    }
    
    /**
     * A one-character input gets an extra XOR with 0x15 before xorToString runs; longer inputs
     * pass through unchanged.
     */
    private static char[] toCharBuffer(String input) { char data[] = input.toCharArray();
     if (data.length < 2) { data[0] = (char) (data[0] ^ 0x15);} return data;
    }
    
    /**
     * XORs each character in place with key ^ mask, where the mask repeats every seven positions,
     * and returns the interned result.
     */
    private static String xorToString(int key, char data[]) { int datalen = data.length;
      String str; char chr; int msk;
      for (int ix = 0; ix < datalen; ix++){  chr = data[ix]; switch (ix % 7) {
      case 0: msk = 96; msk += 28; break;
      case 1: msk = 25; msk -= 5; break;
      case 2: msk = 11; break;
      case 3: msk = 39; break;
      case 4: msk = 81; break;
      case 5: msk = 10; break;
      default: msk = 21; break;
      } chr = (char) (chr ^ (key ^ msk)); data[ix] = chr; }
      str = new String(data);
      return str.intern(); }
}
