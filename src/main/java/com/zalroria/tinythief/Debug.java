/*
 * Declares one boolean constant, ENABLED, fixed at false.
 */
package com.zalroria.tinythief;

public interface Debug {
    /**
     * Implicitly public static final, so it is a compile-time constant.
     */
    boolean ENABLED = false;
}
