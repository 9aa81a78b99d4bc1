// Stand-in for the Alipay SDK's EnvUtils (chooses the payment environment; only kept).
package com.alipay.sdk.app;

public final class EnvUtils {

    public enum EnvEnum {
        SANDBOX
    }

    private static volatile EnvEnum env;

    private EnvUtils() {
    }

    public static void setEnv(EnvEnum value) {
        // Only stored here; the Alipay SDK switches its payment environment.
        env = value;
    }
}
