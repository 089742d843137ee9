/*
 * Shows a CountValue's count as decimal text in a LinearLayout that inflates its text binding into
 * itself; the value's id is not shown.
 */
package app.list;

import app.ui.binding.SimpleTextBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class CountBadgeView extends LinearLayout {

	private final SimpleTextBinding binding;

	public CountBadgeView(Context context) {
		super(context);

		binding = SimpleTextBinding.inflate(LayoutInflater.from(context), this, true);
	}

	public void setCount(CountValue item) {
		binding.textView.setText(String.valueOf(item.count));
	}
}
