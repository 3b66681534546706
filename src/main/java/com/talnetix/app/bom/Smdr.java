package com.talnetix.app.bom;

import java.io.Serializable;

/**
 * One SMDR (call detail) record as the remote SMDR service parses it from a collected string.
 */
public class Smdr implements Serializable {
}
