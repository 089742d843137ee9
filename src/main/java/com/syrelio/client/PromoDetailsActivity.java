/*
 * Shows one promo from the extras sent by PromoActivity: title, description, a date built from
 * seconds, and either a remaining counter with a plural label or textTwo when none remain.
 * onStatusChanged posts a read request for an unread promo. A successful PromoResponse returns
 * RESULT_OK with the row position and cancels the notification whose id is the promo's date in
 * seconds.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;

import app.booking.BookingActivity;

import app.ui.binding.DetailLayoutBinding;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class PromoDetailsActivity extends BookingActivity {

    /**
     * Row index in the list screen, returned unchanged in the result.
     */
    private int position;
    private int promoId;
    /**
     * Epoch seconds; this value also serves as the notification id cancelled in onEvent.
     */
    private int dateSeconds;

    public void closeScreen() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        promoId = intent.getIntExtra("id", 0);
        dateSeconds = intent.getIntExtra("date", 0);
        String title = intent.getStringExtra("name");
        String subtitle = intent.getStringExtra("description");
        int count = intent.getIntExtra("count", 0);
        DetailLayoutBinding binding = DetailLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.textSeven.setText(title);
        binding.textFive.setText(subtitle);
        String[] months = getResources().getStringArray(R.array.monthsArray);
        Calendar calendar = new GregorianCalendar();
        // The 1000L literal makes the multiply run in long, so large second counts do not overflow
        // int.
        calendar.setTimeInMillis(dateSeconds * 1000L);
        // Prints the day of month without padding, the month name indexed into monthsArray by the
        // zero-based Calendar.MONTH, then the year.
        binding.textFour.setText(String.format(Locale.US, "%1$te %2$s %1$tY",
                calendar, months[calendar.get(Calendar.MONTH)]));
        // A count of 0 or less hides the counter row and shows textTwo instead.
        if (count > 0) {
            binding.textTwo.setVisibility(View.GONE);
            binding.rowLayout.setVisibility(View.VISIBLE);
            binding.textThree.setText(String.valueOf(count));
            // Pick the plural form of the counter label
            int resId;
            // Counts 1, 21 and 31 use labelCounter_1; 2–4 and 22–24 use labelCounter_2. A count whose
            // last two digits are 10 through 20, or any other ending in 0 or 5–9, uses labelCounter_3.
            if (count % 100 < 10 || count % 100 > 20) {
                switch (count % 10) {
                    case 1:
                        resId = R.string.labelCounter_1;
                        break;
                    case 2:
                    case 3:
                    case 4:
                        resId = R.string.labelCounter_2;
                        break;
                    default:
                        resId = R.string.labelCounter_3;
                        break;
                }
            } else {
                resId = R.string.labelCounter_3;
            }
            binding.textNine.setText(resId);
        } else {
            binding.rowLayout.setVisibility(View.GONE);
            binding.textTwo.setVisibility(View.VISIBLE);
        }
        binding.textSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
    }

    @Subscribe
    public void onEvent(ApiMessages.PromoResponse response) {
        // Sets RESULT_OK with the row position so the list marks that row read.
        if (response.result == 1) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            // The result is only set here; the list receives it in onActivityResult when this
            // screen finishes.
            setResult(RESULT_OK, intent);
            notificationManager.cancel(dateSeconds);
        }
    }

    @Override
    public void onStatusChanged() {
        // Only a promo with a positive id sends a read request. Read promos arrive with id 0.
        if (promoId > 0) {
            ApiMessages.PromoRequest message = new ApiMessages.PromoRequest();
            // Every status change sends this request again while the promo is unread.
            message.read = promoId;
            eventBus.post(message);
        }
    }
}
