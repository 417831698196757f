/*
 * Wraps a java.util.logging Logger; every getLogger call builds a new wrapper around the named
 * logger.
 */
package org.braravio.utils;

import java.util.logging.Logger;

/**
 * <i>WikiLogger class.
 * Thin logger over java.util.logging.</i>
 */
public class WikiLogger {
	private final Logger logger;

	private WikiLogger(Logger logger) {
		this.logger = logger;
	}

	public static WikiLogger getLogger(String name) {
		return new WikiLogger(Logger.getLogger(name));
	}
}
