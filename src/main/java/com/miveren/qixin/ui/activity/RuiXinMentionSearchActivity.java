/*
 * Lets the user pick a group member to mention by typing part of a name. onStart reads the group
 * id and loads the members on a background thread. The parsed, sorted members are copied into
 * groupMemberList on the UI handler, leaving out the signed-in user. Every text change filters
 * that list into searchList, which backs the adapter, and switches between the result list and a
 * no-result hint. Tapping a row returns that member's real name and username with result code 200
 * and closes the screen.
 */
package com.miveren.qixin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.group.IGroup;
import com.miveren.qixin.service.im.engine.interfaces.group.IRuixinGroupApi;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.service.aidl.bean.GroupMember;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.ui.adapter.MentionSelectAdapter;
import com.miveren.qixin.ui.base.BaseChatActivity;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RuiXinMentionSearchActivity extends BaseChatActivity implements View.OnClickListener {

    private EditText searchEditText;
    private Button clearBtn;
    private RecyclerView searchListView;
    private RelativeLayout cancelRelativeLayout;
    private ImageButton searchClearBtn;
    private RelativeLayout noSearchResultRelativeLayout;
    /**
     * Group id taken from the "groupId" extra; if the extra is absent, the value from an earlier
     * onStart is kept, or null on the first one.
     */
    private String entryId;
    private IGroup groupChat;
    /**
     * Full candidate list, changed only inside tasks posted to handler. It stays empty until
     * loading finishes, so typing earlier finds nothing.
     */
    private List<GroupMember> groupMemberList = new ArrayList<>();
    private GroupMember groupMemberSelected;
    /**
     * Same list instance handed to the adapter at construction, so it is cleared and refilled in
     * place and followed by notifyDataSetChanged rather than replaced.
     */
    private List<GroupMember> searchList = new ArrayList<>();
    private MentionSelectAdapter adapter;
    /**
     * Bound to the looper of the thread that builds the activity, so posted tasks run back on that
     * thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mention_search);
        initView();
    }

    private void initView() {
        searchEditText = (EditText) findViewById(R.id.mention_search_edit_text);
        clearBtn = (Button) findViewById(R.id.mention_search_clear_btn);
        searchListView = (RecyclerView) findViewById(R.id.contact_listview);
        cancelRelativeLayout = (RelativeLayout) findViewById(R.id.rl_cancel_search_mention);
        searchClearBtn = (ImageButton) findViewById(R.id.search_clear_btn);
        noSearchResultRelativeLayout = (RelativeLayout) findViewById(R.id.search_result_hint_layout);

        searchEditText.setOnClickListener(this);
        // Focus is taken before the focus listener is attached, so this first focus change does
        // not reach it; clearBtn is made visible directly below instead.
        searchEditText.requestFocus();
        searchEditText.setOnFocusChangeListener(mOnFocusChangeListener);
        searchEditText.addTextChangedListener(mTextWatcher);

        // Tapping clearBtn closes the screen (see onClick). It shows while the field has focus and
        // hides only once focus is lost with the field empty.
        clearBtn.setVisibility(View.VISIBLE);
        clearBtn.setOnClickListener(this);

        searchClearBtn.setVisibility(View.GONE);
        searchClearBtn.setOnClickListener(this);
        cancelRelativeLayout.setOnClickListener(this);
        noSearchResultRelativeLayout.setVisibility(View.GONE);

        adapter = new MentionSelectAdapter(this, searchList);
        searchListView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        searchListView.setLayoutManager(linearLayoutManager);
        adapter.setOnItemClickListener(itemClickListener);


    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            String editableStr = editable.toString();
            // Keeps the cursor at the end of the text after every edit.
            searchEditText.setSelection(searchEditText.length());
            // An empty query resets the screen to its hint state and empties the results; clearBtn
            // stays only if the field still has focus.
            if (TextUtils.isEmpty(editable.toString())) {
                if (searchEditText.hasFocus()) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.GONE);
                }
                searchEditText.setHint(getResources().getString(R.string.shuruchengyuanxingming));
                searchClearBtn.setVisibility(View.GONE);
                noSearchResultRelativeLayout.setVisibility(View.GONE);
                searchList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // The query is lowercased before matching, as are the names it is matched against.
                setMemberSearchList(editableStr.toLowerCase());
                searchListView.setVisibility(View.VISIBLE);
                searchClearBtn.setVisibility(View.VISIBLE);
                searchClearBtn.requestFocus();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }


    };
    View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                clearBtn.setVisibility(View.VISIBLE);
            } else {
                // Losing focus hides clearBtn only when nothing has been typed.
                if (searchEditText.getText().length() <= 0) {
                    clearBtn.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Keeps members whose real name or username contains the lowercased query. For example, "li"
     * matches real name "Li Wei" and username "alice".
     */
    private void setMemberSearchList(String editableStr) {
        searchList.clear();
        for (int i = 0; i < groupMemberList.size(); i++) {
            if (groupMemberList.get(i).getRealname().toLowerCase().contains(editableStr) || groupMemberList.get(i).getUsername().toLowerCase().contains(editableStr)) {
                searchList.add(groupMemberList.get(i));
            }
        }
        // searchList is never null here; an empty result hides the list and shows the no-result
        // hint instead.
        if (searchList == null || searchList.size() <= 0) {
            searchList.clear();
            adapter.notifyDataSetChanged();
            searchListView.setVisibility(View.GONE);
            noSearchResultRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            searchListView.setVisibility(View.VISIBLE);
            noSearchResultRelativeLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The clear button and the cancel area both hide the keyboard and close without setting a
        // result.
        if (id == R.id.mention_search_clear_btn) {
            hideKeyboard();
            finish();
        } else if (id == R.id.rl_cancel_search_mention) {
            hideKeyboard();
            finish();
        } else if (id == R.id.search_clear_btn) {
            // Setting empty text already runs the empty branch of afterTextChanged; the steps
            // below repeat that reset and also hide the list view.
            searchEditText.setText("");
            searchClearBtn.setVisibility(View.GONE);
            searchList.clear();
            searchListView.setVisibility(View.GONE);
            noSearchResultRelativeLayout.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) -> {
        // position indexes searchList, the adapter's backing list.
        groupMemberSelected = searchList.get(position);
        String realname = groupMemberSelected.getRealname();
        String username = groupMemberSelected.getUsername();
        Intent intent = new Intent();
        intent.putExtra("realNameSelected", realname);
        intent.putExtra("userNameSelected", username);
        // Returns result code 200 with the extras realNameSelected and userNameSelected.
        setResult(200, intent);
        finish();
        // Called after finish so the exit uses a fade-in and slide-out-to-bottom animation.
        overridePendingTransition(R.anim.alpha_in, R.anim.slide_bottom_out);
    };

    /**
     * Runs on the background thread started in onStart. The callback's thread is not fixed here,
     * so every change to groupMemberList is posted to handler. onError leaves the list unchanged.
     */
    private void initService() {
        groupChat = RuixinInstance.getInstance().getGroupManager().getGroup(entryId, this);
        if (groupChat != null) {
            groupChat.getGroupInfo(new IResultCallback<GroupInfo>() {
                @Override
                public void onResult(GroupInfo gInfo) {
                    // The group's member list is stored as JSON and parsed into Member objects.
                    List<IRuixinGroupApi.Member> members = JSON.parseArray(gInfo.getUserListJson(), IRuixinGroupApi.Member.class);
                    // order by role descending, members of equal role by id
                    Collections.sort(members, (x, y) -> x.getId().compareTo(y.getId()));
                    Collections.sort(members, (x, y) -> {
                        if (x.getRole() > y.getRole())
                            return -1;
                        else if (x.getRole() == y.getRole())
                            return 0;
                        return 1;
                    });
                    // Conversion to GroupMember happens off the UI thread, before the result is
                    // posted.
                    List<GroupMember> groupInfoList = groupChat.Member2GroupMemberFromDB(members);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first means a reload on a later onStart replaces the list
                            // instead of appending duplicates.
                            groupMemberList.clear();
                            if (groupInfoList != null) {
                                groupMemberList.addAll(groupInfoList);
                                removeMySelfMemberList();
                            }
                        }
                    });
                }

                @Override
                public void onError(int errCode, String errMsg) {

                }
            });
        }
    }

    /**
     * Finds the first member whose username equals the signed-in user's and removes it by
     * rebuilding the list from a copy. If none matches, removeMember stays null and nothing is
     * removed.
     */
    private void removeMySelfMemberList() {
        if (groupMemberList != null && groupMemberList.size() > 0) {
            GroupMember removeMember = null;
            for (GroupMember groupMember : groupMemberList) {
                if (groupMember.getUsername().equals(RuixinInstance.getInstance().getRuixinAccount().selfUserInfo().getUsername())) {
                    removeMember = groupMember;
                    break;
                }
            }
            List<GroupMember> list = new ArrayList<GroupMember>();
            list.clear();
            list.addAll(groupMemberList);
            list.remove(removeMember);

            groupMemberList.clear();
            groupMemberList.addAll(list);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        if (intent.hasExtra("groupId")) {
            entryId = intent.getStringExtra("groupId");
        }
        // Every onStart starts a new thread, so returning to the screen reloads the member list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initService();
            }
        }).start();
    }

    public void hideKeyboard() {
        // peekDecorView returns null when the window has no decor view yet; in that case the
        // keyboard is left alone.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
