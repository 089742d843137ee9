/*
 * Lets the user pick one of up to three code selection types built from the session's vehicle
 * info, then hands the choice to the hosting CodeActivity through setCodeSelection. onCreate
 * builds the adapters and delayed tasks. onCreateView fills the type and option spinners and wires
 * the listeners. onResume applies any preset given to setPreset through bindState. Type 1 takes a
 * typed count, type 2 a spinner option and type 3 submits with no value, and the same numbers are
 * used by selectType, updateViews and the submit methods.
 */
package app.booking;

import app.adapter.OptionAdapter;
import app.adapter.TypeAdapter;
import app.api.messages.ApiMessages;
import app.data.AppSession;
import app.data.VehicleInfo;
import app.list.CountValue;
import app.list.TypeItem;
import app.ui.binding.BookingBinding;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.syrelio.client.CodeActivity;

import java.util.ArrayList;

public class CodeOptionsFragment extends Fragment
{
    private CodeActivity activity;
    private BookingBinding binding;
    private InputMethodManager inputMethodManager;

    /**
     * Bound to the main looper so the delayed tasks run on the UI thread; onPause removes both
     * tasks so neither fires while the fragment is paused.
     */
    private Handler handler;
    private Runnable showKeyboardTask;
    private Runnable clickTask;

    private VehicleInfo vehicleInfo;
    /**
     * Prefill set by setPreset; while it is non-null, updateViews neither raises the keyboard nor
     * opens the type picker.
     */
    private ApiMessages.CodeResponse.CodeItem preset;

    private TypeAdapter typeAdapter;
    private OptionAdapter optionAdapter;

    private TypeItem selectedType;
    private CountValue selectedOption;

    private AppSession sessionManager;

    /**
     * True between onResume and onPause; bindState does nothing otherwise, so a preset is only
     * applied once the view exists and the fragment is resumed.
     */
    private boolean resumed;
    /**
     * Set the first time the picker hint is queued and never cleared, so clickTask is posted at
     * most once per fragment instance.
     */
    private boolean hintShown;
    private boolean shouldAnimate;

    /**
     * Copied from preset.code in bindState; when null the message views stay hidden and the
     * dialog's positive button does nothing.
     */
    private String message;

