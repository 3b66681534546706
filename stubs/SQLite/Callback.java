/*
 * Stand-in for the SQLite.Callback of javasqlite: receives the rows of Database.exec one by one.
 */
package SQLite;

public interface Callback {

    /** The column names, once before the first row. */
    void columns(String[] columns);

    /** The declared column types, once before the first row. */
    void types(String[] types);

    /** One row, NULL columns as null; returning true stops the query. */
    boolean newrow(String[] row);
}
