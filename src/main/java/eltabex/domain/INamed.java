package eltabex.domain;

/** Something with a name. */
public interface INamed {

	String getName();

	void setName(String name);
}
