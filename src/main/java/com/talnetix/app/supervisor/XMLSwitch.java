/*
 * Saves any bean graph to an XML file and reads it back with the java.beans encoder and decoder.
 * The two methods are symmetric: xml2Object returns the first object that object2XML wrote to the
 * same path.
 */
package com.talnetix.app.supervisor;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Stores a bean (or an array of beans, such as the supervisor's ConfigurationBean[]) as an XML
 * file and reads it back, through java.beans XMLEncoder and XMLDecoder.
 */
public class XMLSwitch {

	/**
	 * Writes obj to the file at path, creating its folder if needed. An existing file is
	 * overwritten.
	 */
	public static void object2XML(Object obj, String path) throws Exception {
		// Made absolute so that getParentFile is never null for a bare name such as "conf.xml".
		File file = new File(path).getAbsoluteFile();
		// The result is ignored, because mkdirs also answers false when the folder already exists.
		file.getParentFile().mkdirs();
		XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)));
		encoder.writeObject(obj);
		// Closing flushes the buffered stream and ends the XML document; without it the file may
		// be incomplete.
		encoder.close();
	}

	/**
	 * Reads back the object written by object2XML.
	 */
	public static Object xml2Object(String path) throws Exception {
		XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(path)));
		// Only the first object in the file is read, which is all that object2XML writes.
		Object obj = decoder.readObject();
		decoder.close();
		return obj;
	}
}
