/* Stand-in for Thunderhead's geometry library: whether a search takes a value. */
package thunderheadeng.geometry.search;

public interface ITest<T> {
	boolean test(T value);
}
