// Stand-in for JPTabBar (com.jpeng:JPTabBar:1.4.0, not served): marks the static field of the
// hosting activity that holds the tabs' selected icons (an int[] of drawable resources). JPTabBar
// reads it by reflection.
package com.jpeng.jptabbar.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SeleIcons {
}
