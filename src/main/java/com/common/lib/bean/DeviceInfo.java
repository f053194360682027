/*
 * Collects device and app details: version, refer, maker, model, device id, OS version and two
 * advertising ids. Some getter names do not match their fields: getDevice and getDevice_model both
 * return device_model, and getDevice_brand returns device_manufacturer. refer and google_id can be
 * set but have no getter here.
 */
package com.common.lib.bean;

public class DeviceInfo {

    private String version;
    private String refer;
    private String device_manufacturer;
    private String device_model;
    private String device_id;
    private String system_version;
    private String adid; //adjust id
    private String google_id; //google 广告 id

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    // 没有单独的 device 和 device_brand，用型号和厂商
    public String getDevice() {
        return device_model;
    }

    /**
     * Returns whatever setDevice_manufacturer stored.
     */
    public String getDevice_brand() {
        return device_manufacturer;
    }

    public void setDevice_manufacturer(String device_manufacturer) {
        this.device_manufacturer = device_manufacturer;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setGoogle_id(String google_id) {
        this.google_id = google_id;
    }
}
