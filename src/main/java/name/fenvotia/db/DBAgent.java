/*
 * Caches dictionary, type, entity-info and wiki-link lookups in four JCS regions in front of the
 * DAO classes of this package. Each cached getter first checks its region, calls the matching DAO
 * on a miss, and stores the result so later calls skip the database. Callers obtain the shared
 * object through getInstance, whose first call sets up the regions. getSuperProperty and getLabel
 * go straight to their DAOs without caching.
 */
package name.fenvotia.db;

import java.util.List;
import java.util.Set;

import name.fenvotia.beans.EntityInfoBean;

import org.apache.jcs.JCS;

public class DBAgent {
	public static String separator = "``````";

	private static DBAgent instance;
	private static int checkedOut = 0;
	
	
	public static JCS typeMapsCache;
	public static JCS dicCache;
	public static JCS entityInfoCache;
	public static JCS wikiDBPediaUriCache;
	
	/**
	 * The four cache regions are static, so constructing this reassigns them for every caller; a
	 * failure to set them up is thrown.
	 */
	protected DBAgent() {
		try {
			typeMapsCache = JCS.getInstance("typeMapsCache");
			dicCache = JCS.getInstance("dicCache");
			entityInfoCache = JCS.getInstance("entityInfoCache");
			wikiDBPediaUriCache = JCS.getInstance("wikiDBPediaUriCache");
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates the agent on the first call and returns that same object on every later call.
	 */
	public static DBAgent getInstance() {
		if(instance == null){
			instance = new DBAgent();
		}
		return instance;
	}

	public String getUri(final Integer id) {
		DictionaryBean bean = (DictionaryBean) dicCache.get(id);
		try {
			if (bean == null) {
				bean = DictionaryBeanDAO.loadDictionaryBean(id);
				if (bean == null) {
					System.err.println("不存在的id:" + id);
					return null;
				}
				// The bean is stored under both its id and its uri, so a later getId for the same
				// uri is also a cache hit. Integer and String keys never equal each other, so the
				// two kinds share dicCache without clashing.
				dicCache.put(id, bean);
				dicCache.put(bean.getUri(), bean);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return bean.getUri();
	}

	public List<String> getSuperProperty(String predicate) {
		return PropertyHierachyDAO.loadSuperProperties(predicate);
	}


	public String getLabel(String uri) {
		return DictionaryBeanDAO.loadLabel(uri);
	}

	public Integer getId(final String uri) {
		if (uri == null)
			return null;

		DictionaryBean bean = (DictionaryBean) dicCache.get(uri);
		try {
			if (bean == null) {
				bean = DictionaryBeanDAO.loadDictionaryBean(uri);
				if (bean == null) {
					System.err.println("不存在的uri");
					System.out.println(uri);
					return null;
				}
				dicCache.put(bean.getUri(), bean);
				dicCache.put(bean.getId(), bean);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return bean.getId();

	}

	public Set<String> getTypes(final String uri) {

		InstanceTypeBean bean = (InstanceTypeBean) typeMapsCache.get(uri);
		try {
			if (bean == null) {
				bean = InstanceTypeBeanDAO.loadInstanceTypeBean(uri);
				typeMapsCache.put(uri, bean);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return bean.getTypes();
	}

	public EntityInfoBean getEntityInfo(final String uri) {
		EntityInfoBean bean = (EntityInfoBean) entityInfoCache.get(uri);
		try {
			if (bean == null) {
				// EntityInfoBeanDAO returns an empty bean rather than null when no row matches, so
				// an unknown uri is cached as well and is not queried again.
				bean = EntityInfoBeanDAO.loadEntityInfoBean(uri);
				entityInfoCache.put(uri, bean);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public String getUriByWikiLink(String wikiLink) {
		if (wikiLink == null)
			return null;
		if (!wikiLink.startsWith("<")) {
			wikiLink = '<' + wikiLink + '>';
		}

		String uri = (String) wikiDBPediaUriCache.get(wikiLink);
		try {
			if (uri != null) {
				return uri;
			}
			uri = EntityInfoBeanDAO.loadUriViaWikiLink(wikiLink);
			
			if (uri != null) {
				wikiDBPediaUriCache.put(wikiLink, uri);
				return uri;
			}else{
				// Misses are not cached, so asking again for the same link goes back to the
				// database.
				System.err.println("wikiLink doesn't exit");
				return null;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return uri;
	}

}
