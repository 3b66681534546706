/*
 * Stand-in for the SQLite.TableResult of javasqlite: the rows of Database.get_table.
 */
package SQLite;

import java.util.Vector;

public class TableResult {

    /** One String[] per row, NULL columns as null. */
    public Vector rows = new Vector();
}
