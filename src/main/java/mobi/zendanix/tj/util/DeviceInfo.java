/*
 * Extends the integrate DeviceInfo with five device strings; four have both getter and setter,
 * while ramLeft has only a setter here. It is a separate class from the sdk.device DeviceInfo of
 * the same name, which extends the same base.
 */
package mobi.zendanix.tj.util;

/**
 * The device values DeviceInfoCollector gathers for the statistics payload: the integrate side's
 * DeviceInfo and what only the statistics send.
 */
public class DeviceInfo extends mobi.zendanix.integrate.i.DeviceInfo {
    /**
     * ram and ramLeft are text, not numbers; any unit comes from whoever sets them.
     */
    private String ram;
    private String carrierName;
    private String brand;
    private String osVersionRelease;
    private String ramLeft;

    public String getRam() {
        return ram;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOsVersionRelease() {
        return osVersionRelease;
    }

    public void setOsVersionRelease(String osVersionRelease) {
        this.osVersionRelease = osVersionRelease;
    }

    public void setRamLeft(String ramLeft) {
        this.ramLeft = ramLeft;
    }
}
