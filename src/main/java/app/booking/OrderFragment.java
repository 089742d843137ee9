/*
 * Shows one order, chosen by id through setOrderId, and rebuilds its screen in refreshUi from what
 * AppSession holds. refreshUi runs on resume and whenever outside code calls it. It sets text
 * directly, but sends the visibility changes of the main sections through animationQueue, which
 * queueRunnable drains on the main-thread handler. Other runnables repeat shake and wobble hints a
 * limited number of times and delay the searching panel. onPause clears the resumed flag and
 * removes every posted runnable. Taps open other activities or hand cancel, clear and payment
 * changes to the host CurrentActivity's schedule methods.
 */
package app.booking;

import app.ui.binding.FragmentOrderBinding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.syrelio.client.CarStateActivity;
import com.syrelio.client.CodeActivity;
import com.syrelio.client.CurrentActivity;
import com.syrelio.client.PriceActivity;
import com.syrelio.client.R;

import app.api.messages.ApiMessages;
import app.data.AppRouter;
import app.data.AppSession;
import app.data.CarService;
import app.data.Order;
import app.payment.RadugaView;

import java.util.ArrayList;
import java.util.Locale;

public class OrderFragment extends Fragment {

	/**
	 * Null between onDestroyView and the next onCreateView; the runnables and dialog listeners
	 * read it when they run.
	 */
	private FragmentOrderBinding binding;

	private AppSession dataStore;
	private CurrentActivity activity;

	/**
	 * Looked up in AppSession on each refreshUi, so it must be set before the fragment resumes.
	 */
	private long orderId;
	/**
	 * Base for the searching-panel delay in refreshUi; it is measured on the same elapsedRealtime
	 * clock.
	 */
	private long createdAt;
	/**
	 * Gates refreshUi and the animation-end callbacks, so nothing is refreshed or rescheduled
	 * while paused.
	 */
	private boolean resumed;
	/**
	 * Starts at -1, so the first refresh fades in the status text unless the status itself is -1.
	 */
	private int lastStatus;

	/**
	 * 0 means the shake series has not started. refreshUi sets it to 1 and each finished shake
	 * adds one. The count is never reset, so the series starts at most once per fragment instance.
	 */
	private int shakeCount;

	private Runnable shakeRunnable;
	private int wobbleCount;
	private Runnable wobbleRunnable;

	private Runnable emptyStateRunnable;

	/**
	 * FIFO of pending visibility changes; each refreshUi clears it before queuing its own changes.
	 */
	private ArrayList<PendingAnimation> animationQueue;
	private Runnable queueRunnable;

	/**
	 * Bound to the main looper, so every runnable here runs on the UI thread and the fields need
	 * no locking.
	 */
	private Handler handler;
	/**
	 * Assigned on each refreshUi before the activity checks, so it can hold an inactive order or
	 * null; click handlers check only for null.
	 */
	private Order order;

	/**
	 * Set when turning on card payment without a Raduga account makes the activity schedule a
	 * clear. It blocks repeat requests until retryCancel or onPause resets it.
	 */
	private boolean cancelPending;
	/**
	 * True while a payment dialog waits for a choice. Its dismiss listener resets the switch only
	 * if no button cleared the flag.
	 */
	private boolean paymentDialogOpen;

