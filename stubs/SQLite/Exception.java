/*
 * Stand-in for the SQLite.Exception of javasqlite (the JNI SQLite binding, which no registry
 * serves): the checked exception of the SQLite stand-in.
 */
package SQLite;

public class Exception extends java.lang.Exception {

    public Exception(String message) {
        super(message);
    }
}
