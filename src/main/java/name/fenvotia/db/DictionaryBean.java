package name.fenvotia.db;

import java.io.Serializable;

/**
 * One row of the dic table: an id and its uri.
 */
public class DictionaryBean implements Serializable {
	/**
	 * Kept fixed so serialized rows stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String uri;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
