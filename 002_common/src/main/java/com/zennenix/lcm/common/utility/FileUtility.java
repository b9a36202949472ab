package com.zennenix.lcm.common.utility;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

/**
 * Files utilities
 *
 */
public class FileUtility {

	private static final Log LOG = LogFactoryImpl.getLog(FileUtility.class);

	/**
	 * @param file
	 * @return DataOutputStream object
	 */
	public static DataOutputStream getDataOutputStream(File file, boolean isAppendMode) {
		try {
			DataOutputStream dos = null;
			if (isAppendMode) {
				// Append mode keeps existing content. The other branch truncates the file.
				dos = new DataOutputStream(new FileOutputStream(file.getPath(), true));
			} else {
				dos = new DataOutputStream(new FileOutputStream(file));
			}
			return dos;
		} catch (FileNotFoundException e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.utility.FileUtility.java.getDataOutputStream Exception:")
					.append(e.getMessage()).toString());
			// Null when the file cannot be opened, for example a directory or missing parent
			// folder.
			return null;
		}
	}

	/**
	 * Method designed to write in file, a map containing properties
	 * 
	 * @param file
	 * @param properties
	 */
	public static boolean writeToPropertieFile(File file, Map<String, String> properties) {
		// Always appends, so repeated calls add entries rather than replace the file.
		DataOutputStream dos = getDataOutputStream(file, true);
		if (dos == null)
			return false;
		StringBuilder res = new StringBuilder();
		Set<String> keySet = properties.keySet();
		for (String key : keySet) {
			// Entries are written in the map's iteration order, one key=value per line.
			res.append(key).append("=").append(properties.get(key)).append("\n");
		}
		try {
			// writeBytes keeps only the low 8 bits of each char, so characters beyond ISO-8859-1
			// are not preserved.
			dos.writeBytes(res.toString());
			return true;
		} catch (FileNotFoundException ex) {
			return false;
		} catch (IOException ex) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.utility.FileUtility.java.writeToFile Exception:")
					.append(ex.getMessage()).toString());
			return false;
		} finally {
			try {
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Method designed to write in file a key value properties
	 * 
	 * @param file
	 * @param key
	 * @param value
	 */
	public static boolean writeToPropertieFile(File file, String key, String value) {
		DataOutputStream dos = getDataOutputStream(file, true);
		if (dos == null)
			return false;
		StringBuilder res = new StringBuilder();
		res.append(key).append("=").append(value).append("\n");
		try {
			dos.writeBytes(res.toString());
		} catch (FileNotFoundException ex) {
			return false;
		} catch (IOException ex) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.utility.FileUtility.java.writeToFile Exception:")
					.append(ex.getMessage()).toString());
			return false;
		} finally {
			try {
				if (dos != null)
					dos.close();
			} catch (IOException e) {
				e.printStackTrace();

			}
		}
		return true;
	}

	/**
	 * Permet d'écrire une ligne de donnée dans un fichier
	 * 
	 * @param dataLine
	 *            une ligne du fichier
	 */
	public static boolean writeToFile(String dataLine, DataOutputStream dos, boolean isNewLine) {

		// The newline is prepended, not appended. Pass false for the first line and true
		// afterwards so the file has no trailing newline.
		if (isNewLine) {
			dataLine = new StringBuilder("\n").append(dataLine).toString();
		}
		try {
			// The caller owns the stream; it is neither flushed nor closed here.
			dos.writeBytes(dataLine);
		} catch (FileNotFoundException ex) {
			return false;
		} catch (IOException ex) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.utility.FileUtility.java.writeToFile Exception:")
					.append(ex.getMessage()).toString());
			return false;
		}
		return true;
	}

	/**
	 * Permet de lire une ligne de donnée dans un fichier
	 * 
	 * @param fileName
	 *            path+filename
	 */
	public static String readFromFile(String fileName) {
		BufferedReader br = null;
		try {
			File inFile = new File(fileName);
			br = new BufferedReader(new InputStreamReader(new FileInputStream(inFile)));
			// Only the first line is returned. An empty file gives null, the same value as a read
			// error.
			return br.readLine();

		} catch (FileNotFoundException e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.utility.FileUtility.java.readFromFile Exception:")
					.append(e.getMessage()).toString());
			return null;
		} catch (IOException e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.utility.FileUtility.java.readFromFile Exception:")
					.append(e.getMessage()).toString());
			return null;
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException e) {
				LOG.error(new StringBuilder(
						"com.zennenix.lcm.common.utility.FileUtility.java.readFromFile Exception:")
						.append(e.getMessage()).toString());
			}
		}
	}

	/**
	 * Permet de retourner le nombre de ligne d'un fichier
	 * 
	 * @param filePath
	 *            (complet)
	 * @return nombre de ligne d'un fichier
	 */
	public static int getFileLineNumber(String filePath) {
		BufferedReader br = null;
		int nbLine = 0;

		try {
			InputStream ips = new FileInputStream(filePath);
			InputStreamReader ipsr = new InputStreamReader(ips);
			br = new BufferedReader(ipsr);
			String ligne;
			while ((ligne = br.readLine()) != null) {
				// Returns 0 on error, which cannot be told apart from an empty file.
				nbLine++;
			}

		} catch (IOException e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.utility.FileUtility.java.getFileLineNumber Exception:")
					.append(e.getMessage()).toString());
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException e) {
				LOG.error(new StringBuilder(
						"com.zennenix.lcm.common.utility.FileUtility.java.getFileLineNumber Exception:")
						.append(e.getMessage()).toString());
			}
		}

		return nbLine;
	}

	/**
	 * Permet de lire toutes les données d'un fichier et les retourner sur une
	 * chaine de caractères marquées par le séparateur spécifié
	 * 
	 * @param filePath
	 *            (complet)
	 * @param separator
	 *            (separation des éléments de la chaine resultante)
	 * @return une chaine de caractères représentant le contenu du fichier
	 *         spécifié
	 */
	public static String readAlldataFomFile(String filePath, String separator) {

		StringBuilder chaine = new StringBuilder("");
		InputStream ips = null;
		InputStreamReader ipsr = null;
		BufferedReader br = null;
		String resultChaine = null;

		try {
			ips = new FileInputStream(filePath);
			ipsr = new InputStreamReader(ips);
			br = new BufferedReader(ipsr);
			String ligne;
			while ((ligne = br.readLine()) != null) {
				// Blank or whitespace-only lines are skipped, but kept lines are appended
				// untrimmed.
				if (!"".equals(ligne.trim())) {
					chaine.append(ligne).append(separator);
				}
			}
			resultChaine = chaine.toString();
			// Drops the trailing separator. For lines "a", "  ", "b" with ";", the text "a;b;"
			// becomes "a;b". An empty file gives "", and a read error gives null.
			if (chaine.toString().endsWith(separator)) {
				resultChaine = chaine.toString().substring(0, chaine.toString().length() - separator.length());
			}
		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.utility.FileUtility.java.readAlldataFomFile Exception:")
					.append(e.getMessage()).toString());
		} finally {
			try {
				if (ips != null)
					ips.close();
				if (ipsr != null)
					ipsr.close();
				if (br != null)
					br.close();
			} catch (IOException e) {
				LOG.error(new StringBuilder(
						"com.zennenix.lcm.common.utility.FileUtility.java.readAlldataFomFile Exception:")
						.append(e.getMessage()).toString());
			}
		}

		return resultChaine;
	}

	/**
	 * Permet de retourner la liste des fichier du répertoire spécifié en
	 * parametre
	 * 
	 * @param directory
	 * @return String[] (the element of the directory)
	 */
	public static String[] fileList(String directory) {

		File inFile = new File(directory);
		// File.list returns null when the path is not a directory or cannot be read.
		return inFile.list();
	}

	/**
	 * Permet de retourner la liste des fichiers du répertoire spécifié en
	 * parametre ayant un age supérieur ou égal
	 * 
	 * @param ageInMilliseconds
	 * @param directory
	 * @return (the element of the directory if any)
	 */
	public static List<File> fileAgedThan(long ageInMilliseconds, String directory) {

		File dir = new File(directory);
		// A missing path is not a directory either, so it also returns null.
		if (!(dir == null) && !dir.isDirectory()) {
			LOG.info(new StringBuilder("Le fichier ").append(directory).append(" n'est pas un repertoire").toString());
			return null;
		}
		File[] fileList = dir.listFiles();
		List<File> resultList = new ArrayList<File>();
		long lastModifiedDate = 0;
		long currentDateInMilliseconds = Calendar.getInstance().getTimeInMillis();
		for (File file : fileList) {
			lastModifiedDate = file.lastModified();
			// Subdirectories are included. With an age of 86400000 (one day), an entry modified 25
			// hours ago is kept and one modified 23 hours ago is not.
			if ((currentDateInMilliseconds - lastModifiedDate) >= ageInMilliseconds) {
				resultList.add(file);
			}
		}

		return resultList;
	}

	/**
	 * Return true if the file corresponding to the parameter exist
	 * 
	 * @param fileName
	 * @return a boolean
	 */
	public static boolean isFileExists(String fileName) {
		File file = new File(fileName);
		// Also true for directories.
		return file.exists();
	}

	/**
	 * Deletes the file corresponding to the parameter; returns true if it was
	 * deleted, false otherwise
	 * 
	 * @param fileName
	 * @return a boolean
	 */
	public static boolean deleteFile(String fileName) {
		File file = new File(fileName);
		// False if the file is missing. A directory is deleted only when empty.
		return file.delete();
	}

	public static boolean moveFileToDestDir(String fileName, String destDirName) {
		LOG.info(new StringBuilder("Moving file : ").append(fileName).append(" to dest dir: ").append(destDirName)
				.toString());
		File file = new File(fileName);
		File destDir = new File(destDirName);
		// Keeps the file's name under destDir. renameTo is platform dependent and signals failure
		// only through its return value.
		return file.renameTo(new File(destDir, file.getName()));
	}

	public static boolean moveFileToDestDir(File file, String destDirName) {
		LOG.info(new StringBuilder("Moving file : ").append(file.getName()).append(" to dest dir: ").append(destDirName)
				.toString());
		File destDir = new File(destDirName);
		return file.renameTo(new File(destDir, file.getName()));
	}

	/**
	 * Permet de lire toutes les lignes d'un fichier de prelevement
	 * 
	 * @param filePath
	 * @return liste de PrelevementLine
	 */
	public static List<PrelevementLine> readAlldataFromPrelevementFile(String filePath) {

		InputStream ips = null;
		InputStreamReader ipsr = null;
		BufferedReader br = null;
		List<PrelevementLine> prelevementLines = new ArrayList<PrelevementLine>();

		try {
			ips = new FileInputStream(filePath);
			ipsr = new InputStreamReader(ips);
			br = new BufferedReader(ipsr);
			String ligne;
			while ((ligne = br.readLine()) != null) {
				if (!"".equals(ligne.trim())) {
					String[] params = null;
					// Expected line format is "<id>,<dd/MM/yyyy HH:mm:ss>", and fields after the
					// second are ignored. A line without a comma or with a bad date is logged and
					// skipped, and reading goes on with the next line.
					try {
						params = ligne.split(",");
						Date prelevementDate = DateUtility.formatStringToDate(params[1],
								"dd/MM/yyyy HH:mm:ss");
						PrelevementLine prelevementLine = new PrelevementLine(params[0], prelevementDate);
						prelevementLines.add(prelevementLine);
					} catch (Exception e) {
						LOG.error(new StringBuilder(
								"com.zennenix.lcm.common.utility.FileUtility.java.readAlldataFromPrelevementFile invalid line [")
								.append(ligne).append("] Exception:").append(e.getMessage()).toString());
					}
				}
			}

		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.utility.FileUtility.java.readAlldataFromPrelevementFile Exception:")
					.append(e.getMessage()).toString());
		} finally {
			try {
				if (ips != null)
					ips.close();
				if (ipsr != null)
					ipsr.close();
				if (br != null)
					br.close();
			} catch (IOException e) {
				LOG.error(new StringBuilder(
						"com.zennenix.lcm.common.utility.FileUtility.java.readAlldataFomFile Exception:")
						.append(e.getMessage()).toString());
			}
		}

		// Never null; a read error yields an empty or partial list.
		return prelevementLines;
	}

}
