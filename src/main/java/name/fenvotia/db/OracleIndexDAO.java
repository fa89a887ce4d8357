/*
 * Reads binary index data stored as database blobs: a named int array kept in one blob, and the
 * raw bytes of one list index. Both methods open their own connection and let database errors
 * propagate to the caller.
 */
package name.fenvotia.db;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import name.fenvotia.agent.DatabaseOracleAgent;
import name.fenvotia.beans.ListIndexBean;

public class OracleIndexDAO {
	public static final String GRAPHMAPPING = "oracle_graph_map";
	public static final String RANK = "oracle_rank";
	public static final String INV = "oracle_inv";

	public static int[] queryBlobArray(final String arrayName) throws Exception {
		ArrayList<Integer> result = null;
		int[] resultArray = null;
		final Connection conn = DbUtils.newInstance().getConnectin();

		final PreparedStatement pstmt = conn
				.prepareStatement("select `array` from `oracle_mapping_arrays` where `array_name`=?");
		pstmt.setString(1, arrayName);
		final ResultSet rs = pstmt.executeQuery();
		// With no row for the name the method returns null rather than an empty array.
		if (rs.next()) {
			result = new ArrayList<Integer>();
			InputStream is = rs.getBinaryStream(1);
			ByteArrayInputStream bais = null;
			DataInputStream dis = null;
			// The blob is decoded as big-endian 32-bit ints, up to 100 per 400-byte chunk. A tail
			// shorter than four bytes is dropped, so a 10-byte blob yields two ints.
			byte[] buffer = new byte[400];
			// Each read fills the buffer unless the blob ends, so ints never straddle two reads.
			int len = is.readNBytes(buffer, 0, buffer.length);
			while (len > 0) {
				bais = new ByteArrayInputStream(buffer, 0, len);
				dis = new DataInputStream(bais);

				// use dis to get the int
				for (int i = 0; i < (len / 4); i++) {
					result.add(dis.readInt());
				}
				len = is.readNBytes(buffer, 0, buffer.length);
			}
			resultArray = new int[result.size()];
			for(int looper = 0; looper < result.size(); looper++){
				resultArray[looper] = result.get(looper);
			}
		}

		pstmt.close();
		conn.close();
		return resultArray;
	}

	

	public static ListIndexBean loadListIndexBeanFromDataBase(final int target)
			throws Exception {
		// The miss counter in DatabaseOracleAgent rises on every call, including calls that find
		// no row.
		DatabaseOracleAgent.listIndexBeanMisstime++;
		// 结果构造
		final ListIndexBean result = new ListIndexBean();
		final Connection conn = DbUtils.newInstance().getConnectin();

		final PreparedStatement pstmt = conn
				.prepareStatement("select `list_vdps` from `oracle_index` where `list_index`=?");
		pstmt.setInt(1, target);
		final ResultSet rs = pstmt.executeQuery();
		if (rs.next()) {
			final Blob b = rs.getBlob(1);
			// Blob positions start at 1, and the whole blob is copied into one array, so its
			// length has to fit in an int.
			byte[] bytes = b.getBytes(1L, (int) b.length());

			result.setIndex(target);
			result.setBlob(bytes);
		}
		pstmt.close();
		conn.close();

		// When no row matched, the target is printed and a bean with neither index nor blob set is
		// returned.
		if (result.getBlob() == null) {
			System.out.println(target);
		}

		return result;
	}
}
