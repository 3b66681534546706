/*
 * One method turns standard output into the result object, the other turns the error stream into
 * text.
 */
package com.talnetix.os;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns the output of a system command into a ProcessObject.
 */
public interface ProcessParser {

    ProcessObject parseInputStream(InputStream inputStream) throws IOException;

    String parseErrorStream(InputStream errorStream) throws IOException;
}
