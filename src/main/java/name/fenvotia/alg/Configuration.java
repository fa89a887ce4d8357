/*
 * Builds settings from a properties resource on the classpath: a directory path, a RelationChecker
 * created by reflection from a class name, and an integer thing id. getInstance caches the result
 * of the no-argument load in a static field. loadConf(String) reads a file whose name embeds the
 * dataset name, and its result is not cached. On any failure, both loaders print the stack trace
 * and return null.
 */
package name.fenvotia.alg;

import java.io.InputStream;
import java.util.Properties;

public class Configuration {

	@Override
	public String toString() {
		return "Configuration [dirPath=" + dirPath + ", relationChecker=" + relationChecker + ", thingId=" + thingId
				+ "]";
	}

	private static Configuration conf = null;

	private String dirPath;

	private RelationChecker relationChecker;

	private int thingId;

	/**
	 * The lazy check is unsynchronized; if loading fails, conf stays null and the next call tries
	 * again.
	 */
	public static Configuration getInstance() {
		if (conf == null) {
			conf = loadConf();
		}
		return conf;
	}

	public RelationChecker getRelationChecker() {
		return relationChecker;
	}

	public void setRelationChecker(RelationChecker relationChecker) {
		this.relationChecker = relationChecker;
	}

	public String getDirPath() {
		return dirPath;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	public int getThingId() {
		return thingId;
	}

	public void setThingId(int thingId) {
		this.thingId = thingId;
	}

	private Configuration() {
	}

	public static Configuration loadConf() {

		Configuration conf = new Configuration();

		Properties p = new Properties();
		try (InputStream in = Configuration.class.getClassLoader().getResourceAsStream("conf.properties")) {
			p.load(in);
			conf.dirPath = p.getProperty("dir");

			// The named class must implement RelationChecker and offer an accessible no-argument
			// constructor, or the exception is caught and null is returned.
			Class<?> c = Class.forName(p.getProperty("relationchecker"));
			conf.relationChecker = (RelationChecker) c.newInstance();

			conf.thingId = Integer.parseInt(p.getProperty("thingid"));

			return conf;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	public static Configuration loadConf(String datasetName) {

		Configuration conf = new Configuration();

		Properties p = new Properties();
		// For example, datasetName "X" reads confX.properties.
		try (InputStream in = Configuration.class.getClassLoader()
				.getResourceAsStream("conf" + datasetName + ".properties")) {
			p.load(in);
			conf.dirPath = p.getProperty("dir");

			Class<?> c = Class.forName(p.getProperty("relationchecker"));
			conf.relationChecker = (RelationChecker) c.newInstance();

			conf.thingId = Integer.parseInt(p.getProperty("thingid"));

			return conf;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}
}
