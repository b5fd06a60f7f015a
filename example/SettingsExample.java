import java.io.File;
import java.io.IOException;
import java.util.TreeSet;

import net.sf.alnorix.setting.PropertySettings;

/**
 * Example of the settings library. Sets the given
 * string properties in a properties file and prints
 * every property of the file, sorted by key.
 *
 */
public class SettingsExample {

	public static void main(String[] args) throws IOException {
		if (args.length == 0) {
			System.err.println("Usage: java -cp target/classes example/SettingsExample.java FILE [KEY=VALUE]...");
			System.exit(1);
		}
		File file = new File(args[0]);
		PropertySettings settings = new PropertySettings();
		settings.setPropertyFile(file);
		// A first run may name a file that does not exist yet. Loading it would throw, and the
		// save below creates it.
		if (file.exists()) {
			settings.load();
		}
		for (int i = 1; i < args.length; i++) {
			int equals = args[i].indexOf('=');
			settings.setStringProperty(args[i].substring(0, equals), args[i].substring(equals + 1));
		}
		settings.save();
		// getKeys gives no fixed order, so the keys are sorted before printing.
		TreeSet<String> keys = new TreeSet<>();
		settings.getKeys().forEachRemaining(keys::add);
		for (String key : keys) {
			System.out.println(key + "=" + settings.getStringProperty(key, null));
		}
	}
}
