/* Stand-in for Thunderhead's util: an ordered identity set; the objects it holds keep Object's equals. */
package thunderheadeng.util;

public class LinkedIdentityHashSet<T> extends java.util.LinkedHashSet<T> {
	private static final long serialVersionUID = 1L;
}
