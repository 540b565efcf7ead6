/*
 * Serializable record of one statistics event. StatisCache assigns seqId, and StatisReporter turns
 * the other fields into the upload payload.
 */
package com.lansavik.stats;

import java.io.Serializable;
import java.util.Map;

/**
 * 需要保存的实体类
 */
public class StatisEvent implements Serializable {
    public long seqId;
    public String logType;
    public String subType;
    public int eventCode;
    public String tag;
    public int channelNum;
    /** Represents UTC time in milliseconds */
    public long timestamp;
    /** 附加参数和数据 */
    public Map<String, ? extends Serializable> extras;

    /**
     * StatisManager.log leaves this unset.
     */
    public String network;
}
