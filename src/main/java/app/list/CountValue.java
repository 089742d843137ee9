/*
 * Holds an id and a count, mapping null boxed inputs to zero.
 */
package app.list;

public class CountValue {

	public final long id;
	public final int count;

	public CountValue(Long id, Integer count) {
		this.id = (id != null) ? id : 0;
		this.count = (count != null) ? count : 0;
	}

}
