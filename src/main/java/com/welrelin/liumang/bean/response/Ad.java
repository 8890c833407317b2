/*
 * One ad entry holding an adslot_id string, int type and material_type, an html_snippet string, a
 * NativeMaterial object and an ad_source string. All fields are public with getters and setters
 * that store values as given, so strings and the material are null until set.
 */
package com.welrelin.liumang.bean.response;

public class Ad implements java.io.Serializable {
    public String adslot_id;
    public int type;
    public int material_type;
    /**
     * html_snippet and native_material are separate fields that nothing here ties to
     * material_type; either, both or neither may be set, so readers must check for null.
     */
    public String html_snippet;
    public NativeMaterial native_material;
    public String ad_source;

    public String getAdslot_id() {
        return adslot_id;
    }

    public void setAdslot_id(String adslot_id) {
        this.adslot_id = adslot_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMaterial_type() {
        return material_type;
    }

    public void setMaterial_type(int material_type) {
        this.material_type = material_type;
    }

    public String getHtml_snippet() {
        return html_snippet;
    }

    public void setHtml_snippet(String html_snippet) {
        this.html_snippet = html_snippet;
    }

    public NativeMaterial getNative_material() {
        return native_material;
    }

    public void setNative_material(NativeMaterial native_material) {
        this.native_material = native_material;
    }

    public String getAd_source() {
        return ad_source;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }
}
