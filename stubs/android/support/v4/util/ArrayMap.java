/* Stand-in for support-v4's ArrayMap, which support-v4 r7 lacks; the framework's ArrayMap is
   final, so a java.util.HashMap does the work under the support name. */
package android.support.v4.util;

import java.util.HashMap;

public class ArrayMap<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 1L;
}
