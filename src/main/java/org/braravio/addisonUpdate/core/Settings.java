package org.braravio.addisonUpdate.core;

import java.util.Properties;

/**
 * <i>Settings class.
 * Makes the given settings properties available by attribute name.</i>
 */
public class Settings {
	public static final String PROPERTIE_LOCATION = "Settings.properties";
	private Properties properties;

	// benötigt wird ein properties der settings
	public Settings(Properties prop) {
		properties = prop;
	}

	/**
	 * methode um eien bestimmtes attribute zu erhalten
	 */
	public String getAttribute(String attribute) {
		// Returns null for a key that is not present.
		return properties.getProperty(attribute);
	}
}
