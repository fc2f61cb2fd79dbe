/*
 * Mutable snapshot of hardware and display state: CPU, memory, storage, battery, charging,
 * orientation, density, screen size in pixels and brightness. All thirteen fields are Strings with
 * a matching getter and setter, start null, and are stored exactly as passed, so units and number
 * formats come from whoever fills the object. Nothing here computes one field from another, such
 * as free memory from total.
 */
package com.obdera.analysis.model;

/**
 * 设备状态
 *
 */
public class DeviceStatus {
    /**
     * CPU型号
     */
    private String cpuModel;
    /**
     * CPU核心数
     */
    private String cpuCores;
    /**
     * 总内存
     */
    private String memoryTotal;
    /**
     * 可用内存
     */
    private String memoryFree;
    /**
     * 总存储
     */
    private String storageTotal;
    /**
     * 可用存储
     */
    private String storageFree;
    /**
     * 电池电量
     */
    private String batteryLevel;
    /**
     * 充电状态
     */
    private String charging;
    /**
     * 屏幕方向
     */
    private String orientation;
    /**
     * 屏幕密度
     */
    private String density;
    /**
     * 屏幕宽度（px）
     */
    private String widthPx;
    /**
     * 屏幕高度（px）
     */
    private String heightPx;
    /**
     * 屏幕亮度
     */
    private String brightness;

    /**
     * Returns null until setHeightPx is called; like the other getters here, it applies no
     * default.
     */
    public String getHeightPx() {
        return heightPx;
    }

    public String getStorageFree() {
        return storageFree;
    }

    public String getMemoryTotal() {
        return memoryTotal;
    }

    public String getCpuModel() {
        return cpuModel;
    }

    public String getBrightness() {
        return brightness;
    }

    public String getWidthPx() {
        return widthPx;
    }

    public String getDensity() {
        return density;
    }

    public String getCharging() {
        return charging;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * The core count is stored as text, so using it as a number needs a parse step by the reader.
     */
    public String getCpuCores() {
        return cpuCores;
    }

    public String getMemoryFree() {
        return memoryFree;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getStorageTotal() {
        return storageTotal;
    }

    public void setHeightPx(String heightPx) {
        this.heightPx = heightPx;
    }

    public void setStorageFree(String storageFree) {
        this.storageFree = storageFree;
    }

    /**
     * Total and free values are independent strings, and nothing here checks that free does not
     * exceed total.
     */
    public void setMemoryTotal(String memoryTotal) {
        this.memoryTotal = memoryTotal;
    }

    public void setCpuModel(String cpuModel) {
        this.cpuModel = cpuModel;
    }

    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }

    public void setStorageTotal(String storageTotal) {
        this.storageTotal = storageTotal;
    }

    public void setWidthPx(String widthPx) {
        this.widthPx = widthPx;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    /**
     * Charging state is plain text rather than a boolean, so any string is accepted and stored.
     */
    public void setCharging(String charging) {
        this.charging = charging;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setCpuCores(String cpuCores) {
        this.cpuCores = cpuCores;
    }

    public void setMemoryFree(String memoryFree) {
        this.memoryFree = memoryFree;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
