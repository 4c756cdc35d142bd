/*
 * A read-only holder of four strings whose part flags stay text such as "0". Any field the reply
 * omits stays null, since there are no setters or defaults.
 */
package com.my.pupil_android_phone.content.dto;

/**
 * 英语一个单元的诊断能否进行（请求 254 的回复）：part1 语言知识、part2 语言应用，"0" 可用、"1" 已用过；
 * parent_id 是语言应用诊断要带上的父 id，nexttime 是下次可用时间的说明。
 */
public class ShiFoKeYong {
    private String parent_id;
    private String part1;
    private String part2;
    private String nexttime;

    public String getParent_id() {
        return parent_id;
    }

    public String getPart1() {
        return part1;
    }

    public String getPart2() {
        return part2;
    }

    public String getNexttime() {
        return nexttime;
    }
}
