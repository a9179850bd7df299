/*
 * Holds fixed build constants for the plugin package: build and version identifiers, a flavor and
 * package name, and feature and logging switches. Boxed fields are chained from primitive ones:
 * ENABLED feeds DEFAULT_ENABLED and then FALLBACK_ENABLED, and VERSION_CODE feeds both boxed
 * version fields.
 */
package com.dalralia.plug;

public final class PlugConfig {
  public static final String BUILD_NUMBER = "122038";
  public static final String BUILD_TYPE = "release";
  public static final Boolean ENABLED = true;
  public static final Boolean DEFAULT_ENABLED = ENABLED;
  public static final boolean DEBUG = false;
  public static final boolean ENABLE_LOG = false;
  public static final Boolean FALLBACK_ENABLED = DEFAULT_ENABLED;
  public static final String FLAVOR = "";
  public static final String PACKAGE_NAME = "com.dalralia.plug";
  public static final String PRODUCT_NAME = "iReaderPro";
  public static final int VERSION_CODE = 10910;
  public static final Integer VERSION_CODE_BOXED = VERSION_CODE;
  public static final Integer VERSION_CODE_REF = VERSION_CODE_BOXED;
  public static final String VERSION_NAME = "";
}
