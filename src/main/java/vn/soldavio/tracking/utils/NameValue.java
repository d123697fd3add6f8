package vn.soldavio.tracking.utils;

/**
 * One query parameter before it is encoded.
 */
public final class NameValue {
	public final String name;
	public final Object value;

	public NameValue(String name, Object value) {
		this.name = name;
		this.value = value;
	}
}
