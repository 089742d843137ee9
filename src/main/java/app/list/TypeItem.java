package app.list;

/**
 * One way to use a code in the type spinner of CodeOptionsFragment: its title and its type (1 count,
 * 2 option, 3 skip). checked marks the type picked last.
 */
public class TypeItem {

	public final String title;
	public final int type;
	public boolean checked;

	public TypeItem(String title, int type, boolean checked) {
		this.title = title;
		this.type = type;
		this.checked = checked;
	}
}
