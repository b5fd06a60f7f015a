package net.sf.alnorix.setting;

/**
 * ProfilesClient is used to provide settings
 * to the Configuration. The client has read/write
 * access to the two parts of the profile: global and current.
 * 
 */
public interface ProfilesClient {
    /**
     * Get the global settings for the profile.
     * These are general settings.
     * These settings are set and accessible
     * from anywhere.
     * 
     * @return Profile's global settings.
     */
    Settings getGlobalSettings();
    
    /**
     * Get the current subsettings for the profile.
     * These are used for stroring current 
     * configuration. For example, current GUI settings.
     * 
     * @return Profile's subset settings which are 
     * used for keeping and retrieving current 
     * configuration.
     */
    Settings getCurrentSubSettings();
    
    /**
     * Update the current settings (for the automatically
     * saved profiles).
     * 
     * @param subSettings New set of properties.
     */
    void updateCurrentSubSettings(Settings subSettings);
}
