/*
 * Mirrors the nearby-rooms reply: flow is a list, each entry holds info, and info holds the
 * distance text, the creator and the list of stream addresses. All access is through getters. Any
 * level can be null when the reply omits it, so callers have to check each step before reading
 * into it.
 */
package com.briberel.video.bean;

import java.util.List;

/**
 * The live feed's nearby rooms (api/live/near_flow_old).
 */
public class LiveNearBean {
    /**
     * Stays null when the reply has no flow list.
     */
    private List<FlowBean> flow;

    public List<FlowBean> getFlow() {
        return flow;
    }

    public static class FlowBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            /**
             * A ready-made display string, not a number, so it can be copied into
             * LiveBean.setDistance unchanged.
             */
            private String distance;
            private CreatorBean creator;
            /**
             * Can be null or empty. Check the size before taking an address out of it.
             */
            private List<ExtraStreamAddrsBean> extra_stream_addrs;

            public String getDistance() {
                return distance;
            }

            public CreatorBean getCreator() {
                return creator;
            }

            public List<ExtraStreamAddrsBean> getExtra_stream_addrs() {
                return extra_stream_addrs;
            }

            public static class CreatorBean {
                private String portrait;
                private String nick;
                /**
                 * A primitive int, so it reads 0 when the reply has no level, never null.
                 */
                private int level;

                public String getPortrait() {
                    return portrait;
                }

                public String getNick() {
                    return nick;
                }

                public int getLevel() {
                    return level;
                }
            }

            public static class ExtraStreamAddrsBean {
                private String stream_addr;

                public String getStream_addr() {
                    return stream_addr;
                }
            }
        }
    }
}
