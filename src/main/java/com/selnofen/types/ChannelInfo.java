/*
 * Serializable holder of public fields describing one channel or video item, with numeric and
 * boolean defaults of 0 or false and no behaviour.
 */
package com.selnofen.types;

import java.io.Serializable;

public class ChannelInfo implements Serializable {

    public String newP2pUrl;
    public int showId;
    public int videoId;
    public String videoUrl;
    public String videoFlag;
    public String videoName;
    public String showName;
    public int playType = 0;
    public int level = 0;
    public int isP2p = 0;
    public boolean isVipOnly = false;
    public long startTime = 0;
    public int provider = 0;

}
