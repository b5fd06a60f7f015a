package net.sf.alnorix.file;

import java.nio.file.Paths;

/**
 * File paths utility. Converts file locations between
 * absolute and relative forms.
 *
 */
public class FilePathUtils {

	/**
	 * Get the given absolute path as a path relative
	 * to the given base directory.
	 * 
	 * @param path Absolute path.
	 * @param baseDir Absolute path of the base directory.
	 * @return Path relative to the base directory.
	 * @throws InvalidPathException If the path has no relative
	 * form to the base directory, as for paths on different roots.
	 */
	public String getRelativePath(String path, String baseDir) throws InvalidPathException {
		try {
			// relativize throws IllegalArgumentException when there is no relative form, as for
			// different roots. Callers get the checked exception instead. For example, base
			// /a/conf and path /a/data/x.txt give ../data/x.txt.
			return Paths.get(baseDir).relativize(Paths.get(path)).toString();
		} catch (IllegalArgumentException e) {
			throw new InvalidPathException("Cannot make " + path + " relative to " + baseDir);
		}
	}

	/**
	 * Get the given path resolved against the given base
	 * directory. An absolute path does not depend on the base directory.
	 * 
	 * @param path Relative or absolute path.
	 * @param baseDir Absolute path of the base directory.
	 * @return Absolute path, normalized (without . or .. parts).
	 */
	public String getAbsolutePath(String path, String baseDir) {
		// An absolute path is returned by resolve as it is. For example, base /a/conf with
		// ../data/x.txt normalizes to /a/data/x.txt.
		return Paths.get(baseDir).resolve(path).normalize().toString();
	}
}
