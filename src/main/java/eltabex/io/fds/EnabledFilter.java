package eltabex.io.fds;

/** Takes the enabled objects. */
public class EnabledFilter implements java.util.function.Predicate<eltabex.domain.APyroObject> {
	public boolean test(eltabex.domain.APyroObject obj) {
		return obj.isEnabled();
	}
}
