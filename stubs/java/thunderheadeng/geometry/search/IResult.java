/* Stand-in for Thunderhead's geometry library: takes what a search finds. */
package thunderheadeng.geometry.search;

public interface IResult<T> {
	void found(T obj, Containment ctmt);
}
