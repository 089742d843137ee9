package views;

import app.list.DateTimeItem;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Body of the message dialog: the message text and, when the message has one, its picture.
 */
public class MessageView extends LinearLayout {

    private final TextView textView;

    private final ImageView imageView;

    public MessageView(Context context) {
        super(context);

        setOrientation(VERTICAL);

        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The item's title is the text and its subtitle the picture's URL.
     */
    public void bind(DateTimeItem item) {
        textView.setText(item.title);

        if (TextUtils.isEmpty(item.subtitle)) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            Picasso.get().load(item.subtitle).into(imageView);
        }
    }
}
