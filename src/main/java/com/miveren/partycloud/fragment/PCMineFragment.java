/*
 * Builds the user's "mine" page. onCreateView inflates a shell that holds a scroll view.
 * onViewCreated inflates a second layout, takes the views from it and detaches its root, and
 * initData moves that root into the scroll view and requests the current user's info. The info is
 * shown on the main thread through mHandler. When no integral home page URL is configured, a
 * footprint list is wired up instead of the credit row: its observable is created in
 * onViewCreated, subscribed in onStart, fetched on resume, on being shown and on expand, and
 * unbound in onStop. One shared click listener handles every row, and any RESULT_OK from a started
 * screen logs the user out.
 */
package com.miveren.partycloud.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.miveren.partycloud.PCCommonManager;
import com.miveren.partycloud.R;
import com.miveren.partycloud.activity.PCLoginActivity;
import com.miveren.partycloud.activity.PCSettingActivity;
import com.miveren.partycloud.adapter.PCFootPrintAdapter;
import com.miveren.partycloud.bean.FootPrintBean;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.service.aidl.module.contacts.IContactManager;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.itcommunity.http.ITCommunityEngine;
import com.miveren.qixin.ui.activity.BaseContactsActivity;
import com.miveren.qixin.ui.activity.MyFavouriteActivity;
import com.miveren.qixin.ui.activity.MyQrCodeActivity;
import com.miveren.qixin.ui.activity.PersonalInfoActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.constant.PBConstant;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.qixin.utils.rx.RXManagerRemoteConvertor;
import com.miveren.qixin.utils.util.CommonUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.StringUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

/**
 * 描述：我的页面fragment
 */
