/*
 * Binds an organization-browsing list of ContactBean entries for the contact selector. Each row is
 * either an organization, showing only its name, or a person, showing a name, an avatar and, for
 * VoIP selection, a phone status. Checkbox state comes from ContactSelectorView's static selection
 * map, keyed by login id. Person avatars come from a soft-reference bitmap cache. On a miss,
 * getAvatar fetches the profile, decodes its avatar blob on the Handler's thread, fills the cache,
 * and draws the bitmap only if the recycled row still belongs to that login id.
 */
package com.miveren.qixin.ui.widget.contactselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.subapps.contacts.bean.ContactType;
import com.miveren.qixin.ui.widget.avatar.PersonAvatarView;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSelectorOrganizationAdapter extends BaseAdapter {

    private List<ContactBean> lists;
    private Context mContext;
    /**
     * Posts lookup results to the looper of the thread that created the adapter.
     */
    private Handler handler = new Handler();
    /**
     * Compared with the selector type constants; only the VoIP value changes how rows are drawn.
     */
    private int selectContacttype;
    public ContactSelectorOrganizationAdapter(List<ContactBean> lists, Context context,int selectContacttype) {
        this.lists = lists;
        this.mContext = context;
        this.selectContacttype = selectContacttype;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_contact_list_item,null);
            holder.displayName = (TextView)convertView.findViewById(R.id.contact_name_text);
            holder.status = (TextView)convertView.findViewById(R.id.contact_status);
            holder.userheader = (PersonAvatarView)convertView.findViewById(R.id.pa_contact_item_avatar);
            holder.organizationName = (TextView)convertView.findViewById(R.id.organization_name);
            holder.personLayout = (RelativeLayout)convertView.findViewById(R.id.person_layout);
            holder.organizationLayout = (RelativeLayout)convertView.findViewById(R.id.organization_layout);
            holder.alpha = (TextView)convertView.findViewById(R.id.contact_name_alpha_text);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.contact_check_box);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
            // Resets only the texts and the avatar. Checkbox state, layouts and header visibility
            // are set on every bind below.
            holder.clear();
        }
        // Every row, organizations included, gets a visible checkbox.
        holder.checkBox.setVisibility(View.VISIBLE);
        ContactBean contactModel = (ContactBean)getItem(position);
        // Remembers which person this recycled row shows, so the avatar callback can check it.
        holder.loginId = contactModel.getLogin_id();
        //若选择集合中有这个人
        if (ContactSelectorView.selectionMap.containsKey(contactModel.getLogin_id())) {
            holder.checkBox.setChecked(true);
        } else{
            holder.checkBox.setChecked(false);
        }
        //若是选择项是组织，则显示机构名称，否则显示联系人信息
        holder.alpha.setVisibility(View.GONE);
        // ORG rows switch to the organization layout; every other type is drawn as a person.
        if(contactModel.getType().equals(ContactType.ORG )){
            holder.personLayout.setVisibility(View.GONE);
            holder.organizationLayout.setVisibility(View.VISIBLE);
            holder.organizationName.setText(contactModel.getName());
        }else{
            holder.personLayout.setVisibility(View.VISIBLE);
            holder.organizationLayout.setVisibility(View.GONE);
            holder.displayName.setText(contactModel.getName());

            SoftReference<Bitmap> softRef = avatarMap.get(contactModel.getLogin_id());
            final PersonAvatarView.AvatarState state = AvatarManager.getAvatarState(contactModel.getIsActive());

            //设置头像
            boolean active = (null == contactModel.getIsActive() || !"1".equals(contactModel.getIsActive()));

            // The flag is true when isActive is null or anything other than "1", and only then is
            // a real avatar used; "1" shows the unused-account drawable instead. For example,
            // isActive "0" takes the cached or fetched avatar.
            if (active) {
                // A miss means no entry, a reclaimed reference, or a recycled bitmap. Any of these
                // starts a fetch, and until it returns the row keeps the avatar that clear left.
                if (softRef==null || softRef.get() == null || softRef.get().isRecycled()){
                    //如果没有查到图片，尝试请求
                    getAvatar(holder, contactModel.getLogin_id());
                }else {
                    holder.userheader.showAvatarBitmap(softRef.get(), state);
                }
            } else {
                //暂停用户显示
                holder.userheader.showAvatar(FileUtils.getResourceUri(R.drawable.common_avatar_unused).toString(), state);
            }

            // The own row is found by comparing the display name with the account's real name.
            // That check runs after the no-number check and overrides its text.
            if(selectContacttype == Constants.CONTACTSELECTOR_TYPE_VOIP){
                // 无电话号码时显示无号码，本人显示为发起人
                if ((contactModel.getOffice_phone() == null || contactModel.getOffice_phone().isEmpty()) && (contactModel.getMobile_phone() == null || contactModel.getMobile_phone().isEmpty())) {
                    holder.status.setText(mContext.getString(R.string.wuhaoma));
                }

                if(contactModel.getName().equals(RuixinApp.getInstance().getRealname())){
                    holder.status.setText(mContext.getString(R.string.faqiren));
                }
            }

        }
        return convertView;
    }

    private void getAvatar(final ViewHolder holder, final String jid) {
        // The try catches only exceptions thrown while starting the request. Failures reported
        // later go to onError, which only logs.
        try {
            RuixinInstance.getInstance().getVCardManager().getUserInfo(jid, false, new IResultCallback<UserInfo>() {
                @Override
                public void onResult(final UserInfo user) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (user != null) {
                                PersonAvatarView.AvatarState state = AvatarManager.getAvatarState(user.getIsActive());
                                // A decoded bitmap is cached even if the row has moved on, so the
                                // next bind of that person hits the cache. A blob that fails to
                                // decode caches nothing and is fetched again on the next bind.
                                if (user.getAvatarBlob() != null) {
                                    Bitmap avatar = BitmapFactory.decodeByteArray(user.getAvatarBlob(), 0, user.getAvatarBlob().length);
                                    if(avatar != null){
                                        if (TextUtils.equals(jid, holder.loginId)) {
                                            holder.userheader.showAvatarBitmap(avatar, state);
                                        }
                                        avatarMap.put(jid,new SoftReference<Bitmap>(avatar));
                                    }
                                } else if (TextUtils.equals(jid, holder.loginId)) {
                                    holder.userheader.showAvatar(FileUtils.getResourceUri(R.drawable.common_avatar).toString(), state);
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
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public class ViewHolder{
        TextView displayName , status;
        PersonAvatarView userheader;
        TextView organizationName;
        RelativeLayout personLayout , organizationLayout;
        TextView alpha;
        public CheckBox checkBox;
        /**
         * Login id of the person last bound to this row, compared with the fetched id before
         * drawing.
         */
        String loginId;

        void clear() {
            alpha.setText("");
            displayName.setText("");
            status.setText("");
            userheader.showAvatar(null, PersonAvatarView.AvatarState.USED);
            organizationName.setText("");
        }

    }


    /**
     * Soft references let the collector reclaim avatars under memory pressure. Entries are keyed
     * by login id, as lookups are.
     */
    private Map<String, SoftReference<Bitmap>> avatarMap = new HashMap<>();
}
