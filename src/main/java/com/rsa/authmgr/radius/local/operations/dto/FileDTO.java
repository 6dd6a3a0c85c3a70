package com.rsa.authmgr.radius.local.operations.dto;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * FileDTO maintains file details
 */
public class FileDTO implements Serializable {

	/**
	 * Changing this value breaks deserialization of instances written with the current value.
	 */
	private static final long serialVersionUID = -3660323160962266614L;
	/**
	 * String constant for the empty file extension list
	 */
	public static final String EMPTY_FILE_EXTN_LIST = "";

	/**
	 * String constant for the empty directory name
	 */
	public static final String EMPTY_DIRECTORY = "";

	/**
	 * String constant for the dictionary file extension
	 */
	@Deprecated
	public static final String DCT_FILE_EXTN = ".dct";

	/**
	 * String constant for the dictionary file prefix
	 */
	public static final String DCT_FILE_PREFIX = "dictionary.";

	/**
	 * File name of the dictionary file
	 */
	private String fileName;

	/**
	 * The absolute location of the file
	 */
	private String filePath;

	/**
	 * Derived from fileName on each call to getFileDisplayName; never set directly.
	 */
	private String fileDisplayName;

	/**
	 * True if the RADIUS server should be restarted
	 */
	private boolean restartRADIUSServer;

	/**
	 * True if the dictionary file should be created if not available in the
	 * system
	 */
	private boolean shouldCreateFile;

	/**
	 * True if the dictionary file should be overwritten if already available in
	 * the system
	 */
	private boolean shouldOverWriteFile;

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @param filePath
	 *            the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * @return the restartRADIUSServer
	 */
	public boolean isRestartRADIUSServer() {
		return restartRADIUSServer;
	}

	/**
	 * @param restartRADIUSServer
	 *            the restartRADIUSServer to set
	 */
	public void setRestartRADIUSServer(boolean restartRADIUSServer) {
		this.restartRADIUSServer = restartRADIUSServer;
	}

	/**
	 * @return the shouldCreateFile
	 */
	public boolean isShouldCreateFile() {
		return shouldCreateFile;
	}

	/**
	 * @param shouldCreateFile
	 *            the shouldCreateFile to set
	 */
	public void setShouldCreateFile(boolean shouldCreateFile) {
		this.shouldCreateFile = shouldCreateFile;
	}

	/**
	 * @return the shouldOverWriteFile
	 */
	public boolean isShouldOverWriteFile() {
		return shouldOverWriteFile;
	}

	/**
	 * @param shouldOverWriteFile
	 *            the shouldOverWriteFile to set
	 */
	public void setShouldOverWriteFile(boolean shouldOverWriteFile) {
		this.shouldOverWriteFile = shouldOverWriteFile;
	}

	/**
	 * @return the last path segment of the file name
	 */
	public String getFileDisplayName() {
		// When fileName is null or empty, the value cached by an earlier call is returned
		// unchanged, which is null if there was no earlier call.
		if (StringUtils.isNotEmpty(fileName)) {
			// Only '/' is treated as a separator, so "a/b/dictionary.x" yields "dictionary.x",
			// while a backslash path is returned whole.
			String[] arr = fileName.split("/");
			fileDisplayName = arr[arr.length - 1];
		}
		return fileDisplayName;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// fileDisplayName is left out because it is derived from fileName.
		return new ToStringBuilder(this)
				.append("filename", fileName)
				.append("filePath", filePath)
				.append("restartRADIUSServer", restartRADIUSServer)
				.append("shouldCreateFile", shouldCreateFile)
				.append("shouldOverWriteFile", shouldOverWriteFile)
				.toString();
	}
}
