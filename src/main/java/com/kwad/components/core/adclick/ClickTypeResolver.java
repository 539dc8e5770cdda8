/*
 * Maps an exact match of the click's action type against the caller's in-place action to 1, and
 * anything else to 0.
 */
package com.kwad.components.core.adclick;

/**
 * Tells whether a click is taken where it happened, with no page to open.
 */
public class ClickTypeResolver {

    /** 1 when the click's action type is the given in-place action, 0 otherwise. */
    public static int resolve(AdClickHandler.ClickParams clickParams, int inPlaceAction) {
        return clickParams.getActionType() == inPlaceAction ? 1 : 0;
    }
}
