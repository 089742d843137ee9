/*
 * Shows a CountValue's count as plain decimal text in a LinearLayout that attaches its inflated
 * text binding to itself; the id is ignored.
 */
package app.list;

import app.ui.binding.SimpleTextInflatedBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class CountTextView extends LinearLayout {

	private final SimpleTextInflatedBinding binding;

	public CountTextView(Context context) {
		super(context);

		binding = SimpleTextInflatedBinding.inflate(LayoutInflater.from(context), this, true);
	}

	public void setCount(CountValue item) {
		binding.textView.setText(String.valueOf(item.count));
	}
}
