package com.qq.gdt.action;

/**
 * Stand-in for Tencent's GDT tracker's channel types.
 */
public enum ChannelType {
    CHANNEL_TENCENT
}
