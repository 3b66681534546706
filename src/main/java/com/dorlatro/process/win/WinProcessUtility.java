/*
 * Maps and unmaps Windows network drives by running net use. run starts the process and collects
 * its merged output and exit code; attach and detach build the argument lists and log failures
 * instead of throwing.
 */
package com.dorlatro.process.win;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Windows commands run as processes.
 */
public class WinProcessUtility {
  private static Logger logger = LoggerFactory.getLogger(WinProcessUtility.class);
  
  /**
   * Matches only the English success line; other wording makes attach return null even when the
   * share was mapped.
   */
  private static final Pattern DRIVE_PATTERN = Pattern.compile("Drive (.+) is now connected to ");
  
  private static int run(List<String> command, StringBuilder output) {
    try {
      // Standard error is merged so one reader drains both streams and the error text reaches the
      // log.
      Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String line;
      while ((line = reader.readLine()) != null) {
        output.append(line).append('\n');
      }
      return process.waitFor();
    } catch (IOException e) {
      // A process that cannot start reports -1, with the exception message as output.
      output.append(e.getMessage());
      return -1;
    } catch (InterruptedException e) {
      // Restores the interrupt flag for the caller; -1 reports the failure.
      Thread.currentThread().interrupt();
      return -1;
    }
  }
  
  /**
   * Maps a share (\\host\share) to the next free drive with "net use *" and returns the drive
   * that "net use" reports ("Z:"), or null when the share cannot be mapped.
   */
  public static String attach(String uncPath, String userName, String password) {
    List<String> command = new ArrayList<String>();
    command.add("net");
    command.add("use");
    // The star lets net use pick the next free drive letter.
    command.add("*");
    command.add(uncPath);
    command.add(password);
    command.add("/user:" + userName);
    // The mapping is not restored at the next logon.
    command.add("/persistent:no");
    
    StringBuilder output = new StringBuilder();
    int exitCode = run(command, output);
    Matcher matcher = DRIVE_PATTERN.matcher(output);
    if ((0 != exitCode) || !matcher.find()) {
      logger.error("net use " + uncPath + " failed (" + exitCode + "): " + output);
      return null;
    }
    return matcher.group(1);
  }
  
  /** Removes a drive mapped by attach. */
  public static void detach(String drive) {
    List<String> command = new ArrayList<String>();
    command.add("net");
    command.add("use");
    command.add(drive);
    command.add("/delete");
    // Answers yes if net use asks about open connections on the drive.
    command.add("/y");
    
    StringBuilder output = new StringBuilder();
    int exitCode = run(command, output);
    if (0 != exitCode) {
      logger.error("net use " + drive + " /delete failed (" + exitCode + "): " + output);
    }
  }
}
