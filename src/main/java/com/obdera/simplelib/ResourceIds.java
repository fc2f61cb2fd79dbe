package com.obdera.simplelib;

/**
 * Integer resource ids; the names give no meaning, so check the resources they point at before
 * using them.
 */
public final class ResourceIds {
  
  public static final int resIdFirst = 0x7f0b02ff;
  
  public static final int resIdSecond = 0x7f0b0300;
}
