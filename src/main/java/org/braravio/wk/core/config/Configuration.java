package org.braravio.wk.core.config;

import org.braravio.Environment;

/**
 * <i>Configuration class.
 * Gives the folders and the database of the settings.</i>
 */
public class Configuration {

	/**
	 * Ordner, der LastUpdate.properties haelt
	 */
	public String getHomeDirecotry() {
		// Every getter asks Environment, which loads the settings only once. A changed settings
		// file takes effect only after a restart.
		return Environment.getValue("homeDir");
	}

	/**
	 * Ordner mit allen Artikeln und Bildern fuer den Aufbau der Basis-Datenbank
	 */
	public String getResourcesDirectory() {
		return Environment.getValue("resourcesDir");
	}

	/**
	 * Ordner mit den geaenderten Artikeln und Bildern fuer das Update
	 */
	public String getUploadDirectory() {
		return Environment.getValue("uploadDir");
	}

	public String getDatabaseUrl() {
		// The JDBC URL the upload threads and the tests pass to DriverManager.
		return Environment.getValue("databaseUrl");
	}
}
