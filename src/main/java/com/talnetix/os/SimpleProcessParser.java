/*
 * Subclasses supply parseInputStream; the error stream is read to its end here.
 */
package com.talnetix.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A parser that only has to read the standard output; the error text is kept as it is, one line
 * after the other.
 */
public abstract class SimpleProcessParser implements ProcessParser {

    public String parseErrorStream(InputStream errorStream) throws IOException {
        // Decoded with the platform's default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
        StringBuffer text = new StringBuffer();
        String line;
        while ((line = reader.readLine()) != null) {
            // Newlines go only between lines: lines a and b give a, a newline, then b, with none
            // at the end, and an empty stream gives an empty string.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line);
        }
        return text.toString();
    }
}
