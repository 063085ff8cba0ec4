/*
 * Serializable holder for one curtain style string. The fixed serialVersionUID keeps earlier
 * serialized instances readable.
 */
package com.evtenor.mct.model;

import java.io.Serializable;

public class Curtain implements Serializable {
    private static final long serialVersionUID = 6368722764557576171L;

    private String curtainStyle;

    public String getCurtainStyle() {
        return curtainStyle;
    }

    public void setCurtainStyle(String curtainStyle) {
        this.curtainStyle = curtainStyle;
    }
}
