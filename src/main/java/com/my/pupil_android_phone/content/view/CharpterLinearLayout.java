/*
 * Builds one chapter view in code: a clickable title row, and below it a three-column grid of
 * section titles that starts hidden. The host wires the clicks itself. toggle shows or hides the
 * grid, setOtherFalse hides the grids of the chapters passed to setCharpterLinearLayoutArrayList,
 * and setClickflag recolours the title. Grid cells follow the order of the section list, so a grid
 * position indexes that list directly.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.dto.CharpterData;
import com.my.pupil_android_phone.content.dto.SectionData;

import java.util.ArrayList;
import java.util.List;

/**
 * One chapter of the diagnosis hall: a header with the chapter's title, and under it a grid of its
 * sections (one cell per entry of getSectionDataArrayList, in that order) that the header folds
 * open and shut. The grid is as tall as all its cells, so every cell is a child of it.
 */
public class CharpterLinearLayout extends LinearLayout {
    private final CharpterData charpterData;
    private final TextView mllCharpterName;
    private final GridView myGridView;
    /**
     * Starts empty, so setOtherFalse does nothing until the host passes the sibling chapters; the
     * list may include this chapter, which is skipped.
     */
    private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();

    public CharpterLinearLayout(Context context, CharpterData charpterData) {
        super(context);
        this.charpterData = charpterData;
        setOrientation(VERTICAL);
        mllCharpterName = new TextView(context);
        mllCharpterName.setText(charpterData.getTitle());
        mllCharpterName.setTextAppearance(context, R.style.MuTextView);
        // Padding is in raw pixels, so its size on screen depends on density.
        mllCharpterName.setPadding(24, 24, 24, 24);
        // Starts in the not-chosen colour.
        setClickflag(0);
        addView(mllCharpterName);

        List<String> titles = new ArrayList<String>();
        for (SectionData section : getSectionDataArrayList()) {
            titles.add(section.getTitle());
        }
        myGridView = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Shifting MAX_VALUE right by 2 gives the largest size that fits in a
                // MeasureSpec's size bits; with AT_MOST the grid measures every row instead of
                // limiting itself to a scrolling height.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        myGridView.setNumColumns(3);
        myGridView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = super.getView(position, convertView, parent);
                // Only newly inflated cells get the background; recycled cells keep whatever
                // background they already have.
                if (convertView == null) {
                    cell.setBackgroundResource(R.drawable.jie_normal);
                }
                return cell;
            }
        });
        // Hidden until toggle or the host shows it.
        myGridView.setVisibility(GONE);
        addView(myGridView);
    }

    /** The header; a click on it is the host's to handle. */
    public View getMllCharpterName() {
        return mllCharpterName;
    }

    /** The header, which a host that shows only the sections hides. */
    public View getCharacterView() {
        return mllCharpterName;
    }

    public GridView getMyGridView() {
        return myGridView;
    }

    public List<SectionData> getSectionDataArrayList() {
        return charpterData.getSectionDataList();
    }

    /** The chapters shown together with this one, which setOtherFalse folds shut. */
    public void setCharpterLinearLayoutArrayList(ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList) {
        this.charpterLinearLayoutArrayList = charpterLinearLayoutArrayList;
    }

    /** 2 marks this chapter as the chosen one, 0 as not chosen. */
    public void setClickflag(int clickflag) {
        // Any value other than 2, not just 0, gives the normal colour.
        mllCharpterName.setBackgroundResource(clickflag == 2 ? R.color.charpter_chosen : R.color.charpter_normal);
    }

    public void setOtherFalse() {
        for (CharpterLinearLayout other : charpterLinearLayoutArrayList) {
            if (other != this) {
                // Only the grids are hidden; the other headers keep their current colour.
                other.myGridView.setVisibility(GONE);
            }
        }
    }

    public void toggle() {
        // Flips between VISIBLE and GONE; an INVISIBLE grid would become VISIBLE.
        myGridView.setVisibility(myGridView.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
