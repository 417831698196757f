package org.braravio;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.braravio.addisonUpdate.core.Settings;

/**
 * <i>Environment class.
 * Reads the settings properties once from the classpath and answers their values by key.</i>
 */
public class Environment {
	private static Settings settings;

	/**
	 * methode um den Wert eines bestimmten Schluessels der Settings zu erhalten
	 */
	public static synchronized String getValue(String key) {
		// The settings load on the first call only. The method is synchronized so that concurrent
		// first callers load the file once rather than each replacing it.
		if (settings == null) {
			Properties prop = new Properties();
			try (InputStream input = Environment.class.getClassLoader().getResourceAsStream(Settings.PROPERTIE_LOCATION)) {
				prop.load(input);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// On an IOException the settings are still built from whatever was read, and they are
			// never loaded again.
			settings = new Settings(prop);
		}
		return settings.getAttribute(key);
	}
}
