/*
 * A profile screen that shows the user's name, an option checkbox, the selected car services and
 * any positive balance counters, all taken from appState. onConnected schedules one combined
 * request for whichever of the user info and the service list has not been loaded yet. Responses
 * on the event bus call refreshUi to redraw. Three change flags, kept by the name watcher, the
 * checkbox handler and the service comparison, decide the action button's label and whether
 * pressing it saves or just closes. A save posts a UserInfoRequest, and the successful response
 * stores a copy of the saved service ids in appState and finishes.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.data.CarService;
import app.data.VehicleInfo;
import ui.UserInfoBinding;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

public class UserInfoActivity extends BookingActivity {

    private UserInfoBinding binding;
    private VehicleInfo profile;
    private ArrayList<CarService> allServices;
    private ArrayList<Integer> lastIds;
    /**
     * lastIds keeps the first service list seen as the reference; selectedIds holds the profile's
     * current list and is sent on save.
     */
    private ArrayList<Integer> selectedIds;
    private Runnable sendPendingRunnable;
    private Runnable saveRunnable;
    /**
     * dataLoaded turns true only after a successful user info response; saveAndClose makes that
     * response close the screen.
     */
    private boolean dataLoaded;
    private boolean saveAndClose;
    private boolean nameChanged;
    private boolean optionChanged;
    private boolean servicesChanged;

    /**
     * Sends the trimmed name, the checkbox as 1 or 0 and the selected ids as an array, or null if
     * there are none. It sets saveAndClose before posting so that the reply finishes the screen.
     */
    private void sendSaveRequest() {
        ApiMessages.UserInfoRequest request = new ApiMessages.UserInfoRequest();
        request.name = binding.nameEdit.getText().toString().trim();
        request.sms = binding.optionCheckBox.isChecked() ? 1 : 0;
        request.carServicesAdv = (selectedIds != null) ? selectedIds.toArray(new Integer[0]) : null;
        saveAndClose = true;
        eventBus.post(request);
    }

    /**
     * Every optional row and the action button are hidden first and shown again only when the
     * profile has the matching data. The refresh flag controls whether the name and checkbox are
     * overwritten, so a partial refresh keeps what the user is editing.
     */
    private void refreshUi(boolean refresh) {
        profile = appState.getVehicleInfo();
        allServices = appState.getCarServicesAdv();
        binding.actionButton.setVisibility(View.GONE);
        binding.cashRow.setVisibility(View.GONE);
        binding.cashAdvRow.setVisibility(View.GONE);
        binding.giftsRow.setVisibility(View.GONE);
        binding.freeRidesRow.setVisibility(View.GONE);

        if (profile != null) {
            selectedIds = profile.services;

            // The first list seen is the reference for detecting changed services
            if (lastIds == null) {
                // Later refreshes compare the list against lastIds with equals, which compares the
                // elements in order.
                lastIds = selectedIds;
            } else {
                servicesChanged = !lastIds.equals(selectedIds);
            }

            if (refresh) {
                binding.nameEdit.setText(profile.name);
                binding.optionCheckBox.setChecked(profile.sms > 0);
            }

            if (allServices != null) {
                StringBuilder builder;
                binding.servicesText.setText(2131755091);

                if (selectedIds != null) {
                    builder = new StringBuilder();

                    for (CarService service : allServices) {
                        if (selectedIds.contains(service.id)) {
                            builder.append(service.name).append(", ");
                        }
                    }

                    // Each name is followed by ", ", so two services A and B build "A, B, " and
                    // cutting off the last two characters leaves "A, B". If no service matches,
                    // the builder stays empty and the default text set above remains.
                    if (builder.length() > 2) {
                        binding.servicesText.setText(builder.substring(0, builder.length() - 2));
                    }
                }
            }

            if (profile.cash > 0) {
                binding.cashText.setText(String.valueOf(profile.cash));
                binding.cashRow.setVisibility(View.VISIBLE);
            }

            if (profile.cashAdv > 0) {
                binding.cashAdvText.setText(String.valueOf(profile.cashAdv));
                binding.cashAdvRow.setVisibility(View.VISIBLE);
            }

            if (profile.gifts > 0) {
                binding.giftsText.setText(String.valueOf(profile.gifts));
                binding.giftsRow.setVisibility(View.VISIBLE);
            }

            if (profile.free > 0) {
                binding.freeRidesText.setText(String.valueOf(profile.free));
                binding.freeRidesRow.setVisibility(View.VISIBLE);
            }

            // The button label switches whenever any of the three change flags is set; leaveOrSave
            // uses the same test to decide between saving and finishing.
            binding.actionButton.setText((nameChanged || servicesChanged || optionChanged)
                    ? 2131755528
                    : 2131755107);
            binding.actionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConnected() {
        // A request is scheduled only while the user info or the service list is still missing.
        if (!dataLoaded || allServices == null) {
            handler.postDelayed(sendPendingRunnable, 200);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        saveAndClose = false;
        dataLoaded = false;
        nameChanged = false;
        optionChanged = false;
        servicesChanged = false;
        lastIds = null;

        sendPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // One combined message carries only the sub-requests that are still needed, and
                // nothing is posted when both are already present.
                ApiMessages request = new ApiMessages();

                if (!dataLoaded) {
                    request.userInfoRequest = new ApiMessages.UserInfoRequest();
                }

                if (allServices == null) {
                    request.carsServiceAdvRequest = new ApiMessages.CarsServiceAdvRequest();
                }

                if (request.userInfoRequest != null || request.carsServiceAdvRequest != null) {
                    eventBus.post(request);
                }
            }
        };

        saveRunnable = new Runnable() {
            @Override
            public void run() {
                sendSaveRequest();
            }
        };

        binding = UserInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setProgressLayout(binding.progress.progressLayout);

        binding.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onNameChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.servicesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openServices();
            }
        });

        binding.optionCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionToggled();
            }
        });

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveOrSave();
            }
        });

        // At this point the profile may still be null, in which case only the optional rows are
        // hidden and the action button stays hidden.
        refreshUi(true);
    }

    public void openServices() {
        Intent intent = new Intent(this, CarServicesAdvActivity.class);
        // Passes mode 1 to the services screen.
        intent.putExtra("mode", 1);
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(ApiMessages.CarsServiceAdvResponse response) {
        if (profile != null) {
            refreshUi(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshUi(false);

        // While either set of data is missing, progress stays visible and the action button is
        // hidden again, since refreshUi may have just shown it.
        if (!dataLoaded || allServices == null) {
            showProgress();
            binding.actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
        handler.removeCallbacks(sendPendingRunnable);
        handler.removeCallbacks(saveRunnable);
    }

    public void leaveOrSave() {
        if (nameChanged || servicesChanged || optionChanged) {
            showProgress();
            handler.postDelayed(saveRunnable, 200);
        } else {
            finish();
        }
    }

    /**
     * Flags the name as changed when it differs from the stored name. The UI is redrawn only when
     * the flag flips, not on every keystroke, and refreshUi(false) doesn't set the text, so there
     * is no loop back into this watcher.
     */
    public void onNameChanged(CharSequence sequence) {
        boolean changed;

        if (profile != null) {
            changed = !sequence.toString().equals(profile.name);

            if (changed != nameChanged) {
                nameChanged = changed;
                refreshUi(false);
            }
        }
    }

    public void onOptionToggled() {
        boolean changed;

        if (profile != null) {
            // Changed when the stored value equals the opposite of the checkbox state
            changed = profile.sms == ((binding.optionCheckBox.isChecked() ? 1 : 0) ^ 1);

            if (changed != optionChanged) {
                optionChanged = changed;
                refreshUi(false);
            }
        }
    }

    @Subscribe
    public void onEvent(ApiMessages.UserInfoResponse response) {
        hideProgress();

        if (response.result == 0) {
            showErrorDialog();
            return;
        }

        // A full refresh writes the server's name and option back into the fields; setting the
        // text fires the watcher, which then finds the name unchanged.
        refreshUi(true);

        if (saveAndClose) {
            if (profile != null) {
                // The saved ids are copied into a new list before they are handed to appState.
                ArrayList<Integer> savedIds = new ArrayList<>(profile.services.size());
                savedIds.addAll(profile.services);
                appState.setAdvSelectedIds(savedIds);
            }

            finish();
        }

        // Set after the save branch, so the first successful response also marks the data as
        // loaded, which stops onConnected from asking for it again.
        dataLoaded = true;
    }
}
