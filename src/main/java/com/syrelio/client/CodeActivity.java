package com.syrelio.client;

import app.booking.BookingActivity;
import app.booking.CodeOptionsFragment;
import app.api.messages.ApiMessages;
import app.list.CountValue;
import app.ui.binding.FragmentTabsBinding;
import app.pager.OrderPagerAdapter;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.util.ArrayList;

public class CodeActivity extends BookingActivity {
	private FragmentTabsBinding binding;
	private String initialCode;
	private OrderPagerAdapter<CodeOptionsFragment> adapter;
	private Runnable loadTask;
	private boolean hasLoaded;
	private String messageCode;
	private Runnable submitTask;
	private Runnable messageCodeTask;
	private int codeType;
	private int codeCount;
	private long codeId;
	private ArrayList<CountValue> codeItems;

	private void sendMessageCode() {
		// If no message code
		if (messageCode == null)
			return;

		// Build code request
		final ApiMessages.CodeRequest request = new ApiMessages.CodeRequest();
		request.close = messageCode;

		// Send request
		eventBus.post(request);
	}

	/**
	 * codeType 0 means no pending selection. It is reset to 0 after each successful response, so a
	 * late submit does nothing.
	 */
	private void submitCodeType() {
		// If invalid type
		if (codeType == 0)
			return;

		// Build code request
		final ApiMessages.CodeRequest request = new ApiMessages.CodeRequest();
		request.type = codeType;
		// cash is set only for type 1 and giftId only for type 2; the other stays null.
		request.cash = (codeType == 1) ? codeCount : null;
		request.giftId = (codeType == 2) ? codeId : null;

		// Send request
		eventBus.post(request);
	}

	public void setMessageCode(final String messageCode) {
		// Remember message code
		this.messageCode = messageCode;
		// Clearing initialCode keeps the pager from jumping back to the intent's code after this
		// request.
		initialCode = null;

		// Show progress
		showProgress();

		// Run delayed request
		handler.postDelayed(messageCodeTask, 200);
	}

	public void setCodeSelection(final int type, final int count, final long itemId) {
		// Remember code selected
		codeType = type;
		codeCount = count;
		codeId = itemId;
		initialCode = null;

		// Show progress
		showProgress();

		// Run delayed request
		handler.postDelayed(submitTask, 200);
	}

	/**
	 * Returns the live list, which onEvent(GiftsResponse) clears and refills in place.
	 */
	public ArrayList<CountValue> getCodeItems() {
		return codeItems;
	}

