package com.zennenix.lcm.common.utility;

import java.io.DataOutputStream;

/**
 * This class is used to access the {@link DataOutputStream} mapped with the
 * {@link String} filename used to save the backup.
 * 
 */
public class PrelevementBackupBean {

	/** The name of the backup file. */
	String filePathname;

	/** The data output stream of the backup file. */
	DataOutputStream dataOutputStream;

	/**
	 * constructeur par defaut
	 */
	public PrelevementBackupBean() {
		super();
	}

	/**
	 * 
	 * @param filenameString
	 *            the name of the backup file.
	 * 
	 * @param dataOutputStream
	 *            the data output stream of the backup file.
	 */
	public PrelevementBackupBean(String filenameString,
			DataOutputStream dataOutputStream) {
		super();
		// Both values are stored as given. This class never opens, flushes or closes the stream,
		// so that stays with whoever created it. The fields are package-visible and can be set
		// without the setters.
		this.filePathname = filenameString;
		this.dataOutputStream = dataOutputStream;
	}

	/**
	 * @return the dataOutputStream
	 */
	public DataOutputStream getDataOutputStream() {
		return dataOutputStream;
	}

	/**
	 * @param dataOutputStream the dataOutputStream to set
	 */
	public void setDataOutputStream(DataOutputStream dataOutputStream) {
		this.dataOutputStream = dataOutputStream;
	}

	/**
	 * @return the filePathname
	 */
	public String getFilePathname() {
		return filePathname;
	}

	/**
	 * @param filePathname the filePathname to set
	 */
	public void setFilePathname(String filePathname) {
		this.filePathname = filePathname;
	}

	
}
