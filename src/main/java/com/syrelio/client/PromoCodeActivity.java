/*
 * Shows the user's promo code taken from appState's VehicleInfo, below a help list built from the
 * aboutCodesArray resource. updateCodeView chooses between showing the code and showing textThree,
 * and requestPromoCode relies on that choice. A tap on textThree posts a UserInfoRequest with
 * promo set to 1. A successful UserInfoResponse then redraws the code from appState.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;

import app.booking.BookingActivity;

import app.data.VehicleInfo;

import app.list.TextItem;

import app.ui.binding.SectionListBinding;

import org.greenrobot.eventbus.Subscribe;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class PromoCodeActivity extends BookingActivity {

    private SectionListBinding binding;
    /**
     * Posts the request 200 ms after a tap; onStop removes it, so a request still pending when the
     * screen stops is never sent.
     */
    private Runnable loadCodesTask;

    /**
     * With no vehicleInfo or an empty promo, textOne is cleared and textThree, which triggers
     * the request, is shown. Otherwise the promo text is shown and textThree is hidden.
     */
    private void updateCodeView(boolean displayAnimation) {
        VehicleInfo vehicleInfo = appState.getVehicleInfo();
        if (vehicleInfo == null || TextUtils.isEmpty(vehicleInfo.promo)) {
            binding.textOne.setText("");
            binding.labelLayout.setVisibility(View.GONE);
            binding.textThree.setVisibility(View.VISIBLE);
        } else {
            binding.textOne.setText(vehicleInfo.promo);
            binding.labelLayout.setVisibility(View.VISIBLE);
            binding.textThree.setVisibility(View.GONE);
            if (displayAnimation) {
                // The drop animation plays only for a code shown after a response, never on the
                // first render from onCreate.
                YoYo.with(Techniques.DropOut).playOn(binding.textOne);
            }
        }
    }

    public void closeScreen() {
        finish();
    }

    public void requestPromoCode() {
        // Requests only while textThree is visible, so taps after a value has arrived do nothing.
        if (binding.textThree.getVisibility() != View.VISIBLE) {
            return;
        }
        // Progress shows at once, while the request itself waits 200 ms.
        showProgress();
        handler.postDelayed(loadCodesTask, 200);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadCodesTask = new Runnable() {
            @Override
            public void run() {
                ApiMessages.UserInfoRequest request = new ApiMessages.UserInfoRequest();
                request.promo = 1;
                eventBus.post(request);
            }
        };
        binding = SectionListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setProgressLayout(binding.contentBinding.progressLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Help rows: each line of aboutCodesArray becomes one TextItem, added once.
        FastItemAdapter infoAdapter = new FastItemAdapter<>();
        binding.recyclerView.setAdapter(infoAdapter);
        String[] lines = getResources().getStringArray(R.array.aboutCodesArray);
        for (String line: lines) {
            infoAdapter.add(new TextItem(line));
        }
        infoAdapter.notifyAdapterDataSetChanged();
        binding.textThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPromoCode();
            }
        });
        binding.textTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
        // The first render uses whatever VehicleInfo appState already holds, without animation.
        updateCodeView(false);
    }

    @Subscribe
    public void onEvent(ApiMessages.UserInfoResponse response) {
        // Progress is hidden for failures as well as successes.
        hideProgress();
        // On failure the view is left as it was, so textThree stays available for another try.
        if (response.result == 0) {
            showErrorDialog();
            return;
        }
        // Success only re-reads appState; if VehicleInfo still has no promo, textThree stays
        // visible for another request.
        updateCodeView(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
        handler.removeCallbacks(loadCodesTask);
    }
}
