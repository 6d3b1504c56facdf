// Stand-in for the maker's database library: only the members the stat service calls.
package io.github.prinevik.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class Database {

    /**
     * Opens a new JDBC connection to the URL in the system property database.url.
     */
    public static Connection connection() throws SQLException {
        return DriverManager.getConnection(System.getProperty("database.url"));
    }
}
