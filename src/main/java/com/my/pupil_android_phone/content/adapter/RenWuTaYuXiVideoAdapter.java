/*
 * Shows each resource in the caller's list as one row with a kind label and a name, reusing
 * convertView when the ListView passes one back. The kind label is taken from the
 * renwuta_res_kinds array using the flag minus one, and the voice icon is shown only for flag "2".
 */
package com.my.pupil_android_phone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.dto.VideosYuXi;

import java.util.ArrayList;

/**
 * 任务资源列表的适配器：每行是资源的类别（视频、音频、文档、图片）和名称；音频行带语音图标 iv_yufuxi，播放时它显示动画。
 */
public class RenWuTaYuXiVideoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<VideosYuXi> list;

    public RenWuTaYuXiVideoAdapter(Context context, ArrayList<VideosYuXi> list) {
        this.context = context;
        // 用调用方的列表本身：调用方往里加、清空后 notifyDataSetChanged
        this.list = list;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.renwuta_yuxi_item, parent, false);
        }
        VideosYuXi item = list.get(position);
        // flag is a one-based index into this array: flag "1" picks kinds[0], and "3" picks
        // kinds[2].
        String[] kinds = context.getResources().getStringArray(R.array.renwuta_res_kinds);
        ((TextView) convertView.findViewById(R.id.tv_res_kind)).setText(kinds[Integer.parseInt(item.getFlag()) - 1]);
        ((TextView) convertView.findViewById(R.id.tv_res_name)).setText(item.getName());
        ImageView voice = (ImageView) convertView.findViewById(R.id.iv_yufuxi);
        // Background and visibility are set on every call because a recycled row may still carry
        // an earlier item's state, such as an audio icon left on a video row.
        voice.setBackgroundResource(R.drawable.rwt_rwsm_voice);
        voice.setVisibility("2".equals(item.getFlag()) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
