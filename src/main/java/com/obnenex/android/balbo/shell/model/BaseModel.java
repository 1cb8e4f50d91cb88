/*
 * A single Serializable record type shared by every screen, plus static loaders that each parse a
 * named JSON asset into a fresh List of these records with Gson. Gson fills the fields by matching
 * JSON keys to field names, so each asset only fills the fields it names and leaves the others
 * null, or false for the flag. The content accessors read and write the intro field. Nothing is
 * cached: every loader call reads and parses its asset again.
 */
package com.obnenex.android.balbo.shell.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnenex.android.balbo.shell.util.AssetsJsonFileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable so a whole record can go into a Bundle, as the home banner does when opening the
 * detail screen.
 */
public class BaseModel implements Serializable {

    /**
     * A fixed version id keeps serialized records compatible when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 实体id
     */
    private String id;

    /**
     * 标题
     */
    private String title;

    /**
     * 营养
     */
    private String nutrition;

    /**
     * 功效
     */
    private String effect;

    private String product;

    private String attention;

    private String disease;
    /**
     * 工具
     */
    private String tools;
    /**
     * 类型
     */
    private String type;
    /**
     * 按摩部位
     */
    private String bodypart;

    /**
     * 图片
     */
    private String pic;

    private String simplify;

    /**
     * 简介，通过 getContent/setContent 读写
     */
    private String intro;

    /**
     * Selection flag; Gson sets it only when the JSON has an "isChoose" key, otherwise it stays
     * false.
     */
    private boolean isChoose;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns intro, so data must carry the key "intro" in JSON; "content" is not a field and
     * would be ignored.
     */
    public String getContent() {
        return intro;
    }

    public void setContent(String content) {
        this.intro = content;
    }

    public String getNutrition() {
        return nutrition;
    }

    public void setNutrition(String nutrition) {
        this.nutrition = nutrition;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getTools() {
        return tools;
    }

    public void setTools(String tools) {
        this.tools = tools;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBodypart() {
        return bodypart;
    }

    public void setBodypart(String bodypart) {
        this.bodypart = bodypart;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSimplify() {
        return simplify;
    }

    public void setSimplify(String simplify) {
        this.simplify = simplify;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Parses production.json on every call and returns a new list, so changes to one result never
     * show up in another.
     */
    public static List<BaseModel> getBannerList() {
        List<BaseModel> bannerList = new ArrayList<>();
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic type List<BaseModel>, so Gson builds BaseModel
        // elements instead of generic maps.
        return gson.fromJson(AssetsJsonFileUtils.getJson("production.json"),
                new TypeToken<List<BaseModel>>() {
                }.getType());
    }

    /**
     * Same steps as getBannerList, but reads plant.json.
     */
    public static List<BaseModel> getPlantList() {
        List<BaseModel> plantList = new ArrayList<>();
        Gson gson = new Gson();
        return gson.fromJson(AssetsJsonFileUtils.getJson("plant.json"),
                new TypeToken<List<BaseModel>>() {
                }.getType());
    }

    /**
     * Same steps as getBannerList, but reads variety.json.
     */
    public static List<BaseModel> getVarietyList() {
        List<BaseModel> varietyList = new ArrayList<>();
        Gson gson = new Gson();
        return gson.fromJson(AssetsJsonFileUtils.getJson("variety.json"),
                new TypeToken<List<BaseModel>>() {
                }.getType());
    }

    /**
     * Same steps as getBannerList, but reads kepu.json.
     */
    public static List<BaseModel> getKePuList() {
        List<BaseModel> varietyList = new ArrayList<>();
        Gson gson = new Gson();
        return gson.fromJson(AssetsJsonFileUtils.getJson("kepu.json"),
                new TypeToken<List<BaseModel>>() {
                }.getType());
    }

    /**
     * Same steps as getBannerList, but reads healthy_kp.json.
     */
    public static List<BaseModel> getHealthyList() {
        List<BaseModel> varietyList = new ArrayList<>();
        Gson gson = new Gson();
        return gson.fromJson(AssetsJsonFileUtils.getJson("healthy_kp.json"),
                new TypeToken<List<BaseModel>>() {
                }.getType());
    }

    /**
     * Same steps as getBannerList, but reads culture_method.json.
     */
    public static List<BaseModel> getCultureMethodList() {
        List<BaseModel> methodList = new ArrayList<>();
        Gson gson = new Gson();
        return gson.fromJson(AssetsJsonFileUtils.getJson("culture_method.json"),
                new TypeToken<List<BaseModel>>() {
                }.getType());
    }

    /**
     * Same steps as getBannerList, but reads jianshen.json.
     */
    public static List<BaseModel> getJianShenList() {
        List<BaseModel> jianShenList = new ArrayList<>();
        Gson gson = new Gson();
        return gson.fromJson(AssetsJsonFileUtils.getJson("jianshen.json"),
                new TypeToken<List<BaseModel>>() {
                }.getType());
    }
}
