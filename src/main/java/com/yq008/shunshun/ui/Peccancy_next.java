package com.yq008.shunshun.ui;

/**
 * One field of the violation query form (Peccancy); the same one-value editor as Info.
 */
public class Peccancy_next extends Info {
}