	@Override
	public void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);

		dataStore = AppSession.getInstance();
		// The host must be a CurrentActivity, or this cast throws ClassCastException.
		activity = (CurrentActivity)requireActivity();
		createdAt = SystemClock.elapsedRealtime();
		lastStatus = -1;
		animationQueue = new ArrayList<>();

		handler = new Handler(Looper.getMainLooper());

		// Plays Shake on codeText. The listener reposts the runnable 5 s after each shake ends,
		// while the fragment is resumed.
		shakeRunnable = new Runnable(){

			public void run(){

				YoYo.with(Techniques.Shake).withListener(new AnimatorListenerAdapter(){

					public void onAnimationEnd(Animator anim){

						// A shake that ends while paused neither counts nor reschedules, so the
						// series stops there.
						if(!resumed){
							return;
						}

						shakeCount += 1;

						// Counting starts at 1, so the shake that lifts the count to 10 is the
						// ninth and last.
						if(shakeCount < 10){
							handler.postDelayed(shakeRunnable, 5000);
						}
					}

				}).playOn(binding.codeText);

			}
		};

		// Same pattern as shakeRunnable, applied to cardIcon with Wobble; onPaymentToggled also
		// cancels it.
		wobbleRunnable = new Runnable(){

			public void run(){

				YoYo.with(Techniques.Wobble).withListener(new AnimatorListenerAdapter(){

					public void onAnimationEnd(Animator anim){

						if(!resumed){
							return;
						}

						wobbleCount += 1;

						if(wobbleCount < 10){
							handler.postDelayed(wobbleRunnable, 5000);
						}
					}

				}).playOn(binding.cardIcon);
			}
		};

		emptyStateRunnable = new Runnable(){

			public void run(){
				// The animation is attached before the view becomes VISIBLE, so the panel enters
				// animated instead of popping in.
				binding.searchingLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_order_empty_in));
				binding.searchingLayout.setVisibility(View.VISIBLE);
			}
		};

		// Plays the queued visibility changes one after another, 200 ms apart
		queueRunnable = new Runnable(){

			public void run(){

				if(animationQueue == null || animationQueue.size() == 0){
					return;
				}

				// Takes the oldest entry, so sections appear in the order refreshUi queued them.
				PendingAnimation pending = animationQueue.remove(0);
				View view = pending.view;
				int visibility = pending.visibility;

				Animation animation = AnimationUtils.loadAnimation(activity, visibility == View.VISIBLE ?
					R.anim.activity_order_fadein : R.anim.activity_order_fadeout);

				animation.setAnimationListener(new Animation.AnimationListener(){

					public void onAnimationStart(Animation animation){
					}

					public void onAnimationEnd(Animation animation){
						// A fading-out view stays VISIBLE during the animation and is hidden only
						// at its end, so the fade can be seen.
						if(visibility == View.GONE){
							view.setVisibility(View.GONE);
						}
					}

					public void onAnimationRepeat(Animation animation){
					}
				});

				// Showing sets the animation and then the visibility. Hiding only starts the fade;
				// the listener above hides the view.
				if(visibility == View.VISIBLE){
					view.setAnimation(animation);
					view.setVisibility(visibility);
				}else{
					view.startAnimation(animation);
				}

				// For three queued entries, refreshUi's first post runs at 200 ms and these
				// reposts run at 400 and 600 ms.
				if(animationQueue.size() > 0){
					handler.postDelayed(queueRunnable, 200);
				}
			}
		};

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState){

		binding = FragmentOrderBinding.inflate(inflater, parent, false);

		// Every section starts GONE, so the first refresh brings each one in through the fade
		// queue.
		binding.driverLayout.setVisibility(View.GONE);
		binding.addressLayout.setVisibility(View.GONE);
		binding.carLayout.setVisibility(View.GONE);
		binding.paymentLayout.setVisibility(View.GONE);
		binding.searchingLayout.setVisibility(View.GONE);
		binding.driverDivider.setVisibility(View.GONE);

		binding.cancelButton.setVisibility(View.GONE);
		binding.priceButton.setVisibility(View.GONE);

		binding.priceButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v){
				openPrice();
			}
		});

		binding.callButton.setOnClickListener(v -> callDriver());
		binding.carStateButton.setOnClickListener(v -> openCarState());
		binding.cancelButton.setOnClickListener(v -> cancelOrder());
		binding.codeText.setOnClickListener(v -> openCode());
		// The switch and its row share one handler, which reads the switch state rather than which
		// view was tapped.
		binding.paymentSwitch.setOnClickListener(v -> onPaymentToggled());
		binding.paymentRow.setOnClickListener(v -> onPaymentToggled());

		return binding.getRoot();
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		binding = null;
	}

	// Queues an animated visibility change, skipped when the view is already in that state
	private void queueVisibility(View view, int visibility){

		if(visibility == view.getVisibility()){
			return;
		}

		animationQueue.add(new PendingAnimation(view, visibility));
	}

	@Override
	public void onResume(){

		super.onResume();
		// Must be set before refreshUi, which returns early while not resumed.
		resumed = true;

		refreshUi();
	}

	@Override
	public void onPause(){

		super.onPause();
		resumed = false;
		// Resetting this lets a clear be requested again after the user returns.
		cancelPending = false;

		// Removing the posted runnables stops the hint series and the delayed searching panel
		// while the fragment is off screen.
		handler.removeCallbacks(shakeRunnable);
		handler.removeCallbacks(wobbleRunnable);
		handler.removeCallbacks(emptyStateRunnable);
		handler.removeCallbacks(queueRunnable);
	}

	public long getOrderId(){
		return orderId;
	}

	public void openCode(){

		if(order == null){
			return;
		}

		Intent intent = new Intent(activity, CodeActivity.class);
		// While the code is still loading, getCode() returns null and that null is what gets
		// passed.
		intent.putExtra("code", order.getCode());
		startActivity(intent);
	}

	public void cancelOrder(){

		if(order == null){
			return;
		}

		// Status below 3 asks for confirmation, matching the order_cancel label in refreshUi;
		// higher statuses close at once.
		if(order.getStatus() < 3){

			new MaterialDialog.Builder(activity).title(R.string.order_cancel).content(R.string.order_3_cancel2)
			.positiveText(R.string.general_yes).negativeText(R.string.general_no)
			.onPositive((dialog, which) -> activity.scheduleClose(orderId)).show();

		}else{
			activity.scheduleClose(orderId);
		}
	}

	public void openPrice(){

		if(order != null){

			Intent intent = new Intent(requireContext(), PriceActivity.class);
			// Mode 2 and the order id tell PriceActivity what to show.
			intent.putExtra("mode", 2);
			intent.putExtra("id", order.getId());
			startActivity(intent);
		}
	}

	public void callDriver(){

		if(order != null){

			String phone = order.getDriverPhone();

			if(!TextUtils.isEmpty(phone)){

				// A number without a leading zero gets one: "123456" dials "tel:0123456".
				if(!phone.startsWith("0")){
					phone = "0" + phone;
				}

				try{
					// With no dialer installed the tap does nothing.
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
				}catch(ActivityNotFoundException e){
				}
			}
		}
	}

	public void openCarState(){

		if(order != null){

			Intent intent = new Intent(activity, CarStateActivity.class);
			intent.putExtra("orderId", order.getId());
			startActivity(intent);
		}
	}

	public void onPaymentToggled(){

		// Any tap on the payment controls ends the wobble hint for good, because wobbleCount stays
		// nonzero.
		handler.removeCallbacks(wobbleRunnable);

		if(order == null || binding.paymentLayout.getVisibility() != View.VISIBLE){
			return;
		}

		// The click has already flipped the switch, so checked means the user turned card payment
		// on.
		if(binding.paymentSwitch.isChecked()){

			// No account: the activity is asked once to clear the order's payment, and the switch
			// stays checked meanwhile.
			if(dataStore.getRadugaAccount() == null){

				if(cancelPending){
					return;
				}

				cancelPending = true;
				activity.scheduleClear(order.getId());

			}else{

				paymentDialogOpen = true;

				RadugaView radugaView = new RadugaView(activity);
				radugaView.bind(order);

				// Yes sends the chosen id together with its cash amount. The neutral button sends
				// the id with 0 cash.
				new MaterialDialog.Builder(activity).title(R.string.order_payment_5).customView(radugaView, true)
				.positiveText(R.string.general_yes).onPositive((dialog, which) -> {

					paymentDialogOpen = false;
					activity.scheduleOrderUpdate(orderId, radugaView.getRadugaId(), radugaView.getRadugaCash());

				}).neutralText(R.string.order_payment_5b)
				.onNeutral((dialog, which) -> {

					paymentDialogOpen = false;
					activity.scheduleOrderUpdate(orderId, radugaView.getRadugaId(), 0);

				}).dismissListener(new DialogInterface.OnDismissListener(){

					public void onDismiss(DialogInterface dialog){

						if(!paymentDialogOpen || order == null){
							return;
						}

						// Dismissed without a choice: the switch and card layout go back to the
						// order's stored payment type.
						binding.paymentSwitch.setChecked(order.getPaymentType() == 2);
						binding.cardLayout.setVisibility(binding.paymentSwitch.isChecked() ? View.VISIBLE : View.GONE);
					}

				}).show();
			}

		}else{

			paymentDialogOpen = true;

			// Turning the switch off asks for confirmation; yes sends 0 for both the id and the
			// cash amount.
			new MaterialDialog.Builder(activity).title(R.string.order_payment_4)
			.positiveText(R.string.general_yes).negativeText(R.string.general_no).onPositive((dialog, which) -> {

				paymentDialogOpen = false;
				activity.scheduleOrderUpdate(orderId, 0, 0);

			}).dismissListener(new DialogInterface.OnDismissListener(){

				public void onDismiss(DialogInterface dialog){

					if(!paymentDialogOpen || order == null){
						return;
					}

					binding.paymentSwitch.setChecked(order.getPaymentType() == 2);
					binding.cardLayout.setVisibility(binding.paymentSwitch.isChecked() ? View.VISIBLE : View.GONE);
				}

			}).show();

		}
	}

	public void setOrderId(long orderId){
		this.orderId = orderId;
	}

	/**
	 * Acts only while a clear is pending. It resets the flag so onPaymentToggled does not return
	 * early, then runs it again with the current switch state. If an account now exists, the
	 * dialog opens; if not, another clear is scheduled.
	 */
	public void retryCancel(){

		if(!cancelPending){
			return;
		}

		cancelPending = false;
		onPaymentToggled();
	}

	public void refreshUi(){

		if(!resumed){
			return;
		}

		int userTownId = dataStore.getTownId();
		ArrayList<CarService> tariffs = dataStore.getCarTypes();
		ArrayList<CarService> options = dataStore.getCarServices();
		ArrayList<CarService> extras = dataStore.getCarServicesAdv();

		order = dataStore.getOrder(orderId);

		// Returns without touching the UI when the order is gone or inactive, or any catalogue
		// list is missing.
		if(order == null || !order.isActive() || tariffs == null || options == null || extras == null){
			return;
		}

		// Drops changes left from the last refresh that have not run yet, so only this pass's
		// changes animate.
		animationQueue.clear();
		handler.removeCallbacks(queueRunnable);

		if(order.getStatus() != lastStatus){

			lastStatus = order.getStatus();
			YoYo.with(Techniques.FadeIn).duration(800).playOn(binding.statusText);
		}

		binding.statusText.setText(AppRouter.getStatusText(order.getStatus()));

		// Above status 0 the driver section shows. At status 0 it hides and the searching panel is
		// scheduled instead.
		if(order.getStatus() > 0){

			queueVisibility(binding.driverLayout, View.VISIBLE);
			queueVisibility(binding.driverDivider, View.VISIBLE);
			binding.driverNameText.setText(order.getCarNumber());
			binding.carModelText.setText(String.format(Locale.US, "%1$s %2$s", order.getCarBrand(), order.getCarModel()));
			binding.carColorText.setText(order.getCarColor());

			int price = order.getPrice();
			// AppRouter picks the format resource for this price, and the price fills it.
			int paymentResId = AppRouter.getPriceFormat(price);

			binding.costText.setText(getString(paymentResId, price));
			// The cost hint shows only at status 1 with a positive price.
			binding.costHint.setVisibility((order.getStatus() == 1 && price > 0) ? View.VISIBLE : View.GONE);

			// Hides the panel at once and cancels any pending show, so it cannot appear after a
			// driver is shown.
			binding.searchingLayout.setVisibility(View.GONE);
			handler.removeCallbacks(emptyStateRunnable);

		}else{

			queueVisibility(binding.driverLayout, View.GONE);
			queueVisibility(binding.driverDivider, View.GONE);

			if(binding.searchingLayout.getVisibility() != View.VISIBLE){

				// Show the searching view 30 s after creation, or 2 s from now if that time has passed
				long elapsed = SystemClock.elapsedRealtime() - createdAt;

				// A refresh 12 s after creation posts with 18000 ms, one at 45 s with 2000 ms.
				// Removing first keeps only one post pending across refreshes.
				handler.removeCallbacks(emptyStateRunnable);
				handler.postDelayed(emptyStateRunnable, elapsed < 30000 ? 30000 - elapsed : 2000);
			}
		}

		queueVisibility(binding.addressLayout, View.VISIBLE);

		if(order.getPaymentType() > 0){

			queueVisibility(binding.paymentLayout, View.VISIBLE);

			// Payment type 2 is the state the switch shows as checked; any other positive type
			// leaves it off.
			if(order.getPaymentType() == 2){

				binding.paymentSwitch.setChecked(true);
				binding.cardNameText.setText(order.getCardName());
				// With no positive card sum, the order_payment_2 text replaces the amount.
				binding.cardSumText.setText(order.getCardSum() > 0 ? getString(R.string.general_sum, order.getCardSum()) : getString(R.string.order_payment_2));

				binding.cardLayout.setVisibility(View.VISIBLE);

				// The wobble series starts once, 4 s after the first refresh that shows card
				// payment.
				if(wobbleCount == 0){
					wobbleCount = 1;
					handler.removeCallbacks(wobbleRunnable);
					handler.postDelayed(wobbleRunnable, 4000);
				}

			}else{
				binding.paymentSwitch.setChecked(false);
				binding.cardLayout.setVisibility(View.GONE);
			}

		}else{
			queueVisibility(binding.paymentLayout, View.GONE);
		}

		// The cancel button is queued visible on every refresh that gets past the checks.
		queueVisibility(binding.cancelButton, View.VISIBLE);

		// Prefixes the town name when the order's town differs from the one held in userTownId.
		binding.addressText.setText(order.getAddress().length() == 0 ? getString(R.string.general_noaddress) : ((order.getTownId() != userTownId ? order.getTown() + " " : "") + order.getAddress()));
		binding.cancelButton.setText(getString(order.getStatus() < 3 ? R.string.order_cancel : R.string.order_remove));

		if(order.getRoute() != null && order.getRoute().length > 0){

			StringBuilder routeBuilder = new StringBuilder();
			int townId;
			String address, town;
			ApiMessages.AddressPoint point;

			for(int i = 0; i < order.getRoute().length; i++){

				point = order.getRoute()[i];
				address = point.address == null ? "" : point.address;
				town = point.town == null ? "" : point.town;
				// A null townId becomes 0 before the comparison below.
				townId = point.townId != null ? point.townId : 0;

				// Drops the town only when the point's town matches both userTownId and the order's
				// town. A missing townId counts as 0.
				routeBuilder.append(address.length() == 0 ? getString(R.string.general_noaddress2) :
					((townId == userTownId && townId == order.getTownId() ? "" : town + " ") + address));

				routeBuilder.append("\n");
			}

			// trim removes the newline left after the last point.
			binding.routeText.setText(routeBuilder.toString().trim());
			binding.routeRow.setVisibility(View.VISIBLE);

		}else{
			binding.routeRow.setVisibility(View.GONE);
		}

		if(order.getComment().length() > 0){
			binding.commentText.setText(order.getComment());
			binding.commentRow.setVisibility(View.VISIBLE);
		}else{
			binding.commentRow.setVisibility(View.GONE);
		}

		if(order.getTariffId() > 0){

			String tariff = null;

			// With no break, the last entry whose id matches wins; no match hides the row.
			for(CarService carService : tariffs){
				if(order.getTariffId() == carService.id){
					tariff = carService.name;
				}
			}

			if(tariff != null){
				binding.tariffText.setText(tariff);
				binding.tariffRow.setVisibility(View.VISIBLE);
			}else{
				binding.tariffRow.setVisibility(View.GONE);
			}

		}else{
			binding.tariffRow.setVisibility(View.GONE);
		}

		if(order.getOptions() != null){

			StringBuilder optionsBuilder = new StringBuilder();

			// Names follow the order's id order. Ids 3 and 7 named "A" and "B" build "A, B, ",
			// which is then cut to "A, B".
			for(int i = 0; i < order.getOptions().length; i++){
				for(CarService carService : options){
					if(order.getOptions()[i] == carService.id){
						optionsBuilder.append(carService.name).append(", ");
					}
				}
			}

			// Each match adds at least ", ", so only real names push the length past 2.
			if(optionsBuilder.length() > 2){
				binding.optionsText.setText(optionsBuilder.substring(0, optionsBuilder.length() - 2));
				binding.optionsRow.setVisibility(View.VISIBLE);
			}else{
				binding.optionsRow.setVisibility(View.GONE);
			}

		}else{
			binding.optionsRow.setVisibility(View.GONE);
		}

		if(order.getExtras() != null){

			StringBuilder extrasBuilder = new StringBuilder();

			// Same lookup as the options above, run against the extras catalogue.
			for(int i = 0; i < order.getExtras().length; i++){
				for(CarService carService : extras){
					if(order.getExtras()[i] == carService.id){
						extrasBuilder.append(carService.name).append(", ");
					}
				}
			}

			if(extrasBuilder.length() > 2){
				binding.extrasText.setText(extrasBuilder.substring(0, extrasBuilder.length() - 2));
				binding.extrasRow.setVisibility(View.VISIBLE);
			}else{
				binding.extrasRow.setVisibility(View.GONE);
			}

		}else{
			binding.extrasRow.setVisibility(View.GONE);
		}

		if(order.getCodeMode() > 0){

			binding.codeRow.setVisibility(View.VISIBLE);

			// A null code shows the loading text and starts the shake series once, with the first
			// shake 2 s later.
			if(order.getCode() == null){

				binding.codeText.setText(R.string.order_code_loading);

				if(shakeCount == 0){
					shakeCount = 1;
					handler.removeCallbacks(shakeRunnable);
					handler.postDelayed(shakeRunnable, 2000);
				}

			}else{
				binding.codeText.setText(order.getCode());
			}

		}else{
			binding.codeRow.setVisibility(View.GONE);
		}

		if(order.getFareFrom() > 0){

			// A positive driver price is shown as a bare number. Otherwise the fare range shows:
			// from 4 to 6 gives "car 4-6", and to 0 gives "car 4".
			String carInfo = order.getPriceDriver() > 0 ? String.valueOf(order.getPriceDriver()) : (getString(R.string.general_car) +
				" " + order.getFareFrom() + (order.getFareTo() > 0 ? "-" + order.getFareTo() : ""));

			binding.carText.setText(getString(R.string.order_car, carInfo));
			queueVisibility(binding.carLayout, View.VISIBLE);

			if(order.getPriceDriver() > 0){
				queueVisibility(binding.priceButton, View.VISIBLE);
			}else{
				queueVisibility(binding.priceButton, View.GONE);
			}

		}else{

			queueVisibility(binding.carLayout, View.GONE);
			queueVisibility(binding.priceButton, View.GONE);
		}

		// Starts draining the queue 200 ms from now; queueRunnable spaces the rest.
		if(animationQueue.size() > 0){
			handler.postDelayed(queueRunnable, 200);
		}
	}

	/**
	 * Holds one queued change: a view and the visibility it should end with.
	 */
	private static class PendingAnimation{

		final View view;
		final int visibility;

		PendingAnimation(View view, int visibility){
			this.view = view;
			this.visibility = visibility;
		}
	}
}
