/*
 * Reruns a child java process with the same four arguments until the experiment1 table holds at
 * least 1000 rows for the given delta and query entity count. All four arguments follow a java
 * -jar prefix with fixed heap sizes. The third and fourth are also parsed here as the two keys of
 * the row count.
 */
package name.fenvotia.alg;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import name.fenvotia.db.DbUtils;

public class ExperienceDriver {

	public static void main(String[] args) throws Exception {

		if (args.length != 4) {
			System.out.println("Illegal Arguments");
			System.exit(1);
		}

		String commandLine = "java -Xms24576m -Xmx24576m -jar";

		for (String arg : args) {
			commandLine += " " + arg;
		}

		int delta = Integer.valueOf(args[2]);

		int queryEntityNumber = Integer.valueOf(args[3]);

		while (ExperienceDriver.getRecordNumber(delta, queryEntityNumber) < 1000) {
			// Splitting on spaces means no argument may contain a space.
			Process p = new ProcessBuilder(commandLine.split(" "))
					.redirectError(ProcessBuilder.Redirect.INHERIT).start();
			BufferedInputStream in = new BufferedInputStream(p.getInputStream());
			BufferedReader inBr = new BufferedReader(new InputStreamReader(in));
			String lineStr;
			// Child stdout is read to its end before waiting, so output is relayed live; its stderr
			// goes straight to this one's.
			while ((lineStr = inBr.readLine()) != null)
				System.out.println(lineStr);
			// A failed run does not stop the loop; the row count is simply checked again.
			if (p.waitFor() != 0) {
				if (p.exitValue() == 1)// p.exitValue()==0表示正常结束，1：非正常结束
				{
					System.err.println("程序OOM退出");
				}
				if (p.exitValue() == 2) {
					System.err.println("组合数过多退出");
				}
			}
		}
	}

	/**
	 * 查数据库已有的记录条数
	 * @param delta
	 * @param queryEntityNumber
	 * @return
	 * @throws Exception 
	 */
	public static int getRecordNumber(int delta, int queryEntityNumber) throws Exception {
		int count = 0;
		Connection conn = DbUtils.newInstance().getConnectin();
		PreparedStatement pstmt = conn.prepareStatement("SELECT count(*) FROM `experiment1` where `delta`=? and `query_entity_number`=?;");
		pstmt.setInt(1, delta);
		pstmt.setInt(2, queryEntityNumber);
		ResultSet rs = pstmt.executeQuery();
		while (rs.next()) {
			count = rs.getInt(1);
		}
		rs.close();
		pstmt.close();
		conn.close();
		return count;
	}

}
