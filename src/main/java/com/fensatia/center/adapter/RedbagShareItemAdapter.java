/*
 * Binds red packets tied to shared friends to list rows. Each row shows the friend's player id,
 * that friend's current level, the amount, a content line and a claim button. A Holder cached in
 * the view tag lets recycled rows skip the name-based view lookups. Each bind installs a click
 * listener that calls the bean's own listener, then sets the button from the bean's status.
 */
package com.fensatia.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fensatia.center.beans.RedBagShareBean;
import com.fensatia.proxy.utils.ResourceUtil;

import java.util.ArrayList;

public class RedbagShareItemAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<RedBagShareBean> redBagShareBeans;

    public RedbagShareItemAdapter(Context mContext, ArrayList<RedBagShareBean> redBagShareBeans) {
        this.mContext = mContext;
        this.redBagShareBeans = redBagShareBeans;
    }

    @Override
    public int getCount() {
        return redBagShareBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the index, not the bean, so callers look the bean up in the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Passing the parent with false borrows its layout params without attaching the row,
            // which the list attaches itself.
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getResLayoutByName("gamble_redbag_share_item"), parent, false);
            holder = new Holder();
            holder.tv_friend = convertView.findViewById(ResourceUtil.getResIdByName("gamble_tv_redbag_friend"));
            holder.tv_level = convertView.findViewById(ResourceUtil.getResIdByName("gamble_tv_redbag_level"));
            holder.tv_title = convertView.findViewById(ResourceUtil.getResIdByName("gamble_tv_redbag_title"));
            holder.tv_content = convertView.findViewById(ResourceUtil.getResIdByName("gamble_tv_redbag_content"));
            holder.button = convertView.findViewById(ResourceUtil.getResIdByName("gamble_btn_redbag_get"));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //好友id
        holder.tv_friend.setText("玩家ID: \n" + redBagShareBeans.get(position).getFriends_id());
        //好友等级
        holder.tv_level.setText("(当前等级: " + redBagShareBeans.get(position).getLv() + " )");
        //标题
        holder.tv_title.setText(redBagShareBeans.get(position).getMoney() + " 元红包");
        //内容
        holder.tv_content.setText(redBagShareBeans.get(position).getContent() + "");
        // Replaced on every bind so a recycled row calls the listener of the position it now
        // shows. This also makes the button clickable, which is why the status switch comes
        // afterwards.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redBagShareBeans.get(position).getRedBagListener().onReceive();
            }
        });
        //按钮
        int sta = redBagShareBeans.get(position).getStatus();
        // The codes differ from the plain red-packet list. 0 is a disabled "claimed" button, 1 a
        // disabled "not yet claimable" button and 2 an enabled "claim" button on the blue
        // background. Other values keep the recycled row's previous button state.
        switch (sta) {
            case 0:
                holder.button.setBackground(ResourceUtil.getDrawable("gamble_base_btn_selector_redbag_disable"));
                holder.button.setText("已领取");
                holder.button.setClickable(false);
                break;
            case 1:
                holder.button.setBackground(ResourceUtil.getDrawable("gamble_base_btn_selector_redbag_disable"));
                holder.button.setText("未可领");
                holder.button.setClickable(false);
                break;
            case 2:
                holder.button.setBackground(ResourceUtil.getDrawable("gamble_base_btn_selector_blue_big"));
                holder.button.setText("可领取");
                holder.button.setClickable(true);
                break;
        }
        return convertView;
    }

    /**
     * Caches the five views that each bind fills in.
     */
    class Holder {
        TextView tv_friend, tv_level, tv_title, tv_content;
        Button button;
    }
}
