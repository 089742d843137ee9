package app.list;

import app.data.OrderInfo;
import app.ui.binding.SimpleTextBinding2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class TitleView extends LinearLayout {

	private final SimpleTextBinding2 binding;

	public TitleView(Context context) {
		super(context);

		binding = SimpleTextBinding2.inflate(LayoutInflater.from(context), this, true);
	}

	public void setItem(OrderInfo item) {
		// A non-empty comment takes precedence; the card is shown only when the comment is null
		// or empty.
		binding.textView.setText((TextUtils.isEmpty(item.comment)) ? item.card : item.comment);
	}
}
