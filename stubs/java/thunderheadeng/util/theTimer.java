/* Stand-in for Thunderhead's util: a stopwatch. */
package thunderheadeng.util;

public class theTimer {
	private final long d_start = System.nanoTime();

	public double curr() {
		return (System.nanoTime() - d_start) * 1e-9;
	}
}
