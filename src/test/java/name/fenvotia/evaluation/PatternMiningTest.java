/*
 * Runs PatternMining.main three times over a two-star graph with rows in the experiment tables.
 * After each run it checks the CSV, which is read from out.csv next to the out prefix given to
 * main. The file holds one, one, then two rows, and each row starts with 1.
 */
package name.fenvotia.evaluation;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import name.fenvotia.TestData;

public class PatternMiningTest {

	@Test
	public void appendsARowPerAssociationCountUpToTheLimit() throws Exception {
		TestData.loadDatabase(new int[][] { { 1, 10, 100 }, { 10, 2, 101 }, { 1, 11, 100 }, { 11, 2, 101 } });
		TestData.execute("DELETE FROM findingexperiment_artificial");
		TestData.execute("DELETE FROM `findingexperiment_11-21_copy`");
		TestData.execute("INSERT INTO findingexperiment_artificial VALUES ('1,2',1,4,'PRN_1','Memory'),"
				+ "('1,2',2,4,'PRN_1','Memory')");
		TestData.execute("INSERT INTO `findingexperiment_11-21_copy` VALUES ('1,2',1,4)");
		File dir = new File("target/mining");
		dir.mkdirs();
		// Types of the star centres: 10 has 50, and 11 has 50 and 51.
		Files.write(new File(dir, "typeInfos.txt").toPath(), "10 50\n11 50\n11 51\n".getBytes());
		File csv = new File(dir, "out.csv");
		// Removed so row counts start from an empty file.
		csv.delete();
		String out = new File(dir, "out").getPath();
		String[][] runs = { { "AT", "1" }, { "AT", "2" }, { "RD", "1" } };
		int[] rows = { 1, 1, 2 };
		for (int i = 0; i < 3; i++) {
			PatternMining.main(new String[] { "Mining", "1", out, runs[i][0], runs[i][1] });
			List<String> lines = Files.readAllLines(csv.toPath());
			assertEquals(rows[i], lines.size());
			for (String line : lines)
				assertEquals("1", line.split(",")[0]);
		}
	}
}
