/*
 * Fragment whose whole view is a centred TextView built in code, showing the petrolmyselfcredit
 * string; no layout is inflated and the container is not used.
 */
package com.miveren.qixin.ui.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miveren.qixin.R;

/**
 * 积分样式的“我的”页面
 */
public class BaseIntegralFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.petrolmyselfcredit);
        return textView;
    }
}