	public void closeScreen() {
		finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cache stuff
		hasLoaded = false;
		codeItems = new ArrayList<>();
		loadTask = new Runnable() {
			// Request user info, codes and gifts
			@Override
			public void run() {
				// Init request
				final ApiMessages request = new ApiMessages();

				// Assign requests
				request.userInfoRequest = new ApiMessages.UserInfoRequest();
				request.codeRequest = new ApiMessages.CodeRequest();
				request.giftsRequest = new ApiMessages.GiftsRequest();

				// Send request
				eventBus.post(request);
			}
		};
		submitTask = new Runnable() {
			// Post request
			@Override
			public void run() {
				submitCodeType();
			}
		};
		messageCodeTask = new Runnable() {
			// Post request
			@Override
			public void run() {
				sendMessageCode();
			}
		};

		// Create adapter
		adapter = new OrderPagerAdapter<>(this);

		// Read arguments
		final Intent intent = getIntent();
		initialCode = intent.getStringExtra("code");

		// Show screen
		binding = FragmentTabsBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setProgressLayout(binding.progress.progressLayout);

		// Hide tabs until codes loaded
		binding.tabs.setVisibility(View.GONE);
		binding.divider.setVisibility(View.GONE);

		// Assign adapter
		binding.pager.setAdapter(adapter);
		binding.tabs.setupWithViewPager(binding.pager);

		// For every tab
        final ViewGroup tabStrip = (ViewGroup) binding.tabs.getChildAt(0);
		// Assumes the tab strip and each tab are ViewGroups; only their TextView children get the
		// bold font.
		for (int q = 0; q < tabStrip.getChildCount(); q ++) {
			// For every text view
			final ViewGroup tab = (ViewGroup)tabStrip.getChildAt(q);
			for (int k = 0; k < tab.getChildCount(); k ++) {
				// If is label
				final View view = tab.getChildAt(k);
				if (!(view instanceof TextView))
					continue;

				// Change label font
				final TextView textView = (TextView)view;
				textView.setTypeface(TypefaceUtils.load(getAssets(), "fonts/Roboto-Bold.ttf"));
			}
		}

		// On layout click
		binding.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				closeScreen();
			}
		});
	}

	@Subscribe
	public void onEvent(final ApiMessages.GiftsResponse response) {
		// If failed
		if (response.result == 0) {
			showErrorDialog();
			return;
		}

		// Clear items
		codeItems.clear();

		// If gift items exist
		if (response.items != null)
			for (final ApiMessages.GiftsResponse.GiftItem giftItem : response.items)
				if (giftItem != null)
					codeItems.add(new CountValue(giftItem.id, giftItem.cash));
	}

	@Override
	public void onStart() {
		super.onStart();

		// If no data loaded
		if (!hasLoaded)
			showProgress();
	}

	@Override
	public void onStop() {
		super.onStop();

		// Hide waiting
		hideProgress();
		handler.removeCallbacks(loadTask);
		handler.removeCallbacks(submitTask);
		handler.removeCallbacks(messageCodeTask);
	}

	@Override
	public void onStatusChanged() {
		// If not loaded yet
		if (!hasLoaded)
			handler.postDelayed(loadTask, 200);
	}

	@Subscribe
	public void onEvent(final ApiMessages.CodeResponse response) {
		// Hide waiting
		hideProgress();

		// If error
		if (response.result == 0)
			showErrorDialog();
		else {
			// If result code 2, show failure notice
			if (response.result == 2)
			{
				new MaterialDialog.Builder(this)
						.title(R.string.code_failed)
						.content(R.string.code_caption)
						.positiveText(R.string.action_close)
						.show();
			}

			// If has codes
			if (response.items != null) {
				// List fragments
				final int length = response.items.length;
				// Capacity is at least 1 because page 0 is always added.
				final ArrayList<CodeOptionsFragment> fragments = new ArrayList<>((length > 0) ? length : 1);

				// Update tabs
				binding.tabs.setVisibility((length > 1) ? View.VISIBLE : View.GONE);
				binding.divider.setVisibility((length > 1) ? View.VISIBLE : View.GONE);
				boolean changed = false;

				// Configure first page
				if (adapter.getCount() == 0) {
					changed = true;
					adapter.addFragment(new CodeOptionsFragment());
				}

				// Configure first fragment
				final CodeOptionsFragment fragment = adapter.getFragment(0);
				// Page 0 always exists and starts with no preset; a code at index 0 configures it
				// again below.
				fragment.setPreset(null, false);
				fragments.add(fragment);

				// Check initial code
				int initialPage = -1;

				// For every code
				for (int q = 0; q < length; q ++) {
					// Read step
					final ApiMessages.CodeResponse.CodeItem codeItem = response.items[q];

					// If is valid item
					if (codeItem != null) {
						// Find fragment
						CodeOptionsFragment item = null;
						if (q < adapter.getCount())
							item = adapter.getFragment(q);

						// If no fragment
						if (item == null) {
							// Create booking item
							item = new CodeOptionsFragment();
							changed = true;
							adapter.addFragment(item);
						}

						// Configure page
						item.setPreset(codeItem, hasLoaded && messageCode == null);
						// Page 0 is already in the list.
						if (q > 0)
							fragments.add(item);

						// If can find initial code
						if (initialCode != null && initialCode.equals(codeItem.code))
							initialPage = q;
					}
				}

				// If changes found
				if (adapter.setFragments(fragments) || changed)
					adapter.notifyDataSetChanged();

				// If invalid page used
				if (initialPage < 0 || initialPage >= adapter.getCount())
					initialPage = adapter.getCount() - 1;

				// If need to go to different page
				if (initialPage != binding.pager.getCurrentItem())
					binding.pager.setCurrentItem(initialPage, false);

				// For every fragment
				for (int q = 0; q < adapter.getCount(); q ++)
					adapter.getFragment(q).bindState();
			}

			// Remember loaded state
			hasLoaded = true;

			// Reset selection
			codeType = 0;
			// Clearing the selection makes a pending submitTask or messageCodeTask return without
			// sending.
			messageCode = null;
		}
	}
}
