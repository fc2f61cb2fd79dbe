package com.obdera.yuanjian.prepare.entity.gson;

/**
 * These fields are public and have no accessors. code and rsc_source are ints, so a missing key
 * reads as 0. The sample has code 0 with the failure message, and pathForHLS empty.
 */
public class GsonHLSPath {

    /**
     * rsc_source : 0
     * pathForHLS :
     * code : 0
     * msg : 操作失败
     */

    public int rsc_source;
    public String pathForHLS;
    public int code;
    public String msg;
}
