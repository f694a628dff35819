/*
 * Stand-in for JDBM2, which no registry here serves: just what brute/Group calls. A sorted map
 * kept in memory.
 */
package jdbm;

import java.util.TreeMap;

public class PrimaryTreeMap<K,V>
extends
	TreeMap<K,V>
{
}