    /**
     * retry is true only on the count path, where confirming re-posts the keyboard task after 400
     * ms so the number can be corrected; option retries only close the dialog.
     */
    private void showRetryDialog(final boolean retry)
    {
        new MaterialDialog.Builder(activity)
                .title(2131755176)
                .content(2131755097)
                .positiveText(2131755175)
                .negativeText(2131755107)
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which)
                    {
                        if (retry)
                        {
                            handler.postDelayed(showKeyboardTask, 400);
                        }
                    }
                })
                .show();
    }

    private void showKeyboard()
    {
        // Focus comes first because showSoftInput targets the view that should receive the input.
        binding.countInput.requestFocus();
        inputMethodManager.showSoftInput(binding.countInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the four per-type sections and then shows only the one matching selectedType;
     * doKeyboard is true from selectType and false from onViewCreated.
     */
    private void updateViews(boolean doKeyboard)
    {
        binding.typeLayout.setVisibility(View.GONE);
        binding.countLayout.setVisibility(View.GONE);
        binding.optionLayout.setVisibility(View.GONE);
        binding.skipLayout.setVisibility(View.GONE);

        // Hiding the keyboard and dropping a queued show request stops a keyboard meant for the
        // count section from appearing after a switch to another type.
        if (doKeyboard)
        {
            inputMethodManager.hideSoftInputFromWindow(binding.countInput.getWindowToken(), 0);
            handler.removeCallbacks(showKeyboardTask);
        }

        // With no types nothing is shown; with exactly one, the picker stays hidden and that
        // type's section is shown directly.
        if (typeAdapter.getCount() == 0)
        {
            return;
        }

        if (typeAdapter.getCount() > 1)
        {
            binding.typeLayout.setVisibility(View.VISIBLE);
        }

        if (selectedType == null)
        {
            return;
        }

        if (selectedType.type == 1)
        {
            binding.countLayout.setVisibility(View.VISIBLE);

            // The keyboard is only raised for manual entry; with a preset, bindState has already
            // filled the count.
            if (doKeyboard && preset == null)
            {
                handler.postDelayed(showKeyboardTask, 400);
            }
        }

        else if (selectedType.type == 2)
        {
            binding.optionLayout.setVisibility(View.VISIBLE);
        }

        else if (selectedType.type == 3)
        {
            binding.skipLayout.setVisibility(View.VISIBLE);
        }

        // The hint is spent only by a keyboard-enabled update without a preset, and clickTask
        // itself does nothing unless two or more types exist.
        if (doKeyboard && preset == null && !hintShown)
        {
            hintShown = true;
            handler.postDelayed(clickTask, 400);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        resumed = true;
        bindState();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        resumed = false;

        handler.removeCallbacks(showKeyboardTask);
        handler.removeCallbacks(clickTask);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Passing false means the first layout neither touches the keyboard nor spends the
        // one-time picker hint.
        updateViews(false);
    }

    public void handleEditorAction(int actionId)
    {
        // Only Done submits, and only while updateSubmitVisibility shows the button, so the
        // keyboard path applies the same range check as the button.
        if (actionId == EditorInfo.IME_ACTION_DONE && binding.submitCountButton.getVisibility() == View.VISIBLE)
        {
            submitInput();
        }
    }

    public void updateSubmitVisibility()
    {
        try
        {
            // Empty text, non-digits or a value beyond int range throw NumberFormatException,
            // which hides the button below.
            int number = Integer.parseInt(binding.countInput.getText().toString());
            int cash = 0;

            if (vehicleInfo != null)
            {
                cash = vehicleInfo.cash + vehicleInfo.cashAdv;
            }

            // Accepted range is 1 to cash + cashAdv, e.g. cash 3 and cashAdv 2 accept 1 to 5.
            // With no vehicle info the limit is 0, so every number is rejected.
            binding.submitCountButton.setVisibility(number <= 0 || number > cash ? View.GONE : View.VISIBLE);
        }
        catch (NumberFormatException ex)
        {
            binding.submitCountButton.setVisibility(View.GONE);
        }
    }

    public void submitInput()
    {
        // Closed first so the keyboard goes away whether the submit succeeds or falls through to
        // the retry dialog.
        inputMethodManager.hideSoftInputFromWindow(binding.countInput.getWindowToken(), 0);

        try
        {
            int number = Integer.parseInt(binding.countInput.getText().toString());
            int cash = 0;

            if (vehicleInfo != null)
            {
                cash = vehicleInfo.cash + vehicleInfo.cashAdv;
            }

            // For example, cash 3 and cashAdv 2 with input 7 fail this check and, like a parse
            // error, reach the retry dialog.
            if (number > 0 && number <= cash)
            {
                activity.setCodeSelection(1, number, 0L);
                return;
            }
        }
        catch (NumberFormatException ex)
        {
        }

        showRetryDialog(true);
    }

    public void submitOption()
    {
        // Needs both a positive id and a positive count, the same check selectOption uses to show
        // the button; otherwise the retry dialog opens without refocusing the count field.
        if (selectedOption != null && selectedOption.id > 0 && selectedOption.count > 0)
        {
            activity.setCodeSelection(2, 0, selectedOption.id);
            return;
        }

        showRetryDialog(false);
    }

    public void submitSkip()
    {
        activity.setCodeSelection(3, 0, 0L);
    }

    public void showMessageDialog()
    {
        new MaterialDialog.Builder(activity)
                .title(2131755447)
                .content(2131755449)
                .positiveText(2131755567)
                .negativeText(2131755413)
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which)
                    {
                        if (message != null)
                        {
                            activity.setMessageCode(message);
                        }
                    }
                })
                .show();
    }

    /**
     * Only stores the values; they take effect at the next bindState, which runs from onResume.
     */
    public void setPreset(ApiMessages.CodeResponse.CodeItem preset, boolean shouldAnimate)
    {
        this.preset = preset;
        this.shouldAnimate = shouldAnimate;
    }

    public void selectOption(CountValue option)
    {
        if (option == null)
        {
            return;
        }

        selectedOption = option;
        // For example, an option with count 0 stays selected but its submit button is hidden.
        binding.submitOptionButton.setVisibility(option.id > 0 && option.count > 0 ? View.VISIBLE : View.GONE);
    }

    public void selectType(TypeItem type)
    {
        if (type == null)
        {
            return;
        }

        selectedType = type;

        for (TypeItem item : typeAdapter)
        {
            // Uses reference equality, so exactly the adapter item that was passed in ends up
            // checked.
            item.checked = type == item;
        }

        updateViews(true);
    }

    public void bindState()
    {
        if (!resumed)
        {
            return;
        }

        // Reset on every bind, so a preset that is missing or has no code leaves no earlier
        // message visible.
        binding.messageTitle.setVisibility(View.GONE);
        binding.messageDivider.setVisibility(View.GONE);
        binding.messageButton.setVisibility(View.GONE);
        binding.messageText.setText("");

        if (preset == null)
        {
            return;
        }

        message = preset.code;

        if (preset.type != null)
        {
            // A positive preset count replaces the prefilled number with the cursor at the end,
            // and the text watcher then checks it against the vehicle limit.
            if (preset.type == 1 && preset.cash != null && preset.cash > 0)
            {
                String number = String.valueOf(preset.cash);

                binding.countInput.setText(number);
                binding.countInput.setSelection(number.length());
            }

            else if (preset.type == 2 && preset.giftId != null && preset.giftId > 0)
            {
                // Looks for the preset gift id and moves the spinner only when it is not already
                // there, setting selectedOption directly instead of waiting for the listener.
                for (int i = 0; i < optionAdapter.getCount(); i++)
                {
                    CountValue item = optionAdapter.getItem(i);

                    if (item.id == preset.giftId && binding.optionSpinner.getSelectedItemPosition() != i)
                    {
                        binding.optionSpinner.setSelection(i);
                        selectedOption = item;
                    }
                }
            }

            // The type spinner is switched the same way, and selectedType is set here so the state
            // is right before any listener callback.
            for (int i = 0; i < typeAdapter.getCount(); i++)
            {
                TypeItem item = typeAdapter.getItem(i);

                if (item.type == preset.type && binding.typeSpinner.getSelectedItemPosition() != i)
                {
                    binding.typeSpinner.setSelection(i);
                    selectedType = item;
                }
            }
        }

        if (message != null)
        {
            binding.messageTitle.setVisibility(View.VISIBLE);
            binding.messageDivider.setVisibility(View.VISIBLE);
            binding.messageButton.setVisibility(View.VISIBLE);
            binding.messageText.setText(message);

            // Cleared after playing so later resumes show the message without animating it again.
            if (shouldAnimate)
            {
                shouldAnimate = false;
                YoYo.with(Techniques.DropOut).playOn(binding.messageText);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        sessionManager = AppSession.getInstance();
        activity = (CodeActivity) requireActivity();

        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        handler = new Handler(Looper.getMainLooper());
        showKeyboardTask = new Runnable()
        {
            @Override
            public void run()
            {
                showKeyboard();
            }
        };
        // Opens the type picker when there is more than one type to choose from
        clickTask = new Runnable()
        {
            @Override
            public void run()
            {
                if (typeAdapter.getCount() > 1)
                {
                    binding.typeSpinner.performClick();
                }
            }
        };

        // The adapters live as long as the fragment instance, so onCreateView clears them before
        // refilling when new data is present.
        typeAdapter = new TypeAdapter(activity);
        optionAdapter = new OptionAdapter(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Every section and button starts hidden; the vehicle info below decides which become
        // visible.
        binding = BookingBinding.inflate(inflater, container, false);

        binding.typeLayout.setVisibility(View.GONE);
        binding.countLayout.setVisibility(View.GONE);
        binding.optionLayout.setVisibility(View.GONE);
        binding.skipLayout.setVisibility(View.GONE);
        binding.cashLayout.setVisibility(View.GONE);
        binding.cashAdvLayout.setVisibility(View.GONE);
        binding.submitCountButton.setVisibility(View.GONE);
        binding.submitOptionButton.setVisibility(View.GONE);
        binding.submitSkipButton.setVisibility(View.GONE);
        binding.messageTitle.setVisibility(View.GONE);
        binding.messageDivider.setVisibility(View.GONE);
        binding.messageButton.setVisibility(View.GONE);

        binding.countInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                updateSubmitVisibility();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        binding.countInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                handleEditorAction(actionId);
                return true;
            }
        });

        // Loaded before any count text is set, so the text watcher already sees the real limit
        // when the field is prefilled.
        vehicleInfo = sessionManager.getVehicleInfo();

        if (vehicleInfo != null)
        {
            typeAdapter.clear();

            // Type 1 is offered when either value is positive, and each positive one gets its own
            // visible row.
            if (vehicleInfo.cash > 0 || vehicleInfo.cashAdv > 0)
            {
                typeAdapter.addItem(new TypeItem(getString(2131755109), 1, false));

                // Sums only the positive parts, e.g. cash -1 and cashAdv 3 prefill 3.
                int cash = 0;

                if (vehicleInfo.cash > 0)
                {
                    cash = vehicleInfo.cash;
                    binding.cashText.setText(String.valueOf(vehicleInfo.cash));
                    binding.cashLayout.setVisibility(View.VISIBLE);
                }

                if (vehicleInfo.cashAdv > 0)
                {
                    cash += vehicleInfo.cashAdv;
                    binding.cashAdvText.setText(String.valueOf(vehicleInfo.cashAdv));
                    binding.cashAdvLayout.setVisibility(View.VISIBLE);
                }

                // Prefilled with the largest accepted count, e.g. cash 4 and cashAdv 0 give "4".
                String number = String.valueOf(cash);

                binding.countInput.setText(number);
                binding.countInput.setSelection(number.length());
            }

            // Types are added in the fixed order 1, 2, 3, e.g. orders 2 and free 1 with no cash
            // give types 2 and 3, and type 2 becomes the default.
            if (vehicleInfo.orders > 0)
            {
                typeAdapter.addItem(new TypeItem(getString(2131755110), 2, false));
                binding.ordersText.setText(String.valueOf(vehicleInfo.orders));
            }

            if (vehicleInfo.free > 0)
            {
                typeAdapter.addItem(new TypeItem(getString(2131755111), 3, false));
                binding.freeRidesText.setText(String.valueOf(vehicleInfo.free));
                // The skip button is only shown when the vehicle info reports free.
                binding.submitSkipButton.setVisibility(View.VISIBLE);
            }
        }

        binding.typeSpinner.setAdapter(typeAdapter);

        // The defaults are assigned directly because the selection listeners are only attached
        // further down.
        if (typeAdapter.getCount() > 0)
        {
            binding.typeSpinner.setSelection(0);
            selectedType = typeAdapter.getItem(0);
        }

        ArrayList<CountValue> items = activity.getCodeItems();

        // A null list keeps whatever the adapter already holds.
        if (items != null)
        {
            optionAdapter.clear();

            for (CountValue item : items)
            {
                optionAdapter.addItem(item);
            }
        }

        binding.optionSpinner.setAdapter(optionAdapter);

        if (optionAdapter.getCount() > 0)
        {
            binding.optionSpinner.setSelection(0);
            selectedOption = optionAdapter.getItem(0);
        }

        binding.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                selectType(typeAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                // selectType ignores null, so losing the selection keeps the previous type and its
                // sections.
                selectType(null);
            }
        });

        binding.optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                selectOption(optionAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                selectOption(null);
            }
        });

        binding.submitCountButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submitInput();
            }
        });

        binding.submitOptionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submitOption();
            }
        });

        binding.submitSkipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submitSkip();
            }
        });

        binding.messageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMessageDialog();
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Released because the fragment can outlive its view; onPause, which runs before this, has
        // already removed the queued tasks that use it.
        binding = null;
    }
}
