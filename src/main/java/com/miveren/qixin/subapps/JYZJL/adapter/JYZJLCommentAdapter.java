/*
 * Binds each HseReply into a comment row that shows the replier's name, a converted time and the
 * reply text, reusing rows through a ViewHolder kept in the view's tag. Tapping a name opens
 * JYZJLMyselfActivity for that replier, passing JYZJLDetailActivity's static subAppId together
 * with the replier's id and real name. getView does all the binding, so the base class's
 * newCellView and configCellView hooks are left empty.
 */
package com.miveren.qixin.subapps.JYZJL.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.subapps.JYZJL.activity.JYZJLDetailActivity;
import com.miveren.qixin.subapps.JYZJL.activity.JYZJLMyselfActivity;
import com.miveren.qixin.subapps.JYZJL.utils.JYZJLTimeConvert;
import com.miveren.qixin.subapps.hse.model.HseReply;
import com.miveren.qixin.subapps.itcommunity.adapter.ITCommunityBaseAdapter;

import java.util.List;

/**
 * 评论列表的Adapter
 */
public class JYZJLCommentAdapter extends ITCommunityBaseAdapter<HseReply> {

    public JYZJLCommentAdapter(Context mContext, List<HseReply> beanList) {
        super(mContext, beanList);
    }

    @Override
    public View getView(int i, View child, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // The three text views are looked up only when a new row is inflated; a recycled row gets
        // its holder back from the tag.
        if (child == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            child = inflater.inflate(R.layout.hse_comment_list_item, null);
            viewHolder.commentAccount = (TextView) child.findViewById(R.id.comment_account);
            viewHolder.commentTime = (TextView) child.findViewById(R.id.comment_time);
            viewHolder.commentContent = (TextView) child.findViewById(R.id.comment_content);
            child.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) child.getTag();
        }
        // Blanks all three fields before rebinding, so no text from the row's previous reply is
        // left behind.
        viewHolder.clear();
        final HseReply bean = getItem(i);

        viewHolder.commentAccount.setText(bean.getReplyRealname());  //设置评论人的名字
        viewHolder.commentTime.setText(JYZJLTimeConvert.timeConvert(bean.getReplyCreateTime(),mContext));  //设置时间
        Log.i("tag",bean.getReplyContent());
        viewHolder.commentContent.setText(bean.getReplyContent());  //设置内容

        // A fresh listener is attached on each bind, so a recycled row opens the replier it
        // currently shows.
        viewHolder.commentAccount.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                Intent intent = new Intent();
                intent.setClass(mContext, JYZJLMyselfActivity.class);
                // The sub-app id is whatever JYZJLDetailActivity last stored in its static field.
                // No subAppName is passed, so the opened screen titles itself with the real name.
                intent.putExtra("subAppId", JYZJLDetailActivity.subAppId);
                intent.putExtra("login_id", bean.getReplyUserID());
                intent.putExtra("realName",bean.getReplyRealname());
                mContext.startActivity(intent);
            }
        });

        return child;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    protected View newCellView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void configCellView(View cellView, HseReply bean) {

    }

    public class ViewHolder {
        TextView commentAccount;
        TextView commentTime;
        TextView commentContent;

        void clear() {
            commentAccount.setText("");
            commentTime.setText("");
            commentContent.setText("");
        }
    }
}
