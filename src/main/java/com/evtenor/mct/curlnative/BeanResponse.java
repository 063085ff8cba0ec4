/*
 * A Serializable outermost response wrapper. Its only field, rep, carries the payload as a string.
 */
package com.evtenor.mct.curlnative;

import java.io.Serializable;

/**
 * 最外层
 */
public class BeanResponse implements Serializable {

    public String rep;
}
