/*
 * Names an application by package_name and a Version. Media refers to one through its app field,
 * and both fields stay null until set.
 */
package com.welrelin.liumang.bean.request;

public class App implements java.io.Serializable {
    public String package_name;
    public Version version;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }
}
