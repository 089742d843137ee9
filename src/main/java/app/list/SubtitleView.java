package app.list;

import app.data.OrderInfo;
import app.ui.binding.SimpleTextInflatedBinding;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class SubtitleView extends LinearLayout {

	private final SimpleTextInflatedBinding binding;

	public SubtitleView(Context context) {
		super(context);

		binding = SimpleTextInflatedBinding.inflate(LayoutInflater.from(context), this, true);
	}

	public void setItem(OrderInfo item) {
		// Same rule as TitleView: a non-empty comment is shown instead of the card.
		binding.textView.setText((TextUtils.isEmpty(item.comment)) ? item.card : item.comment);
	}
}
