/*
 * Filled by Gson through DataService.pk_jinduroom and read only through getters.
 */
package com.my.pupil_android_phone.content.dto;

/**
 * 演武场房间 PK 的进度（pk_jinduroom 的回复）：对手已完成的题数、本场题数、对手是否已离开（1 为离开，强制交卷）。
 */
public class YanWuChangJinDu {
    /**
     * finish and count are floats, so finish / count gives a fraction directly, e.g. 3 of 10 gives
     * 0.3 rather than integer 0.
     */
    private float finish;
    private float count;
    private int duishou_leave;

    public float getFinish() {
        return finish;
    }

    public float getCount() {
        return count;
    }

    public int getDuishou_leave() {
        return duishou_leave;
    }
}
