package name.fenvotia.beans;

import java.io.Serializable;

/**
 * One label list of the oracle index: its list index and its blob of 4-byte vertex, 1-byte
 * distance entries.
 */
public class ListIndexBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int index;
	/**
	 * Each entry takes five bytes, so three entries take a 15-byte blob.
	 */
	private byte[] blob;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public byte[] getBlob() {
		return blob;
	}

	public void setBlob(byte[] blob) {
		this.blob = blob;
	}
}
