/*
 * Subclass of MultParent whose hooks myKids, myExerciseId, setSubmitButton and
 * changXuanXiangBackground are all empty. Its own work is limited to getView, which inflates the
 * multfillsubmit layout and keeps references to its confirm and choice text views.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;

public class MultFillSubmit extends MultParent implements View.OnClickListener {
    private TextView tv_mulx_choice;
    private TextView tvConfirm;

    public MultFillSubmit(Context _c, KnowledgeDto _kdto, String _renwutype) {
        super(_c, _kdto, _renwutype);
    }

    /**
     * Empty override; calling this hook has no effect for this view.
     */
    @Override
    protected void myKids() {
    }

    @Override
    protected void myExerciseId() {
    }

    @Override
    public void setSubmitButton() {

    }

    @Override
    public void changXuanXiangBackground() {

    }

    /**
     * Builds a new tree on each call and stores its two TextViews in fields as a side effect; the
     * tree is returned without being attached here.
     */
    @Override
    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.multfillsubmit, null);
        tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        tv_mulx_choice = (TextView) view.findViewById(R.id.tv_mulx_choice);
        return view;
    }
}
