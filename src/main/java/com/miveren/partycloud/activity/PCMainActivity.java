/*
 * Main screen with two bottom tabs that switch between fragments inside one container. Each tab
 * fragment is tagged with its class name, so selectTab can find a fragment that already exists and
 * show or hide it instead of creating a new one. Each selection runs in one synchronous
 * transaction that also recolours the tab labels.
 */
package com.miveren.partycloud.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.miveren.partycloud.R;
import com.miveren.partycloud.fragment.PCMineFragment;
import com.miveren.partycloud.fragment.PCServiceFragment;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;

/**
 * 登录后的主界面：服务、我的两个页签
 */
@Route(path = "/pc/PCMainActivity")
public class PCMainActivity extends BaseFingerprintActivity {

    /**
     * 页签对应的页面类名，按底部页签顺序
     */
    private static final String[] TAB_FRAGMENTS = {PCServiceFragment.class.getName(), PCMineFragment.class.getName()};

    private TextView[] tabViews;
    /**
     * Starts at -1 so the first selectTab(0) in onCreate is not skipped by the same-tab check.
     */
    private int currentTab = -1;
    /**
     * 登录页带过来的参数（分享链接等），原样保留
     */
    private String paramsString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pc_activity_main);
        paramsString = getIntent().getStringExtra("params");
        // The order must match TAB_FRAGMENTS, because selectTab uses one index for both arrays.
        tabViews = new TextView[]{findViewById(R.id.pc_main_tab_service), findViewById(R.id.pc_main_tab_mine)};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
    }

    private void selectTab(int index) {
        // Tapping the active tab does nothing.
        if (index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            // The class-name tag lets a fragment the FragmentManager restored after recreation be
            // found here again, so no duplicate is added.
            Fragment fragment = fm.findFragmentByTag(TAB_FRAGMENTS[i]);
            if (i == index) {
                if (fragment == null) {
                    // The fragment is created the first time its tab is chosen. Tabs never chosen
                    // stay null and are skipped by hide.
                    fragment = fm.getFragmentFactory().instantiate(getClassLoader(), TAB_FRAGMENTS[i]);
                    ft.add(R.id.pc_main_container, fragment, TAB_FRAGMENTS[i]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            // The chosen tab gets colorPrimary and every other tab gets screens_text.
            tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.screens_text));
        }
        // commitNow applies the transaction before currentTab changes, so a repeated selection
        // sees the fragment already added.
        ft.commitNow();
        currentTab = index;
    }
}
