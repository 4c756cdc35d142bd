/*
 * Binds a list of UpGradeDto report rows to list items and, when a row is tapped, opens a report
 * screen for it. Both binding and tapping branch on the static Constants.DANGANGUAN_REPORT_TAG.
 * Value 1 shows chapter, book, section and module text; on tap it writes the row's ids into static
 * Const fields and opens DangAnGuanReportActivity. Value 2 shows a task name and a label derived
 * from businessType and renwuType; on tap it opens RenWuTaPkReportActivity or
 * DangAnGuanReportActivity. The tag is read again inside the click listener, so its value at tap
 * time picks the target.
 */
package com.my.pupil_android_phone.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.DangAnGuan.DangAnGuanReportActivity;
import com.my.pupil_android_phone.content.activity.RenWuTa.RenWuTaPkReportActivity;
import com.my.pupil_android_phone.content.dto.UpGradeDto;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.Constants;

import java.util.ArrayList;

public class ZhenDuanReportAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<UpGradeDto> upGradeArrayList;
    /**
     * Holds the type of the most recently tapped row under tag 1; it is shared across all rows and
     * overwritten on each tap just before it is put into the intent.
     */
    private String isKaodian="";

    public ZhenDuanReportAdapter(Context context, ArrayList<UpGradeDto> upGradeArrayList) {
        this.context=context;
        // The list is kept as passed, not copied, so getCount and getView follow later changes to
        // that same list object.
        this.upGradeArrayList=upGradeArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return upGradeArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return upGradeArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=new ViewHolder();
        // Inflates and looks up the child views only when there is no view to recycle; the holder
        // stored as the tag lets a recycled view skip findViewById.
        if(convertView==null){
            convertView= inflater.inflate(R.layout.list_zhenduan_report_item, parent, false);
            viewHolder.tvY_M_D= (TextView) convertView.findViewById(R.id.tvY_M_D);
            viewHolder.tvH_M_S= (TextView) convertView.findViewById(R.id.tvH_M_S);
            viewHolder.tvCharpterName=(TextView)convertView.findViewById(R.id.tvCharpterName);
            viewHolder.tvBookName=(TextView)convertView.findViewById(R.id.tvBookName);
            viewHolder.tvSectionName=(TextView)convertView.findViewById(R.id.tvSectionName);
            viewHolder.tvMoKuaiName=(TextView)convertView.findViewById(R.id.tvMoKuaiName);
            viewHolder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
            viewHolder.llCharpterBookSection=(RelativeLayout) convertView.findViewById(R.id.llCharpterBookSection);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }

        // The created value must be non-null, non-empty and not the literal text "null" before it
        // is split; otherwise the date and time views keep whatever text they already had.
        if(upGradeArrayList.get(position).getCreated()!=null && !"".equals(upGradeArrayList.get(position).getCreated()) &&
                !"null".equals(upGradeArrayList.get(position).getCreated())){
            // Splits on a single space, so a value like "d t" gives time[0] = "d" for the date
            // view and time[1] = "t" for the time view.
            String[] time=upGradeArrayList.get(position).getCreated().split("[ ]");
            viewHolder.tvY_M_D.setText(time[0]);
            viewHolder.tvH_M_S.setText(time[1]);
        }
        if(Constants.DANGANGUAN_REPORT_TAG==1) {
            viewHolder.llCharpterBookSection.setVisibility(View.VISIBLE);
            viewHolder.tvCharpterName.setText(upGradeArrayList.get(position).getCharptername());
            // Course "01" never shows a section label, whatever its type.
            if (upGradeArrayList.get(position).getCourseid().equals("01")) {
                viewHolder.tvSectionName.setText("");
            } else {
                // Type "3" clears the section label, types "1" and "2" prefix the section name
                // with their own label, and any other type leaves the text unchanged.
                if (!"3".equals(upGradeArrayList.get(position).getType())) {
                    //  0:诊断根据知识点1;根据考点2;通用3
                    if (upGradeArrayList.get(position).getType().equals("1")) {
                        viewHolder.tvSectionName.setText("知识点：" + upGradeArrayList.get(position).getSectionname());
                    } else if (upGradeArrayList.get(position).getType().equals("2")) {
                        viewHolder.tvSectionName.setText("考点：" + upGradeArrayList.get(position).getSectionname());
                    }
                } else {
                    viewHolder.tvSectionName.setText("");
                }
            }
            viewHolder.tvBookName.setText(upGradeArrayList.get(position).getBookname());
            // Type2 values "3" and "4" take their labels from string resources, "5" uses a
            // literal; any other value leaves the module text unchanged.
            if (upGradeArrayList.get(position).getType2().equals("3")) {
                viewHolder.tvMoKuaiName.setText(context.getResources().getString(R.string.huiyiguan));
            } else if (upGradeArrayList.get(position).getType2().equals("4")) {
                viewHolder.tvMoKuaiName.setText(context.getResources().getString(R.string.renwuta));
            } else if (upGradeArrayList.get(position).getType2().equals("5")) {
                viewHolder.tvMoKuaiName.setText("智能教辅");
            }
        }

        // Tag 2 rows show the task name view, which the tag 1 branch never makes visible.
        if(Constants.DANGANGUAN_REPORT_TAG==2){
            viewHolder.tv_task_name.setVisibility(View.VISIBLE);
            viewHolder.tv_task_name.setText(upGradeArrayList.get(position).getRenwuName());
            String businessType = upGradeArrayList.get(position).getBusinessType();
            String renwuType = upGradeArrayList.get(position).getRenwuType();
            String str_type_name = "";
            // BusinessTypes "1" and "4" look further at renwuType, while "2", "3", "5" and "6" map
            // straight to one label; any other businessType leaves the label empty. Under "1",
            // renwuTypes "4" and "5" reuse the labels of "1" and "2", and an unmatched renwuType
            // leaves it empty; under "4", an unmatched renwuType falls to the default label. For
            // example, businessType "4" with renwuType "7" gets the default.
            switch (businessType) {
                case "1":
                    switch (renwuType) {
                        case "1":
                            str_type_name = "预习";
                            break;
                        case "2":
                            str_type_name = "复习";
                            break;
                        case "8":
                            str_type_name = "竞技任务";
                            break;
                        case "10":
                            str_type_name = "提分";
                            break;
                        case "11":
                            str_type_name = "错题";
                            break;
                        case "12":
                            str_type_name = "练习";
                            break;
                        case "13":
                            str_type_name = "教师错题";
                            break;
                        case "4":
                            str_type_name = "预习";
                            break;
                        case "5":
                            str_type_name = "复习";
                            break;
                        case "17":
                            str_type_name = "作业";
                            break;
                    }
                    break;
                case "2":
                    str_type_name = "诊断";
                    break;
                case "3":
                    str_type_name = "课中";
                    break;
                case "4":
                    switch (renwuType) {
                        case "9":
                            str_type_name = "学习任务";
                            break;
                        case "10":
                            str_type_name = "提分任务";
                            break;
                        case "11":
                            str_type_name = "错题任务";
                            break;
                        case "12":
                            str_type_name = "练习试卷任务";
                            break;
                        case "13":
                            str_type_name = "教师错题";
                            break;
                        default:
                            str_type_name = "测试";
                            break;
                    }
                    break;
                case "5":
                    str_type_name = "课中交互";
                    break;
                case "6":
                    str_type_name = "讨论";
                    break;
            }
            // Set even when the label is empty, so a recycled view's previous module text is
            // cleared in this branch.
            viewHolder.tvMoKuaiName.setText(str_type_name);
        }

        // A new listener replaces the old one on every bind; it captures the final position and
        // reads the list only when tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = upGradeArrayList.get(position).getId();
                String courseid = upGradeArrayList.get(position).getCourseid();
                if (Constants.DANGANGUAN_REPORT_TAG == 1) {
                    // These static fields carry the row's ids outside the intent; they are written
                    // before startActivity, so anything reading them afterwards sees this row.
                    Const.HUIYIGUAN_SUBJECT = upGradeArrayList.get(position).getCourseid();
                    Const.HUIYIGUAN_CHARPTER_ID = upGradeArrayList.get(position).getZhangid();
                    Const.HUIYIGUAN_BOOKID = upGradeArrayList.get(position).getBookid();
                    Const.HUIYIGUAN_SECTION_ID = upGradeArrayList.get(position).getJieid();
                    Const.HUIYIGUAN_DID = upGradeArrayList.get(position).getId();
                    Const.HUIYIGUAN_ORDER_ID = upGradeArrayList.get(position).getKids();
                    isKaodian = upGradeArrayList.get(position).getType();
                    // Both branches open the same activity with the same id, courseid and type
                    // extras; only the non-"01" branch also sets Const.CURRENT_SOURCE.
                    if (Const.HUIYIGUAN_SUBJECT.equals("01")) {
                        Intent intent = new Intent(context, DangAnGuanReportActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("courseid", courseid);
                        //0:诊断根据知识点1;根据考点2;通用3
                        intent.putExtra("type", isKaodian);
                        // Putting "type" again with the same key replaces the earlier value, so a
                        // type2 of "5" always sends "3" whatever the row's own type is.
                        if (upGradeArrayList.get(position).getType2().equals("5")) {
                            intent.putExtra("type", "3");
                        }
                        Log.i("url_zhishi", ">>" + upGradeArrayList.get(position).getUrl_zhshi());
                        context.startActivity(intent);
                    } else {
                        //跳转至诊断页面
                        Intent intent = new Intent(context, DangAnGuanReportActivity.class);
                        String html = upGradeArrayList.get(position).getUrl();
                        Log.i("======", "报告：" + html);
                        // Integer.parseInt requires the row's type to be a decimal integer string;
                        // for example "2" gives 2, and a non-numeric value throws
                        // NumberFormatException before the activity starts.
                        Const.CURRENT_SOURCE = Integer.parseInt(upGradeArrayList.get(position).getType());
                        intent.putExtra("id", id);
                        intent.putExtra("courseid", courseid);
                        //0:诊断根据知识点1;根据考点2;通用3  3代表通用
                        intent.putExtra("type", isKaodian);
                        if (upGradeArrayList.get(position).getType2().equals("5")) {
                            intent.putExtra("type", "3");
                        }
                        context.startActivity(intent);
                    }
                }
                // This is a separate if rather than an else, but since the tag holds a single
                // value at most one branch runs; a tag other than 1 or 2 makes the tap do nothing.
                if (Constants.DANGANGUAN_REPORT_TAG == 2) {
                    Intent intent = null;
                    // Only the pair businessType "1" with renwuType "8" opens
                    // RenWuTaPkReportActivity, with fromRwt set to false; every other tag 2 row
                    // opens DangAnGuanReportActivity with its business and task type extras.
                    if ("1".equals(upGradeArrayList.get(position).getBusinessType())
                            && "8".equals(upGradeArrayList.get(position).getRenwuType())) {//竞技报告
                        intent = new Intent(context, RenWuTaPkReportActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("courseid", courseid);
                        intent.putExtra("schoolrenwuID", upGradeArrayList.get(position).getBusinessId());
                        intent.putExtra("zhenduanType", upGradeArrayList.get(position).getZhenduanType());
                        intent.putExtra("fromRwt",false);
                    } else {
                        intent = new Intent(context, DangAnGuanReportActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("courseid", courseid);
                        intent.putExtra("businessId", upGradeArrayList.get(position).getBusinessId());
                        intent.putExtra("businessType", upGradeArrayList.get(position).getBusinessType());
                        intent.putExtra("renwuType", upGradeArrayList.get(position).getRenwuType());
                        intent.putExtra("zhenduanType", upGradeArrayList.get(position).getZhenduanType());
                    }
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the child views of one inflated row; it is attached as the row view's tag so recycled
     * views can reuse the lookups.
     */
    static class ViewHolder{
        TextView tvY_M_D;
        TextView tvH_M_S;
        TextView tvCharpterName;
        TextView tvBookName;
        TextView tvSectionName;
        TextView tvMoKuaiName;
        TextView tv_task_name;
        RelativeLayout llCharpterBookSection;
    }
}
