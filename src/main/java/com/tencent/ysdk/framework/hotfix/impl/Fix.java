package com.tencent.ysdk.framework.hotfix.impl;

/**
 * Marker class that every constructor and anonymous class names.
 */
public class Fix {
}
