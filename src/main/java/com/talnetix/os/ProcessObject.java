/*
 * A mutable result record filled through its setters; SystemInfo treats a status other than 0 as
 * failure and then reports getErrorMessage.
 */
package com.talnetix.os;

/**
 * The result of a system command run by ProcessManager: the command, its exit status (-1 when it
 * could not be run) and the error text it printed. Parsers return subclasses that add what they
 * read from the output.
 */
public class ProcessObject {

    private String command;
    /**
     * 0 until set, so a new object reads as success.
     */
    private int status;
    /**
     * Stays null when nothing sets it, so a message built from it shows null.
     */
    private String errorMessage;

    public ProcessObject() {
    }

    public ProcessObject(String command_) {
        command = command_;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command_) {
        command = command_;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status_) {
        status = status_;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage_) {
        errorMessage = errorMessage_;
    }
}
