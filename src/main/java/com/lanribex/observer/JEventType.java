/*
 * Holds the event-type names plus a set of the accepted ones, which SendNotify checks before
 * forwarding an event. The static set is filled in the private constructor, so it contains the
 * three names once getInstance has created the instance.
 */
package com.lanribex.observer;

import java.util.HashSet;
import java.util.Set;

public class JEventType {

    /**主页内容数据刷新*/
    public static final String REF_HOMEDATA = "com.refhomedata";

    /**刷新状态*/
    public static final String REFRUSHSTATUE = "com.REFRUSHSTATUE";

    public static final String UPDATE_LU = "com.updatelu";

    private static volatile JEventType mEventType;

    private static final Set<String> eventsTypes = new HashSet<>();

    private JEventType() {
        eventsTypes.add(REF_HOMEDATA);
        eventsTypes.add(REFRUSHSTATUE);
        eventsTypes.add(UPDATE_LU);
    }

    public static JEventType getInstance() {
        if (mEventType == null)
            mEventType = new JEventType();
        return mEventType;
    }
    public boolean contains(String t) {
        return eventsTypes.contains(t);
    }
}
