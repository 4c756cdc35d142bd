/*
 * The Gson target for one task. Most fields are strings read through getters. The five resource
 * lists are turned into org.json JSONArray objects by a custom deserializer. The @JsonAdapter
 * annotation makes Gson call ToJSONArray.deserialize for each of those fields instead of mapping
 * JSONArray by reflection. There are no setters, so values come from parsing.
 */
package com.my.pupil_android_phone.content.dto;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Type;

/**
 * 任务塔的一条任务（53 的 renwuList 的一项）。
 * isfinish："0" 未完成，"1" 已完成，"2" 已过期，"3" 已结束（看 PK 报告）。
 * videos、audios、documentations、pictures、paperimg 是资源的 JSON 数组（如 [{"id":..,"name":..,"cdn_url":..}]），
 * length() 是资源的个数，toString() 是数组的文字。
 */
public class RenWuItemData {
    /**
     * Every scalar field holds the server's text as is, so a flag such as isfinish is the string
     * "1", not the number 1.
     */
    private String id;
    private String schoolrenwu_id;
    private String renwutype;
    private String isfinish;
    private String zhenduantype;
    private String course_no;
    private String biaoti;
    private String msg;
    private String record_url;
    private String url;
    private String did;
    private String book_id;
    private String zhang_id;
    private String jie_id;
    private String kids;
    private String jiaocai_type;
    private String catalogid;
    private String qids;
    private String kc_id;
    private String teacherID;
    private String teacher_name;
    private String pk_end_time;
    private String created;
    private String start_time;
    private String end_time;
    /**
     * Each resource field needs its own annotation. A JSONArray field added later without one will
     * not go through ToJSONArray.
     */
    @JsonAdapter(ToJSONArray.class)
    private JSONArray videos;
    @JsonAdapter(ToJSONArray.class)
    private JSONArray audios;
    @JsonAdapter(ToJSONArray.class)
    private JSONArray documentations;
    @JsonAdapter(ToJSONArray.class)
    private JSONArray pictures;
    @JsonAdapter(ToJSONArray.class)
    private JSONArray paperimg;

    public String getId() {
        return id;
    }

    public String getSchoolrenwu_id() {
        return schoolrenwu_id;
    }

    public String getRenwutype() {
        return renwutype;
    }

    public String getIsfinish() {
        return isfinish;
    }

    public String getZhenduantype() {
        return zhenduantype;
    }

    public String getCourse_no() {
        return course_no;
    }

    public String getBiaoti() {
        return biaoti;
    }

    public String getMsg() {
        return msg;
    }

    public String getRecord_url() {
        return record_url;
    }

    public String getUrl() {
        return url;
    }

    public String getDid() {
        return did;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getZhang_id() {
        return zhang_id;
    }

    public String getJie_id() {
        return jie_id;
    }

    public String getKids() {
        return kids;
    }

    public String getJiaocai_type() {
        return jiaocai_type;
    }

    public String getCatalogid() {
        return catalogid;
    }

    public String getQids() {
        return qids;
    }

    public String getKc_id() {
        return kc_id;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getPk_end_time() {
        return pk_end_time;
    }

    public String getCreated() {
        return created;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    /**
     * These getters return the stored JSONArray itself, so a caller that changes it changes this
     * task's data.
     */
    public JSONArray getVideos() {
        return videos;
    }

    public JSONArray getAudios() {
        return audios;
    }

    public JSONArray getDocumentations() {
        return documentations;
    }

    public JSONArray getPictures() {
        return pictures;
    }

    public JSONArray getPaperimg() {
        return paperimg;
    }

    /** 把服务器发来的 JSON 数组读成 org.json 的 JSONArray */
    static class ToJSONArray implements JsonDeserializer<JSONArray> {
        /**
         * Re-parses the element's JSON text: json.toString() gives the array as text, for example
         * [{"id":"7"}], and the JSONArray constructor reads it back. typeOfT and context are not
         * used.
         */
        @Override
        public JSONArray deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                return new JSONArray(json.toString());
            } catch (JSONException e) {
                // An element that is not an array, such as {}, makes the JSONArray constructor
                // throw. The error is rethrown as Gson's JsonParseException so it reaches the
                // caller of fromJson.
                throw new JsonParseException(e);
            }
        }
    }
}
