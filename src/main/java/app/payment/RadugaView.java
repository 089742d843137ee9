package app.payment;

import app.data.AppSession;
import app.data.Order;
import app.data.OrderInfo;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelio.client.R;

/**
 * Body of the card payment dialog of an order tab: the card that pays (the checked one, else the
 * first) and how much of its balance goes to the order, at most the order's price when it has one.
 */
public class RadugaView extends LinearLayout {

    private final TextView cardText;

    private final TextView cashText;

    private long radugaId;

    private int radugaCash;

    public RadugaView(Context context) {
        super(context);

        setOrientation(VERTICAL);

        cardText = new TextView(context);
        addView(cardText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        cashText = new TextView(context);
        addView(cashText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The caller opens the dialog only when the user has a card. */
    public void bind(Order order) {
        OrderInfo account = AppSession.getInstance().getRadugaAccount();
        radugaId = account.id;
        radugaCash = order.getPrice() > 0 ? Math.min(account.cash, order.getPrice()) : account.cash;
        cardText.setText(account.pan.length() > 0 ? account.card + " " + account.pan : account.card);
        cashText.setText(getContext().getString(R.string.raduga_cash, radugaCash));
    }

    public long getRadugaId() {
        return radugaId;
    }

    public int getRadugaCash() {
        return radugaCash;
    }
}
