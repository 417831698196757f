package org.braravio.Addison;

/**
 * <i>Version Info class.
 * Holds build information of the deployed version.</i>
 */

public final class VersionInfo {
	public final static String VersionTag = "";
	/**
	 * Only this field is filled in; all other build fields stay empty unless set at build time.
	 */
	public final static String ShortVersionTag = "v1611.03";
	public final static String BuildTimestamp = "";
	public final static String BuildJob = "";
	public final static String BuildNr = "";
	public final static String CommitId = "";
	public final static String Branch = "";
	public final static String MavenVersion = "";
}
