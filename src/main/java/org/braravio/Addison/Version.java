package org.braravio.Addison;

/**
 * <i>Version class.
 * Can be adjusted if new version is released.</i>
 */

public class Version {
	/**
	 * Release label shown to users; kept apart from the build tag in VersionInfo, which may
	 * differ.
	 */
	public final static String VersionNumber = "v1611.21";
}
