package com.bradeza.paysdk;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class style {
        public static final int TransparentStyle=0x7f030000;
    }
}
