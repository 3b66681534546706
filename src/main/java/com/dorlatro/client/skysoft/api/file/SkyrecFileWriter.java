/*
 * Streams a SKYREC file: the constructor writes the header, addFrame appends frames, and close
 * must be called to flush and release the file.
 */
package com.dorlatro.client.skysoft.api.file;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a SKYREC file: the header when it is opened, then the frames in the order given.
 */
public class SkyrecFileWriter {
  private OutputStream out;
  
  public SkyrecFileWriter(File file, SkyrecFileHeader header) throws IOException {
    out = new BufferedOutputStream(new FileOutputStream(file));
    try {
      out.write(header.asBytes());
    } catch (IOException e) {
      // Closes the stream if the header cannot be written, since the caller never receives the
      // writer to close it.
      out.close();
      throw e;
    }
  }
  
  public void addFrame(SkyrecFileFrame frame) throws IOException {
    out.write(frame.asBytes());
  }
  
  public void close() throws IOException {
    out.close();
  }
}
