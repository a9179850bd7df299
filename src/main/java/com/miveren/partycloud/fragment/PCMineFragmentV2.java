/*
 * Adds nothing to BaseIntegralFragment except a TAG taken from the class's simple name.
 */
package com.miveren.partycloud.fragment;

import com.miveren.qixin.ui.base.BaseIntegralFragment;

/**
 * 描述：我的新样式
 */

public class PCMineFragmentV2 extends BaseIntegralFragment {
    public static final String TAG = PCMineFragmentV2.class.getSimpleName();
}
