/*
 * Marker interface that declares no methods and carries no state.
 */
package com.talletia.etc.model.mobile;

public interface MobileInfo {}
