package org.braravio.wk.core.config;

/**
 * <i>ApplicationState class.
 * Hands out the one configuration of the application.</i>
 */
public class ApplicationState {
	/**
	 * Created once when the class loads. Every caller gets this same instance.
	 */
	private static final Configuration configuration = new Configuration();

	public static Configuration getConfiguration() {
		return configuration;
	}
}
