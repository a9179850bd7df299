/*
 * Binds the items of one public account into card rows with a title and an optional picture, and
 * opens a tapped item's link in the in-app browser. The account's name, avatar and node id are
 * fixed at construction and reused for every item. getView stores each row's PubSubItemContent in
 * the row's tag and attaches one shared click listener. That listener reads the item back from the
 * tag, builds a share map and a Bundle, and passes both to BrowserActivityIntentUtils.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.ui.widget.ViewHolder;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.rfutils.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

import me.codeboy.android.aligntextview.CBAlignTextView;

import org.apache.commons.lang3.StringUtils;

public class PubsubMessageChildAdapter extends BaseAdapter {

    private Context mContext;
    private List<PubSubItemContent> list;
    private String pubSubName;
    private String pubSubAvatar;
    private String pubSubNodeId;

    /**
     * name, avatar and nodeId describe the owning account and are copied into the bundle and share
     * map of every click, whichever item was tapped.
     */
    public PubsubMessageChildAdapter(Context cxt, List<PubSubItemContent> list, String name, String avatar, String nodeId) {
        mContext = cxt;
        this.list = list;
        pubSubName = name;
        pubSubAvatar = avatar;
        pubSubNodeId = nodeId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PubSubItemContent entity = list.get(position);
        if (convertView == null) {
            // Inflating against parent with attachToRoot false gives the view the parent's layout
            // params without adding it; when convertView is not null the recycled view is simply
            // rebound.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_pubsub_card_view, parent, false);
        }
        CBAlignTextView textView = (CBAlignTextView) ViewHolder.get(convertView, R.id.text);
        SimpleDraweeView imageView = (SimpleDraweeView) ViewHolder.get(convertView, R.id.img);
        // reset is called before each new title because the text view may come from a recycled row
        // that showed another item.
        textView.reset();
        textView.setText(entity.getTitle());
        // An item without an image URL hides the picture and loads the default drawable, so a
        // recycled row does not keep the earlier item's picture.
        if (list.get(position).getImageUrl() != null
                && !TextUtils.isEmpty(list.get(position).getImageUrl())) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageURI(entity.getImageUrl());
        } else {
            imageView.setVisibility(View.GONE);
            imageView.setImageURI(FileUtils.getResourceUri(R.drawable.common_image_default));
        }
        // The same listener object serves every row; the tag set next is how it learns which item
        // was tapped.
        convertView.setOnClickListener(mOnClickListener);
        convertView.setTag(entity);
        return convertView;
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Any exception in this block, such as a tag that is not a PubSubItemContent, is
                // logged by the catch below and the browser is not opened.
                PubSubItemContent itemContent = (PubSubItemContent) v.getTag();
                HashMap shareBean = new HashMap();
                shareBean.put("shareType", RuiXinEnum.FileType.FILE_TYPE_SHARE_LINK.getValue());
                // A null or empty title falls back to a string resource so the shared link always
                // carries a title.
                if (itemContent.getTitle() != null && !StringUtils.isEmpty(itemContent.getTitle())) {
                    shareBean.put("shareTitle", itemContent.getTitle());
                }else{
                    shareBean.put("shareTitle", mContext.getResources().getString(R.string.fenxiangwenzhang));
                }
                shareBean.put("shareSummary", itemContent.getSummary());
                shareBean.put("sharePic", itemContent.getImageUrl());
                shareBean.put("shareLink", itemContent.getLink());
                shareBean.put("shareMessage", "");
                shareBean.put("pubsubName", pubSubName);
                shareBean.put("pubsubAvatar", pubSubAvatar);
                shareBean.put("enableOuterShare", itemContent.getEnableOuterShare());
                // NODEID, itemId and TRANSITION identify the item and its link for the browser,
                // while title holds the account name rather than the article title.
                Bundle bundle = new Bundle();
                bundle.putString("NODEID", pubSubNodeId);
                bundle.putString("TRANSITION", itemContent.getLink());
                bundle.putString("itemId", itemContent.getItemId());
                bundle.putString("title", pubSubName);
                bundle.putInt("TRANSITIONTYPE", 2);
                bundle.putInt("PUBSUBENABLEOUTERSHARE", itemContent.getEnableOuterShare());
                // HashMap is Serializable, so the whole share map travels inside the bundle to the
                // browser screen.
                bundle.putSerializable("SHAREBEAN", shareBean);
                BrowserActivityIntentUtils.intent(mContext, bundle);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    };
}
