package name.fenvotia.beans;

import java.io.Serializable;

/**
 * Image, comment and wiki page of an entity, from the entity_info table.
 */
public class EntityInfoBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized beans readable as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;
	private String img;
	private String title;
	private String link;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
