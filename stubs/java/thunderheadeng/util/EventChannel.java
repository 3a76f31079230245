/* Stand-in for Thunderhead's util: the event channel, only its general event type. */
package thunderheadeng.util;

public class EventChannel {
	public static final String EVT_GENERAL = "general";
}
