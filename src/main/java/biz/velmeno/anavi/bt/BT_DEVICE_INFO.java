package biz.velmeno.anavi.bt;

/**
 * One Bluetooth device of a device list: its name and MAC address.
 */
public class BT_DEVICE_INFO {
    private String name;
    private String address;

    public BT_DEVICE_INFO(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() { return name; }
    public String getAddress() { return address; }
}
