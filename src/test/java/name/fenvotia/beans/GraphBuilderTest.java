/*
 * Checks that GraphBuilder2 and GraphBuilder end the JVM with status 1 when the graph cannot be
 * read. The cases are an empty folder, a graph.txt with a non-numeric field, and a folder that
 * does not exist. exitStatus installs a security manager that records the exit status and throws
 * instead of exiting, so the test run survives.
 */
package name.fenvotia.beans;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphBuilderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The status the build ends the JVM with, stopped before it does; -1 when the build returns. */
	@SuppressWarnings("removal")
	static int exitStatus(Callable<?> build) throws Exception {
		int[] status = { -1 };
		// Every other permission is allowed; only exit is intercepted.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int s) {
				status[0] = s;
				throw new SecurityException();
			}
		});
		try {
			build.call();
		} catch (SecurityException e) {
		} finally {
			// Removed in finally so later tests run without the manager, whether the build threw
			// or not.
			System.setSecurityManager(null);
		}
		return status[0];
	}

	@Test
	public void aGraphThatCannotBeReadEndsTheRun() throws Exception {
		File dir = tmp.newFolder();
		assertEquals(1, exitStatus(() -> GraphBuilder2.build(dir.getPath())));
		// GraphBuilder2 keeps the graph it began; start over for the next file
		Field graph = GraphBuilder2.class.getDeclaredField("graph");
		graph.setAccessible(true);
		graph.set(null, null);
		// The second line has x where a number belongs.
		Files.write(new File(dir, "graph.txt").toPath(), "1 2 10\n2 x 11\n".getBytes());
		assertEquals(1, exitStatus(() -> GraphBuilder2.build(dir.getPath())));
		assertEquals(1, exitStatus(() -> GraphBuilder.build("/nowhere", false)));
	}
}