public class PCMineFragment extends Fragment {
    /**
     * Log tag used by the footprint subscription's error handler in onStart.
     */
    public static final String TAG = "PCMineFragment";
    private LinearLayout myselfLinearLayout, myselfUserInfoLinearLayout, footPrintDetailLinearLayout, footPrintsImageViewLinearLayout;
    private RelativeLayout myselfFootprints, myselfCreateLayout, myselfFavorite, myselfSubscription, myselfContacts;
    private RelativeLayout myselfCredit, myselfQrCode, titleRelativeLayout, myselfCustomServiceRelativeLayout;
    private RelativeLayout myselfSettingRelativeLayout;
    private SimpleDraweeView simpleDraweeView;
    private ImageView footPrintsImageview;
    private TextView realNameTextView;
    private TextView partyTextView;
    private TextView partyTime, partySeceretary, cantactNumber;
    private ScrollView scrollview;
    private IContactManager contactManager;
    private UserInfo userInfo;
    private RecyclerView footPrintListView;
    private List<FootPrintBean> footPrintList;
    private PCFootPrintAdapter footPrintAdapter;
    /**
     * Created only when no integral home page URL is configured, so it stays null in credit mode;
     * onStop and loadFootData null-check it, and onStart repeats the configuration check instead.
     */
    private RXManagerRemoteConvertor<List<JSONObject>, List<FootPrintBean>> footPrintObservable = null;
    /**
     * Bound to the looper of the thread that constructs the fragment; user-info callbacks post
     * through it before they touch any view.
     */
    private Handler mHandler = new Handler();
    /**
     * Starts expanded and is flipped by the arrow click; onViewCreated reads it again, so a
     * recreated view keeps this instance's last expand state.
     */
    private boolean footPrintsIsExpended = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Changes the soft-input mode of the whole host activity window, not only this fragment's
        // view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The shell layout is inflated with attachToRoot false because the fragment manager
        // attaches the returned view itself.
        return inflater.inflate(R.layout.pc_fragment_petrol_myself_new, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The scroll view belongs to the shell layout; the page content comes from the separate
        // layout inflated on the next line and is added to it in initData.
        scrollview = (ScrollView) view.findViewById(R.id.petrol_myself_srcollview);
        // Inflated with no parent, so it is only a holder: every content view is looked up from
        // mFragment before its root is detached below.
        LinearLayout mFragment = (LinearLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pc_fragment_petrol_myself2, null);
        //root主容器
        myselfLinearLayout = (LinearLayout) mFragment.findViewById(R.id.petrol_myself_layout);

        //头像
        simpleDraweeView = (SimpleDraweeView) mFragment.findViewById(R.id.petrol_myself_user_simpledraweeview);
        // 真实名字
        realNameTextView = (TextView) mFragment.findViewById(R.id.petrol_myself_real_name_textview);
        // 党组织
        partyTextView = (TextView) mFragment.findViewById(R.id.petrol_myself_party_origin_textview);
        //入党时间
        partyTime = (TextView) mFragment.findViewById(R.id.petrol_myself_party_time_textview);
        //党委书记
        partySeceretary = (TextView) mFragment.findViewById(R.id.petrol_myself_user_party_seceretary_textview);
        //联系电话
        cantactNumber = (TextView) mFragment.findViewById(R.id.petrol_myself_cantact_number_textview);
        //我的原创
        myselfCreateLayout = (RelativeLayout) mFragment.findViewById(R.id.petrol_myself_create_layout);
        //我的收藏
        myselfFavorite = (RelativeLayout) mFragment.findViewById(R.id.petrol_myself_favorite_layout);
        //我的传阅
        myselfSubscription = (RelativeLayout) mFragment.findViewById(R.id.petrol_myself_subscription_layout);
        //我的通讯录
        myselfContacts = (RelativeLayout) mFragment.findViewById(R.id.petrol_myself_contacts_layout);

        // Credit row; whether it is shown and gets a click listener is decided below by the
        // integral URL check.
        myselfCredit = (RelativeLayout) mFragment.findViewById(R.id.petrol_myself_credit_layout);
        //我的足迹
        myselfFootprints = (RelativeLayout) mFragment.findViewById(R.id.petrol_myself_footprints_layout);
        //设置
        myselfSettingRelativeLayout = (RelativeLayout) mFragment.findViewById(R.id.petrol_myself_setting_relativelayout);
        // User header area; clicking it opens the personal info screen for a result.
        myselfUserInfoLinearLayout = (LinearLayout) mFragment.findViewById(R.id.petrol_myself_user_info_layout);

        //我的二维码
        myselfQrCode = (RelativeLayout) mFragment.findViewById(R.id.pb_qr_code_layout);

        //足迹列表外层LinearLayout
        footPrintDetailLinearLayout = (LinearLayout) mFragment.findViewById(R.id.petrol_myself_footprint_list_layout);

        // Looked up in the shell view rather than in mFragment because the title bar lives in the
        // shell layout.
        titleRelativeLayout = (RelativeLayout) view.findViewById(R.id.petrol_myself_title_bar);
        //足迹箭头
        footPrintsImageview = (ImageView) mFragment.findViewById(R.id.petrol_myself_footprints_imageview);
        //足迹箭头父节点
        footPrintsImageViewLinearLayout = (LinearLayout) mFragment.findViewById(R.id.petrol_myself_footprints_imageview_layout);
        //足迹容器
        footPrintListView = (RecyclerView) mFragment.findViewById(R.id.foot_print_list_view);

        // Custom service row.
        myselfCustomServiceRelativeLayout = (RelativeLayout) mFragment.findViewById(R.id.petrol_myself_custom_service_relativelayout);
        // The row is hidden, but its listener is still attached below, so making it visible is
        // enough to enable the service entry.
        myselfCustomServiceRelativeLayout.setVisibility(View.GONE);
        /**
         * 设置监听事件
         */
        myselfCreateLayout.setOnClickListener(mOnClickListener);
        myselfFavorite.setOnClickListener(mOnClickListener);
        myselfSubscription.setOnClickListener(mOnClickListener);
        myselfContacts.setOnClickListener(mOnClickListener);
        myselfUserInfoLinearLayout.setOnClickListener(mOnClickListener);
        myselfSettingRelativeLayout.setOnClickListener(mOnClickListener);
        myselfQrCode.setOnClickListener(mOnClickListener);
        myselfCustomServiceRelativeLayout.setOnClickListener(mOnClickListener);

        //显示收藏
        myselfFavorite.setVisibility(View.VISIBLE);

        // A view can have only one parent, so the content root must leave mFragment here;
        // otherwise scrollview.addView in initData would throw IllegalStateException.
        mFragment.removeView(myselfLinearLayout);
        //设置积分
        if (PBConstant.hasIntegralHomePageUrl(getActivity())) {
            myselfCredit.setVisibility(View.VISIBLE);
            myselfFootprints.setVisibility(View.GONE);
            footPrintDetailLinearLayout.setVisibility(View.GONE);
            myselfCredit.setOnClickListener(mOnClickListener);
        } else {
            myselfCredit.setVisibility(View.GONE);
            myselfFootprints.setVisibility(View.VISIBLE);
            footPrintDetailLinearLayout.setVisibility(View.VISIBLE);
            // The click goes on the arrow's parent layout, which gives a larger touch area than
            // the arrow itself.
            footPrintsImageViewLinearLayout.setOnClickListener(mOnClickListener);
            //设置数据适配器
            footPrintAdapter = new PCFootPrintAdapter(getActivity());
            footPrintListView.setAdapter(footPrintAdapter);
            // Clicking the list itself triggers a refresh through the shared listener.
            footPrintListView.setOnClickListener(mOnClickListener);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            footPrintListView.setLayoutManager(linearLayoutManager);


            // For example, on first creation the flag is true, so the up arrow shows with the list
            // visible. If the user collapses the list and the view is later recreated, the down
            // arrow shows with the list hidden.
            if (footPrintsIsExpended) {
                footPrintsImageview.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.common_top_arrow));
                footPrintDetailLinearLayout.setVisibility(View.VISIBLE);
            } else {
                footPrintsImageview.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.common_down_arrow));
                footPrintDetailLinearLayout.setVisibility(View.GONE);
            }
            // Created here, subscribed in onStart and unbound in onStop; a fetch is triggered from
            // onResume, onHiddenChanged and the expand click.
            footPrintObservable = PCCommonManager.getInstance().createFootPrintObservable(getActivity(), true);
        }
        // Must run after the content root was detached at the removeView call above.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Pairs with bindObservable in onStart, so each start/stop cycle has one active binding.
        if (footPrintObservable != null) {
            footPrintObservable.unbindObservalbe(getActivity());
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes footprints every time the fragment resumes; it does nothing in credit mode.
        loadFootData();
    }

    /**
     * 加载&刷新足迹信息
     */
    private void loadFootData() {
        // Null in credit mode, so calls from resume, show or click are ignored there.
        if (footPrintObservable != null) {
            footPrintObservable.fetchData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a fragment through show/hide does not call onResume, so the footprint refresh is
        // repeated here when it becomes visible.
        if (!hidden) {
            loadFootData();
        }
    }

    private void initData() {
        // A ScrollView accepts only one child, so this must run once per created view.
        scrollview.addView(myselfLinearLayout);
        requestUserInfo();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void requestUserInfo() {
        // Asks for the logged-in account's own user info. The callback may arrive off the main
        // thread, so every branch posts its UI work through mHandler.
        RuixinInstance.getInstance().getVCardManager().getUserInfo(RuixinInstance.getInstance().getRuixinAccount().userId(), false,
                new IResultCallback<UserInfo>() {
                    @Override
                    public void onResult(final UserInfo user) {
                        // The field is stored before posting, so the settings and QR code clicks
                        // can send the user's details as extras even before the header is drawn.
                        if (user != null) {
                            userInfo = user;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The fragment may have been detached before the post runs;
                                    // without an activity there is no context for views or
                                    // dialogs.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    if (userInfo != null)
                                        showDetail();
                                    else {
                                        new RFSingleButtonDialog(getActivity())
                                                .setContent(getActivity().getResources().getString(R.string.pb_contact_error))
                                                .setNegativeButton(getActivity().getResources().getString(R.string.queding), null)
                                                .show();
                                    }
                                }
                            });
                        } else {
                            // A null user gets the same error dialog as a failed request.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    new RFSingleButtonDialog(getActivity())
                                            .setContent(getActivity().getResources().getString(R.string.pb_contact_error))
                                            .setNegativeButton(getActivity().getResources().getString(R.string.queding), null)
                                            .show();
                                }
                            });
                        }
                    }


                    @Override
                    public void onError(int errCode, final String errMsg) {
                        // Only the message is logged; errCode is not inspected, and every failure
                        // leads to the same dialog.
                        LogUtils.e(errMsg);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                new RFSingleButtonDialog(getActivity())
                                        .setContent(getActivity().getResources().getString(R.string.pb_contact_error))
                                        .setNegativeButton(getActivity().getResources().getString(R.string.queding), null)
                                        .show();
                            }
                        });
                    }
                });
    }


    private void showDetail() {
        if (userInfo != null) {
            // 真实姓名
            realNameTextView.setText(userInfo.getRealName());
            // The avatar URL is preferred, and the stored avatar bytes are used only when no URL
            // is set. If neither exists, the avatar view is left unchanged.
            if (userInfo.getAvatarUrl() != null && !TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                simpleDraweeView.setImageURI(userInfo.getAvatarUrl());
            } else {
                if (userInfo.getAvatarBlob() != null && userInfo.getAvatarBlob().length > 0) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(userInfo.getAvatarBlob(), 0, userInfo.getAvatarBlob().length);
                    showFrescoImage(bitmap);
                }
            }
            // 党组织
            partyTextView.setText(userInfo.getOrgPathName() == null ? "-" : userInfo.getOrgPathName());
            //解析其他信息中的字段(入党时间、书记、联系电话)
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(userInfo.getOtherInfo());
            // When this guard fails, the three detail views keep whatever text they already had.
            if (EmptyUtils.isNotEmpty(jsonObject)) {
                String strPartyTime = jsonObject.getString("rdsj");
                String strPartySeceretary = jsonObject.getString("dzbsj");
                String strCantactNumber = jsonObject.getString("dzbsj_phone");
                // Each missing or empty field shows "-". For example, if the "rdsj" key is absent,
                // getString returns null and partyTime shows "-".
                partyTime.setText((strPartyTime == null || StringUtils.isEmpty(strPartyTime)) ? "-" : strPartyTime);
                partySeceretary.setText((strPartySeceretary == null || StringUtils.isEmpty(strPartySeceretary)) ? "-" : strPartySeceretary);
                cantactNumber.setText((strCantactNumber == null || StringUtils.isEmpty(strCantactNumber)) ? "-" : strCantactNumber);
            }
        } else {
            realNameTextView.setText("");
        }
    }

    @Override
    public void onStart() {
        // Uses the same configuration check as onViewCreated, which is the branch where
        // footPrintObservable and the adapter were created.
        if (!PBConstant.hasIntegralHomePageUrl(getActivity())) {
            // Loading runs on the io scheduler and results are delivered on the main thread, so
            // the adapter can be updated directly in accept.
            footPrintObservable.bindObservable(getActivity()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<FootPrintBean>>() {
                @Override
                public void accept(List<FootPrintBean> footPrintBeen) throws Exception {
                    footPrintList = footPrintBeen;
                    // The adapter is created here if it is null, before the emitted list is handed
                    // to it.
                    if (null == footPrintAdapter) {
                        //设置数据适配器
                        footPrintAdapter = new PCFootPrintAdapter(getActivity());
                        footPrintListView.setAdapter(footPrintAdapter);
                    }
                    footPrintAdapter.addList(footPrintList);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Errors are only logged; under Rx rules the subscription ends after onError,
                    // so no further lists arrive until the next onStart binds again.
                    LogUtils.e(TAG, throwable.getMessage(), throwable);
                }
            });
        }
        super.onStart();
    }


    /**
     * 显示Fresco图片
     *
     * @param bitmap
     */
    private void showFrescoImage(Bitmap bitmap) {
        // The decoded bitmap becomes the hierarchy's background. It is rounded as a circle with a
        // 5-pixel white border, and the view's whole hierarchy is replaced.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);//给头像加border
        RoundingParams roundingParams = new RoundingParams().setBorder(Color.WHITE, 5);
        roundingParams.setRoundAsCircle(true);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setBackground(bitmapDrawable)
                .setRoundingParams(roundingParams).build();
        //设置圆角显示图片
        simpleDraweeView.setHierarchy(hierarchy);
    }


    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh Intent and Bundle are built on every click, so extras never carry over
            // between rows.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            getActivity().getSharedPreferences("petrol_url_resource", Context.MODE_PRIVATE);
            switch (v.getId()) {
                //点击用户信息或头像
                case R.id.petrol_myself_user_info_layout:
                    intent.setClass(getActivity(), PersonalInfoActivity.class);
                    // Request code 0; any RESULT_OK coming back from this screen triggers the
                    // logout in onActivityResult.
                    startActivityForResult(intent, 0);
                    break;
                //我的原创
                case R.id.petrol_myself_create_layout:
                    // The built-in browser screen is opened with a fixed "path" page and a
                    // "subappTitle" for its title.
                    bundle.putString("path", "http://portal.example:2050/dingyue/itemview.php?item_id=46298&time=1502344959051");
                    bundle.putString("subappTitle", "我的原创");
                    BrowserActivityIntentUtils.intent(getActivity(), bundle);
                    break;
                //我的收藏
                case R.id.petrol_myself_favorite_layout:
                    intent.setClass(getActivity(), MyFavouriteActivity.class);
                    startActivity(intent);
                    break;
                //我的传阅
                case R.id.petrol_myself_subscription_layout:
                    // Same browser launch as the original-content row, with a different fixed page
                    // and title.
                    bundle.putString("path", "http://portal.example:2050/dingyue/itemview.php?item_id=44956&time=1502344959052");
                    bundle.putString("subappTitle", "我的传阅");
                    BrowserActivityIntentUtils.intent(getActivity(), bundle);
                    break;
                //我的通讯录
                case R.id.petrol_myself_contacts_layout:
                    intent.setClass(getActivity(), BaseContactsActivity.class);
                    // Started through the host activity because no result is needed from the
                    // contacts screen.
                    getActivity().startActivity(intent);
                    break;
                //点击设置按钮
                case R.id.petrol_myself_setting_relativelayout:
                    intent.setClass(getActivity(), PCSettingActivity.class);
                    // User details go in as extras only after user info has loaded; before that,
                    // the settings screen receives none.
                    if (userInfo != null) {
                        intent.putExtra("userName", userInfo.getUsername());
                        intent.putExtra("realName", userInfo.getRealName());
                        intent.putExtra("department", userInfo.getDepartment());
                        intent.putExtra("avatarUrl", userInfo.getAvatarUrl());
                        intent.putExtra("email", userInfo.getEmail());
                    }
                    // Also request code 0, so a RESULT_OK from settings leads to the same logout
                    // path.
                    startActivityForResult(intent, 0);
                    break;
                //点击个人信息右上角二维码按钮
                case R.id.pb_qr_code_layout:
                    intent.setClass(getActivity(), MyQrCodeActivity.class);
                    if (userInfo != null) {
                        intent.putExtra("account", userInfo.getUsername());
                        intent.putExtra("name", userInfo.getRealName());
                        intent.putExtra("org", userInfo.getDepartment());
                        intent.putExtra("avatarUrl", userInfo.getAvatarUrl());
                    }
                    startActivity(intent);
                    break;
                //点击积分详情
                case R.id.petrol_myself_credit_layout:
                    Bundle creditBundle = new Bundle();
                    // The page address comes from configuration; this row is clickable only in
                    // credit mode, where the URL is known to exist.
                    creditBundle.putString("path", PBConstant.getPBIntegralHomePageUrl(getActivity()));
                    creditBundle.putString("subappTitle", getResources().getString(R.string.petrolmyselfcredit));
                    BrowserActivityIntentUtils.intent(getActivity(), creditBundle);
                    break;
                //点击收展足迹List
                case R.id.petrol_myself_footprints_imageview_layout:
                    // The click toggles the list. From expanded, it switches to the down arrow and
                    // hides the list. From collapsed, it switches to the up arrow, shows the list
                    // and fetches fresh footprints.
                    if (footPrintsIsExpended) {
                        footPrintsImageview.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.common_down_arrow));
                        footPrintDetailLinearLayout.setVisibility(View.GONE);
                        footPrintsIsExpended = false;
                    } else {
                        footPrintsImageview.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.common_top_arrow));
                        footPrintDetailLinearLayout.setVisibility(View.VISIBLE);
                        footPrintsIsExpended = true;
                        loadFootData();
                    }
                    break;
                //点击足迹list刷新
                case R.id.foot_print_list_view:
                    loadFootData();
                    break;
                case R.id.petrol_myself_custom_service_relativelayout: {
                    // Rapid repeated taps return early, so the service screen is not opened twice.
                    if (CommonUtils.isFastDoubleClick()) {
                        return;
                    }
                    String channelName = getActivity().getString(R.string.app_name_channel);
                    // The consult source uses the channel name as its title, and the channel name
                    // plus a fixed suffix as the extra text.
                    ConsultSource consultSource = new ConsultSource("http://m.example", channelName, channelName + "-登陆页面");
                    // Long.parseLong throws NumberFormatException if the configured robot key is
                    // not numeric.
                    consultSource.robotId = Long.parseLong(GlobalConfig.QIYUKF_ROBOT_KEY);
                    Unicorn.openServiceActivity(getActivity(), channelName, consultSource);
                }
                default:
                    break;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is ignored, so RESULT_OK from either screen started for a result ends the
        // session.
        if (resultCode == getActivity().RESULT_OK) {
            //点击退出跳转登录页面
            RuixinApp.getInstance().setAddFriendMsg("");
            String str = RuixinInstance.getInstance().getRuixinAccount().userId();
            // The community engine is told about the logout only when a user id is available.
            if (EmptyUtils.isNotEmpty(str)) {

                ITCommunityEngine.getInstance().onUserLogout(str);
            }

            Intent intent = new Intent();
            intent.setClass(getActivity(), PCLoginActivity.class);
            intent.putExtra("isShared", false);
            intent.putExtra("clearPassword", 1);
            intent.putExtra("loginStatus", "logout");
            // The logout status is stored both in default preferences and as an intent extra for
            // the login screen.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            editor.putString("loginStatus", "logout");
            editor.apply();
            // The account is logged out and app state is cleared before the login screen starts
            // and the host activity finishes.
            RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
            RuixinApp.getInstance().clear();
            startActivity(intent);
            getActivity().finish();
            // The fade animation takes effect only because it is set right after startActivity and
            // finish.
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }
}
