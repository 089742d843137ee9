package app.list;

import app.data.OrderInfo;
import binding.TitleBinding;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class TitleView extends LinearLayout {

	private final TitleBinding binding;

	public TitleView(Context context) {
		super(context);

		binding = TitleBinding.inflate(LayoutInflater.from(context), this, true);
	}

	public void setItem(OrderInfo item) {
		// A non-empty comment takes precedence; the title is shown only when the comment is null
		// or empty.
		binding.textView.setText((TextUtils.isEmpty(item.comment)) ? item.title : item.comment);
	}
}
