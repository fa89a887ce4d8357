package name.fenvotia.db;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * Connection settings, read from db.properties on the classpath; callers may assign them.
 */
public class DbUtils {
	public static String url;
	public static String username;
	public static String password;

	static {
		Properties p = new Properties();
		// A missing or unreadable file is only printed; the settings then stay null unless a
		// caller assigns them.
		try (InputStream in = DbUtils.class.getClassLoader().getResourceAsStream("db.properties")) {
			p.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		url = p.getProperty("url");
		username = p.getProperty("username");
		password = p.getProperty("password");
	}

	public static DbUtils newInstance() {
		return new DbUtils();
	}

	/**
	 * Opens a new connection on each call; the caller closes it.
	 */
	public Connection getConnectin() throws Exception {
		// Uses the settings as they are at the time of the call.
		return DriverManager.getConnection(url, username, password);
	}
}
