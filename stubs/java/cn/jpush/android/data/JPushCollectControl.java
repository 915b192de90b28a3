// Stand-in for JPush's JPushCollectControl: which device ids the SDK may collect.
package cn.jpush.android.data;

public class JPushCollectControl {
    public final boolean imei, mac, imsi;

    JPushCollectControl(Builder b) {
        imei = b.imei;
        mac = b.mac;
        imsi = b.imsi;
    }

    public static class Builder {
        boolean imei = true, mac = true, imsi = true;

        public Builder imei(boolean enable) {
            imei = enable;
            return this;
        }

        public Builder mac(boolean enable) {
            mac = enable;
            return this;
        }

        public Builder imsi(boolean enable) {
            imsi = enable;
            return this;
        }

        public JPushCollectControl build() {
            return new JPushCollectControl(this);
        }
    }
}
