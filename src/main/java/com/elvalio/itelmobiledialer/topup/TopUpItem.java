package com.elvalio.itelmobiledialer.topup;

/**
 * One choice or amount the top-up server offers. Spinners show it as its value.
 */
final class TopUpItem
{
    private final String value;

    TopUpItem(String theValue) {
        value = theValue;
    }

    String getValue() {
        return value;
    }

    @Override
    public final String toString() {
        return value;
    }
}
