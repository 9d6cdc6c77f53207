/*
 * Shows saved accounts in a list, one row per SdkUser with its login name and a clear button.
 * addDatas swaps in a new set of accounts and redraws. A click on a row's clear button runs three
 * steps in order: it deletes that account from SdkUserTable by login name, removes it from the
 * list and redraws. Only then is the optional DeleteUserListener told the row's position.
 */
package com.xh.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.database.SdkUser;
import com.xh.libcommon.tools.database.SdkUserTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史账号列表，每行可删除
 */
public class UserListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter owns this list; addDatas copies the caller's entries into it rather than keeping
     * the caller's list.
     */
    private final List<SdkUser> users = new ArrayList<>();
    private DeleteUserListener deleteUserListener;

    public interface DeleteUserListener {
        void onDelete(int position);
    }

    public UserListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents rather than appending; a null argument leaves the list empty.
     */
    public void addDatas(List<SdkUser> datas) {
        users.clear();
        if (datas != null) {
            users.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setDeleteUserListener(DeleteUserListener deleteUserListener) {
        this.deleteUserListener = deleteUserListener;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position past the end instead of throwing.
        return position < users.size() ? users.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an account's id changes after a row above it is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one; otherwise inflates the item layout,
        // looked up by name at runtime.
        View view = convertView != null ? convertView
                : View.inflate(context, ResourcesUtil.getLayoutId(context, "xh_view_item"), null);
        final SdkUser user = users.get(position);
        TextView tv_userName = view.findViewById(ResourcesUtil.getIdId(context, "tv_userName"));
        tv_userName.setText(user.loginName);
        view.findViewById(ResourcesUtil.getIdId(context, "iv_clear")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account leaves the store first, then this list, and then the view redraws.
                SdkUserTable.getInstance(context).delete(user.loginName);
                users.remove(user);
                notifyDataSetChanged();
                if (deleteUserListener != null) {
                    // The position is the one the row had when it was bound. That entry is already
                    // gone, so the index now holds the next account or lies past the end.
                    deleteUserListener.onDelete(position);
                }
            }
        });
        return view;
    }
}
