package com.talletia.bee2c.util;

/**
 * 与 DimenUtils 相同的换算，换算由 DimenUtils 完成。
 */
public class DensityUtil extends DimenUtils {
}
