/*
 * Renders topic rows in two layouts. Topics with medium type 2 use a layout with a one-line title
 * and no picture, and every other topic uses a layout with a cover image. getItemViewType picks
 * the layout, and getView inflates or recycles the matching holder, then fills in the title,
 * converted time, comment count and like count. The creator's name is fetched asynchronously
 * through the VCard manager. The requested user id is stored as the creator view's tag, so a
 * result that arrives after the row was rebound to another user is dropped. Results are applied
 * through a Handler, so the text is set on the thread that created the adapter.
 */
package com.miveren.qixin.subapps.JYZJL.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.JYZJL.bean.JYZJLTopic;
import com.miveren.qixin.subapps.JYZJL.utils.JYZJLTimeConvert;
import com.miveren.qixin.subapps.itcommunity.adapter.ITCommunityBaseAdapter;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.List;

/**
 * 自定义Adapter 帖子的列表
 */
public class JYZJLListAdapter extends ITCommunityBaseAdapter<JYZJLTopic> {
    //Handler对象用于在子线程中 向 UI线程讲内容丢到主线程中执行
    protected Handler handler = new Handler();

    //有两种不同的布局格式
    private final int TYPE_ZERO = 0;
    /**
     * These are the values getItemViewType returns. Each must stay below getViewTypeCount's 2,
     * because the list view keeps one recycle pool per type index.
     */
    private final int TYPE_ONE = 1;

    public JYZJLListAdapter(Context mContext,List<JYZJLTopic> beanList){
        super(mContext,beanList);
    }

    @Override
    public int getViewTypeCount(){
        return 2;
    }

