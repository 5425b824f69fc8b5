/*
 * Binds a list of red-packet beans to rows of a list widget. Each row shows an amount title, a
 * content line and a claim button. Rows are recycled through a Holder kept as the view tag, so the
 * name-based view lookups run once per inflated row. The bean's status sets the button's look,
 * text and clickability, and a tap calls the bean's own listener.
 */
package com.fensatia.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fensatia.center.beans.RedBagBean;
import com.fensatia.proxy.utils.ResourceUtil;

import java.util.ArrayList;

public class RedbagItemAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<RedBagBean> redBagBeans;

    public RedbagItemAdapter(Context mContext, ArrayList<RedBagBean> redBagBeans) {
        this.mContext = mContext;
        this.redBagBeans = redBagBeans;
    }

    @Override
    public int getCount() {
        return redBagBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the bean, so callers read the bean from the list at
        // that index.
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
            // The layout and view ids are resolved by name at run time through ResourceUtil, so
            // these names must match resources packaged with the app.
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getResLayoutByName("gamble_redbag_item"), parent, false);
            holder = new Holder();
            holder.tv_title = convertView.findViewById(ResourceUtil.getResIdByName("gamble_tv_redbag_title"));
            holder.tv_content = convertView.findViewById(ResourceUtil.getResIdByName("gamble_tv_redbag_content"));
            holder.button = convertView.findViewById(ResourceUtil.getResIdByName("gamble_btn_redbag_get"));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //标题
        holder.tv_title.setText(redBagBeans.get(position).getNums() + " 元红包");
        //内容
        holder.tv_content.setText(redBagBeans.get(position).getContent() + "");
        // A new listener is set on every bind because a recycled row may have shown another
        // position. Setting a listener makes the button clickable again, so the status switch
        // below has to run after it.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redBagBeans.get(position).getRedBagListener().onReceive();
            }
        });
        //按钮
        int sta = redBagBeans.get(position).getStatus();
        // Status 0 gives a disabled "not yet claimable" button, 1 an enabled "claim" button and 2
        // a disabled "claimed" button. Any other value leaves the button as the recycled row last
        // set it.
        switch (sta) {
            case 0:
                holder.button.setBackground(ResourceUtil.getDrawable("gamble_base_btn_selector_redbag_disable"));
                holder.button.setText("未可领");
                holder.button.setClickable(false);
                break;
            case 1:
                holder.button.setBackground(ResourceUtil.getDrawable("gamble_base_btn_selector_redbag"));
                holder.button.setText("可领取");
                holder.button.setClickable(true);
                break;
            case 2:
                holder.button.setBackground(ResourceUtil.getDrawable("gamble_base_btn_selector_redbag_disable"));
                holder.button.setText("已领取");
                holder.button.setClickable(false);
                break;
        }
        return convertView;
    }

    class Holder {
        TextView tv_title, tv_content;
        Button button;
    }
}
