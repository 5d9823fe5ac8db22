package com.ss.lib_ads.enums;

/**
 * 尺寸类型
 */
public enum SizeType {
    /**
     * width and height are percent of the screen's
     */
    Percent
}
