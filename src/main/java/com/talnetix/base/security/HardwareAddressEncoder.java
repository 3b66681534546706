package com.talnetix.base.security;

import com.talnetix.tech.util.SimpleHexAddressEncrypter;

/**
 * Encodes the network card's hardware (MAC) address; the encoding is SimpleHexAddressEncrypter's.
 */
public class HardwareAddressEncoder extends SimpleHexAddressEncrypter {
}
