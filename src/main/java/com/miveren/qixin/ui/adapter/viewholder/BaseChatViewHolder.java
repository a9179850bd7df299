/*
 * Base for chat-list row holders. The constructor inflates the given layout into the parent
 * without attaching it. Subclasses bind a message of type M through setData, which may report an
 * image's final size through AsyncCallBack.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseChatViewHolder<M> extends RecyclerView.ViewHolder {


    public BaseChatViewHolder(@LayoutRes int layoutRes, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public abstract void setData(M message, int p, AsyncCallBack callBack);


    public abstract void isShowUserName(M message, boolean isShowUserName);

    public abstract void viewStubShowTime(String message);

    public <T extends View> T getView(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * Called by image rows once the shown size is known; the receive image holder passes width
     * first, then height.
     */
    public interface AsyncCallBack {
        void onImageFinish(int width, int height);
    }


}