    @Override
    public int getItemViewType(int position){
        // The base class's type is used only for a null topic. A non-null topic gets TYPE_ONE for
        // medium type 2 and TYPE_ZERO for anything else, so medium types 0 and 1 both give
        // TYPE_ZERO.
        int type = super.getItemViewType(position);
        JYZJLTopic topic = beanList.get(position);
        if(topic != null){
            if(topic.getMediumType() == 2)
            {
                return TYPE_ONE;
            }else {
                return TYPE_ZERO;
            }
        }
        return type;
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
    protected void configCellView(View cellView, JYZJLTopic bean) {

    }

    @Override
    public View getView(final int position, View subView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        final ViewHolderOne viewHolderOne;
        //获取当前view的类型
        int type = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        View view;
        //判断view是否为空
        if (subView == null) {
            // For a new row, the layout for its type is inflated and its holder stored as the tag.
            // The other holder stays null, and later code touches only the holder for this type.
            if (type == TYPE_ZERO) {
                viewHolder = new ViewHolder();
                //获得绑定布局的view实例化对象
                view = inflater.inflate(R.layout.jyzjl_list_item, null);
                viewHolder.hseContentTitle = view.findViewById(R.id.hse_content);  //动态帖子的标题
                viewHolder.hseTime = view.findViewById(R.id.jyzjl_create_time);  //动态帖子的时间
                viewHolder.hseCommentaccount = view.findViewById(R.id.jyzjl_comment_count);  //动态帖子的评论数
                viewHolder.hseImage = view.findViewById(R.id.hse_image);  //动态帖子图片的缩略图
                viewHolder.jyzjlLikeCount = view.findViewById(R.id.jyzjl_like_count);  //动态帖子的点赞数
                viewHolder.jyzjlCreator = view.findViewById(R.id.jyzjl_creator);  //动态帖子的创建人
                viewHolder.hseImageRL = view.findViewById(R.id.jyzjl_image_relativelayout);  //帖子封面的相对布局
                //将viewHolder中的内容设置到view的标签上，以方便后续取出
                view.setTag(viewHolder);
                viewHolderOne = null;
            } else if (type == TYPE_ONE) {
                viewHolderOne = new ViewHolderOne();
                view = inflater.inflate(R.layout.jyzjl_list_item_second, null);
                viewHolderOne.hseContentTitle = view.findViewById(R.id.hse_content);
                viewHolderOne.hseTime = view.findViewById(R.id.jyzjl_create_time);
                viewHolderOne.hseCommentaccount = view.findViewById(R.id.jyzjl_comment_count);
                viewHolderOne.jyzjlLikeCount = view.findViewById(R.id.jyzjl_like_count);
                viewHolderOne.jyzjlCreator = view.findViewById(R.id.jyzjl_creator);
                view.setTag(viewHolderOne);

                viewHolder = null;
            } else {
                viewHolder = null;
                viewHolderOne = null;
                view = subView;
            }
        } else {
            // A recycled row takes its holder from the tag. The list view passes back only rows of
            // the same type, which keeps the cast valid. The views are looked up again, which
            // re-points the holder at the same children.
            if (type == TYPE_ZERO) {
                //获取标签上的view的实例化对象
                viewHolder = (ViewHolder) subView.getTag();
                viewHolder.hseContentTitle = subView.findViewById(R.id.hse_content);
                viewHolder.hseTime = subView.findViewById(R.id.jyzjl_create_time);
                viewHolder.hseCommentaccount = subView.findViewById(R.id.jyzjl_comment_count);
                viewHolder.hseImage = subView.findViewById(R.id.hse_image);
                viewHolder.jyzjlLikeCount = subView.findViewById(R.id.jyzjl_like_count);
                viewHolder.jyzjlCreator = subView.findViewById(R.id.jyzjl_creator);
                viewHolder.hseImageRL = subView.findViewById(R.id.jyzjl_image_relativelayout);
                viewHolderOne = null;
                view = subView;
            } else if (type == TYPE_ONE) {
                viewHolderOne = (ViewHolderOne) subView.getTag();
                viewHolderOne.hseContentTitle = subView.findViewById(R.id.hse_content);
                viewHolderOne.hseTime = subView.findViewById(R.id.jyzjl_create_time);
                viewHolderOne.hseCommentaccount = subView.findViewById(R.id.jyzjl_comment_count);
                viewHolderOne.jyzjlLikeCount = subView.findViewById(R.id.jyzjl_like_count);
                viewHolderOne.jyzjlCreator = subView.findViewById(R.id.jyzjl_creator);
                viewHolder = null;
                view = subView;
            } else {
                viewHolder = null;
                viewHolderOne = null;
                view = subView;
            }
        }
        //获取列表中指定位置的 某条动态帖子
        JYZJLTopic bean = beanList.get(position);
        if (bean != null) {
            if (type == TYPE_ZERO) {
                // Tagging the creator view with the requested user id lets the callback check that
                // this row still shows that user before writing a name.
                viewHolder.jyzjlCreator.setTag(bean.getUserID());
                if (bean.getUserID() != null && !TextUtils.isEmpty(bean.getUserID())) {
                    // The creator name is set later on the handler's thread.
                    final String finalUserID = bean.getUserID();
                    //调用userInfo回调实例保存获取到的数据
                    RuixinInstance.getInstance().getVCardManager().getUserInfo(bean.getUserID(),
                            false, new IResultCallback<UserInfo>() {
                                @Override
                                public void onResult(final UserInfo userInfo) {
                                    // Both outcomes are posted to the handler, so the creator view
                                    // is updated on the adapter's thread even if the callback
                                    // arrives on another one. A non-null result shows the real
                                    // name, and a null result blanks the field.
                                    if (userInfo != null) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                //设置创建人姓名
                                                if (finalUserID.equals(viewHolder.jyzjlCreator.getTag())) {
                                                    viewHolder.jyzjlCreator.setText(userInfo.getRealName());
                                                }
                                            }
                                        });
                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The tag check keeps a late null result from
                                                // blanking a row that has since been rebound to a
                                                // different user.
                                                if (finalUserID.equals(viewHolder.jyzjlCreator.getTag())) {
                                                    viewHolder.jyzjlCreator.setText("");
                                                }
                                            }
                                        });
                                    }

                                }
                                //如果错误的话返回错误信息
                                @Override
                                public void onError(int i, String s) {
                                    // On error only the message is logged, and the creator text is
                                    // left as it was.
                                    LogUtils.e(s);
                                }
                            });
                }
                //填充内容
                viewHolder.hseContentTitle.setText(bean.getTopicTitle());
                //格式化时间
                viewHolder.hseTime.setText(JYZJLTimeConvert.timeConvert(bean.getTopicCreateTime(), mContext));
                //判断评论数是否为空
                if (EmptyUtils.isNotEmpty(bean.getTopicCommentCount()) && bean.getTopicCommentCount() > 0) {
                    // For a count of 5, the label is "5" followed by the jyzjlCommentCount string.
                    // A zero or empty count sets empty text, so a recycled row shows no old count.
                    viewHolder.hseCommentaccount.setText(bean.getTopicCommentCount() + mContext.getResources().getString(R.string.jyzjlCommentCount));
                }
                else {
                    viewHolder.hseCommentaccount.setText("");
                }
                //判断文件的类型
                if (bean.getMediumType() == 1) {
                    //设置图片的显示，显示相对布局
                    viewHolder.hseImageRL.setVisibility(View.VISIBLE);
                    // Medium type 1 shows the bundled default image on a transparent background.
                    // Any other type in this layout loads the topic's thumbnail URI into the
                    // SimpleDraweeView.
                    viewHolder.hseContentTitle.setMaxLines(2);
                    viewHolder.hseImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    viewHolder.hseImage.setImageResource(R.drawable.jyzjl_default_small);

                } else {
                    // Both branches make the image block visible and allow two title lines, so a
                    // recycled row always gets both settings set again.
                    viewHolder.hseContentTitle.setMaxLines(2);
                    viewHolder.hseImageRL.setVisibility(View.VISIBLE);
                    viewHolder.hseImage.setImageURI(bean.getTopicThumbnail());
                }
                //点赞数
                if (EmptyUtils.isNotEmpty(bean.getTopicLikeCount()) && bean.getTopicLikeCount() > 0) {
                    // Same rule as the comment count: the number plus the jyzjlLikeCount string,
                    // or empty text when the count is zero or empty.
                    viewHolder.jyzjlLikeCount.setText(bean.getTopicLikeCount() + mContext.getResources().getString(R.string.jyzjlLikeCount));
                } else {
                    viewHolder.jyzjlLikeCount.setText("");
                }
            }else if (type == TYPE_ONE) {
                // Same tagging as in the image layout, so a late name lookup does not write into a
                // row now showing another user.
                viewHolderOne.jyzjlCreator.setTag(bean.getUserID());
                //判断当前item所保存的userID是否为空
                if (bean.getUserID() != null && !TextUtils.isEmpty(bean.getUserID())) {
                    final String finalUserID = bean.getUserID();
                    // This is the same lookup as above, except that errors are ignored without
                    // logging.
                    RuixinInstance.getInstance().getVCardManager().getUserInfo(bean.getUserID(), false, new IResultCallback<UserInfo>() {
                        @Override
                        public void onResult(final UserInfo userInfo) {
                            if(userInfo != null){
                                handler.post(() -> {
                                    if (finalUserID.equals(viewHolderOne.jyzjlCreator.getTag())) {
                                        viewHolderOne.jyzjlCreator.setText(userInfo.getRealName());
                                    }
                                });
                            }else {
                                handler.post(() -> {
                                    if (finalUserID.equals(viewHolderOne.jyzjlCreator.getTag())) {
                                        viewHolderOne.jyzjlCreator.setText("");
                                    }
                                });
                            }
                        }
                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                }
                // This layout has no image, and its title is limited to one line.
                viewHolderOne.hseContentTitle.setText(bean.getTopicTitle());
                viewHolderOne.hseTime.setText(JYZJLTimeConvert.timeConvert(bean.getTopicCreateTime(), mContext));
                if (String.valueOf(bean.getTopicCommentCount()) != null && bean.getTopicCommentCount() > 0) {
                    viewHolderOne.hseCommentaccount.setText(bean.getTopicCommentCount() + mContext.getResources().getString(R.string.jyzjlCommentCount));
                } else {
                    viewHolderOne.hseCommentaccount.setText("");
                }
                viewHolderOne.hseContentTitle.setMaxLines(1);
                // Likes are shown only when the count is above zero; otherwise the field is
                // blanked for reuse.
                if (String.valueOf(bean.getTopicLikeCount()) != null && bean.getTopicLikeCount() > 0) {
                    viewHolderOne.jyzjlLikeCount.setText(bean.getTopicLikeCount() + mContext.getResources().getString(R.string.jyzjlLikeCount));
                } else {
                    viewHolderOne.jyzjlLikeCount.setText("");
                }
            }
        }
        // For a new or recycled row of either type, this is the bound row view.
        return view;
    }

    /**
     * Holds the cached child views of the image layout; getView stores it as the row's tag and
     * rebinds it on each reuse.
     */
    public class ViewHolder {
        TextView hseContentTitle;
        TextView hseTime;
        TextView hseCommentaccount;
        SimpleDraweeView hseImage;
        TextView jyzjlLikeCount;
        TextView jyzjlCreator;
        RelativeLayout hseImageRL;

        void clear() {
            hseContentTitle.setText("");
            hseTime.setText("");
            hseCommentaccount.setText("");
            jyzjlLikeCount.setText("");
            jyzjlCreator.setText("");
        }
    }

    /**
     * Holds the cached child views of the one-line layout, which has no image views.
     */
    public class ViewHolderOne {
        TextView hseContentTitle;
        TextView hseTime;
        TextView hseCommentaccount;

        void clear() {
            hseContentTitle.setText("");
            hseTime.setText("");
            hseCommentaccount.setText("");
            jyzjlLikeCount.setText("");
            jyzjlCreator.setText("");
        }

        TextView jyzjlLikeCount;
        TextView jyzjlCreator;
    }

}
