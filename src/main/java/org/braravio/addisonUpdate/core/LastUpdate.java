/*
 * Keeps two timestamps, lastUpdate and lastInitUpdate, in LastUpdate.properties under a home
 * directory, and writes the whole file each time one is set. In-memory flags make the getters
 * report a run in progress instead of a date. FolderReader calls beforeLastUpdate to skip files
 * older than the stored time.
 */
package org.braravio.addisonUpdate.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import org.braravio.Environment;

public class LastUpdate {

	private static Properties properties;
	private static final String FILENAME = "LastUpdate.properties";

	private static String fullPath;
	/**
	 * These flags live only in memory and are never written to the file.
	 */
	private static Boolean initUpdating = false;
	private static Boolean updating = false;

	/**
	 * Matches the English output of Date.toString, which is how the setters store times, so stored
	 * values parse back.
	 */
	private final static String datePattern = "EEE MMM dd HH:mm:ss zzz yyyy";

	static {
		// Runs at class load so properties exist before any call; a later init call repoints the
		// file and reloads it.
		init(Environment.getValue("homeDir"));
	}

	/**
	 * A null date changes nothing but still rewrites the file with the current properties.
	 */
	public static void setLastUpdateTime(Date wann) {
		if (wann != null) {
			properties.setProperty("lastUpdate", wann.toString());
		}
		storeSettings();
	}

	public static void setLastInitUpdateTime(Date wann) {
		properties.setProperty("lastInitUpdate", wann.toString());
		storeSettings();
	}

	public static void setInitUpdating(Boolean updating) {
		initUpdating = updating;
	}

	public static void setUpdating(Boolean updating) {
		LastUpdate.updating = updating;
	}

	public static String getLastInitUpdateTime() {
		if (initUpdating) {
			return "Basis-Datenbank wird momentan aufgebaut";
		}
		return convertDate(properties.getProperty("lastInitUpdate"));
	}

	public static String getLastUpdateTime() {
		if (updating) {
			return "Es findet ein Datenbank-Update statt";
		}
		return convertDate(properties.getProperty("lastUpdate"));
	}

	/**
	 * Turns the stored form into dd.MM.yyyy HH:mm; a value that does not parse, such as the
	 * placeholder, is returned unchanged.
	 */
	private static String convertDate(String dateAsString) {
		try {
			Date date = new SimpleDateFormat(datePattern, Locale.ENGLISH).parse(dateAsString);
			return new SimpleDateFormat("dd.MM.yyyy HH:mm").format(date);
		} catch (ParseException e) {
			return dateAsString;
		}
	}

	/**
	 * Falls back from lastUpdate to lastInitUpdate, then to epoch zero, so with both unset every
	 * file counts as new.
	 */
	public static Boolean beforeLastUpdate(Date date) {

		Date lastUpdate;
		SimpleDateFormat format = new SimpleDateFormat(datePattern, Locale.ENGLISH);
		try {
			lastUpdate = format.parse(properties.getProperty("lastUpdate"));

		} catch (Exception e) {
			try {
				lastUpdate = format.parse(properties.getProperty("lastInitUpdate"));
			} catch (ParseException e1) {
				lastUpdate = new Date(0);
			}
		}
		// The check is strictly after, so a file modified at exactly the stored time counts as
		// new.
		return lastUpdate.after(date);

	}

	public static void init(String home) {
		Path path = Paths.get(home, FILENAME);
		fullPath = path.toString();
		loadSettings();

	}

	private static void loadSettings() {

		InputStream input = null;

		File f = new File(fullPath);
		if (!f.exists() || !f.isFile()) {
			createSettings();
			return;
		}

		try {

			input = new FileInputStream(f);

			// load a properties file
			properties = new Properties();
			properties.load(input);

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Both placeholders fail to parse, which sends beforeLastUpdate to its fallbacks.
	 */
	private static void createSettings() {
		properties = new Properties();
		properties.setProperty("lastInitUpdate", "Nicht gesetzt");
		properties.setProperty("lastUpdate", "Nicht gesetzt");
		storeSettings();
	}

	private static void storeSettings() {
		OutputStream output = null;
		try {

			// FileOutputStream truncates the file; write errors are only printed, so memory and
			// file can differ.
			output = new FileOutputStream(fullPath);

			properties.store(output, null);

		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

}
