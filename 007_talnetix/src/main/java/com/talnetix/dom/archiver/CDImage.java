/*
 * Writes a text list of name=path lines for the archive image, one per call, covering the
 * database, the log file and each recording, in call order. close must be called to flush the
 * buffered writer and finish the file.
 */
package com.talnetix.dom.archiver;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CDImage {
  
  private BufferedWriter out;
  /**
   * A new ArchiveDevice is built only to read its OS-dependent image directory, which the database
   * and log lines use.
   */
  private String imageDir = new ArchiveDevice().getImageDir();
  
  public CDImage(String imageFile) throws IOException {
    //delete old file
    File file = new File(imageFile);
    if(file.exists()) file.delete();
    out = new BufferedWriter(new FileWriter(imageFile, false));
  }
  
  public void addDatabase() throws IOException {
    out.write("archDB=" + imageDir + "archDB");
    out.newLine();
  }

  public void addLogFile() throws IOException {
    out.write("system.cry=" + imageDir + "system.cry");
    out.newLine();
  }

  public void addRecording(String file) throws IOException {
    // Drops the first /var/calls/ so the name is relative: /var/calls/a/b.TRC is written as
    // a/b.TRC=/var/calls/a/b.TRC.
    String shortName = file.replaceFirst("/var/calls/","");
    out.write(shortName);
    out.write("=");
    out.write(file);
    out.newLine();
  }
      
  public void close() throws IOException {
    out.close();
  }
  
   /////TEST CODE
  public static void main(String[] args) throws IOException {
    CDImage image = new CDImage("foo");
    image.addDatabase();
    image.addLogFile();
    image.addRecording("/var/calls/20031104/0/071120.TRC");
    image.close();
  }
  
}
