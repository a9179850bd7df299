/*
 * Service tab on top of the banner subapp base fragment. It sets displayGroups to "service" before
 * the base view setup and again whenever the tab is shown. It fills the banner image and group
 * title in onStart, and keeps currentFragment set to itself from onStart/onResume until onPause.
 */
package com.miveren.partycloud.fragment;

import android.os.Bundle;
import android.view.View;

import com.miveren.partycloud.R;
import com.miveren.qixin.ui.fragment.BaseSubappWithBannerFragment;

/**
 * 描述：服务页面
 */

public class PCServiceFragment extends BaseSubappWithBannerFragment {
    public static final String TAG = "PCServiceFragment";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before super so the base class's view setup already sees the service group.
        displayGroups = "service";
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        currentFragment = this;
        bannerIV.setImageResource(R.drawable.pb_fragment_service_top_img);
        groupTitleTV.setText(getString(R.string.fuwu));
        super.onStart();
    }

    @Override
    public void onResume() {
        currentFragment = this;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        currentFragment = null;
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            displayGroups = "service";
            // Runs before super so the reload uses the service group.
            reloadDataIfNeeded();
        }
        super.onHiddenChanged(hidden);
    }
}
