/*
 * Serializable holder of one native ad's material: its text, image and logo urls with their sizes,
 * a click url, lists of urls tied to impression, click and app download, install and activation
 * steps, app details and a show time. Every field is public and most have a plain getter and
 * setter pair. Nothing here checks or copies values: each setter stores the given reference, lists
 * included, and unset fields stay null or 0.
 */
package com.welrelin.liumang.bean.response;

import com.welrelin.liumang.bean.request.Size;
import java.util.List;

public class NativeMaterial implements java.io.Serializable {
    public String id;
    /**
     * Type codes kept as raw ints; nothing in this class gives them meaning or checks their range,
     * and they read 0 until set.
     */
    public int native_material_type;
    public int interaction_type;
    public String adicon;
    public String adlogo;
    public String title;
    public String description;
    public String image_url;
    /**
     * Further image urls beyond image_url; null until set.
     */
    public List<String> ext_image_url;
    /**
     * Uses the Size type of the request beans package rather than a response type of its own.
     */
    public Size image_size;
    public String logo_url;
    public Size logo_size;
    public String click_url;
    /**
     * Each of these lists holds urls for one event and is stored as given, so a caller that
     * changes its list after setting it changes this material too.
     */
    public List<String> impression_log_url;
    public List<String> click_monitor_url;
    public String app_name;
    public String package_name;
    /**
     * The download, install and active url lists and app_size have setters but no getters, so
     * readers use the public fields directly.
     */
    public List<String> app_download_start;
    public List<String> app_download;
    public List<String> app_install_start;
    public List<String> app_install;
    public List<String> app_active;
    public String app_size;
    /**
     * Plain int with no unit stated here; it reads 0 until set.
     */
    public int showTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNative_material_type() {
        return native_material_type;
    }

    public void setNative_material_type(int native_material_type) {
        this.native_material_type = native_material_type;
    }

    public int getInteraction_type() {
        return interaction_type;
    }

    public void setInteraction_type(int interaction_type) {
        this.interaction_type = interaction_type;
    }

    public String getAdicon() {
        return adicon;
    }

    public void setAdicon(String adicon) {
        this.adicon = adicon;
    }

    public String getAdlogo() {
        return adlogo;
    }

    public void setAdlogo(String adlogo) {
        this.adlogo = adlogo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public List<String> getExt_image_url() {
        return ext_image_url;
    }

    public void setExt_image_url(List<String> ext_image_url) {
        this.ext_image_url = ext_image_url;
    }

    public Size getImage_size() {
        return image_size;
    }

    public void setImage_size(Size image_size) {
        this.image_size = image_size;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public Size getLogo_size() {
        return logo_size;
    }

    public void setLogo_size(Size logo_size) {
        this.logo_size = logo_size;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public List<String> getImpression_log_url() {
        return impression_log_url;
    }

    public void setImpression_log_url(List<String> impression_log_url) {
        this.impression_log_url = impression_log_url;
    }

    public List<String> getClick_monitor_url() {
        return click_monitor_url;
    }

    public void setClick_monitor_url(List<String> click_monitor_url) {
        this.click_monitor_url = click_monitor_url;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setApp_download_start(List<String> app_download_start) {
        this.app_download_start = app_download_start;
    }

    public void setApp_download(List<String> app_download) {
        this.app_download = app_download;
    }

    public void setApp_install_start(List<String> app_install_start) {
        this.app_install_start = app_install_start;
    }

    public void setApp_install(List<String> app_install) {
        this.app_install = app_install;
    }

    public void setApp_active(List<String> app_active) {
        this.app_active = app_active;
    }

    public void setApp_size(String app_size) {
        this.app_size = app_size;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
}
