package com.syvinia.tpn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.syvinia.tpn.feedback.FeedBackActivity;
import com.syvinia.tpn.reward.RewardsMainActivity;

/**
 * Home screen: one button for each of the app's screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void openRewards(View view) {
        startActivity(new Intent(this, RewardsMainActivity.class));
    }

    public void openFeedback(View view) {
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    public void openActivation(View view) {
        startActivity(new Intent(this, OfflineActivationBak.class));
    }
}
