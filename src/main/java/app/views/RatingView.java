package app.views;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.syrelio.client.R;

/**
 * Body of the rating dialogs: five stars and a comment. A rate of 0 means no stars given.
 */
public class RatingView extends LinearLayout {

    private final RatingBar ratingBar;

    private final EditText commentInput;

    public RatingView(Context context) {
        super(context);

        setOrientation(VERTICAL);

        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        commentInput = new EditText(context);
        commentInput.setHint(R.string.rating_comment_hint);
        commentInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        addView(commentInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Fills the view with a known rating; a null rate shows no stars and a null comment an empty
     * field.
     */
    public void setRating(Integer rate, String comment) {
        ratingBar.setRating(rate != null ? rate : 0);
        commentInput.setText(comment != null ? comment : "");
    }

    public Integer getRate() {
        return Math.round(ratingBar.getRating());
    }

    public String getComment() {
        return commentInput.getText().toString();
    }
}
