/*
 * Shows the reward page; the activity only inflates activity_reward.
 */
package com.valtavo.doushuxuezi.Main;

import android.app.Activity;
import android.os.Bundle;

import com.valtavo.doushuxuezi.R;

/**
 * 打赏页面
 */
public class RewardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
    }
}
