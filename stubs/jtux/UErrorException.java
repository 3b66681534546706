/*
 * Stand-in for the jtux.UErrorException of jtux (the JNI UNIX system-call binding, which no
 * registry serves): a failed system call.
 */
package jtux;

public class UErrorException extends Exception {

    public UErrorException(String message) {
        super(message);
    }
}
