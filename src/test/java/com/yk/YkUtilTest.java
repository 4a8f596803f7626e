package com.yk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A printer's BLE address is its SPP address plus one in the last octet; connecting maps one to the other. */
public class YkUtilTest {

    @Test
    public void bleAndSppAddressesDifferByOneInTheLastOctetOnly() {
        assertEquals("DC:0D:30:00:00:0A", YkUtil.getBleMacBySppMac("DC:0D:30:00:00:09"));
        assertEquals("DC:0D:30:00:00:00", YkUtil.getBleMacBySppMac("DC:0D:30:00:00:FF"));
        assertEquals("DC:0D:30:00:00:FF", YkUtil.getSppMacByBleMac("DC:0D:30:00:00:00"));
        assertEquals("DC:0D:30:00:01:0F", YkUtil.getSppMacByBleMac("DC:0D:30:00:01:10"));
        assertEquals("", YkUtil.getSppMacByBleMac(null));
    }

    @Test
    public void qrCodeGivesTheMacOnlyForTwelveDigits() {
        assertEquals("DC:0D:30:00:00:01", YkUtil.getDeviceMac("https://qr.example/p?devid=dc0d30000001"));
        assertEquals("", YkUtil.getDeviceMac("https://qr.example/p?devid=dc0d3000001"));
        assertEquals("", YkUtil.getDeviceMac("https://qr.example/p?id=dc0d30000001"));
    }
}
