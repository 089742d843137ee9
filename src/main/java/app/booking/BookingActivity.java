/*
 * Reuses the parent order-status screen and swaps in custom transition animations whenever it
 * closes.
 */
package app.booking;

import com.syrelio.client.OrderStatusActivity;

public class BookingActivity extends OrderStatusActivity
{
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(2130772026, 2130772029);
    }
}
