/*
 * Collects an order: the pickup and dropoff addresses, group, car type, services and options, a
 * comment and a price, then submits it through appState. refreshViews reads every selection and
 * catalog from appState and fills the row labels. Once all five catalogs exist, it slides the
 * hidden rows in one by one. sendRequestTask posts one combined ApiMessages request for whatever
 * is still missing; onConnected starts it and GroupsResponse starts it again, while the other
 * responses only redraw once isReadyToOrder holds. Each row opens a picker activity and onStart
 * redraws on return. confirmOrder stores the comment and may ask for a code, then continueToNext
 * opens destinations or submits, and OrderResponse decides where to go next.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.ui.binding.FormItemBinding;
import app.booking.BookingActivity;
import app.data.Address;
import app.data.CarService;
import app.data.OrderItem;
import app.data.VersionInfo;

import com.afollestad.materialdialogs.DialogAction;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

public class OrderActivity extends BookingActivity {
    /**
     * 0 until a group is chosen; while it is 0 only the groups list is fetched.
     */
    private int groupId;
    /**
     * Copied from appState in refreshViews; most pickers and requests return early while
     * pickupAddress is null.
     */
    private Address pickupAddress, dropoffAddress;
    private ArrayList<OrderItem> groupList;
    /**
     * Each catalog is null until loaded, and sendRequestTask uses that null to decide what to
     * request.
     */
    private ArrayList<CarService> carTypeList, serviceList, optionList, extraList;
    private FormItemBinding binding;
    private InputMethodManager inputMethodManager;
    /**
     * Rows waiting for their slide-in, taken from the front by animateNextViewTask.
     */
    private ArrayList<View> pendingViews;
    /**
     * Fields so onStop can cancel these exact callbacks.
     */
    private Runnable animateNextViewTask, submitTask, sendRequestTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sendRequestTask = new Runnable() {
            @Override
            public void run() {
                // Every request needs the pickup position or town, so nothing is sent without it.
                if (null == pickupAddress) return;

                ApiMessages request = new ApiMessages();

                // Before a group is chosen only the groups list is asked for, since the other
                // catalogs take groupId. Vehicle info is added in either branch whenever appState
                // lacks it.
                if (groupId == 0) {
                    ApiMessages.GroupsRequest groupsRequest = new ApiMessages.GroupsRequest();
                    groupsRequest.lat = pickupAddress.lat;
                    groupsRequest.lon = pickupAddress.lon;
                    request.groupsRequest = groupsRequest;
                } else {

                    // get groups list if needed
                    if (null == groupList) {
                        ApiMessages.GroupsRequest groupsRequest = new ApiMessages.GroupsRequest();
                        groupsRequest.lat = pickupAddress.lat;
                        groupsRequest.lon = pickupAddress.lon;
                        request.groupsRequest = groupsRequest;
                    }

                    // cars types
                    if (null == carTypeList) {
                        ApiMessages.CarsTypeRequest typeRequest = new ApiMessages.CarsTypeRequest();
                        typeRequest.townId = pickupAddress.townId;
                        typeRequest.groupId = groupId;
                        request.carsTypeRequest = typeRequest;
                    }

                    // car services
                    if (null == serviceList) {
                        ApiMessages.CarsServiceRequest serviceRequest = new ApiMessages.CarsServiceRequest();
                        serviceRequest.townId = pickupAddress.townId;
                        serviceRequest.groupId = groupId;
                        request.carsServiceRequest = serviceRequest;
                    }

                    // cars options
                    if (null == optionList) {
                        // The options request takes no town or group.
                        request.carsServiceAdvRequest = new ApiMessages.CarsServiceAdvRequest();
                    }

                    // extra destinations
                    if (null == extraList) {
                        ApiMessages.DestinationsRequest destinationsRequest = new ApiMessages.DestinationsRequest();
                        destinationsRequest.townId = pickupAddress.townId;
                        request.destinationsRequest = destinationsRequest;
                    }
                }

                // user info
                if (null == appState.getVehicleInfo())
                    request.userInfoRequest = new ApiMessages.UserInfoRequest();

                // send only when something is requested
                if (null != request.groupsRequest ||
                        null != request.carsTypeRequest ||
                        null != request.carsServiceRequest ||
                        null != request.carsServiceAdvRequest ||
                        null != request.destinationsRequest ||
                        null != request.userInfoRequest) {
                    eventBus.post(request);
                }
            }
        };

        submitTask = new Runnable() {
            @Override
            public void run() {
                // The result of submitOrder arrives as an OrderResponse.
                appState.submitOrder();
            }
        };

        animateNextViewTask = new Runnable() {
            @Override
            public void run() {
                // Each run shows the first queued row and slides it in over 500 ms, then schedules
                // the next row 100 ms later. With three rows queued, after the 200 ms delay from
                // refreshViews they start at 200, 300 and 400 ms.
                if (null == pendingViews || pendingViews.size() == 0) return;

                View view = pendingViews.remove(0);
                view.setVisibility(View.VISIBLE);

                YoYo.with(Techniques.SlideInRight)
                        .duration(0x1f4)
                        .playOn(view);

                if (pendingViews.size() > 0)
                    handler.postDelayed(animateNextViewTask, 0x64);
            }
        };

        pendingViews = new ArrayList<>();
        inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);

        // get comment from intent
        String comment = getIntent().getStringExtra("comment");

        // inflate binding
        binding = FormItemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setProgressLayout(binding.contentBinding.progressLayout);

        // hide rows on load
        binding.rowOne.setVisibility(View.GONE);
        binding.rowTwo.setVisibility(View.GONE);
        binding.rowThree.setVisibility(View.GONE);
        // All six rows start hidden so refreshViews can queue them for the slide-in; onCreate
        // never shows them itself.
        binding.rowSix.setVisibility(View.GONE);
        binding.rowFive.setVisibility(View.GONE);
        binding.rowFour.setVisibility(View.GONE);

        if (null != comment) {
            // The intent comment only prefills the field; confirmOrder decides whether it is
            // stored.
            binding.editField.setText(comment);
        }

        // click actions
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmOrder();
            }
        });

        // click actions
        binding.rowOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPickupAddress();
            }
        });

        binding.rowTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDropoffAddress();
            }
        });

        binding.rowThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGroups();
            }
        });

        binding.rowSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCarType();
            }
        });

        binding.rowFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCarServices();
            }
        });

        binding.rowFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCarServicesAdv();
            }
        });

        binding.priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrice();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // When isSessionEmpty reports true, the form is skipped in favour of
        // navigateToAddressFrom.
        if (!isSessionEmpty()) {
            refreshViews();

            // show loading UI until the form data is complete
            if (groupId == 0 || !isReadyToOrder()) {
                showProgress();
                // This runs after refreshViews, which shows the button once a pickup exists, so
                // the button stays hidden while loading.
                binding.confirmButton.setVisibility(View.GONE);
            }

        } else navigateToAddressFrom();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
        // Stopping within the 200 ms submit delay cancels the submission; rows not yet slid in
        // stay hidden until the next refreshViews queues them again.
        handler.removeCallbacks(animateNextViewTask);
        handler.removeCallbacks(sendRequestTask);
        handler.removeCallbacks(submitTask);
    }

    private void continueToNext() {
        // without a dropoff address and with more than one extra destination - pick destinations next,
        // otherwise submit directly
        if (null == dropoffAddress && null != extraList && extraList.size() > 1)
            startActivity(new Intent(this, DestinationsActivity.class));
        else {
            // The submission waits 200 ms behind the progress view, and OrderResponse hides it.
            // For example, with no dropoff and two extra destinations the destinations screen
            // opens instead; with one, the order is submitted.
            showProgress();
            handler.postDelayed(submitTask, 0xc8);
        }
    }

    private void refreshViews() {

        // Each refresh clears any progress shown; onStart shows it again afterwards if data is
        // still missing.
        hideProgress();

        // addresses outside this town are shown with the town name
        int townId = appState.getTownId();

        // get selected user info: addresses, services
        pickupAddress = appState.getAddressFrom();
        dropoffAddress = appState.getDestination();
        VersionInfo versionInfo = appState.getVersionInfo();
        int price = appState.getPrice();
        int carType = appState.getSelectedCarTypeId();
        groupId = appState.getGroupId();
        ArrayList<Integer> serviceIds = appState.getSelectedIds();
        ArrayList<Integer> optionIds = appState.getAdvSelectedIds();

        // get catalogs
        groupList = appState.getGroups();
        carTypeList = appState.getCarTypes();
        serviceList = appState.getCarServices();
        optionList = appState.getCarServicesAdv();
        extraList = appState.getDestinations();

        // reset all text labels to hints/templates
        binding.labelOne.setText(2131755415);
        binding.labelTwo.setText(2131755415);
        binding.priceText.setText(2131755556);
        binding.labelSix.setText(2131755047);
        binding.labelFour.setText(2131755091);
        binding.labelFive.setText(2131755091);

        // Hidden unless a pickup address exists.
        binding.confirmButton.setVisibility(View.GONE);

        // view 1
        if (null != pickupAddress) {
            binding.confirmButton.setVisibility(View.VISIBLE);

            String addressString;
            // An empty pickup text shows a fallback string rather than a bare town.
            if (pickupAddress.text.length() == 0) {
                addressString = getString(2131755292);
            } else {
                // For example, with appState town 5 and a pickup in town 7 named Elm, the label
                // reads "Elm " followed by the address text.
                String townString = pickupAddress.townId == townId ? "" : pickupAddress.town + " ";
                addressString = townString + pickupAddress.text;
            }
            binding.labelOne.setText(addressString);

            // view 2
            if (null != dropoffAddress) {

                String destinationString;
                if (dropoffAddress.text.length() == 0) {
                    destinationString = getString(2131755295);
                } else {
                    // The dropoff town is left out only when it matches both the current town and
                    // the pickup town.
                    String dropoffTown = dropoffAddress.townId == townId && dropoffAddress.townId == pickupAddress.townId ? "" : dropoffAddress.town + " ";
                    destinationString = dropoffTown + dropoffAddress.text;
                }
                binding.labelTwo.setText(destinationString);

                // update button caption
                if (null != versionInfo) {
                    // A positive price is shown as is. Otherwise a text plus the route price is
                    // shown, e.g. priceDefault 3 with priceMax 2 gives "3-2", and with priceMax 0
                    // gives "3".
                    String priceString = price > 0 ? String.valueOf(price) :
                            getString(2131755466) + " " + versionInfo.priceDefault + (versionInfo.priceMax > 0 ? "-" + versionInfo.priceMax : "");

                    // The price caption is set only when a dropoff and version info both exist;
                    // otherwise the hint set above stays.
                    binding.priceText.setText(getString(2131755100, priceString));
                }
            }

            // view 3
            if (groupId > 0 && null != groupList) {
                // The last matching name wins, and with no match the label keeps its previous
                // text.
                for (OrderItem item : groupList)
                    if (groupId == item.id) binding.labelThree.setText(item.name);
            }

            // view 4
            if (carType > 0 && null != carTypeList) {
                // With no matching car type the hint set above remains.
                for (CarService carService : carTypeList)
                    if (carType == carService.id) binding.labelSix.setText(carService.name);
            }

            // view 5
            if (null != serviceIds && null != serviceList) {
                // Names are joined in catalog order, not selection order, and the final ", " is
                // cut. For example, services A and B selected give "A, B, " and then "A, B"; with
                // no match the builder stays empty and the hint is kept.
                StringBuilder serviceBuilder = new StringBuilder();
                for (CarService service : serviceList) {
                    if (serviceIds.contains(service.id))
                        serviceBuilder.append(service.name).append(", ");
                }
                if (serviceBuilder.length() > 2)
                    binding.labelFour.setText(serviceBuilder.substring(0,
                            serviceBuilder.length() - 2));
            }

            // view 6
            if (null != optionIds && null != optionList) {
                StringBuilder optionBuilder = new StringBuilder();
                for (CarService option : optionList) {
                    if (optionIds.contains(option.id))
                        optionBuilder.append(option.name).append(", ");
                }
                // The same join as for services, over the option catalog.
                if (optionBuilder.length() > 2)
                    binding.labelFive.setText(optionBuilder.substring(0, optionBuilder.length() - 2));
            }
        }


        // once all catalogs are loaded, slide in the rows that are still hidden
        if (null != groupList && null != carTypeList && null != serviceList && null != optionList && null != extraList) {

            // Clearing the queue and the pending task stops an earlier chain, so a second refresh
            // doesn't animate rows twice.
            pendingViews.clear();
            handler.removeCallbacks(animateNextViewTask);

            // Rows already visible are left alone, so only a refresh that finds hidden rows
            // animates anything.
            if (binding.rowOne.getVisibility() != View.VISIBLE)
                pendingViews.add(binding.rowOne);
            if (binding.rowTwo.getVisibility() != View.VISIBLE)
                pendingViews.add(binding.rowTwo);
            if (binding.rowThree.getVisibility() != View.VISIBLE)
                pendingViews.add(binding.rowThree);
            if (binding.rowSix.getVisibility() != View.VISIBLE)
                pendingViews.add(binding.rowSix);
            if (binding.rowFour.getVisibility() != View.VISIBLE)
                pendingViews.add(binding.rowFour);
            if (binding.rowFive.getVisibility() != View.VISIBLE)
                pendingViews.add(binding.rowFive);

            // The first row appears 200 ms after the refresh.
            if (pendingViews.size() > 0)
                handler.postDelayed(animateNextViewTask, 0xc8);
        }
    }

    @Override
    public void onConnected() {
        // Without a pickup there is nothing to request with.
        if (null == pickupAddress) return;
        // Requests are sent only while a group or any piece of data is missing; a complete form
        // loads nothing.
        if (groupId == 0 || !isReadyToOrder())
            handler.postDelayed(sendRequestTask, 0xc8);
    }

    @Subscribe
    public void onEvent(ApiMessages.OrderResponse response) {
        hideProgress();

        // Result 1 is success; 3 and every other value show two different error dialogs.
        if (response.result == 3) {
            new MaterialDialog.Builder(this)
                    .title(2131755176)
                    .content(2131755429)
                    .positiveText(2131755417)
                    .show();

        } else if (response.result == 1) {
            Intent intent = new Intent(this, CurrentActivity.class);
            // A null order id is passed as 0; CLEAR_TOP closes any activities above an existing
            // CurrentActivity.
            intent.putExtra("orderId", null != response.id ? response.id.longValue() : 0L);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else {
            new MaterialDialog.Builder(this)
                    .title(2131755176)
                    .content(2131755426)
                    .positiveText(2131755417)
                    .show();
        }
    }

    @Subscribe
    public void onEvent(ApiMessages.GroupsResponse response) {
        // The group id and its catalogs are read back from app state. If data is still missing,
        // the request task runs again to fetch the catalogs that depend on the group; else the
        // views are redrawn, as for the other responses.
        groupId = appState.getGroupId();
        carTypeList = appState.getCarTypes();
        serviceList = appState.getCarServices();
        if (!isReadyToOrder()) {
            // post runs the task without delay; with the group now set, it asks for the catalogs
            // that depend on it.
            handler.post(sendRequestTask);
        } else {
            refreshViews();
        }
    }

    @Subscribe
    public void onEvent(ApiMessages.CarsTypeResponse response) {
        // Partial arrivals don't redraw; the view updates only when the last missing piece lands.
        if (isReadyToOrder()) {
            refreshViews();
        }
    }

    @Subscribe
    public void onEvent(ApiMessages.CarsServiceResponse response) {
        if (isReadyToOrder()) {
            refreshViews();
        }
    }

    @Subscribe
    public void onEvent(ApiMessages.CarsServiceAdvResponse response) {
        if (isReadyToOrder()) {
            refreshViews();
        }
    }

    @Subscribe
    public void onEvent(ApiMessages.DestinationsResponse response) {
        if (isReadyToOrder()) {
            refreshViews();
        }
    }

    public void openDropoffAddress() {
        if (null == pickupAddress) return; // form not ready

        Intent intent = new Intent(this, AddressToActivity.class);
        intent.putExtra("mode", 1);
        startActivity(intent);
    }

    public void openPickupAddress() {
        Intent intent = new Intent(this, AddressFromActivity.class);
        intent.putExtra("mode", 1);
        startActivity(intent);
    }

    public void openGroups() {
        startActivity(new Intent(this, GroupsActivity.class));
    }

    public void openCarType() {
        if (null == pickupAddress) return; // form not ready
        Intent intent = new Intent(this, CarTypeActivity.class);
        intent.putExtra("townId", pickupAddress.townId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("mode", 1);
        startActivity(intent);
    }

    public void openCarServices() {
        if (null == pickupAddress) return; // form not ready

        Intent intent = new Intent(this, CarServicesActivity.class);
        intent.putExtra("townId", pickupAddress.townId);
        intent.putExtra("groupId", groupId);
        startActivity(intent);
    }

    public void openCarServicesAdv() {
        if (null == pickupAddress) return; // form not ready

        startActivity(new Intent(this, CarServicesAdvActivity.class));
    }

    public void openPrice() {
        if (null == appState.getVersionInfo()) return; // route price not known

        Intent intent = new Intent(this, PriceActivity.class);
        intent.putExtra("mode", 1);
        startActivity(intent);
    }

    public void confirmOrder() {
        // The keyboard is closed before any dialog or navigation.
        inputMethodManager.hideSoftInputFromWindow(binding.editField.getWindowToken(), 0);

        // get comment from edit field and remember in app state
        String comment = binding.editField.getText().toString();
        // Stored before the pickup check so typed text survives an early return; an empty field
        // leaves any earlier comment in appState.
        if (!TextUtils.isEmpty(comment)) appState.setComment(comment);

        if (null == pickupAddress) return;

        // with an active order, ask for the user's code before continuing
        if (appState.getActiveOrderCount() > 0) {
            // The input callback receives the typed code when the positive button is pressed; the
            // neutral button goes to CurrentActivity and closes this form.
            new MaterialDialog.Builder(this)
                    .title(2131755421)
                    .content(2131755419)
                    .positiveText(2131755567)
                    .neutralText(2131755138)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            Intent intent = new Intent(OrderActivity.this, CurrentActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .inputType(InputType.TYPE_CLASS_NUMBER).input(null, null,
                            new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    // The typed digits must equal the vehicle info name exactly; a
                                    // mismatch shows an error and the order waits.
                                    if (input.toString().equals(appState.getVehicleInfo().name)) {
                                        continueToNext();
                                    } else {
                                        new MaterialDialog.Builder(OrderActivity.this)
                                                .title(2131755176)
                                                .content(2131755420)
                                                .positiveText(2131755175)
                                                .show();
                                    }
                                }
                            })
                    .show();

        } else {
            // Without active orders the code step is skipped.
            continueToNext();
        }
    }

    private boolean isReadyToOrder() {
        // One bit per piece of data: groups 1, car types 2, services 4, options 8, destinations
        // 16, vehicle info 32.
        int result = 0;
        if (null != appState.getGroups())
            result |= 1;
        if (null != appState.getCarTypes())
            result |= 2;
        if (null != appState.getCarServices())
            result |= 4;
        if (null != appState.getCarServicesAdv())
            result |= 8;
        if (null != appState.getDestinations())
            result |= 16;
        if (null != appState.getVehicleInfo())
            result |= 32;
        // 63 means all six bits are set. For example, groups, types and services loaded but no
        // options give 1|2|4 = 7, so the result is false. The check reads appState, not the
        // fields, which refreshViews may not have updated yet.
        return result == 63;
    }
}
