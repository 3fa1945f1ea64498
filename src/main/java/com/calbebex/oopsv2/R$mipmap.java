/*
 * Holds one mipmap resource ID, 0x7f030000, the only entry of its type.
 */
package com.calbebex.oopsv2;

public final class R$mipmap {
    public static final int  ic_launcher=0x7f030000;
        public R$mipmap() {
        }
    }
