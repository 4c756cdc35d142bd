/*
 * Builds the rows of a task list from a list of task items. getView inflates a row or reuses one,
 * fills in the title, teacher and time, and maps the item's type code to a branch that sets the
 * status icons and the right button's label and icon. A final switch on the finish state then
 * styles the whole row, and for some states it overrides the right button again. setTextImg is the
 * shared helper that puts an icon to the left of a button's text. The ViewHolder caches a row's
 * child views in the row's tag. The one value written outside the adapter is a static field in
 * Const, set just before the package screen opens.
 */
package com.my.pupil_android_phone.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.RenWuTa.PackageActivity;
import com.my.pupil_android_phone.content.dto.RenWuItemData;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.view.XListView;

import java.util.ArrayList;

/**
 * 任务塔适配器
 *
 */
public class RenWuTaAdapter extends BaseAdapter {
    private static final String LOG_TAG = "RenWuTaAdapter";
    private Context context;
    /**
     * Held by reference, so the adapter always reads the caller's live list; count, items and ids
     * all come from it, and a null list makes getCount throw.
     */
    private ArrayList<RenWuItemData> renWuItemDataArrayList;
    private XListView xlvRenWuTa;                    //列表空间
    private LayoutInflater inflater;                 //布局装载器对象
    private SharedPreferences renwuta_choose;        //默认存储文件

