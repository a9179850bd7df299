/*
 * Binds UserInfo rows for the contact selector's list. It shows a checkbox per row when
 * selectable, letter section headers when enabled, and fixed icons for some search-result rows.
 * Each bind draws first from the row data and then overlays the profile from userCache. A username
 * missing from the cache starts an asynchronous lookup; the result is posted through the Handler,
 * stored in the cache, and applied only if the recycled row still holds that username. Selection
 * state comes from a map supplied by the caller and is only read here.
 */
package com.miveren.qixin.ui.widget.contactselector;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.ui.widget.avatar.PersonAvatarView;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSelectorListAdapter extends BaseAdapter {

    private List<UserInfo> contactList;
    /**
     * May stay null, in which case every row is drawn unchecked. Keys are usernames.
     */
    private Map<String, UserInfo> selectedMap;
    private Context mContext;
    private boolean showAlpha;
    private boolean selectable;
    /**
     * Built with the adapter, so it posts to the looper of the thread that created the adapter.
     * Lookup results are applied there.
     */
    private Handler handler = new Handler();
    /**
     * Maps each username to the profile returned by the lookup. Entries are only added, never
     * removed, and a hit skips the lookup on later binds.
     */
    public Map<String, UserInfo> userCache = new HashMap<>();
    /**
     * Only its type is read, to turn on the VoIP status text.
     */
    private ContactSelectorManagerModel model;

    public ContactSelectorListAdapter(Context context, List<UserInfo> contactList, ContactSelectorManagerModel model) {
        this.mContext = context;
        this.contactList = contactList;
        this.model = model;
    }

    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactList.get(position);
    }

    public Map<String, UserInfo> getSelectedMap() {
        return selectedMap;
    }

    public void setSelectedMap(Map<String, UserInfo> selectedMap) {
        this.selectedMap = selectedMap;
        notifyDataSetChanged();
    }

    public boolean isShowAlpha() {
        return showAlpha;
    }

    public void setShowAlpha(boolean showAlpha) {
        // This setter and setSelectable take effect on the next bind; neither requests a redraw.
        this.showAlpha = showAlpha;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_contact_list_item, null);
            holder = new ViewHolder();
            holder.alpha = (TextView) convertView.findViewById(R.id.contact_name_alpha_text);
            holder.displayName = (TextView) convertView.findViewById(R.id.contact_name_text);
            holder.status = (TextView) convertView.findViewById(R.id.contact_status);
            holder.selector = (CheckBox) convertView.findViewById(R.id.contact_check_box);
            holder.contactUserheadImg = (PersonAvatarView) convertView.findViewById(R.id.pa_contact_item_avatar);
            holder.dividerShortLine = convertView.findViewById(R.id.person_short_line);
            holder.dividerLongLine = convertView.findViewById(R.id.person_long_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row is reset first, so the text, checkbox and avatar of its previous user
            // don't show through.
            holder.clear();
        }

        final UserInfo contactModel = contactList.get(position);
        String username = contactModel.getUsername();
        // Recorded so that a lookup started for an earlier user of this row can tell its result is
        // stale.
        holder.userid = username;

        if (selectable) {
            if (null != selectedMap && selectedMap.containsKey(contactModel.getUsername())) {
                holder.selector.setChecked(true);
            } else {
                holder.selector.setChecked(false);
            }
            holder.selector.setVisibility(View.VISIBLE);
        } else {
            holder.selector.setVisibility(View.GONE);
        }

        // 最后一项显示长分割线，其余显示短分割线
        if(position == contactList.size() - 1){
            holder.dividerShortLine.setVisibility(View.GONE);
            holder.dividerLongLine.setVisibility(View.VISIBLE);
        } else {
            holder.dividerShortLine.setVisibility(View.VISIBLE);
            holder.dividerLongLine.setVisibility(View.GONE);
        }

        //为Item获取对应的字母，并设置到对应的TextView上
        if (!TextUtils.isEmpty(contactModel.getSearchText())){
            // Rows with search text are search results. Types 5 and 2 get a fixed icon, the search
            // text as their name, and no checkbox. Other types with search text get no name or
            // icon here and depend on the profile overlay below.
            PersonAvatarView.AvatarState state = AvatarManager.getAvatarState(contactModel.getIsActive());
            if (contactModel.getType() == 5){
                holder.contactUserheadImg.showAvatar(FileUtils.getResourceUri(R.drawable.icon_cell_contact).toString(), state);
                holder.displayName.setText(contactModel.getSearchText());
                holder.selector.setVisibility(View.GONE);
            }else if (contactModel.getType() == 2){
                holder.contactUserheadImg.showAvatar(FileUtils.getResourceUri(R.drawable.pb_contact).toString(), state);
                holder.displayName.setText(contactModel.getSearchText());
                holder.selector.setVisibility(View.GONE);
            }
        } else {
            if(showAlpha) {
                // The first row is compared against "!", so it normally gets a header. Later rows
                // show one only when their letter differs from the row above; for example, letters
                // A, A, B give headers on rows 0 and 2. A null letter on the previous row hides
                // the header.
                String previewStr = (position - 1) >= 0 ? contactList.get(position - 1).getAlpha() : "!";
                String currentStr = contactModel.getAlpha();

                if (null != previewStr && !previewStr.equals(currentStr)) {
                    holder.alpha.setVisibility(View.VISIBLE);
                    holder.alpha.setText(currentStr);
                } else {
                    holder.alpha.setVisibility(View.GONE);
                }
            } else {
                holder.alpha.setVisibility(View.GONE);
            }

            holder.displayName.setText(contactModel.getRealName());
        }

        // 获取缓存的信息
        UserInfo cacheModel = userCache.get(username);
        // The cached profile is applied after the branches above. Its avatar therefore always
        // replaces theirs, and a non-empty real name replaces the shown name, search rows
        // included.
        if (cacheModel != null) {
            refreshView(cacheModel, holder);
        } else {
            if (username != null) {
                // Without a cache hit, the row keeps its plain look until the lookup returns. A
                // failed or null result adds no cache entry, so the next bind of that user asks
                // again.
                loadVCard(username, holder);
            }

            UserInfo cache = userCache.get(username);
        }
        return convertView;
    }

    private void loadVCard(final String username, final ViewHolder holder) {
        // The result is handed to the Handler, so views are changed only on its thread.
        RuixinInstance.getInstance().getVCardManager().getUserInfo(username, false, new IResultCallback<UserInfo>() {
            @Override
            public void onResult(final UserInfo user) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (user != null) {
                            userCache.put(username, user);
                            // The row may have been recycled for another user in the meantime. The
                            // cache is filled either way, but the view is changed only if it still
                            // shows this username.
                            if (username.equals(holder.userid)) {
                                refreshView(user, holder);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                LogUtils.e(s);
            }
        });
    }

    private void refreshView(UserInfo user, ViewHolder holder) {
        //设置用户在线状态图标
        PersonAvatarView.AvatarState state = AvatarManager.getAvatarState(user.getIsActive());

        // In VoIP mode, the status line marks contacts that have neither phone number. The own
        // account's row is then labelled as the initiator, which overrides the first text when
        // both apply.
        if(model.getType() == ContactSelectorManagerModel.Type.VOIP) {
            // 无电话号码时显示无号码，本人显示为发起人
            if ((user.getTelephone() == null || user.getTelephone().isEmpty()) && (user.getCellphone() == null || user.getCellphone().isEmpty())) {
                holder.status.setText(mContext.getString(R.string.wuhaoma));
            }
            if (user.getUsername() != null && RuixinApp.getInstance().getAccountName().equals(user.getUsername())) {
                // The initiator label also requires a non-null uid.
                if(user != null && user.getUid() != null){
                    holder.status.setText(mContext.getString(R.string.faqiren));
                }
            }
        }
        // A non-empty avatar URL from the profile is used first; otherwise AvatarManager derives
        // an avatar from the user.
        if(EmptyUtils.isNotEmpty(user) && EmptyUtils.isNotEmpty(user.getAvatarUrl())){
            holder.contactUserheadImg.showAvatar(user.getAvatarUrl(), state);
        }else{
            holder.contactUserheadImg.showAvatar(AvatarManager.getUserAvatarUriByUserInfo(user), state);
        }
        // An empty real name keeps whatever name the row already shows.
        if(!TextUtils.isEmpty(user.getRealName()))
            holder.displayName.setText(user.getRealName());
    }

    public List<UserInfo> getContactList() {
        return contactList;
    }

    public void setContactList(List<UserInfo> contactList) {
        this.contactList = contactList;
        notifyDataSetChanged();
    }

    public class ViewHolder {

        public TextView alpha, displayName, status;
        public PersonAvatarView contactUserheadImg;
        public CheckBox selector;
        public String userid;
        private View dividerLongLine;
        private View dividerShortLine;

        /**
         * Resets the fields that some getView paths leave untouched. Dividers are not reset
         * because every bind sets them.
         */
        void clear() {
            alpha.setVisibility(View.GONE);
            selector.setVisibility(View.GONE);
            alpha.setText("");
            displayName.setText("");
            status.setText("");
            selector.setChecked(false);
            contactUserheadImg.showAvatar("", PersonAvatarView.AvatarState.USED);
        }
    }
}
