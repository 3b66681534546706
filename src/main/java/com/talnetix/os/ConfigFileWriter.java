/*
 * The caller opens and closes the writer; an implementation writes the file's whole contents.
 */
package com.talnetix.os;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Writes the contents of one system configuration file.
 */
public interface ConfigFileWriter {

    void write(BufferedWriter bufferedWriter) throws IOException;
}
