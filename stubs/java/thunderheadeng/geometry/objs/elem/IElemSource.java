/* Stand-in for Thunderhead's geometry library: values per element of a geometry (texture coordinates). */
package thunderheadeng.geometry.objs.elem;

public interface IElemSource<T> {
}
