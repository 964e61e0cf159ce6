package com.telbenix.mihua;

public final class R$array {
    /**
     * Type 0x03: 2130903040 is 0x7F030000, the single array entry.
     */
    public static final int price_list = 2130903040;

    private R$array() {
    }
}
