package name.fenvotia.db;

import java.io.Serializable;
import java.util.Set;

/**
 * An instance uri and the classes the instance_type table gives it.
 */
public class InstanceTypeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String instance;
	private Set<String> types;

	public String getInstance() {
		return instance;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	public Set<String> getTypes() {
		return types;
	}

	/**
	 * The set is held as given, so later changes to it show through.
	 */
	public void setTypes(Set<String> types) {
		this.types = types;
	}
}
