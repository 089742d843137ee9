/*
 * Edits one address in two autocomplete steps: first a town, then a street in that town. The
 * address is then sent for a check, and an accepted result is stored as the pending address before
 * the activity closes. Text edits schedule lookups on the inherited handler after a 300 ms
 * debounce, and the lookups are posted as requests on the event bus. The matching onEvent
 * subscribers fill the two adapters and toggle the spinners and done buttons. townId and
 * selectedTown form the shared town selection: the text watchers reset it, and the item clicks and
 * resolveSearchItem set it. A pending address must exist when the activity starts, or onStart
 * closes it.
 */
package com.syrelio.client;

import adapters.PlaceAdapter;

import adapters.SuggestionAdapter;

import app.api.messages.ApiMessages;

import app.booking.BookingActivity;

import app.data.Address;

import app.list.PlaceSuggestion;

import app.list.SearchItem;

import app.ui.binding.SearchFormBinding;

import org.greenrobot.eventbus.Subscribe;

import com.afollestad.materialdialogs.DialogAction;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.afollestad.materialdialogs.MaterialDialog;

public class AddressEditActivity extends BookingActivity {
    /**
     * Pending address read at creation. Its text is the one value the address watcher ignores, and
     * a null value makes onStart finish the activity.
     */
    private Address savedAddress;

    private SearchFormBinding binding;

    /**
     * True when the saved address has a positive status and cleared by any real address edit.
     * onStatusChanged uses it to choose between a nearest-address lookup and only showing the
     * keyboard.
     */
    private boolean hasNearest;

    /**
     * Name of the chosen town. It is compared case-insensitively with the town field so that
     * programmatic setText calls keep the selection.
     */
    private String selectedTown;
    /**
     * townId 0 means no town is chosen, in which case requestAddress and requestCheck first try
     * resolveSearchItem. type is sent with address and check requests and picks the street label
     * in the result-3 dialog.
     */
    private int type, lat, lon, townId;

    /**
     * One shared instance per task, so handler.removeCallbacks can cancel an earlier post; a fresh
     * Runnable per post could never be cancelled.
     */
    private Runnable nearestRunnable, townRunnable, addressRunnable, checkRunnable, focusRunnable;

    private PlaceAdapter placeAdapter;
    private SuggestionAdapter suggestionAdapter;
    private InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nearestRunnable = new Runnable() {
            public void run() {
                requestNearest();
            }
        };
        townRunnable = new Runnable() {
            public void run() {
                requestTown();
            }
        };
        addressRunnable = new Runnable() {
            public void run() {
                requestAddress();
            }
        };
        checkRunnable = new Runnable() {
            public void run() {
                requestCheck();
            }
        };
        focusRunnable = new Runnable() {
            public void run() {
                showKeyboard();
            }
        };

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        Intent intent = getIntent();

        // Missing extras default to 0, and a lat or lon of 0 is treated as not given. For example,
        // an intent lat of 0 with a saved lat of 5 ends with lat 5.
        type = intent.getIntExtra("type", 0);
        lat = intent.getIntExtra("lat", 0);
        lon = intent.getIntExtra("lon", 0);

        savedAddress = appState.getPendingAddress();

        if (savedAddress != null) {
            // A positive status means the saved address came from an earlier check;
            // finishWithAddress stores the result codes 1, 2 or 3 as status, all positive.
            hasNearest = savedAddress.status > 0;

            townId = savedAddress.townId;
            selectedTown = savedAddress.town;

            if (lat == 0)
                lat = savedAddress.lat;

            if (lon == 0)
                lon = savedAddress.lon;
        }