    /**
     * The inflater is made once from the given context; the list view and preferences are only
     * kept in fields here.
     */
    public RenWuTaAdapter(Context context, ArrayList<RenWuItemData> renWuItemDataArrayList, XListView xlvRenWuTa, SharedPreferences renwuta_choose) {
        this.context = context;
        this.renWuItemDataArrayList = renWuItemDataArrayList;
        this.xlvRenWuTa = xlvRenWuTa;
        this.renwuta_choose = renwuta_choose;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return renWuItemDataArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return renWuItemDataArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call, but only the inflate branch fills it; for a reused
        // row it is replaced by the holder cached in the row's tag.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself; the parent is
            // passed only so the row's layout params are resolved.
            convertView = inflater.inflate(R.layout.renwuta_item, parent, false);
            viewHolder.rlRenWuItem = convertView.findViewById(R.id.rlRenwuItem);
            viewHolder.itemTitle = convertView.findViewById(R.id.tvItemTitle);
            viewHolder.itemName = convertView.findViewById(R.id.tvItemName);
            viewHolder.itemTime = convertView.findViewById(R.id.tvItemTime);
            viewHolder.yuxiIV = convertView.findViewById(R.id.iv_yuxi_pic);
            viewHolder.yuxiTV = convertView.findViewById(R.id.tv_yuxi_complite);
            viewHolder.btnPackage = convertView.findViewById(R.id.btnPackage);
            viewHolder.btnRight = convertView.findViewById(R.id.btnRight);
            viewHolder.imgLeft = convertView.findViewById(R.id.img_left);
            // The tag is what lets a later call with this convertView skip every findViewById
            // lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /******************** 教案名称 *******************/
        if (renWuItemDataArrayList.get(position).getBiaoti().trim().length() > 15) {
            // The length test uses the trimmed title but the cut is taken from the untrimmed one:
            // a 20-character title shows its first 14 characters plus "...", while one of exactly
            // 15 is shown whole. A null title throws.
            String name = renWuItemDataArrayList.get(position).getBiaoti().substring(0, 14);
            viewHolder.itemTitle.setText(name + "...");
        } else {
            viewHolder.itemTitle.setText(renWuItemDataArrayList.get(position).getBiaoti());
        }

        /******************** 老师姓名 *******************/
        viewHolder.itemName.setText(renWuItemDataArrayList.get(position).getTeacher_name());

        /******************** 开始时间 *******************/
        viewHolder.itemTime.setVisibility(View.VISIBLE);
        // Start and end are joined with "-"; a null value is printed as the text "null" by string
        // concatenation.
        viewHolder.itemTime.setText(renWuItemDataArrayList.get(position).getStart_time() + "-" + renWuItemDataArrayList.get(position).getEnd_time());

        // Reset for every row because a recycled row may come from an SOS item; only branch 6
        // makes this button visible again.
        viewHolder.btnPackage.setVisibility(View.GONE);
        setTextImg("课程包", R.drawable.img_package, viewHolder.btnPackage);
        // The left image and the status icon are cleared too: the types and states that show none
        // do not set them below.
        viewHolder.imgLeft.setBackgroundResource(0);
        viewHolder.yuxiIV.setBackgroundResource(0);

        String renwutype = renWuItemDataArrayList.get(position).getRenwutype();

        int ren = -1;
        // The raw type codes are mapped to branch numbers below; the mapping is not in code order.
        // "12" goes to branch 12 (practice) and "13" to branch 11, which shares the subject-label
        // branch with "11". A null type throws NullPointerException here. An unknown type leaves
        // ren at -1, so no branch runs and the right button keeps whatever this row showed before.
        switch (renwutype) {
            case "1":
                ren = 0;
                break;
            case "4":
                ren = 1;
                break;
            case "14":
                ren = 2;
                break;
            case "2":
                ren = 3;
                break;
            case "5":
                ren = 4;
                break;
            case "3":
                ren = 5;
                break;
            case "6":
                ren = 6;
                break;
            case "8":
                ren = 7;
                break;
            case "9":
                ren = 8;
                break;
            case "10":
                ren = 9;
                break;
            case "11":
                ren = 10;
                break;
            case "12":
                ren = 12;
                break;
            case "13":
                ren = 11;
                break;
            case "17":
                ren = 13;
                break;
        }
        // Inside each branch the finish codes "0", "1" and "2" choose the icons and button. Under
        // "2", most branches leave the right button alone, because the finish-state switch below
        // relabels it. State "3" usually sets nothing here and gets its label below.
        switch (ren) {
            //预习任务
            case 0:
            case 1:
            case 2:
                // getIsfinish() is called with equals again and again, so a null finish state
                // throws here for every branch that tests it.
                if (renWuItemDataArrayList.get(position).getIsfinish().equals("2")) {
                    viewHolder.yuxiIV.setBackgroundResource(R.drawable.yuxi_out);
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxiover);
                } else if (renWuItemDataArrayList.get(position).getIsfinish().equals("1")) {
                    setTextImg("看报告", R.drawable.img_report, viewHolder.btnRight);
                    viewHolder.yuxiIV.setBackgroundResource(R.drawable.yuxi);
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxiover);
                } else if (renWuItemDataArrayList.get(position).getIsfinish().equals("0")) {
                    // Type "14" shares every icon with the other preview types and differs only in
                    // the button label.
                    if (renWuItemDataArrayList.get(position).getRenwutype().equals("14")) {
                        setTextImg("去讨论", R.drawable.img_qufuxi, viewHolder.btnRight);
                    } else {
                        setTextImg("去预习", R.drawable.img_qufuxi, viewHolder.btnRight);
                    }
                    viewHolder.yuxiIV.setBackgroundResource(R.drawable.yuxi);
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxinomal);
                }
                break;
            //复习任务
            case 3:
            case 4:
                if (renWuItemDataArrayList.get(position).getIsfinish().equals("2")) {
                    viewHolder.yuxiIV.setBackgroundResource(R.drawable.fuxi_out);
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_fuxiover);
                } else if (renWuItemDataArrayList.get(position).getIsfinish().equals("1")) {
                    setTextImg("看报告", R.drawable.img_report, viewHolder.btnRight);
                    viewHolder.yuxiIV.setBackgroundResource(R.drawable.fuxi);
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_fuxiover);
                } else if (renWuItemDataArrayList.get(position).getIsfinish().equals("0")) {
                    setTextImg("去复习", R.drawable.img_qufuxi, viewHolder.btnRight);
                    viewHolder.yuxiIV.setBackgroundResource(R.drawable.fuxi);
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_fuxinomal);
                }
                break;
            // Only states "1" and "0" are handled; in any other state the left image and status
            // icon stay cleared from the reset above.
            case 5:
                if (renWuItemDataArrayList.get(position).getIsfinish().equals("1")) {
                    setTextImg("看诊断", R.drawable.img_kanzhenduan, viewHolder.btnRight);
                    viewHolder.yuxiIV.setBackgroundResource(R.drawable.zhenduan);
                } else if (renWuItemDataArrayList.get(position).getIsfinish().equals("0")) {
                    setTextImg("去诊断", R.drawable.img_qufuxi, viewHolder.btnRight);
                    viewHolder.yuxiIV.setBackgroundResource(R.drawable.zhenduan);
                }
                break;
            case 6:
                // The SOS branch sets its left image and button label in every finish state; for
                // "2" and "3" the switch below overwrites the button label.
                Log.d(LOG_TAG, "SOS任务");
                viewHolder.btnPackage.setVisibility(View.VISIBLE);
                viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_sosnormal);
                setTextImg("去测试", R.drawable.img_quceshi, viewHolder.btnRight);

                // The listener is set again on every bind, so a recycled row's button acts for
                // this row's position. The item is looked up only when the button is clicked, so
                // it is whatever sits at that position then.
                viewHolder.btnPackage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击打开课程包Activity
                        Log.d(LOG_TAG, "课程包点击事件");
                        Intent intent = new Intent(context, PackageActivity.class);
                        intent.putExtra("kc_id", renWuItemDataArrayList.get(position).getKc_id());
                        // "isGone" is true only for state "2". The null-tolerant equals does no
                        // harm here, although earlier calls would already have thrown on null.
                        if ("2".equals(renWuItemDataArrayList.get(position).getIsfinish())) {
                            intent.putExtra("isGone", true);
                        } else {
                            intent.putExtra("isGone", false);
                        }
                        // The whole item goes to PackageActivity through the static
                        // Const.RENWUITEMDATA rather than the intent. It must be set before
                        // startActivity so the new screen can read it, and it stays until
                        // something overwrites it.
                        Const.RENWUITEMDATA = renWuItemDataArrayList.get(position);
                        context.startActivity(intent);
                    }
                });

                break;
            case 7:
                // Only the left image depends on the state; the PK label below is set in every
                // state.
                if ("2".equals(renWuItemDataArrayList.get(position).getIsfinish())) {
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_jingjiover);
                } else {
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_jingjinormal);
                }
                setTextImg(" 去PK  ", R.drawable.img_qupk, viewHolder.btnRight);
                break;
            case 8:
                // Label and icons are fixed whatever the finish state is.
                setTextImg("去测试", R.drawable.img_quceshi, viewHolder.btnRight);
                viewHolder.yuxiIV.setBackgroundResource(R.drawable.yuxi);
                viewHolder.imgLeft.setBackgroundResource(R.drawable.list_sos);
                break;
            case 9:
                //提分
                if (renWuItemDataArrayList.get(position).getIsfinish().equals("2")) {
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxiover);
                } else if (renWuItemDataArrayList.get(position).getIsfinish().equals("0")) {
                    setTextImg("去提分", R.drawable.item_num_1, viewHolder.btnRight);
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxinomal);
                } else if (renWuItemDataArrayList.get(position).getIsfinish().equals("1")) {
                    setTextImg("看报告", R.drawable.img_report, viewHolder.btnRight);
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxiover);
                }
                break;
            case 10:
            case 11:
                if (renWuItemDataArrayList.get(position).getIsfinish().equals("2")) {
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxiover);
                } else if (renWuItemDataArrayList.get(position).getIsfinish().equals("0")) {
                    setTextImg("去答题", R.drawable.todoanswer, viewHolder.btnRight);
                    viewHolder.btnRight.setText("去答题");
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxinomal);
                } else if (renWuItemDataArrayList.get(position).getIsfinish().equals("1")) {
                    setTextImg("看报告", R.drawable.img_report, viewHolder.btnRight);
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxiover);
                }
                // The course code replaces the teacher name set earlier with a subject name. Codes
                // "01" to "07" each have a name, any other code shows the fallback label, and a
                // null code throws.
                String kemutype = renWuItemDataArrayList.get(position).getCourse_no();
                //设置科目显示
                if (kemutype.equals("01")) {
                    viewHolder.itemName.setText("英语");
                } else if (kemutype.equals("02")) {
                    viewHolder.itemName.setText("数学");
                } else if (kemutype.equals("03")) {
                    viewHolder.itemName.setText("物理");
                } else if (kemutype.equals("04")) {
                    viewHolder.itemName.setText("化学");
                } else if (kemutype.equals("05")) {
                    viewHolder.itemName.setText("生物");
                } else if (kemutype.equals("06")) {
                    viewHolder.itemName.setText("科学");
                } else if (kemutype.equals("07")) {
                    viewHolder.itemName.setText("语文");
                } else {
                    viewHolder.itemName.setText("其他");
                }
                break;
            case 12:
                if (renWuItemDataArrayList.get(position).getIsfinish().equals("2")) {
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxiover);
                } else if (renWuItemDataArrayList.get(position).getIsfinish().equals("0")) {
                    setTextImg("去练习", R.drawable.img_qufuxi, viewHolder.btnRight);
                    viewHolder.btnRight.setText("去练习");
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxinomal);
                } else if (renWuItemDataArrayList.get(position).getIsfinish().equals("1")) {
                    setTextImg("看报告", R.drawable.img_report, viewHolder.btnRight);
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxiover);
                }
                break;
            case 13:
                if (renWuItemDataArrayList.get(position).getIsfinish().equals("2")) {
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxiover);
                } else if (renWuItemDataArrayList.get(position).getIsfinish().equals("0")) {
                    setTextImg("做作业", R.drawable.img_qufuxi, viewHolder.btnRight);
                    viewHolder.btnRight.setText("做作业");
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxinomal);
                } else if (renWuItemDataArrayList.get(position).getIsfinish().equals("1")) {
                    setTextImg("看报告", R.drawable.img_report, viewHolder.btnRight);
                    viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxiover);
                }
                break;
        }
        // Shown only for finished items and hidden otherwise, so a recycled row does not keep the
        // finished label.
        if (renWuItemDataArrayList.get(position).getIsfinish().equals("1")) {
            viewHolder.yuxiTV.setVisibility(View.VISIBLE);
            viewHolder.yuxiTV.setText(context.getResources().getString(R.string.isfinish));
        } else {
            viewHolder.yuxiTV.setVisibility(View.GONE);
        }

        // Runs after the type branch, so the right-button changes it makes for "2" and "3" win
        // over anything set above. For any other state, the background and text colours stay as
        // the recycled row left them.
        switch (renWuItemDataArrayList.get(position).getIsfinish()) {
            case "0":
                viewHolder.rlRenWuItem.setBackgroundResource(R.drawable.btnrenwuunfinish);
                viewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.rwt_title));
                viewHolder.itemName.setTextColor(context.getResources().getColor(R.color.rwt_time));
                viewHolder.itemTime.setTextColor(context.getResources().getColor(R.color.rwt_time));
                break;
            case "1":
                viewHolder.rlRenWuItem.setBackgroundResource(R.drawable.btnrenwufinish);
                viewHolder.itemTitle.setTextColor(Color.GRAY);
                viewHolder.itemName.setTextColor(Color.GRAY);
                viewHolder.itemTime.setTextColor(Color.GRAY);
                break;
            case "2":
                viewHolder.rlRenWuItem.setBackgroundResource(R.drawable.bg_outdate);
                viewHolder.itemTitle.setTextColor(Color.GRAY);
                viewHolder.itemName.setTextColor(Color.GRAY);
                viewHolder.itemTime.setTextColor(Color.GRAY);
                // Every type in state "2" ends with this out-of-date label and icon, which is why
                // most branches above skip the button for "2". For example, a "2" SOS row ends
                // with this label, not the test label.
                setTextImg(context.getResources().getString(R.string.outdate1), R.drawable.img_guoqi, viewHolder.btnRight);
                break;
            case "3":
                viewHolder.rlRenWuItem.setBackgroundResource(R.drawable.btnrenwuunfinish);
                viewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.rwt_title));
                viewHolder.itemName.setTextColor(context.getResources().getColor(R.color.rwt_time));
                viewHolder.itemTime.setTextColor(context.getResources().getColor(R.color.rwt_time));
                // State "3" uses the same background and colours as "0" but labels the button with
                // the game-over text.
                setTextImg(context.getResources().getString(R.string.gameover), R.drawable.img_finish, viewHolder.btnRight);
                break;
        }
        return convertView;
    }

    /**
     * 设置图片+文字
     *
     * @param text    所要设置的文字
     * @param imgId   文字前的图片id
     * @param textview 所要设置图文的文本框
     */
    private void setTextImg(String text, int imgId, TextView textview) {
        // Bounds must be set by hand because setCompoundDrawables draws nothing for a drawable
        // without bounds; the minimum size is used as the drawn size.
        Drawable img = context.getResources().getDrawable(imgId);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        // The icon goes on the left only; passing null clears any top, right or bottom drawable a
        // reused view had.
        textview.setCompoundDrawables(img, null, null, null);
        textview.setText(text);
    }

    /**
     * One holder per inflated row, stored as the row's tag and filled once with its child views;
     * the fields are only ever set in the inflate branch of getView.
     */
    static class ViewHolder {
        RelativeLayout rlRenWuItem;
        TextView itemTitle;
        TextView itemName;
        TextView itemTime;
        ImageView yuxiIV;
        TextView yuxiTV;
        TextView btnPackage;
        TextView btnRight;
        ImageView imgLeft;
    }

}
