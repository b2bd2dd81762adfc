package com.zhaoxing.view.altero;

/**
 * 箭头方向:左，上，右，下。
 */
public enum Side{LEFT,  TOP, RIGHT, BOTTOM}
