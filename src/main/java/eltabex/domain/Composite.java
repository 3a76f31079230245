package eltabex.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import eltabex.PyroMod;

import thunderheadeng.util.Events;

/** A named container of model objects. */
public class Composite<T extends IPyroObject> extends APyroObject {
	static final long serialVersionUID = 1L;

	private final Class<T> d_type;
	private final List<T> d_members = new ArrayList<>();

	public Composite(String name, Class<T> type) {
		super(name);
		d_type = type;
	}

	/** Adds a predefined member. */
	public void addDefault(T obj) {
		add(obj);
	}

	/** Adds a member. */
	public void add(T obj) {
		d_members.add(obj);
		if (obj instanceof APyroObject) ((APyroObject) obj).addToDomain(getDomain(), this);
		else obj.setDomain(getDomain(), this);
		if (getDomain() != null) getDomain().fireEvent(obj, Events.ADDED);
	}

	/** Adds members. */
	public void addAll(Collection<? extends T> objs) {
		for (T obj : objs)
			add(obj);
	}

	/** Removes a member. */
	public boolean remove(T obj) {
		boolean removed = d_members.remove(obj);
		if (removed && getDomain() != null) getDomain().fireEvent(obj, Events.REMOVED);
		return removed;
	}

	/** Gets the member with the given name, or null. */
	public T get(String name) {
		for (T obj : d_members)
			if (obj.getName().equals(name)) return obj;
		return null;
	}

	/** The members, in the order they were added. */
	public List<T> getMembers() {
		return Collections.unmodifiableList(d_members);
	}

	/** The objects of a type at any depth that pass the filter (null passes all). */
	public <X> List<X> flatten(Class<X> type, Predicate<? super X> filter) {
		return Hierarchy.flatten(d_members, type, filter);
	}

	/** The objects of the member type at any depth that pass the filter. */
	public List<T> flatten(Predicate<? super T> filter) {
		return flatten(d_type, filter);
	}

	/** The objects of the member type at any depth. */
	public List<T> flatten() {
		return flatten((Predicate<? super T>) null);
	}

	@Override
	public void setDomain(PyroMod domain, IPyroObject parent) {
		super.setDomain(domain, parent);
		for (T obj : d_members)
			obj.setDomain(domain, this);
	}
}
