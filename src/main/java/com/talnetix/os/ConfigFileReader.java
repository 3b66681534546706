/*
 * The caller opens and closes the reader; an implementation only parses it into key-value pairs.
 */
package com.talnetix.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;

/**
 * Reads one system configuration file into a map of its settings.
 */
public interface ConfigFileReader {

    Map read(BufferedReader bufferedReader) throws IOException;
}
