/*
 * Runs an external command and turns its result into a ProcessObject through a ProcessParser. Both
 * stdout and stderr are fully buffered in memory, stderr on a separate thread, before the exit
 * status is examined. Exit code 0 sends stdout to parseInputStream; any other code hands stderr to
 * the parser. An IOException or interruption yields a ProcessObject with an error message and
 * status -1.
 */
package com.talnetix.os;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class ProcessManager {
    private static Logger _log = Logger.getLogger("com.talnetix.os");

    public static ProcessObject executeProcess(
            String shellCommand,
            ProcessParser parser) {
        // The string is split on runs of whitespace, so an argument containing spaces has to go
        // through the array overload.
        return executeProcess(shellCommand.trim().split("\\s+"), parser);
    }

    /**
     * The same for a command whose arguments may hold spaces (paths, tags).
     */
    public static ProcessObject executeProcess(
            String[] command,
            ProcessParser parser) {

        // The joined string is used only for logging and for recording the command on the result.
        String shellCommand = String.join(" ", command);
        ProcessObject processObject = null;

        try {
            _log.debug("executing system command \"" + shellCommand + "\"");
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(command);
            final InputStream processErrorStream = process.getErrorStream();
            final ByteArrayOutputStream errorBuffer = new ByteArrayOutputStream();
            // Stderr is drained at the same time so that a process writing a lot to it cannot
            // block while stdout is being read to its end.
            Thread errorReader = new Thread(() -> {
                try {
                    processErrorStream.transferTo(errorBuffer);
                } catch (IOException e) {
                    _log.debug("error reading stderr of \"" + shellCommand + "\": " + e.getMessage());
                }
            });
            errorReader.start();
            ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
            process.getInputStream().transferTo(outputBuffer);
            int status = process.waitFor();
            // Joining before errorBuffer is wrapped makes sure all of stderr has been copied in.
            errorReader.join();
            InputStream outputStream = new ByteArrayInputStream(outputBuffer.toByteArray());
            InputStream errorStream = new ByteArrayInputStream(errorBuffer.toByteArray());
            _log.debug("got back status " + status);
            if (status == 0) {
                processObject = parser.parseInputStream(outputStream);
                // When the parsed result already reports status -1, that status is kept and only
                // the command is recorded.
                if (processObject.getStatus() == -1) {
                    processObject.setCommand(shellCommand);
                    return processObject;
                }
            } else {
                String errorMessage = parser.parseErrorStream(errorStream);
                processObject = parser.parseInputStream(errorStream);
                if (errorMessage.length()>0) {
                    processObject.setErrorMessage(errorMessage);
                }
            }
            processObject.setCommand(shellCommand);
            processObject.setStatus(status);
            return processObject;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            if (processObject==null) {
                processObject = new ProcessObject(shellCommand);
            }
            processObject.setErrorMessage("IO Exception : " + ioe.getMessage());
        } catch (InterruptedException ie) {
            if (processObject==null) {
                processObject = new ProcessObject(shellCommand);
            }
            processObject.setErrorMessage("process interrupted : " + ie.getMessage());
        }

        processObject.setCommand(shellCommand);
        processObject.setStatus(-1);

        return processObject;
    }
}
