package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * One radio fleet of the VRP service settings.
 */
public class VrpFleet implements Serializable {
}