        binding = SearchFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootLayout());
        setProgressLayout(binding.contentBinding.progressLayout);

        // town field
        suggestionAdapter = new SuggestionAdapter(this);
        binding.townInput.setAdapter(suggestionAdapter);

        // Double tap clears the town through setText, so the town watcher runs and drops the
        // chosen town and its spinner.
        final GestureDetector townDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public boolean onDoubleTap(MotionEvent e) {
                clearTown();
                return true;
            }
        });

        // performClick on ACTION_UP keeps the view's click handling, and the detector's result
        // decides whether the touch counts as consumed.
        binding.townInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    binding.townInput.performClick();

                return townDetector.onTouchEvent(event);
            }
        });

        binding.townInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTownItemClick(position);
            }
        });

        binding.townInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                onTownFocusChanged(hasFocus);
            }
        });

        binding.townInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTownTextChanged(s);
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        binding.townDoneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onTownDone();
            }
        });

        // address field
        placeAdapter = new PlaceAdapter(this);
        binding.addressInput.setAdapter(placeAdapter);

        final GestureDetector addressDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public boolean onDoubleTap(MotionEvent e) {
                clearAddress();
                return true;
            }
        });

        binding.addressInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    binding.addressInput.performClick();

                return addressDetector.onTouchEvent(event);
            }
        });

        binding.addressInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onAddressItemClick(position);
            }
        });

        binding.addressInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                onAddressFocusChanged(hasFocus);
            }
        });

        binding.addressInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onAddressTextChanged(s);
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        binding.addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onAddressEditorAction(actionId);
                return true;
            }
        });

        binding.addressDoneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onAddressDone();
            }
        });

        binding.checkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitCheck();
            }
        });

        // Restoring the texts fires both watchers. The town text equals selectedTown and the
        // address text equals savedAddress.text, so both return early and townId and hasNearest
        // survive.
        if (savedAddress != null) {
            binding.townInput.setText(savedAddress.town);
            binding.townInput.setSelection(savedAddress.town.length());

            binding.addressInput.setText(savedAddress.text);
            binding.addressInput.setSelection(savedAddress.text.length());
        }

        // With a known town the user starts on the street field; otherwise the town comes first.
        if (selectedTown != null && selectedTown.length() > 0)
            binding.addressInput.requestFocus();
        else
            binding.townInput.requestFocus();

        // Back clears the pending address before closing, so nothing from this screen stays
        // stored.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                appState.setPendingAddress(null);
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the screen also closes when it is restarted without a pending
        // address.
        if (savedAddress == null)
            finish();
    }

    /**
     * Hides the keyboard and the town list, then moves the caret to the end of the street field.
     */
    public void onTownDone() {
        inputMethodManager.hideSoftInputFromWindow(binding.townInput.getWindowToken(), 0);
        binding.townInput.dismissDropDown();
        binding.townDoneButton.setVisibility(View.GONE);

        binding.addressInput.requestFocus();
        binding.addressInput.setSelection(binding.addressInput.getText().toString().length());
    }

    public void onTownTextChanged(CharSequence s) {
        String text = s.toString();

        // Texts starting with SearchItem.prefix and the text of the current selection are left
        // alone. The second check is what keeps townId after an item click or resolveSearchItem.
        if (text.startsWith(SearchItem.prefix) || text.equalsIgnoreCase(selectedTown))
            return;

        // Any other edit means the typed name no longer matches a chosen town.
        townId = 0;
        selectedTown = null;

        // Debounce: each change cancels the pending lookup and posts a new one. Typing "Ab" then
        // "Abc" within 300 ms sends a single TownRequest, for "Abc".
        handler.removeCallbacks(townRunnable);

        if (text.length() >= 1) {
            // The list is emptied at once so stale suggestions for the old text are not offered
            // while the new lookup runs.
            if (binding.townProgress.getVisibility() != View.VISIBLE) {
                binding.townProgress.setVisibility(View.VISIBLE);
                binding.townDoneButton.setVisibility(View.GONE);
            }

            suggestionAdapter.clear();
            suggestionAdapter.notifyDataSetChanged();

            handler.postDelayed(townRunnable, 300);
        } else {
            binding.townProgress.setVisibility(View.GONE);
            binding.townDoneButton.setVisibility(View.GONE);
        }
    }

    public void onAddressTextChanged(CharSequence s) {
        String text = s.toString();

        // Unlike the town watcher, this compares with the saved address text, not with a
        // suggestion just picked.
        if (text.startsWith(PlaceSuggestion.prefix) || (savedAddress != null && text.equalsIgnoreCase(savedAddress.text)))
            return;

        // Once the street is edited, the nearest lookup from the saved coordinates no longer
        // applies.
        hasNearest = false;

        handler.removeCallbacks(addressRunnable);

        // Street lookup starts at 3 characters, town lookup at 1. onAddressFocusChanged and
        // onTownFocusChanged use the same thresholds and must stay in step.
        if (text.length() >= 3) {
            if (binding.addressProgress.getVisibility() != View.VISIBLE) {
                binding.addressProgress.setVisibility(View.VISIBLE);
                binding.addressDoneButton.setVisibility(View.GONE);
            }

            placeAdapter.clear();
            placeAdapter.notifyDataSetChanged();

            handler.postDelayed(addressRunnable, 300);
        } else {
            binding.addressProgress.setVisibility(View.GONE);
            binding.addressDoneButton.setVisibility(View.GONE);
        }
    }

    public void onTownFocusChanged(boolean hasFocus) {
        // Only changes the done button when no lookup is running; during a lookup the TownResponse
        // handler shows it.
        if (binding.townProgress.getVisibility() != View.VISIBLE) {
            String text = binding.townInput.getText().toString();
            binding.townDoneButton.setVisibility(hasFocus && text.length() >= 1 ? View.VISIBLE : View.GONE);
        }
    }

    public void onAddressFocusChanged(boolean hasFocus) {
        if (binding.addressProgress.getVisibility() != View.VISIBLE) {
            String text = binding.addressInput.getText().toString();
            binding.addressDoneButton.setVisibility(hasFocus && text.length() >= 3 ? View.VISIBLE : View.GONE);
        }
    }

    public void onAddressEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE)
            onAddressDone();
    }

    /**
     * The suggestion is wrapped with the format_from resource. Its setText passes through
     * onAddressTextChanged, which may schedule a new street lookup unless the text starts with the
     * prefix or equals the saved text.
     */
    public void onAddressItemClick(int position) {
        PlaceSuggestion adapterItem = placeAdapter.getItem(position);
        String text = getString(R.string.format_from, adapterItem.text);
        binding.addressInput.setText(text);
        binding.addressInput.setSelection(text.length());

        // Only suggestions from NearestResponse carry a town; those from AddressResponse have
        // townId 0 and keep the current town.
        if (adapterItem.townId > 0) {
            selectedTown = adapterItem.town;
            townId = adapterItem.townId;

            // selectedTown is assigned before setText so the town watcher sees a matching name and
            // keeps townId. Swapping the two lines would clear the selection at once.
            binding.townInput.setText(selectedTown);
        }
    }

    public void onTownItemClick(int position) {
        SearchItem adapterItem = suggestionAdapter.getItem(position);
        // Order matters as in onAddressItemClick: set the selection fields first, then the text.
        townId = adapterItem.id;
        selectedTown = adapterItem.name;

        binding.townInput.setText(selectedTown);
        // Caret goes to the end of the chosen name.
        binding.townInput.setSelection(adapterItem.name.length());
    }

    /**
     * Finishing the street field starts the check straight away; the keyboard action Done comes
     * here through onAddressEditorAction.
     */
    public void onAddressDone() {
        inputMethodManager.hideSoftInputFromWindow(binding.addressInput.getWindowToken(), 0);
        binding.addressInput.dismissDropDown();
        binding.addressDoneButton.setVisibility(View.GONE);

        submitCheck();
    }

    /**
     * Goes through the address watcher, which clears hasNearest, cancels a pending lookup and
     * hides the spinner.
     */
    public void clearAddress() {
        binding.addressInput.setText("");
    }

    public void clearTown() {
        binding.townInput.setText("");
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels every posted task so that no request is sent after the screen stops. It also
        // hides the spinners, whose matching responses may never arrive.
        hideProgress();

        binding.townProgress.setVisibility(View.GONE);
        binding.addressProgress.setVisibility(View.GONE);

        handler.removeCallbacks(nearestRunnable);
        handler.removeCallbacks(townRunnable);
        handler.removeCallbacks(addressRunnable);
        handler.removeCallbacks(checkRunnable);
        handler.removeCallbacks(focusRunnable);
    }

    @Override
    public void onStatusChanged() {
        // After 400 ms this runs either the nearest lookup from lat and lon or only the keyboard,
        // depending on hasNearest.
        handler.postDelayed(hasNearest ? nearestRunnable : focusRunnable, 400);
    }

    private void showKeyboard() {
        // Keyboard goes to the street field when a town is chosen, matching the initial focus rule
        // in onCreate.
        inputMethodManager.showSoftInput(selectedTown != null && selectedTown.length() > 0 ? binding.addressInput : binding.townInput, InputMethodManager.SHOW_IMPLICIT);
    }

    private void requestNearest() {
        ApiMessages.NearestRequest request = new ApiMessages.NearestRequest();
        request.lat = lat;
        request.lon = lon;

        eventBus.post(request);
    }

    private void requestTown() {
        // Blank or all-space input sends no request.
        String value = binding.townInput.getText().toString().trim();

        if (value.length() == 0)
            return;

        ApiMessages.TownRequest request = new ApiMessages.TownRequest();
        request.name = value;

        eventBus.post(request);
    }

    private void requestAddress() {
        // If no town was picked from the list, a typed name that exactly matches a current
        // suggestion still gives a townId.
        if (townId == 0)
            resolveSearchItem();

        String value = binding.addressInput.getText().toString();

        // Only leading whitespace is removed, so "  Main " is sent as "Main ", unlike requestTown,
        // which trims both ends.
        int index = 0;
        while (index < value.length() && Character.isWhitespace(value.charAt(index)))
            index++;

        if (index > 0)
            value = value.substring(index);

        if (value.length() == 0)
            return;

        ApiMessages.AddressRequest request = new ApiMessages.AddressRequest();
        request.name = value;
        request.townId = townId;
        request.type = type;

        eventBus.post(request);
    }

    /**
     * Matches the trimmed town text case-insensitively against every suggestion in the adapter; if
     * several match, the last one wins. For example, "paris" against an item "Paris" with id 7
     * gives townId 7 and shows "Paris". With no match, townId stays 0 and is sent as such.
     */
    private void resolveSearchItem() {
        String query = binding.townInput.getText().toString().trim();

        for (SearchItem item : suggestionAdapter) {
            if (query.equalsIgnoreCase(item.name)) {
                selectedTown = item.name;
                townId = item.id;

                // selectedTown is already set, so this setText passes the watcher's equality check
                // and keeps townId.
                binding.townInput.setText(selectedTown);
            }
        }
    }

    /**
     * Shows the blocking progress at once; the check request itself goes out one second later.
     */
    public void submitCheck() {
        showProgress();
        handler.postDelayed(checkRunnable, 1000);
    }

    private void requestCheck() {
        if (townId == 0)
            resolveSearchItem();

        // Sends the trimmed street text with the coordinates held since onCreate, which the check
        // responses do not overwrite.
        ApiMessages.CheckRequest request = new ApiMessages.CheckRequest();
        request.address = binding.addressInput.getText().toString().trim();
        request.townId = townId;
        request.lat = lat;
        request.lon = lon;
        request.type = type;

        eventBus.post(request);
    }

    @Subscribe
    public void onEvent(ApiMessages.NearestResponse response) {
        // A result of 0 means the lookup failed: an error dialog is shown and the list stays as it
        // was.
        if (response.result == 0) {
            showErrorDialog();
            return;
        }

        String query = binding.addressInput.getText().toString();

        placeAdapter.clear();

        if (response.items != null) {
            for (ApiMessages.AddressPoint item : response.items) {
                // Skips a suggestion equal to the current text, so the field's own value is not
                // offered again.
                if (item != null && !query.equals(item.address))
                    placeAdapter.addItem(new PlaceSuggestion(item.address, item.town, item.townId));
            }
        }

        placeAdapter.notifyDataSetChanged();

        // The list opens only when there is something to pick and the field is not empty;
        // otherwise only the keyboard is raised.
        if (placeAdapter.getCount() > 0 && query.length() > 0)
            binding.addressInput.showDropDown();
        else
            inputMethodManager.showSoftInput(binding.addressInput, InputMethodManager.SHOW_IMPLICIT);
    }

    @Subscribe
    public void onEvent(ApiMessages.TownResponse response) {
        // Spinner off and done button on happen before the result check, so a failed lookup still
        // gives the done button back.
        binding.townProgress.setVisibility(View.GONE);
        binding.townDoneButton.setVisibility(View.VISIBLE);

        if (response.result == 0) {
            showErrorDialog();
            return;
        }

        suggestionAdapter.clear();

        if (response.items != null) {
            for (ApiMessages.ServiceItem item : response.items) {
                if (item != null)
                    suggestionAdapter.addItem(new SearchItem(item.name, item.id));
            }
        }

        suggestionAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(ApiMessages.AddressResponse response) {
        binding.addressProgress.setVisibility(View.GONE);
        binding.addressDoneButton.setVisibility(View.VISIBLE);

        if (response.result == 0) {
            showErrorDialog();
            return;
        }

        placeAdapter.clear();

        if (response.items != null) {
            // Street lookups return bare strings, so these suggestions carry no town.
            for (String street : response.items) {
                if (street != null)
                    placeAdapter.addItem(new PlaceSuggestion(street, null, 0));
            }
        }

        placeAdapter.notifyDataSetChanged();

        if (placeAdapter.getCount() > 0)
            binding.addressInput.showDropDown();
    }

    /**
     * Stores the checked address with the response's town, coordinates and result as its status,
     * and closes the screen.
     */
    private void finishWithAddress(final ApiMessages.CheckResponse response, String text) {
        appState.setPendingAddress(new Address(text, response.town, response.townId, response.lat, response.lon, response.result));
        finish();
    }

    @Subscribe
    public void onEvent(final ApiMessages.CheckResponse response) {
        hideProgress();

        // Result 1 is stored as returned. Result 2 with front options asks which one to use.
        // Result 3 asks to accept an unverified address. Anything else, including 2 without
        // options, shows an error with the choice to leave.
        if (response.result == 1)
            finishWithAddress(response, response.address);
        else if (response.result == 2 && response.fronts != null && response.fronts.length > 0) {
            // Each option is shown by its display text, or by its name when that is null.
            final String[] items = new String[response.fronts.length];

            for (int i = 0; i < response.fronts.length; i++) {
                ApiMessages.FrontOption option = response.fronts[i];
                items[i] = option.display != null ? option.display : option.name;
            }

            new MaterialDialog.Builder(this)
                    .title(R.string.title_front)
                    .items(items)
                    .negativeText(R.string.btn_select)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // Joins the address (empty when null), the chosen front's name
                            // followed by a fixed suffix, and the comment (empty when null). trim
                            // drops the leading space left by a null address.
                            final String addressText = (response.address != null ? response.address : "") + " " +
                                    response.fronts[which].name + "п " + (response.comment != null ? response.comment : "");
                            finishWithAddress(response, addressText.trim());
                        }
                    }).show();
        } else if (response.result == 3) {
            // A type of 1 selects type_from; every other value selects type_to.
            String streetType = getString(type == 1 ? R.string.type_from : R.string.type_to);

            new MaterialDialog.Builder(this)
                    .title(R.string.title_not_verified)
                    .content(getString(R.string.msg_not_verified, streetType))
                    .positiveText(R.string.btn_continue_not_verified)
                    .negativeText(R.string.btn_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finishWithAddress(response, response.address);
                        }
                    }).show();
        } else
            new MaterialDialog.Builder(this)
                    .title(R.string.title_not_verified)
                    .content(R.string.err_check_address)
                    .positiveText(R.string.btn_edit_address)
                    .negativeText(R.string.title_change)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        // Leaving here stores nothing. The positive button has no callback and
                        // simply returns to the form for editing.
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finish();
                        }
                    }).show();
    }
}
