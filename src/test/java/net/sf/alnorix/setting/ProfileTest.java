/*
 * Checks that replacing a profile's current subsettings changes that reference while the global
 * settings stay the same instance.
 */
package net.sf.alnorix.setting;

import static org.junit.Assert.*;

import org.junit.Test;

public class ProfileTest {

	@Test
	public void updatesCurrentSubSettings() {
		Settings global = new PropertySettings();
		Settings updated = new PropertySettings();
		Profile profile = new Profile(global, new PropertySettings());
		profile.updateCurrentSubSettings(updated);
		assertSame(global, profile.getGlobalSettings());
		assertSame(updated, profile.getCurrentSubSettings());
	}
}
