package net.sf.alnorix.setting;

/**
 * Profile which holds its global settings and
 * its current subsettings.
 *
 */
public class Profile implements ProfilesClient {

	private final Settings globalSettings;
	/**
	 * This is not final, because updateCurrentSubSettings replaces it. The global settings stay
	 * the same object.
	 */
	private Settings currentSubSettings;

	/**
	 * Create the profile.
	 * 
	 * @param globalSettings Profile's global settings.
	 * @param currentSubSettings Profile's current subsettings.
	 */
	public Profile(Settings globalSettings, Settings currentSubSettings) {
		this.globalSettings = globalSettings;
		this.currentSubSettings = currentSubSettings;
	}

	@Override
	public Settings getGlobalSettings() {
		return globalSettings;
	}

	@Override
	public Settings getCurrentSubSettings() {
		return currentSubSettings;
	}

	@Override
	public void updateCurrentSubSettings(Settings subSettings) {
		// The given object is held itself, with no copy, and null is stored as given.
		currentSubSettings = subSettings;
	}
}
