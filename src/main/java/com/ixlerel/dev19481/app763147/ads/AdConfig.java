package com.ixlerel.dev19481.app763147.ads;

/**
 * Which kind of banner a screen asks AdLoader for.
 */
public enum AdConfig {

    /** The standard banner. */
    DEFAULT,
    /** The banner shown beside a screen's content, such as a gallery. */
    CONTENT

}
