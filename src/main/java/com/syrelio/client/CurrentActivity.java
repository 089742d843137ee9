/*
 * Shows the user's orders as pages in a pager, one OrderFragment per active order, with tabs and a
 * divider only when there are two or more. refreshOrders rebuilds the pages when order state, the
 * car type, service or option lists, or the town id change. It waits until all three lists are
 * loaded and leaves the screen once no orders remain. Delayed 200 ms tasks close, update or
 * re-check an order through the event bus; they share the pending fields and onStop cancels them
 * all. The subtitle starts a new booking from the latest order.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.booking.OrderFragment;
import app.data.Address;
import app.data.AddressListener;
import app.data.CarService;
import app.data.LocationTracker;
import app.data.Order;
import app.data.OrdersChanged;
import app.ui.binding.FragmentTabsDetailBinding;

import app.pager.OrderPagerAdapter;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.util.ArrayList;

public class CurrentActivity extends BookingActivity implements AddressListener {
    private FragmentTabsDetailBinding binding;
    private ArrayList<Order> orders;
    private ArrayList<CarService> carTypeList;
    private ArrayList<CarService> serviceList;
    private ArrayList<CarService> optionList;
    private OrderPagerAdapter pagerAdapter;
    private LocationTracker locationTracker;
    /**
     * 0 means the town is unknown; the location lookup response replaces it.
     */
    private int townId;
    /**
     * Order to show first, taken from the intent extra. It is 0 when the extra is absent, and then
     * back and an empty order list finish the screen instead of going to the pickup address
     * screen.
     */
    private long orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While the town id is 0, onStatusChanged asks for one location fix so the town can be
        // resolved.
        townId = appState.getTownId();

        orderId = getIntent().getLongExtra("orderId", 0);
        this.locationTracker = new LocationTracker(this, this);
        pagerAdapter = new OrderPagerAdapter(this);

        binding = FragmentTabsDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setProgressLayout(binding.progress.progressLayout);

        // Pages are created here for every stored order, active or not; refreshOrders later keeps
        // only the active ones.
        ArrayList<Order> list = appState.getOrders();
        if (list != null) {
            for (Order order : list) {
                OrderFragment fragment = new OrderFragment();
                fragment.setOrderId(order.getId());
                pagerAdapter.addFragment(fragment);
            }
        }

        binding.subtitle.setVisibility(View.GONE);
        // Tabs and divider show only for two or more orders, so a single order hides both.
        binding.tabs.setVisibility(list != null && list.size() > 1 ? View.VISIBLE : View.GONE);
        binding.divider.setVisibility(list != null && list.size() > 1 ? View.VISIBLE : View.GONE);

        binding.pager.setAdapter(pagerAdapter);
        binding.tabs.setupWithViewPager(binding.pager);

        // Tab titles are drawn with the bold font
        ViewGroup tabStrip = (ViewGroup) binding.tabs.getChildAt(0);
        // The tab row's first child is taken as the strip of tab views, and every TextView inside
        // each tab gets the bold typeface, loaded again for each label.
        for (int tabIndex = 0; tabIndex < tabStrip.getChildCount(); tabIndex++) {
            ViewGroup tab = (ViewGroup) tabStrip.getChildAt(tabIndex);
            for (int childIndex = 0; childIndex < tab.getChildCount(); childIndex++) {
                View child = tab.getChildAt(childIndex);
                if (child instanceof TextView) {
                    ((TextView) child).setTypeface(TypefaceUtils.load(getAssets(), "fonts/Roboto-Bold.ttf"));
                }
            }
        }

        binding.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });
        binding.subtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                repeatOrder();
            }
        });

        // Runs after the adapter is attached, so the page position can be looked up.
        selectCurrentPage();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        });
    }

    @Override
    protected void updateOrderState() {
        super.updateOrderState();
        // Re-reads the orders after the base class has updated the order state.
        refreshOrders();
    }

    @Subscribe
    public void onEvent(OrdersChanged event) {
        refreshOrders();
    }

    /**
     * Asks only for the lists that are still null, bundled in one ApiMessages post, and sends
     * nothing once all three are loaded. Each response handler below calls refreshOrders, which
     * reads the lists back from appState.
     */
    private Runnable refreshDataTask = new Runnable() {
        @Override
        public void run() {
            ApiMessages apiMessages = new ApiMessages();
            if (carTypeList == null) apiMessages.carsTypeRequest = new ApiMessages.CarsTypeRequest();
            if (serviceList == null) apiMessages.carsServiceRequest = new ApiMessages.CarsServiceRequest();
            if (optionList == null) apiMessages.carsServiceAdvRequest = new ApiMessages.CarsServiceAdvRequest();
            if (apiMessages.carsTypeRequest != null || apiMessages.carsServiceRequest != null || apiMessages.carsServiceAdvRequest != null)
                eventBus.post(apiMessages);
        }
    };

    @Subscribe
    public void onEvent(ApiMessages.CarsTypeResponse response) {
        refreshOrders();
    }

    @Subscribe
    public void onEvent(ApiMessages.CarsServiceResponse response) {
        refreshOrders();
    }

    @Subscribe
    public void onEvent(ApiMessages.CarsServiceAdvResponse response) {
        refreshOrders();
    }

    /**
     * The close, clear and order update tasks share these fields. A second schedule call within
     * 200 ms overwrites the id of a task still waiting.
     */
    private long pendingId;
    private long pendingRadugaId;
    private int pendingRadugaCash;

    public void scheduleClose(long id) {
        pendingId = id;
        showProgress();
        handler.postDelayed(closeTask, 200);
    }

    private Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            // 0 means nothing is pending, so no request is sent. The id is not reset after
            // sending.
            if (pendingId == 0) return;
            ApiMessages.CurrentRequest request = new ApiMessages.CurrentRequest();
            request.id = pendingId;
            // Unlike the order update task, this request sets close to 1 and carries no raduga
            // values.
            request.close = 1;
            eventBus.post(request);
        }
    };

    public void scheduleClear(long id) {
        pendingId = id;
        showProgress();
        handler.postDelayed(clearTask, 200);
    }

    private Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            // The request carries no id. The response handler finds the fragment through
            // pendingId, so that field must still hold the id from scheduleClear.
            eventBus.post(new ApiMessages.RadugaInfoRequest());
        }
    };

    /**
     * radugaId and radugaCash are sent along with the order id.
     */
    public void scheduleOrderUpdate(long id, long radugaId, int radugaCash) {
        pendingId = id;
        pendingRadugaId = radugaId;
        pendingRadugaCash = radugaCash;
        showProgress();
        handler.postDelayed(orderUpdateTask, 200);
    }

    private Runnable orderUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (pendingId == 0) return;
            ApiMessages.CurrentRequest request = new ApiMessages.CurrentRequest();
            request.id = pendingId;
            request.radugaId = pendingRadugaId;
            request.radugaCash = pendingRadugaCash;
            eventBus.post(request);
        }
    };

    @Subscribe
    public void onEvent(ApiMessages.RadugaInfoResponse response) {
        hideProgress();
        // pendingId holds whatever the last schedule call left, so a close or update scheduled
        // before this response arrives changes which fragment retries.
        OrderFragment fragment = pagerAdapter.findByOrderId(pendingId);
        if (fragment != null) fragment.retryCancel();
    }

    private void refreshOrders() {
        // All four values are read from appState on each call; a null list means it has not been
        // loaded yet.
        orders = appState.getOrders();
        carTypeList = appState.getCarTypes();
        serviceList = appState.getCarServices();
        optionList = appState.getCarServicesAdv();

        // With no orders left, the screen is left the same way as in handleBack.
        if (orders == null || orders.size() == 0) {
            hideProgress();
            if (orderId > 0) {
                navigateToAddressFrom();
            } else {
                finish();
            }
            return;
        }
        // Progress stays visible until every list response has arrived and triggered another
        // refresh.
        if (carTypeList == null || serviceList == null || optionList == null) {
            return;
        }

        hideProgress();

        binding.tabs.setVisibility(orders.size() > 1 ? View.VISIBLE : View.GONE);
        binding.divider.setVisibility(orders.size() > 1 ? View.VISIBLE : View.GONE);

        ArrayList<OrderFragment> fragments = new ArrayList<OrderFragment>(orders.size());
        boolean updated = false;
        // Inactive orders get no page. Existing fragments are reused by order id and only
        // refreshed, while a new one sets updated. Orders 7 (active), 8 (inactive) and 9 (active,
        // no page yet) give pages for 7 and 9, with 9 added.
        for (Order order : orders) {
            if (order.isActive()) {
                OrderFragment fragment = pagerAdapter.findByOrderId(order.getId());
                if (fragment == null) {
                    fragment = new OrderFragment();
                    fragment.setOrderId(order.getId());
                    pagerAdapter.addFragment(fragment);
                    updated = true;
                }
                fragment.refreshUi();
                fragments.add(fragment);
            }
        }

        // The pager is notified when setFragments reports true or a fragment was added.
        if (pagerAdapter.setFragments(fragments) || updated)
            pagerAdapter.notifyDataSetChanged();
    }

    private void selectCurrentPage() {
        if (orderId == 0) {
            return;
        }
        // A negative position means there is no page for orderId, and the pager stays where it is.
        int position = pagerAdapter.getItemPosition(pagerAdapter.findByOrderId(orderId));
        if (position >= 0) {
            binding.pager.setCurrentItem(position);
        }
    }

    public void handleBack() {
        // A positive orderId means the screen was opened for one order, so back leads to the
        // pickup address screen; otherwise the screen just finishes.
        if (orderId > 0) {
            navigateToAddressFrom();
        } else {
            finish();
        }
    }

    public void repeatOrder() {
        // The subtitle is visible only after a successful current-state response while active
        // orders exist; at any other time a click does nothing.
        if (binding.subtitle.getVisibility() != View.VISIBLE) {
            return;
        }
        if (orders == null || orders.size() == 0) {
            return;
        }

        // The order with the highest id is the latest one
        long latestId = 0;
        Order latest = null;
        for (Order order : orders) {
            // The strict comparison starts from 0, so an order with id 0 or below is never picked
            // and the first of equal ids wins. Ids 5, 12 and 9 pick 12.
            if (order.getId() > latestId) {
                latestId = order.getId();
                latest = order;
            }
        }
        if (latest != null) {
            // The new pickup address is built from the latest order's place; the final 1 is passed
            // as it stands.
            Address address = new Address(latest.getAddress(), latest.getTown(), latest.getTownId(),
                    latest.getLat(), latest.getLon(), 1);
            // The comment is taken from the order object before clearOrder runs, and the new
            // address is stored only after the clear.
            String comment = latest.getComment();
            appState.clearOrder();
            appState.setAddressFrom(address);

            Intent intent = new Intent(this, OrderActivity.class);
            intent.putExtra("comment", comment);
            startActivity(intent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused instance takes the new order id. Without the extra the id becomes 0 and no page
        // is selected.
        orderId = intent.getLongExtra("orderId", 0);
        selectCurrentPage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2003 resumes the tracker after the permission answer.
        if (requestCode == 2003) {
            locationTracker.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        locationTracker.onStart();
        // Progress shows only when orders exist but a list is still missing; refreshOrders hides
        // it once all three are in.
        if (orders == null || orders.size() == 0) {
            return;
        }
        if (carTypeList == null || serviceList == null || optionList == null) {
            showProgress();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
        locationTracker.onStop();
        // Pending delayed tasks are dropped, so a close or update scheduled less than 200 ms
        // before the stop is never sent.
        handler.removeCallbacks(refreshDataTask);
        handler.removeCallbacks(closeTask);
        handler.removeCallbacks(orderUpdateTask);
        handler.removeCallbacks(clearTask);
    }

    @Override
    public void onStatusChanged() {
        // Without orders this does nothing. Otherwise it resolves the town when townId is 0, fetches
        // missing lists after 200 ms, and always requests current order state.
        if (orders == null || orders.size() == 0) {
            return;
        }

        if (townId == 0) {
            locationTracker.requestSingleUpdate();
        }

        if (carTypeList == null || serviceList == null || optionList == null) {
            handler.postDelayed(refreshDataTask, 200);
        }

        eventBus.post(new ApiMessages.CurrentRequest());
    }

    @Override
    public void onSettingsResult(boolean success) {

    }

    @Override
    public void onLocationResult(Location location, boolean isGps) {
        ApiMessages.LocationRequest2 request = new ApiMessages.LocationRequest2();
        // Degrees are scaled to millionths and truncated toward zero, so 55.7558 becomes 55755800
        // and -37.8136 becomes -37813600.
        request.lat = (int)(location.getLatitude() * 1000000);
        request.lon = (int)(location.getLongitude() * 1000000);
        request.type = 3;
        eventBus.post(request);
    }

    @Subscribe
    public void onEvent(ApiMessages.LocationResponse response) {
        if (response.result > 0) {
            // Only a positive result with a town id counts. The id goes into the field and
            // appState, so later status changes skip the location request.
            if (response.townId != null) {
                townId = response.townId;
                appState.setTownId(townId);
                refreshOrders();
            }
        }
    }

    @Override
    public void onEvent(ApiMessages.CurrentResponse response) {
        super.onEvent(response);
        // This visibility is what enables repeatOrder.
        binding.subtitle.setVisibility(response.result == 1 && appState.getActiveOrderCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
