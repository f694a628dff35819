/*
 * Stand-in for JDBM2, which no registry here serves: just what brute/Group calls. Named maps are
 * kept in memory.
 */
package jdbm;

import java.util.HashMap;

public class RecordManager
{
	HashMap<String,PrimaryTreeMap<?,?>> hmMaps = new HashMap<>();

	/**
	 * The same sorted map for the same name.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <K,V> PrimaryTreeMap<K,V> treeMap(String strName)
	{
		return (PrimaryTreeMap<K,V>)hmMaps.computeIfAbsent(strName, str -> new PrimaryTreeMap<K,V>());
	}
}
