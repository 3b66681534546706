/*
 * Turns file names into absolute file URIs.
 */
package com.dorlatro.util;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Paths;

public class FileUtility {

	/**
	 * The file URI of a file name, relative names taken from the working directory.
	 */
	public static URI getUri(String fileName) throws URISyntaxException {
		// The URI of an existing directory ends with a slash; otherwise the file need not exist.
		return Paths.get(fileName).toAbsolutePath().toUri();
	}
}
